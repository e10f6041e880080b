/*
 * Builds and prints the pule receipt for a Comprovante: a header with the date, one numbered line
 * per selected extraction and terminal details, then the bets with totals, then a footer of
 * configured messages, result data and a QR code. Generation writes print commands into
 * ReceiptPrinter's shared buffer and marks the bet section through the shared _isPrintingBody
 * field. Grouped mode prints the view model once; individual mode builds one Comprovante per
 * selected extraction from it, each with its own pule number, security code and QR code.
 * imprimirComprovante(GroupingMode) generates first, then parses the buffer and sends each line,
 * resolving image lines from the Imagem table.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import app.betting3.ListFunctions;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PuleReceiptPrinter extends ReceiptPrinter {

    private final ObneniaDaoSession daoSession;
    private final MitsConfig mitsConfig;
    private final ConfiguracaoLocalidade configLocalidade;

    private final SimpleDateFormat dateFormatBr;
    private final SimpleDateFormat dateFormatIso;

    public PuleReceiptPrinter(Comprovante comprovante) {
        super(comprovante);
        daoSession = SportingApplication.getInstance().getDatabase();
        // Only the first MitsConfig and ConfiguracaoLocalidade rows are used; an empty table makes
        // get(0) throw, so construction needs both stored.
        List<MitsConfig> mitsConfigs = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll();
        mitsConfig = mitsConfigs.get(0);
        List<ConfiguracaoLocalidade> configLocalidades = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll();
        configLocalidade = configLocalidades.get(0);

        // Both formatters are instance state and printHeaderInfo switches dateFormatBr between
        // date-only and date-time patterns with applyPattern, so calls on one printer must not
        // overlap.
        dateFormatBr = new SimpleDateFormat("dd/MM/yyyy");
        dateFormatIso = new SimpleDateFormat("yyyy-MM-dd");
    }

    private void printFooterMessages(Comprovante comprovante) {

        // Footer order: separator, per-extraction messages, location print message, game-type
        // messages, location message, predated notice, game-type images, complaints, footer, JI
        // results, QR code, then feeds and cut.
        print(BasePrinter.PrintMode.FEED, "-", false);


        // Each message gets a blank line before it, and its text is split on newlines so every
        // line prints separately.
        for (MensagemMobile mensagem : comprovante.getMensagensExts()) {
            print(BasePrinter.PrintMode.FEED, " ", false);

            String[] linhas = mensagem.getVchMensagem().split("\n");
            for (String linha : linhas) {
                print(BasePrinter.PrintMode.SMALL, linha, true);
            }
        }

        // Printed on every copy, second copies included, whenever the text is non-null and
        // non-empty.
        if (getViewModel().getConfigLocalidade().getStrMensagemImpressaoPule() != null &&
                getViewModel().getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0 ) {

            print(BasePrinter.PrintMode.FEED, " ", false);

            String[] linhas = getViewModel().getConfigLocalidade().getStrMensagemImpressaoPule().split("\n");
            for (String linha : linhas) {
                print(BasePrinter.PrintMode.SMALL, linha, true);
            }

        }


        if (getViewModel().getLstMensagens() != null && getViewModel().getLstMensagens().size() > 0) {
            // Game-type messages appear only on the first copy, after a separator line.
            if (!getViewModel().isSegundaVia) {
                print(BasePrinter.PrintMode.FEED, "-", false);
                for (MensagemTipoJogo mensagemTipoJogo : getViewModel().getLstMensagens()) {
                    String[] linhas1 = mensagemTipoJogo.getVchMensagem().split("\n");

                    for (String linha1 : linhas1)
                        print(BasePrinter.PrintMode.SMALL, linha1, true);
                }
            }
        }


        // getVchMensagem() must be non-null here because its length is read directly; the text
        // prints only when non-empty and only on the first copy.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !getViewModel().isSegundaVia){
            print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }

        String strMensagem = comprovante.getConfigLocalidade().getStrMensagemPulePredatada();
        if(strMensagem != null) {
            try {
                if (strMensagem.length() > 0) {
                    // The game date parses to midnight and compareTo must be strictly positive, so
                    // the notice prints only for games on a later day; a game today parses to a
                    // midnight already past.
                    Date dataJogo = dateFormatIso.parse(getViewModel().getStrDataJogo());
                    if(dataJogo.compareTo(new Date()) > 0) {
                        print(BasePrinter.PrintMode.SMALL, strMensagem, true);
                    }
                }
            } catch (ParseException e) {
                // An unparseable game date only logs the stack trace; the notice is skipped and
                // the rest of the footer still prints.
                e.printStackTrace();
            }
        }

        imprimirImagensTipoJogo(comprovante.getLstApostas());

        if (!getViewModel().isSegundaVia) {
            printReclamações(getViewModel());
        }

        printFooter(comprovante);

        print(BasePrinter.PrintMode.FEED, " ", false);

        // The JI block appears whenever the result list is non-null, second copies included; only
        // the WAIT line is limited to the first copy.
        if (getViewModel().getArrJI() != null){
            if (!getViewModel().isSegundaVia)
                print(BasePrinter.PrintMode.WAIT, "", true);
            print(BasePrinter.PrintMode.BOLD, "Resultado JI:", true);
            for (int i = 0; i <= getViewModel().getArrJI().size() - 1; i++) {
                // Lines are numbered from 1 and the group is left-padded to two digits with zeros,
                // so group "7" prints as "07" while "12" is unchanged.
                print(BasePrinter.PrintMode.BOLD, ((i + 1) + " -  " + getViewModel().getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(getViewModel().getArrJI().get(i).getVchGrupo(), 2, '0')), true);
            }

            print(BasePrinter.PrintMode.FEED, "", false);

            // Any prize above zero gets the luck message, zero or less gets the try-again message,
            // and the amount prints either way.
            if (getViewModel().getNumValorPremio() > 0){
                print(BasePrinter.PrintMode.BOLD, "Com Sorte !", true);
            }else {
                print(BasePrinter.PrintMode.BOLD, "Não foi desta vez! Tente a sorte novamente!", true);
            }

            print(BasePrinter.PrintMode.BOLD,"Prêmio: "+formataDecimal(getViewModel().getNumValorPremio(),true), true);

            print(BasePrinter.PrintMode.FEED, "*", false);

        }

        //Imprimir qrcode
        QrCodeAutorizador(comprovante);

        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        // Three blank feed lines precede the CUT command that ends the receipt.
        print(BasePrinter.PrintMode.CUT, " ", false);
    }

    private void printHeaderInfo(Comprovante comprovante) {
        // Any throwable, including a ParseException from the yyyy-MM-dd parses below, is rethrown
        // unchecked so the method need not declare it.
        try {
            // The logo id comes from the view model's location config while the bank name comes
            // from the comprovante passed in; in individual mode that comprovante's config is set
            // from the view model's.
            float imagem_id = getViewModel().getConfigLocalidade().getImagem_ID();

            if (imagem_id == 0) {
                print(BasePrinter.PrintMode.BOLD, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
            }

            if (!getViewModel().isSegundaVia) {

                if (imagem_id != 0) {
                    print(BasePrinter.PrintMode.IMAGE, String.valueOf(imagem_id), true);
                }
            }

            // Resets the pattern because the end of this method leaves dateFormatBr in date-time
            // form from any earlier call.
            dateFormatBr.applyPattern("dd/MM/yyyy");

            // The security code line appears only for display types 1 and 2; any other value omits
            // it.
            if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
                print(BasePrinter.PrintMode.MEDIO, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
            }
            // Imprimir o Bilhete
            print(BasePrinter.PrintMode.BOLD, String.format("Data: %s ", dateFormatBr.format(dateFormatIso.parse(comprovante.getStrDataJogo()))), false);


            print(BasePrinter.PrintMode.BOLD, "Pule - Sorteio", false);

            // Pule numbers run consecutively, one per selected extraction: start 41 with three
            // extractions prints 000041, 000042 and 000043; padding is to six digits and longer
            // numbers are not cut.
            long numeroBilheteInicial = comprovante.getNumeroPuleInicial();

            for (ExtracaoDataAposta extracaoData : comprovante.getLstExtracaoDataSelecionada()) {

                Extracao extracaoAtual = null;
                // The search has no break, so if several extractions share the number, the last
                // one in the list supplies the description.
                for (Extracao extracao : comprovante.getLstExtracao()) {
                    if (extracao.getTnyExtracao() == extracaoData.getTnyExtracao()) {
                        extracaoAtual = extracao;
                    }
                }

                if (extracaoAtual != null)//Se encontrou a descricao da extracao mostra a extracao com a descricao.
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s %s", StringUtils.leftPad(String.valueOf(numeroBilheteInicial), 6, '0'), extracaoAtual.getVchDescricao()), false);
                else {
                    // Without a matching extraction, the line shows that entry's own date,
                    // converted from yyyy-MM-dd to dd/MM/yyyy.
                    String dataBilhete = dateFormatBr.format(dateFormatIso.parse(extracaoData.getSdtData()));
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s %s", StringUtils.leftPad(String.valueOf(numeroBilheteInicial), 6, '0'), dataBilhete), false);
                }
                numeroBilheteInicial++;
            }

            // From here the formatter includes the time, used for the current date and time on the
            // Ponto line.
            dateFormatBr.applyPattern("dd/MM/yyyy HH:mm:ss");

            // Serial, sigla and operator code start from device and MitsConfig values and are
            // replaced by the comprovante's own values when those are non-null.
            String strSerial = DeviceInfo.getSerialFromConfig();

            if (comprovante.getStrSerial() != null)
                strSerial = comprovante.getStrSerial();


            String strSigla = mitsConfig.getVchSigla();

            if (comprovante.getStrPonto() != null)
                strSigla = comprovante.getStrPonto();

            String strCodigoOperador = mitsConfig.getChrCodigoOperador();

            if (comprovante.getStrOperador() != null)
                strCodigoOperador = comprovante.getStrOperador();



            print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", strSigla, dateFormatBr.format(new Date())), false);
            print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", strSerial), false);
            // The printed operator name is taken from MitsConfig, not from the comprovante.
            print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    protected void printBets(Comprovante comprovante) {
        print(BasePrinter.PrintMode.EXTENDED_BOLD, "-APOSTAS-", true);

        for (Aposta aposta : comprovante.getLstApostas()) {
            BetReceiptPrinter.printAposta(aposta, this, PrintMode.MEDIO);
        }

        int percentualBonus = getViewModel().getIntPercentualBonus();
        // Dividing by 100.0 keeps the fraction, so a 10 percent bonus gives a factor of 1.1.
        double fatorPercentual = percentualBonus / 100.0 + 1.0;
        double valor = BetDescriber.getValorFiltradoComprovante(getViewModel());
        print(BasePrinter.PrintMode.FEED, "-", false);
        // With a bonus, subtotal is the total times the factor and discount is the difference:
        // total 50 at 10 percent prints subtotal 55, discount 5, total 50.
        if (percentualBonus != 0) {
            print(BasePrinter.PrintMode.MEDIO, "Subtotal:@" + ReceiptPrinter.formataDecimal(valor * fatorPercentual, true), false);
            print(BasePrinter.PrintMode.MEDIO, "Desconto:@" + ReceiptPrinter.formataDecimal(valor * (fatorPercentual - 1.0), true), false);
            print(BasePrinter.PrintMode.FEED, " ", false);
        }

        print(BasePrinter.PrintMode.MEDIO, "Total:@" + ReceiptPrinter.formataDecimal(valor, true), false);

        // The game count line is printed only when the print type is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0)
            print(BasePrinter.PrintMode.SMALL, comprovante.getLstApostas().size() + " Jogo(s)", false);


    }

    @Override
    public void gerarComprovante() {
        // Without an explicit mode, the receipt is generated grouped.
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean isAgrupado) {

    }

    @Override
    public void imprimirComprovante() {

    }

    @Override
    public void imprimirComprovante(ReceiptPrinter.GroupingMode groupingMode) {
        gerarComprovante(groupingMode);
        // Parses the buffer just filled by generation; image lines carry an image id as text and
        // are looked up below.
        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(ReceiptPrinter._bufferImpressao.toString());

        PrinterManager printerJB = new PrinterManager();
        printerJB.connect2();

        for (LinhaImpressao linha : linhas) {
            if (linha.getTipoImpresao() == PrintMode.IMAGE) {

                Imagem img = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linha.getLinha())).unique();

                if(img != null) {
                    // The int cast binds before the division by 8, so 384 gives 48; an image not
                    // found in the table is skipped with no output.
                    printerJB.printRaster(img.getArrImagem(), (int) img.getTnyLargura() / 8, (int) img.getTnyAltura(), qtdMargemQrCode);
                }
            } else {
                printerJB.printWithMode(linha.getLinha(), linha.getTipoImpresao());
            }
        }

        printerJB.printImage();

    }

    @Override
    public void gerarComprovante(boolean isAgrupado) {
        // The flag is ignored; this always produces the grouped receipt.
        gerarComprovante();

    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void gerarComprovante(ReceiptPrinter.GroupingMode groupingMode) {
        // Runs before either layout, using the full QR array, the first pule number and the view
        // model's grouped flag.
        gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(), getViewModel().isComprovanteAgrupado());

        // Only eAgrupado and eIndividual generate a header, bets and footer; any other mode
        // generates none of them.
        if (groupingMode == GroupingMode.eAgrupado) {
            gerarHeader();
            // _isPrintingBody is shared ReceiptPrinter state that is true only while bets are
            // written, so it must be reset before the footer.
            ReceiptPrinter._isPrintingBody = true;
            gerarBody();
            ReceiptPrinter._isPrintingBody = false;
            gerarFooter();
            // Saved under the starting pule number and the first selected extraction; an empty
            // selection makes get(0) throw.
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()), String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (groupingMode == GroupingMode.eIndividual) {
            // Cada bilhete individual
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                // Each selected extraction becomes its own receipt with a one-element selection
                // and pule number start plus i, so start 41 gives 41, 42 and 43 for three
                // extractions.
                final ExtracaoDataAposta extracaoData = getViewModel().getLstExtracaoDataSelecionada().get(i);

                List<ExtracaoDataAposta> lstExtracaoDataSelecionada = new ArrayList<ExtracaoDataAposta>() {
                    {
                        add(extracaoData);
                    }
                };

                Comprovante comprovanteIndividual = new Comprovante();
                comprovanteIndividual.isSegundaVia = getViewModel().isSegundaVia;
                comprovanteIndividual.setLstApostas(getViewModel().getLstApostas());
                comprovanteIndividual.setLstExtracaoDataSelecionada(lstExtracaoDataSelecionada);
                comprovanteIndividual.setStrDataJogo(getViewModel().getStrDataJogo());
                comprovanteIndividual.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
                comprovanteIndividual.setConfig(getViewModel().getConfig());
                comprovanteIndividual.setConfigLocalidade(getViewModel().getConfigLocalidade());
                comprovanteIndividual.setStrSerial(getViewModel().getStrSerial());
                comprovanteIndividual.setStrOperador(getViewModel().getStrOperador());
                comprovanteIndividual.setStrPonto(getViewModel().getStrPonto());
                comprovanteIndividual.setLstExtracao(getViewModel().getLstExtracao());
                // Only messages whose extraction number equals this extraction's are kept for this
                // receipt.
                comprovanteIndividual.setMensagensExts(ListFunctions.filter(getViewModel().getMensagensExts(), mensagem -> matchesExtracao(extracaoData, mensagem)));
                comprovanteIndividual.setLstMensagens(getViewModel().getLstMensagens());

                // Security codes go by index; receipts beyond the array's length get an empty
                // code, and a null or empty array gives every receipt the view model's single
                // code.
                if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
                    if(getArrCodigoSeguranca().length > i) {
                        comprovanteIndividual.setStrCodigoSeguranca(getArrCodigoSeguranca()[i]);
                    }else{
                        comprovanteIndividual.setStrCodigoSeguranca("");
                    }
                } else {
                    comprovanteIndividual.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                }


                // A single QR code is reused on every receipt; otherwise codes go by index, so
                // three receipts with two codes leave the third without one.
                if (getArrQrCode() != null && getArrQrCode().length > 0) {
                    if (getArrQrCode().length == 1) {
                        comprovanteIndividual.setStrQrCode(getArrQrCode()[0]);
                    } else if (getArrQrCode().length > i) {
                        comprovanteIndividual.setStrQrCode(getArrQrCode()[i]);
                    }
                }

                // The same header, bets and footer steps as the grouped path run on the
                // per-extraction copy, with the same _isPrintingBody bracketing.
                printHeaderInfo(comprovanteIndividual);
                ReceiptPrinter._isPrintingBody = true;
                printBets(comprovanteIndividual);
                ReceiptPrinter._isPrintingBody = false;
                printFooterMessages(comprovanteIndividual);

                // Each receipt is saved under its own pule number and its single extraction.
                salvaCorpoItem(String.valueOf(comprovanteIndividual.getNumeroPuleInicial()), String.valueOf(comprovanteIndividual.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }


    private static boolean matchesExtracao(ExtracaoDataAposta extracaoData, MensagemMobile mensagem) {
        // intValue() unboxes the message's extraction number, so a message without one throws
        // NullPointerException.
        return mensagem.getTnyExtracao().intValue() == extracaoData.getTnyExtracao();
    }

    @Override
    protected void gerarBody() {
        printBets(getViewModel());
    }

    @Override
    protected void gerarFooter() {
        printFooterMessages(getViewModel());
    }

    @Override
    protected void gerarHeader() {
        printHeaderInfo(getViewModel());
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the checked
        // throwable; the return type only lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
