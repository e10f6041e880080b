/*
 * Renders a customer betting slip for a zenbeza draw into the inherited print buffer, then sends
 * it line by line to a printer. Generation writes the header, the bet list and then the messages,
 * through printTicketHeader, printBets and printMessages. Grouped mode runs these once on the main
 * receipt from getViewModel(). Individual mode builds one child receipt per selected extraction
 * and runs all three for each child in turn. Printing regenerates the text first, parses it into
 * typed lines and loads stored images by id through the DAO session. All three steps share one
 * dateTimeFormat instance, whose pattern printTicketHeader changes as it runs.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import app.bets.DeviceInfo;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.PrinterManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JalveDorPrinter extends ReceiptPrinter {
    private ObneniaDaoSession daoSession;
    /**
     * Operator settings come from the first stored MitsConfig row, read once when the printer is
     * created. The Ponto line falls back to its sigla and the Operador line uses its operator
     * name. With no rows stored, get(0) throws and construction fails.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    /**
     * Shared and mutable: printTicketHeader applies a pattern before each use, so the pattern
     * given here is only a starting value.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public JalveDorPrinter(Comprovante viewModel) {
        super(viewModel);
        // Used later for the image lookups in imprimirComprovante(GroupingMode).
        daoSession = SportingApplication.getInstance().getDatabase();

    }

    @Override
    public void gerarComprovante() {
        // The no-argument generation entry point always produces a grouped slip.
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean autoCutMode) {
        // Ends in the grouped print path, the same as imprimirComprovante() does.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean grouping){gerarComprovante();}

    @Override
    public Comprovante getViewModel(){return (Comprovante) _viewModel;}

    /**
     * Bets, zenbeza and localidade settings come from the argument, but the bonus percentage and the
     * total come from getViewModel(). So a child slip in individual mode uses the parent's bonus
     * and total.
     */
    private void printBets(Comprovante viewModel) {
        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.BOLD, "APOSTAS", true);
        print(BasePrinter.PrintMode.FEED, "-", false);
        for (Aposta aposta : viewModel.getLstApostas()) {
            for (PremioValor premioVal : aposta.getLstPremioValor()) {
                // A prize value is listed when it is positive, or at any value when the game type
                // has getBitBrinde() equal to 1, so zero-value lines can appear for those types.
                if (premioVal.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
                    double valorImprimir = premioVal.getValor();
                    int percBonus = getViewModel().getIntPercentualBonus();
                    if (percBonus != 0){
                        // With a 10% bonus, a prize of 5.00 prints as 5.00 * 1.10 = 5.50. A zero
                        // percentage leaves the stored value unchanged.
                        valorImprimir = premioVal.getValor() * ((percBonus / 100.0) + 1);
                    }
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s@%s", aposta.getTipoJogo().getVchNome().toUpperCase(), ReceiptPrinter.formataDecimal(valorImprimir, true)), false);
                }
            }

            String numero = aposta.getVchNumeroExibicao();

            //Marcador de surpresinha
            String aux = "";
            // The asterisk is added only for surpresinha bets, and only while the localidade
            // setting does not hide it.
            numero += aposta.getBitSurpresinha() && viewModel.getConfigLocalidade().getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "";

            // When the zenbeza prints groups, the number line gets a D prefix and a G line with
            // the grouped numbers follows it.
            if(viewModel.getZenbeza().getBitImprimeGrupo() == 1){
                aux = "D " + numero;
            }else{
                aux = numero;
            }

            String subStr = "";
            int colunasImpressora = qtdColunasMedioImpressora;

            // Lines shorter than the column width are printed as they are. Longer ones, and those
            // exactly at the width, go through formataStringImpressaoSPLL with the game type
            // separator, and their outer whitespace is trimmed.
            if(aux.length() < qtdColunasMedioImpressora){
                int contMaxCaracteres = 0 + aux.length();
                String[] arrAux = subStr.split("\n");
                contMaxCaracteres -= (arrAux.length -1);

                if((contMaxCaracteres > colunasImpressora) && ((contMaxCaracteres / colunasImpressora) > arrAux.length -1)){
                    int Largura = (int) Math.ceil ((double)0/colunasImpressora) * colunasImpressora;
                    subStr += StringUtils.rightPad("", Largura, ' ');
                    subStr += "\n";
                }
                subStr += aux;
            }else{
                 String format = formataStringImpressaoSPLL(aux, aposta.getTipoJogo().getChrSeparador());
                 subStr += format.trim();
            }

            // Pads with dots up to a whole number of printer lines
            int Colunas = (int) Math.ceil ((double) subStr.length()/qtdColunasMedioImpressora);
            // Example with 32 columns: a 40-character string gives ceil(40/32) = 2 lines, so it is
            // padded with dots to 64 characters. A string of exactly 32 stays at 32.
            int Linhas = Colunas * qtdColunasMedioImpressora;

            subStr = StringUtils.rightPad(subStr, Linhas, '.');

            int contMaxCaracteres = 0;

            print(BasePrinter.PrintMode.MEDIO, subStr, false);

            if(viewModel.getZenbeza().getBitImprimeGrupo() == 1){
                String format_grupo = "";
                String grupo = "";
                // Uses the display number without the surpresinha asterisk, grouped by
                // BetDescriber using the game type separator.
                grupo = "G " + BetDescriber.agruparGruposNumeros(aposta.getVchNumeroExibicao(), aposta.getTipoJogo().getChrSeparador());
                //Colunas impressora
                colunasImpressora = qtdColunasMedioImpressora;
                if(grupo.length() < qtdColunasMedioImpressora){
                    contMaxCaracteres = 0 + grupo.length();
                    String[] str = format_grupo.split("\n");
                    contMaxCaracteres -= (str.length -1);

                    if((contMaxCaracteres > colunasImpressora) && ((contMaxCaracteres / colunasImpressora) > str.length -1)){
                        int Largura = (int) Math.ceil ((double)0/colunasImpressora) * colunasImpressora;
                        format_grupo += StringUtils.rightPad("", Largura, ' ');
                        format_grupo += "\n";
                    }
                    format_grupo += grupo;
                }else{
                    format_grupo += formataStringImpressaoSPLL(grupo, aposta.getTipoJogo().getChrSeparador());
                    format_grupo = format_grupo.trim();
                }

                int espacamento_g = 0;
                int len_format_grupo = format_grupo.length();
                int calc = (int) Math.ceil ((double) len_format_grupo/qtdColunasMedioImpressora);
                // Applies the same whole-line dot padding as the number line above.
                espacamento_g = calc * qtdColunasMedioImpressora;

                print(BasePrinter.PrintMode.MEDIO, StringUtils.rightPad(format_grupo, espacamento_g, '.'), false);

            }
        }

        // The total is summed from the argument's bets by BetDescriber and printed unchanged.
        // Subtotal adds the bonus on top and Desconto is the bonus part. With a total of 20.00 and
        // a 10% bonus, the slip shows Subtotal 22.00, Desconto 2.00 and Total 20.00.
        double total = BetDescriber.getValorFiltradoComprovante(viewModel);
        int percBonus = getViewModel().getIntPercentualBonus();
        double valorDesconto = ((percBonus / 100.0) + 1);


        print(BasePrinter.PrintMode.FEED, "-", false);
        if (percBonus != 0){
            print(BasePrinter.PrintMode.MEDIO, String.format("Subtotal:@%s", ReceiptPrinter.formataDecimal(total * valorDesconto, true)), false);
            print(BasePrinter.PrintMode.MEDIO, String.format("Desconto:@%s", ReceiptPrinter.formataDecimal((valorDesconto - 1.0) * total, true)), false);
            print(BasePrinter.PrintMode.FEED, " ", false);
        }
        print(BasePrinter.PrintMode.MEDIO, String.format("Total:@%s", ReceiptPrinter.formataDecimal(total, true)), false);

        if(viewModel.getConfigLocalidade().getBitExibeNumeroCartelaImpressaoZenbeza() == 1){
            print(BasePrinter.PrintMode.FEED, "-", false);
            int cartela_num = viewModel.getIntNumeroCartelaZenbezaInicial();
            String strCartelas = "Numero de Cartela: ";

            // Lists one card number per bet, counting up from the starting number, so 3 bets from
            // 100 give 100,101,102. A number moves to a new line when the last line plus the
            // number and its comma would reach or pass the column width.
            for (int i = cartela_num; i < viewModel.getIntNumeroCartelaZenbezaInicial() + viewModel.getLstApostas().size(); i++) {
                String format = String.format(Locale.US, "%d", i);

                String[] trechos = strCartelas.split("\n");
                if (trechos[trechos.length - 1].length() + format.length() + 1 < qtdColunasMedioImpressora) {
                    strCartelas += format + ",";
                } else {
                    strCartelas += "\n" + format + ",";
                }
            }
            // Drops the comma the loop leaves after the last number.
            strCartelas = strCartelas.substring(0, strCartelas.length() - 1);
            print(BasePrinter.PrintMode.MEDIO, strCartelas, false);

        }
        // The game count line is printed only when the localidade print type is 0.
        if (viewModel.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0){
        print(BasePrinter.PrintMode.MEDIO, viewModel.getLstApostas().size() + " Jogo(s)", false);
        }

    }

    private void printMessages(Comprovante viewModel) {
        Zenbeza zenbeza = viewModel.getZenbeza();
        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);

        // The type-game messages and second-copy flag are read from getViewModel(), not from the
        // argument, so child slips print the parent's values here.
        for (MensagemMobile msgMobile : viewModel.getMensagensExts()){
            // Each extraction message is preceded by a blank line and printed one text line at a
            // time. In individual mode the argument holds only the messages of its own extraction.
            print(BasePrinter.PrintMode.FEED, " ", false);
            String[] msg = msgMobile.getVchMensagem().split("\n");
            for (String m : msg) {
                print(BasePrinter.PrintMode.SMALL, m, true);

            }
        }

        // Type-game messages are skipped on a second copy and when the zenbeza has bitME set. A null
        // list is allowed here.
        if (getViewModel().getLstMensagens() != null && getViewModel().getLstMensagens().size() > 0 && (zenbeza.getBitME() == 0) && !getViewModel().isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, " ", false);

            for (MensagemTipoJogo mensagem : getViewModel().getLstMensagens()){
                String[] msg = mensagem.getVchMensagem().split("\n");

                for (String m : msg) {
                    print(BasePrinter.PrintMode.SMALL, m, true);
                }
            }
        }
        // The localidade message and the zenbeza message below are left off second copies. Only
        // the zenbeza message is checked for null.
        if (viewModel.getConfigLocalidade().getVchMensagem().length() > 0 && !getViewModel().isSegundaVia){
            print(BasePrinter.PrintMode.SMALL, viewModel.getConfigLocalidade().getVchMensagem(), true);
        }
        if (zenbeza.getVchMensagemZenbeza() != null && zenbeza.getVchMensagemZenbeza().length() > 0 && !getViewModel().isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.SMALL, zenbeza.getVchMensagemZenbeza(), true);
        }

        // The closing sections follow in fixed order: type-game images, complaints (first copy
        // only), footer, authorizer QR code, then four blank feed lines.
        imprimirImagensTipoJogo(viewModel.getLstApostas());

        if(!getViewModel().isSegundaVia){
            printReclamações(getViewModel());
        }
        printFooter(viewModel);
        QrCodeAutorizador(viewModel);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
    }

    private void printTicketHeader(Comprovante viewModel){
        // The shared dateTimeFormat is switched between three patterns inside this method. This
        // first call must match the zenbeza date strings, whatever pattern an earlier call left
        // behind.
        dateTimeFormat.applyPattern("yyyy-MM-dd HH:mm");
        Zenbeza zenbeza = viewModel.getZenbeza();
        printLogoBanca(viewModel);
        print(BasePrinter.PrintMode.SMALL, "Via do Cliente", true);

        // The authenticity code line is printed only for display types 1 and 2.
        if (viewModel.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || viewModel.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            String codAutenticidade = viewModel.getStrCodigoSeguranca();
            print(BasePrinter.PrintMode.MEDIO, "Aut: " + codAutenticidade, false);
        }

        if (zenbeza.getVchNomeZenbeza() != null && zenbeza.getVchNomeZenbeza().length() > 0) {
            print(BasePrinter.PrintMode.BOLD, zenbeza.getVchNomeZenbeza(), false);
        }
        print(BasePrinter.PrintMode.BOLD, String.format("Zenbeza: %s ", zenbeza.getIntNumeroZenbeza()), false);
        print(BasePrinter.PrintMode.BOLD, String.format("Prêmio: %s ", ReceiptPrinter.formataDecimal(zenbeza.getNumPremioAcumulado(), true)), false);

        Date dataIni;
        Date dataFin;

        try {
            // Both bounds must match yyyy-MM-dd HH:mm. A parse failure is rethrown unchecked
            // through sneakyThrow and aborts the slip.
            dataIni = dateTimeFormat.parse(zenbeza.getSdtDataInicial());
            dataFin = dateTimeFormat.parse(zenbeza.getSdtDataFinal());

            dateTimeFormat.applyPattern("dd/MM/yy");

            // Equal start and end dates print a single date; otherwise a range is printed. Both
            // forms use dd/MM/yy.
            if (!dataFin.equals(dataIni)){
                print(BasePrinter.PrintMode.BOLD, String.format("Val.: %s a %S", dateTimeFormat.format(dataIni), dateTimeFormat.format(dataFin)), false);
            }
            else{
                print(BasePrinter.PrintMode.BOLD, String.format("Val.: %s", dateTimeFormat.format(dataIni)), false);
            }

        }catch(Throwable tb){
            throw sneakyThrow(tb);
        }

        // The pule number is left-padded with zeros to six digits, so 42 prints as 000042. In
        // individual mode each child carries its own incremented number.
        print(BasePrinter.PrintMode.BOLD, String.format("Pule: %s", StringUtils.leftPad(String.valueOf(viewModel.getNumeroPuleInicial()), 6, '0')), false);
        String vchSigla;
        vchSigla = mitsConfig.getVchSigla();

        // A non-null strPonto on the receipt replaces the configured sigla.
        if (viewModel.getStrPonto() != null) {
            vchSigla = viewModel.getStrPonto();
        }

        // The Data line shows the time of printing, not a time stored on the receipt.
        dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", vchSigla, dateTimeFormat.format(new Date())), false);
        print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
        print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);

        // Client name and phone come only from the first bet. The block and its separator appear
        // only if at least one of the two is non-empty.
        if(viewModel.getLstApostas() != null && viewModel.getLstApostas().size() > 0 && (viewModel.getLstApostas().get(0).getVchNomeCliente().length() > 0 || viewModel.getLstApostas().get(0).getVchTelefone().length() > 0)){
            print(BasePrinter.PrintMode.FEED, "-", false);

            if(viewModel.getLstApostas().get(0).getVchNomeCliente().length() > 0){
                print(BasePrinter.PrintMode.SMALL, String.format("Nome: %s", viewModel.getLstApostas().get(0).getVchNomeCliente()), false);
            }

            if(viewModel.getLstApostas().get(0).getVchTelefone().length() > 0){
                print(BasePrinter.PrintMode.SMALL, String.format("Tel: %s", BetDescriber.completePattern("(##)#####-####", viewModel.getLstApostas().get(0).getVchTelefone())), false);
            }
        }

    }


    @Override
    public void imprimirComprovante() {
        // Printing without arguments uses the grouped mode.
        imprimirComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(ReceiptPrinter.GroupingMode printType) {
        gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(), getViewModel().isComprovanteAgrupado());
        if (printType == ReceiptPrinter.GroupingMode.eAgrupado) {
            gerarHeader();
            // _isPrintingBody is set only while the bets are written, in both modes.
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();

            // The grouped slip is saved once, under the first pule and the first selected
            // extraction.
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()), String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (printType == ReceiptPrinter.GroupingMode.eIndividual) {
            // One child slip is made per selected extraction. With pule 500 and three extractions,
            // the slips carry 500, 501 and 502, each with a one-element extraction sublist.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                ExtracaoDataAposta extracaoItem = getViewModel().getLstExtracaoDataSelecionada().get(i);
                new ArrayList<ExtracaoDataAposta>() {{
                    add(extracaoItem);
                }};

                // The child shares the parent's bets, configuration and zenbeza, and takes the
                // parent's starting card number, so every child prints the same card numbers.
                // Bonus, type-game messages and the second-copy flag are not set on the child,
                // which is why printBets and printMessages read them from getViewModel().
                Comprovante childComprovante = new Comprovante();
                childComprovante.setLstApostas(getViewModel().getLstApostas());
                childComprovante.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i +1));
                childComprovante.setStrDataJogo(getViewModel().getStrDataJogo());
                childComprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
                childComprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                childComprovante.setConfig(getViewModel().getConfig());
                childComprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
                childComprovante.setZenbeza(getViewModel().getZenbeza());

                childComprovante.setIntNumeroCartelaZenbezaInicial(getViewModel().getIntNumeroCartelaZenbezaInicial());

                // Keeps only the extraction messages whose tnyExtracao equals this child's
                // extraction.
                final ExtracaoDataAposta compare = extracaoItem;
                childComprovante.setMensagensExts(ListFunctions.filter(getViewModel().getMensagensExts(), x -> x.getTnyExtracao() == compare.getTnyExtracao()));

                printTicketHeader(childComprovante);

                _isPrintingBody = true;
                printBets(childComprovante);
                _isPrintingBody = false;

                printMessages(childComprovante);
                salvaCorpoItem(String.valueOf(childComprovante.getNumeroPuleInicial()), String.valueOf(childComprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));

            }
        }

    }

    @Override
    public void imprimirComprovante(ReceiptPrinter.GroupingMode printType) {
        gerarComprovante(printType);
        // Generation fills _bufferImpressao, and the text is then parsed back into lines that each
        // carry their print mode.
        List<LinhaImpressao> linhasImpressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager printer = new PrinterManager();
        printer.connect2();
        for (LinhaImpressao linhaImpressao : linhasImpressao) {
            if (linhaImpressao.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                // For IMAGE lines the line text is the image id. An id with no stored image is
                // skipped rather than failing the print.
                Imagem img = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();
                if (img == null){ continue;}
                // The width is divided by 8, so a 384-pixel-wide image is passed as 48. The height
                // is passed unchanged.
                printer.printRaster(img.getArrImagem(), (int) img.getTnyLargura()/8, (int) img.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
            } else {
                printer.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
            }
        }

        printer.printImage();
    }

    @Override
    public void gerarBody() {
        // In grouped mode the body holds the bets of the main receipt.
        printBets(getViewModel());
    }

    @Override
    public void gerarFooter() {
        // In grouped mode the footer holds the messages and closing sections of the main receipt.
        printMessages(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printTicketHeader(getViewModel());
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
