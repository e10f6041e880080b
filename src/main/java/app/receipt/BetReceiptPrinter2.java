/*
 * Builds a betting receipt from a Comprovante as text lines in the inherited print buffer, then
 * sends those lines to a printer. Generating and printing are separate steps: gerarComprovante
 * writes a header, a body of bets and a footer through the inherited print calls, and
 * imprimirComprovante runs that generation first and then parses the buffer and prints it line by
 * line. In grouped mode one receipt covers every selected draw. In individual mode one receipt is
 * built per draw, each with its own receipt number and security code. The date and currency
 * formatters are fields shared by every section, and the header changes the date pattern each time
 * it runs.
 */
package app.receipt;

import app.betting3.BetDescriber;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Monta e imprime o comprovante de apostas a partir de um objeto Comprovante.
 */
public class BetReceiptPrinter2 extends ReceiptPrinter {

    /**
     * Database session used at print time to look up stored images by id.
     */
    private ObneniaDaoSession services;
    /**
     * Supplies the operator name printed in the header.
     */
    MitsConfig mitsConfig;
    /**
     * Read here only for the flag that appends the contest number to each header date, while the
     * other locality switches come from the Comprovante.
     */
    ConfiguracaoLocalidade localityConfig;
    /**
     * Reused with a changed pattern inside printHeader, so its constructor pattern does not reach
     * the output of the shown methods.
     */
    SimpleDateFormat dateFormat;
    /**
     * Parses the stored draw dates, which must be in yyyy-MM-dd form, or printHeader fails with
     * the ParseException.
     */
    SimpleDateFormat isoDateFormat;
    SimpleDateFormat dateTimeFormat;
    NumberFormat currencyFormat;

    /**
     * Both lookups take the first row of a table, so constructing the printer fails with an index
     * error if either configuration table is empty.
     */
    public BetReceiptPrinter2(Comprovante comprovante) {
        super(comprovante);
        this.services = SportingApplication.getInstance().getDatabase();
        this.mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        this.localityConfig = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        this.isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.currencyFormat = NumberFormat.getCurrencyInstance();
    }

    private void printBets(Comprovante comprovante) {
        Iterator<Aposta> apostaIt;
        // The bonus is a whole percentage, so 10 gives a multiplier of 1.1 and 0 gives 1.0.
        int bonusPercentage = comprovante.getConfigLocalidade().getIntPercBonus();
        double bonusMultiplier = 1d + (bonusPercentage / 100d);

        for (apostaIt = comprovante.getLstApostas().iterator(); apostaIt.hasNext(); ) {
            Aposta aposta = apostaIt.next();
            // Compared by identity with the first list element, so only the first bet skips the
            // blank separator line that the later bets get.
            if (aposta == comprovante.getLstApostas().get(0)) {
                // Imprime o nome do tipo do jogo
                String strLinha = aposta.getTipoJogo().getVchNome().toUpperCase() + "(" + aposta.getLstNumeros().size() + ")";
                print(PrintMode.MEDIO, strLinha, false);
            } else {
                print(PrintMode.FEED, " ", false);

                String strLinha = aposta.getTipoJogo().getVchNome().toUpperCase() + "(" + aposta.getLstNumeros().size() + ")";
                print(PrintMode.MEDIO, strLinha, false);
            }

            // Monta os números para exibição
            String numeros = "";
            String formataStringImpressaoSPLL = aposta.getVchNumeroExibicao();
            // A display string shorter than one medium line is used as is, while a longer one is
            // reformatted with the game type's separator and trimmed.
            if (formataStringImpressaoSPLL.length() < qtdColunasMedioImpressora) {
                int newSize = (numeros.length() + formataStringImpressaoSPLL.length()) - (numeros.split("\n").length - 1);
                if (newSize > qtdColunasMedioImpressora && newSize / qtdColunasMedioImpressora > numeros.split("\n").length - 1) {
                    numeros += StringUtils.rightPad("", ((int) Math.ceil((double) numeros.length() / (double) qtdColunasMedioImpressora)) * qtdColunasMedioImpressora, ' ') + "\n";
                }
                numeros += formataStringImpressaoSPLL;
            } else {
                numeros += formataStringImpressaoSPLL(formataStringImpressaoSPLL, aposta.getTipoJogo().getChrSeparador()).trim();
            }

            // Pads with dots up to a whole number of medium lines, so with 32 columns a
            // 25-character string becomes 32 and a 40-character one becomes 64, while an empty
            // string stays empty because ceil(0) is 0.
            numeros = StringUtils.rightPad(numeros, ((int) Math.ceil((double) numeros.length() / (double) qtdColunasMedioImpressora)) * qtdColunasMedioImpressora, '.');
            print(PrintMode.MEDIO, numeros, false);

            // Imprime possíveis prêmios
            for (PremioValor premio : aposta.getLstPremioValor()) {
                // Prize lines with a zero value are still printed when the game type is marked as
                // a gift game.
                if (premio.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
                    if (bonusPercentage != 0) {
                        bonusMultiplier = 1d + (bonusPercentage / 100d);
                    }
                    // Each prize is shown with the bonus applied, so a 100.00 prize with a 10
                    // percent bonus prints as 110.00.
                    String strLinha = String.format("%s@%.2f", aposta.getTipoJogo().getVchNome(), premio.getValor() * bonusMultiplier);
                    print(PrintMode.MEDIO, strLinha, false);
                }
            }

            // Imprime prêmio possível
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0) {
                String strLinha = "Possível prêmio:@" + currencyFormat.format(aposta.getNumValorPossivelPremio()).trim();
                print(PrintMode.BOLD, strLinha, false);
            }

        }
        bonusMultiplier = 1d + (bonusPercentage / 100d);
        // The receipt total comes from BetDescriber and is not summed from the bet lines printed
        // above.
        double valorPule = BetDescriber.getValorFiltradoComprovante(comprovante);

