/*
 * Builds a betting receipt as text through the print calls of ComprovanteTextPrinter, then sends
 * it to a printer. imprimirComprovante(GroupingMode) first runs gerarComprovante, which writes
 * header, body and footer either once for the whole receipt (grouped) or once per selected
 * extraction (individual), saving each body with salvaCorpoItem. The filled _bufferImpressao is
 * then parsed into LinhaImpressao entries and sent line by line to PrinterManager. Image lines are
 * looked up in the database and printed as raster data. The _isPrintingBody flag is set only while
 * a body is written, and the header temporarily changes the shared dateTimeFormat pattern.
 */
package app.receipt;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import org.apache.commons.lang3.StringUtils;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptPrinter extends ComprovanteTextPrinter {

    /**
     * Used only to look up images by id while printing.
     */
    private ObneniaDaoSession dataSession = SportingApplication.getInstance().getDatabase();
    /**
     * Loaded when the object is built; get(0) throws IndexOutOfBoundsException if the MitsConfig
     * table has no row. It supplies the operator name in the header.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    /**
     * Instance field whose pattern printHeader switches to date-only and then back to date-time,
     * so later callers see whichever pattern was applied last.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Parses extraction dates stored as year-month-day text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats totals and prizes with the device's default-locale currency format.
     */
    NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

    public ReceiptPrinter(Comprovante lastReceipt) {
        super(lastReceipt);
    }

    /**
     * Prints every bet, then the optional card numbers, the total, a barcode or QR code, and
     * separators between them.
     */
    private void printBody(Comprovante comprovante) {

        for (Aposta aposta : comprovante.getLstApostas()) {
            printBet(aposta);
        }

        // Card numbers are printed only when this location flag equals exactly 1.
        if (comprovante.getConfigLocalidade().getBitExibeNumeroCartelaImpressaoZenbeza() == 1) {

            print(PrintMode.FEED, "-", false);

            int cartelaInicial = comprovante.getIntNumeroCartelaZenbezaInicial();
            // The end is exclusive and there is one card per bet, so an initial card of 10 with 3
            // bets lists 10, 11 and 12.
            int cartelaFinal = comprovante.getIntNumeroCartelaZenbezaInicial() + comprovante.getLstApostas().size();

            String numerocartelas = "Numero de Cartela: ";
            // Only the text after the last newline is measured: a number plus its comma is
            // appended if that length stays below the medium column count, otherwise it starts a
            // new line.
            for (int i = cartelaInicial; i < cartelaFinal; i++) {
                String numero = String.format(java.util.Locale.US, "%d", i);
                String[] linhas = numerocartelas.split("\n");
                if (linhas[linhas.length - 1].length() + numero.length() + 1 < qtdColunasMedioImpressora) {
                    numerocartelas += numero + ",";
                } else {
                    numerocartelas += "\n" + numero + ",";
                }
            }
            // Drops the trailing comma; with no bets the loop adds nothing, so this removes the
            // label's trailing space instead.
            String cartelas = numerocartelas.substring(0, numerocartelas.length() - 1);
            print(PrintMode.MEDIO, cartelas, false);
        }

        final var valor = BetDescriber.getValorFiltradoComprovante(comprovante);
        // The same pule value is encoded as the barcode or QR code below.
        String barcode = BetDescriber.computealNumeroPule(comprovante);
        print(PrintMode.FEED, "-", false);
        print(PrintMode.MEDIO, "Total:@" + numberFormat.format(valor), false);

        print(PrintMode.FEED, "-", false);

        // Type 0 prints a linear barcode and type 1 a QR code; any other value prints no code at
        // all.
        if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 0) {
            print(PrintMode.BARCODE, barcode, false);
        } else if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 1) {
            print(PrintMode.QRCODE, barcode, false);
        }

        print(PrintMode.FEED, "-", false);

    }

    /**
     * Prints the location's receipt message, per-game messages, the location message and the
     * quick-draw result, then three blank feeds.
     */
    private void printFooter2(Comprovante comprovante) {

        if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null
                && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
            print(PrintMode.FEED, " ", false);
            String[] linhas = comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n");
            for (String linha : linhas) {
                print(PrintMode.SMALL, linha, true);
            }
        }

        if (comprovante.getLstMensagens() != null
                && comprovante.getLstMensagens().size() > 0) {

            // Second copies omit the per-game messages.
            if (!comprovante.isSegundaVia) {
                print(PrintMode.FEED, "-", false);
                for (MensagemTipoJogo msg : comprovante.getLstMensagens()) {
                    String[] linhas = msg.getVchMensagem().split("\n");
                    for (String linha : linhas) {
                        print(PrintMode.SMALL, linha, true);
                    }

                }
            }

        }

        // getVchMensagem() is used without a null check, so it must return a non-null string.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0) {
            if (!comprovante.isSegundaVia) {
                print(PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
            }
        }

        // JI
        if (comprovante.getArrJI() != null) {
            // The WAIT entry is written only on first copies; the quick-draw block itself prints
            // on both.
            if (!comprovante.isSegundaVia) {
                print(PrintMode.WAIT, "", true);
            }

            print(PrintMode.FEED, " ", false);
            print(PrintMode.FEED, "*", false);
            print(PrintMode.BOLD, "Resultado Rapidinha:", true);
            // Entries are numbered from 1, and each group is left-padded to two digits, so group
            // "5" prints as "05".
            for (int i = 0; i <= comprovante.getArrJI().size() - 1; i++) {
                print(PrintMode.BOLD,
                        (i + 1) + " -  " + comprovante.getArrJI().get(i).getVchNumero() + "  "
                                + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(), 2, '0'),
                        true);
            }
            print(PrintMode.FEED, "", false);
            // The prize-won or no-prize heading depends only on whether the prize value is above
            // zero.
            if (comprovante.getNumValorPremio() > 0) {
                print(PrintMode.BOLD, "POULE PREMIADA !", true);
            } else {
                print(PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
            }
            print(PrintMode.BOLD, "Prêmio: " + numberFormat.format(comprovante.getNumValorPremio()), true);

            print(PrintMode.FEED, "*", false);
        }

        print(PrintMode.FEED, " ", false);

        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
    }

    /**
     * Any Throwable, including a ParseException from the date parsing below, is rethrown unchanged
     * through sneakyThrow, so this method declares no checked exception.
     */
    private void printHeader(Comprovante comprovante) {
        try {

            String strNomeBanca = comprovante.getConfigLocalidade().getVchNomeBanca();

            print(PrintMode.DOUBLESIZE, strNomeBanca, true);
            print(PrintMode.FEED, "-", false);

            // The pule number is zero-padded to six digits, so 42 prints as 000042.
            print(PrintMode.DOUBLESIZE,
                    String.format("POULE: %s",
                            StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0')),
                    false);

            print(PrintMode.FEED, "-", false);

            // Date-only pattern for the extraction lines; it is restored to date-time before the
            // DT line.
            dateTimeFormat.applyPattern("dd/MM/yyyy");

            // The returned value is discarded.
            getViewModel().getNumeroPuleInicial();
            // Declared outside the loop, so an extraction with no stored date prints the date
            // parsed for the previous extraction, or the current time if none was parsed yet.
            Date applyTime = new Date();

            for (ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
                Extracao e = null;

                // No break: if several extractions share the same number, the last one in the list
                // is used.
                for (Extracao ex : getViewModel().getLstExtracao()) {
                    if (ex.getTnyExtracao() == extracaoDataAposta.getTnyExtracao()) {
                        e = ex;
                    }
                }
                // Selected extractions that have no match in the view model's list print nothing.
                if (e != null) {

                    if (e.getStrDataExtracao() != null) {
                        applyTime = sdf.parse(e.getStrDataExtracao());
                    }
                    print(PrintMode.DOUBLESIZE, String.format("%s", e.getVchDescricao()), false);
                    print(PrintMode.DOUBLESIZE, String.format("%s %s", dateTimeFormat.format(applyTime), e.getChrHorario()),
                            false);
                }
            }

            print(PrintMode.FEED, "-", false);

            // bolão
            print(PrintMode.MEDIO, String.format("Bolão: %d", comprovante.getZenbeza().getIntNumeroZenbeza()), false);
            print(PrintMode.MEDIO, String.format("Prêmio: R$ %.2f", comprovante.getZenbeza().getNumPremioAcumulado()),
                    false);

            SimpleDateFormat dateTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Both draw-pool dates must be in year-month-day hour:minute:second form, or the parse
            // fails and the exception leaves the method.
            Date zenbezaInicio = dateTimeformat.parse(comprovante.getZenbeza().getSdtDataInicial());
            Date zenbezaFim = dateTimeformat.parse(comprovante.getZenbeza().getSdtDataFinal());

            dateTimeformat = new SimpleDateFormat("dd/MM/yy");

            // Equal start and end dates print a single validity date instead of a range.
            if (!zenbezaFim.equals(zenbezaInicio)) {
                print(PrintMode.BOLD, String.format("Val.: %s a %S", dateTimeformat.format(zenbezaInicio),
                        dateTimeformat.format(zenbezaFim)), false);
            } else {
                print(PrintMode.BOLD, String.format("Val.: %s", dateTimeformat.format(zenbezaInicio)), false);
            }

            String serial = DeviceInfo.getSerialFromConfig();
            print(PrintMode.MEDIO, String.format("POS: %s", serial), false);

            // Restores the date-time pattern that the field started with.
            dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            print(PrintMode.MEDIO, String.format("DT: %s", dateTimeFormat.format(new Date())), false);

            print(PrintMode.MEDIO, String.format("OP: %s", mitsConfig.getVchNomeOperador()), false);

            // The client block uses only the first bet. Its name and phone getters are called with
            // no null checks, so they must return non-null strings.
            if ((comprovante.getLstApostas() != null) && (comprovante.getLstApostas().size() > 0)
                    && ((comprovante.getLstApostas().get(0).getVchNomeCliente().length() > 0)
                            || (comprovante.getLstApostas().get(0).getVchTelefone().length() > 0))) {
                print(PrintMode.FEED, "-", false);

                if (comprovante.getLstApostas().get(0).getVchNomeCliente().length() > 0) {
                    print(PrintMode.SMALL, String.format("Nome: %s", comprovante.getLstApostas().get(0).getVchNomeCliente()),
                            false);
                }

                if (comprovante.getLstApostas().get(0).getVchTelefone().length() > 0) {
                    // The raw phone digits are fitted into an area-code phone pattern by
                    // BetDescriber.
                    String telefone = BetDescriber.completePattern("(##)#####-####",
                            comprovante.getLstApostas().get(0).getVchTelefone());
                    print(PrintMode.SMALL, String.format("Tel: %s", telefone), false);
                }
            }

            print(PrintMode.FEED, "-", false);

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Prints a bet's game name, then packs its numbers into lines of the medium column width and
     * prints them as one block.
     */
    private void printBet(Aposta aposta) {

        List<String> lstLinhas = new ArrayList<>();

        // Compares object identity with the view model's first bet: only that bet skips the
        // leading blank feed.
        if (aposta == getViewModel().getLstApostas().get(0)) {
            print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
        } else {
            print(PrintMode.FEED, " ", false);
            print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
        }

        int posicaoNumero = 0;
        for (String aux : aposta.getLstNumeros()) {

                String linha = "";
                // A number for which BetMatcher finds a match gets a "C" suffix.
                if (BetMatcher.hasMatch(aposta.getTipoJogo(), aux, getViewModel().getLstExtracao()))
                    linha = aux + "C";
                else
                    linha = aux;

            // Every number except the last gets a trailing space, which keeps packed numbers
            // apart.
            if (++posicaoNumero < aposta.getLstNumeros().size()) {
                linha = BetDescriber.applySeparator(linha, aposta.getTipoJogo()) + " ";
            } else {
                linha = BetDescriber.applySeparator(linha, aposta.getTipoJogo());
            }

            linha = linha.replace(".", "a");

            // A number shorter than the medium width is appended to the current line if it fits;
            // otherwise the current line is padded to full width and a new line starts.
            if (linha.trim().length() < qtdColunasMedioImpressora) {

                if (lstLinhas.size() == 0) {
                    lstLinhas.add(linha);
                } else {

                    if (lstLinhas.get(lstLinhas.size() - 1).length()
                            + linha.trim().length() <= qtdColunasMedioImpressora) {
                        String lastLine = lstLinhas.get(lstLinhas.size() - 1);
                        lstLinhas.set(lstLinhas.size() - 1, lastLine + linha);
                    } else {

                        String padded = StringUtils.rightPad(lstLinhas.get(lstLinhas.size() - 1).trim(),
                                qtdColunasMedioImpressora, ' ');
                        lstLinhas.set(lstLinhas.size() - 1, padded);
                        lstLinhas.add(linha);
                    }
                }
            } else {

                if (lstLinhas.size() > 0) {
                    String padded = StringUtils.rightPad(lstLinhas.get(lstLinhas.size() - 1).trim(),
                            qtdColunasMedioImpressora, ' ');
                    lstLinhas.set(lstLinhas.size() - 1, padded);
                }

                String tipoJogoSeparator = aposta.getTipoJogo().getChrSeparador();
                String linhaFormatada = formataStringImpressaoSPLL(linha, tipoJogoSeparator);

                String[] strings = linhaFormatada.trim().split("\n");
                for (String x : strings) {

                    lstLinhas.add(StringUtils.rightPad(x, qtdColunasMedioImpressora, ' '));
                }

            }

        }

        // The last line is padded to the full printer width for WhatsApp delivery and to the
        // medium width otherwise.
        int qtdColunas = qtdColunasMedioImpressora;

        if (tipoEntrega == DeliveryType.eEnvioWhatsApp) {
            qtdColunas = qtdColunasImpressora;
        }

        // Requires the bet to have at least one number; with none, lstLinhas is empty and this
        // index is -1.
        final var ultimaLinha = lstLinhas.get(lstLinhas.size() - 1);
        String padded = StringUtils.rightPad(ultimaLinha.trim(), qtdColunas, ' ');

        lstLinhas.set(lstLinhas.size() - 1, padded);

        // All lines go to the buffer as one MEDIO entry separated by newlines.
        String formattedState = TextUtils.join("\n", lstLinhas);

        print(PrintMode.MEDIO, formattedState, false);
    }

    @Override
    public void gerarComprovante() {
        // With no arguments, the receipt is built in grouped mode.
        gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean _isPrinted) {
        // The boolean is ignored; this prints in grouped mode.
        imprimirComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void gerarComprovante(boolean _isPrinted) {
        // The boolean is ignored; this builds in grouped mode.
        gerarComprovante();
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(GroupingMode groupMode) {
        // Grouped mode prints one receipt for all selected extractions and saves it under the pule
        // number and the first extraction.
        if (groupMode == GroupingMode.eAgrupado) {
            gerarHeader();
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));

        } else if (groupMode == GroupingMode.eIndividual) {

            // Individual mode prints one receipt per extraction, each listing every bet, with the
            // pule number offset by the index: pule 100 with three extractions prints 100, 101 and
            // 102.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                Comprovante comprovante = new Comprovante();
                comprovante.setLstApostas(this.getViewModel().getLstApostas());
                // Each copy keeps only the extraction at index i.
                comprovante.setLstExtracaoDataSelecionada(this.getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
                comprovante.setNumeroPuleInicial(this.getViewModel().getNumeroPuleInicial() + i);
                comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                comprovante.setConfig(getViewModel().getConfig());
                comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
                comprovante.setZenbeza(getViewModel().getZenbeza());
                comprovante.setIntNumeroCartelaZenbezaInicial(getViewModel().getIntNumeroCartelaZenbezaInicial());
                comprovante.setLstMensagens(getViewModel().getLstMensagens());
                comprovante.setArrJI(getViewModel().getArrJI());
                comprovante.setNumValorPremio(getViewModel().getNumValorPremio());
                comprovante.isSegundaVia = getViewModel().isSegundaVia;

                // Calls the print methods directly with the copy, because gerarHeader, gerarBody
                // and gerarFooter always print the view model.
                printHeader(comprovante);
                _isPrintingBody = true;
                printBody(comprovante);
                _isPrintingBody = false;
                printFooter2(comprovante);
                salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()),
                        String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));

            }

        }
    }

    @Override
    public void imprimirComprovante(GroupingMode groupMode) {

        gerarComprovante(groupMode);

        // Text accumulated by gerarComprovante is parsed into typed print lines.
        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager printer = new PrinterManager();

        // The printer connection is opened before any line is sent.
        printer.connect2();

        for (LinhaImpressao l : linhas) {

            // For image lines, the line text is the image id; images not found in the database are
            // skipped. The stored width is divided by 8 to get bytes per raster row.
            if (l.getTipoImpresao() == PrintMode.IMAGE) {
                Imagem img = dataSession.getImagemDao().queryBuilder()
                        .where(ImagemDao.Properties.imagemId.eq(l.getLinha())).unique();

                if (img != null)
                    printer.printRaster(img.getArrImagem(), ((int) img.getTnyLargura()) / 8,
                            (int) img.getTnyAltura(), qtdMargemQrCode);
            } else {
                // Every other line is sent with its own print mode.
                printer.printWithMode(l.getLinha(), l.getTipoImpresao());
            }
        }
    }

    @Override
    public void gerarBody() {
        printBody(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooter2(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printHeader(getViewModel());
    }

    // Rethrows a checked exception (such as a date parse failure) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }

}