        // Imprime total da pule
        print(PrintMode.FEED, "-", false);
        // With a 10 percent bonus and a total of 50.00, this prints a subtotal of 55.00, a
        // discount of 5.00 and then a total of 50.00.
        if (bonusPercentage != 0) {
            print(PrintMode.MEDIO, "Subtotal:@" + currencyFormat.format(valorPule * bonusMultiplier), false);
            print(PrintMode.MEDIO, "Desconto:@" + currencyFormat.format(valorPule * (bonusMultiplier - 1)), false);
            print(PrintMode.FEED, " ", false);
        }
        print(PrintMode.MEDIO, "Total:@" + currencyFormat.format(valorPule), false);
        print(PrintMode.FEED, "-", false);

        // The game count is printed only when the locality's print type is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
            String strLinha = comprovante.getLstApostas().size() + " Jogo(s)";
            print(PrintMode.MEDIO, strLinha, false);
        }
    }

    private void printFooter4(Comprovante comprovante) {
        // The same receipt number is encoded as a barcode for type 0 or a QR code for type 1, and
        // any other type prints neither.
        String strValorNumerador = BetDescriber.computealNumeroPule(comprovante);

        if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 0) {
            print(PrintMode.BARCODE, strValorNumerador, false);
        } else if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 1) {
            print(PrintMode.QRCODE, strValorNumerador, false);
        }

        // Imprime mensagem da pule
        if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
            print(PrintMode.FEED, " ", false);
            // Each line of the multi-line message is printed separately in small mode.
            for (String str : comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n")) {
                print(PrintMode.SMALL, str, true);
            }
        }

        // Imprime mensagens extras
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {
            print(PrintMode.FEED, "-", false);
            Iterator mensagemIt;
            for (mensagemIt = comprovante.getLstMensagens().iterator(); mensagemIt.hasNext(); ) {
                MensagemTipoJogo mensagem = (MensagemTipoJogo) mensagemIt.next();
                String[] linhas;
                int qtdLinhas;
                int idxLinha;
                // Prints every line of the message in order, and the index is advanced at the end
                // of the loop body.
                for (linhas = mensagem.getVchMensagem().split("\n"), qtdLinhas = linhas.length, idxLinha = 0; idxLinha < qtdLinhas; ) {
                    print(PrintMode.SMALL, linhas[idxLinha], true);
                    idxLinha++;
                }

            }

        }

        // Imprime mensagem do rodapé
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
            print(PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }

        // Imprime código de segurança
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            String strLinha = "VER: " + comprovante.getStrCodigoSeguranca();
            print(PrintMode.MEDIO, strLinha, false);
        }

        // Imprime rapidinha
        if (comprovante.getArrJI() != null) {
            if (!comprovante.isSegundaVia) {
                // The wait step is added only for the first copy, and a second copy prints the
                // results straight away.
                print(PrintMode.WAIT, "", true);
            }

            print(PrintMode.FEED, " ", false);
            print(PrintMode.FEED, "*", false);
            print(PrintMode.BOLD, "Resultado Rapidinha:", true);
            int i = 0;
            for (i = 0; i <= comprovante.getArrJI().size() - 1; i++) {
                // Groups are zero-padded to two digits, so the first result with group 7 prints as
                // "1 -  <number>  07".
                String str = (i + 1) + " -  " + comprovante.getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(), 2, '0');
                print(PrintMode.BOLD, str, true);
            }
            print(PrintMode.FEED, "", false);
            // The won or not-won text depends only on whether the stored prize value is above
            // zero.
            if (comprovante.getNumValorPremio() > 0) {
                print(PrintMode.BOLD, "POULE PREMIADA !", true);
            } else {
                print(PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
            }
            print(PrintMode.BOLD, "Prêmio: " + currencyFormat.format(comprovante.getNumValorPremio()), true);

            print(PrintMode.FEED, "*", false);
        }

        // Three blank feeds end every receipt.
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
    }

    private void printHeader(Comprovante comprovante) {
        try {
            // Imprime cabeçalho
            print(PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
            print(PrintMode.FEED, "-", false);

            // Types 1 and 2 print the security code under the bank name.
            if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
                String strLinha = "VER: " + comprovante.getStrCodigoSeguranca();
                print(PrintMode.MEDIO, strLinha, false);
            }

            // The pattern is set again on every call, so in individual mode each receipt prints
            // its draw dates as dd/MM/yy even after the previous header switched to the date-time
            // pattern.
            dateFormat.applyPattern("dd/MM/yy");
            long auxNum = comprovante.getNumeroPuleInicial();
            int j = 0;
            for (ExtracaoDataAposta ext : comprovante.getLstExtracaoDataSelecionada()) {
                String strData = dateFormat.format(isoDateFormat.parse(ext.getSdtData()));
                if (localityConfig.getBitExibeNumeroConcursoTerminal() == 1) {
                    strData += " [" + ext.getIntNumeroConcurso() + "]";
                }
                // Receipt numbers count up from the initial number, one per draw, so 1234 with two
                // draws prints 001234 and 001235, each followed by its date.
                print(PrintMode.SMALL, String.format("POULE: %s-%s", StringUtils.leftPad(String.valueOf(j + auxNum), 6, '0'), strData), false);
                j++;
            }

            print(PrintMode.FEED, "-", false);

            String strLinha;
            strLinha = String.format("POS: %s", DeviceInfo.getSerialFromConfig());
            print(PrintMode.MEDIO, strLinha, false);

            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            // The timestamp is the moment of printing, not the stored bet time.
            strLinha = String.format("DT: %s", dateFormat.format(new Date()));
            print(PrintMode.MEDIO, strLinha, false);

            strLinha = String.format("OP: %s", mitsConfig.getVchNomeOperador());
            print(PrintMode.MEDIO, strLinha, false);

            print(PrintMode.FEED, "-", false);
        } catch (ParseException e) {
            // Rethrows the checked parse error without declaring it, so callers see the original
            // ParseException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void gerarComprovante() {
        // Without an argument, generation uses grouped mode.
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean isSegundaVia) {
        // The second-copy flag is ignored here, and printing always runs in grouped mode.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean isSegundaVia) {
        // The second-copy flag is ignored here as well, and second-copy handling is read from the
        // Comprovante's own isSegundaVia field.
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) this._viewModel;
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(GroupingMode modo) {
        if (modo == ReceiptPrinter.GroupingMode.eAgrupado) {
            this.gerarHeader();
            // The body flag is set only while the bets are written, so header and footer output
            // runs with it false.
            _isPrintingBody = true;
            this.gerarBody();
            this._isPrintingBody = false;
            this.gerarFooter();
            // Saves the body under the initial receipt number and the first draw's extraction
            // code, which needs at least one selected draw.
            this.salvaCorpoItem(String.valueOf(this.getViewModel().getNumeroPuleInicial()), String.valueOf((this.getViewModel().getLstExtracaoDataSelecionada().get(0)).getTnyExtracao()));
        } else if (modo == ReceiptPrinter.GroupingMode.eIndividual) {
            Comprovante comprovante;
            // Monta comprovantes separados por extração e os gera
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                // Monta a viewModel auxiliar para montar o comprovante
                comprovante = new Comprovante();
                comprovante.setLstApostas(this.getViewModel().getLstApostas());
                // Each auxiliary receipt covers exactly one draw, so the list index and the
                // receipt number offset stay in step.
                comprovante.setLstExtracaoDataSelecionada(this.getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                comprovante.setStrDataJogo(this.getViewModel().getStrDataJogo());
                comprovante.setNumeroPuleInicial((this.getViewModel().getNumeroPuleInicial() + i));
                comprovante.setConfig(this.getViewModel().getConfig());
                comprovante.setConfigLocalidade(this.getViewModel().getConfigLocalidade());
                comprovante.setStrDataHora(this.getViewModel().getStrDataHora());
                comprovante.setLstMensagens(this.getViewModel().getLstMensagens());
                comprovante.setArrJI(this.getViewModel().getArrJI());
                comprovante.setNumValorPremio(this.getViewModel().getNumValorPremio());
                comprovante.isSegundaVia = this.getViewModel().isSegundaVia;
                // Security codes are matched to draws by position, a draw beyond the end of a
                // non-empty array gets an empty code, and without an array every receipt reuses
                // the shared code.
                if (this.getArrCodigoSeguranca() != null && this.getArrCodigoSeguranca().length > 0) {
                    if (this.getArrCodigoSeguranca().length > i) {
                        comprovante.setStrCodigoSeguranca(this.getArrCodigoSeguranca()[i]);
                    } else {
                        comprovante.setStrCodigoSeguranca("");
                    }
                } else {
                    comprovante.setStrCodigoSeguranca(this.getViewModel().getStrCodigoSeguranca());
                }
                this.printHeader(comprovante);
                _isPrintingBody = true;
                this.printBets(comprovante);
                this._isPrintingBody = false;
                this.printFooter4(comprovante);
                this.salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()), String.valueOf((comprovante.getLstExtracaoDataSelecionada().get(0)).getTnyExtracao()));
            }
        }
    }

    @Override
    public void imprimirComprovante(GroupingMode modo) {
        // Generation runs first, so the buffer holds the full receipt before it is parsed.
        gerarComprovante(modo);

        List<LinhaImpressao> impressaoList = BasePrinter.parsePrintLines(
                _bufferImpressao.toString()
        );

        PrinterManager printerManager = new PrinterManager();
        printerManager.connect2();

        for (LinhaImpressao linha : impressaoList) {
            // Image lines carry an image id rather than text, and an id with no stored image is
            // skipped without printing anything.
            if (linha.getTipoImpresao() == PrintMode.IMAGE) {
                Imagem imagem = services.getImagemDao()
                        .queryBuilder()
                        .where(ImagemDao.Properties.imagemId.eq(linha.getLinha()))
                        .unique();
                if (imagem != null) {
                    // The stored width is divided by 8 before the raster call, so a width of 384
                    // is passed as 48, and the QR code margin is used as the left offset.
                    printerManager.printRaster(
                            imagem.getArrImagem(),
                            (int) imagem.getTnyLargura() / 8,
                            (int) imagem.getTnyAltura(),
                            qtdMargemQrCode
                    );
                }
            } else {
                printerManager.printWithMode(linha.getLinha(), linha.getTipoImpresao());
            }
        }
    }

    @Override
    public void gerarBody() {
        this.printBets(this.getViewModel());
    }

    @Override
    public void gerarFooter() {
        this.printFooter4(this.getViewModel());
    }

    @Override
    public void gerarHeader() {
        this.printHeader(this.getViewModel());
    }

    // Relança a exceção verificada sem precisar declará-la
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
