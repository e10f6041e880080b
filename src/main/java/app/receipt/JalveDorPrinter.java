/*
 * Builds a conference copy of a bet slip, marked "NAO VALE APOSTA", and sends it to the printer.
 * Each header, body and footer writer appends lines to the inherited `_bufferImpressao` through
 * `print`. `imprimirComprovante(GroupingMode)` then parses that buffer into `LinhaImpressao` items
 * and sends them one by one to a `PrinterManager`. Grouped mode prints all selected drawings on
 * one slip, while individual mode builds a separate `Comprovante` per drawing. `_isPrintingBody`
 * is set only while bet lines are written, and the header changes the shared `dateTimeFormat`
 * pattern before using it.
 */
package app.receipt;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.BetDescriber;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JalveDorPrinter extends ReceiptPrinter {
    private ObneniaDaoSession session =
            SportingApplication.getInstance().getDatabase();
    /**
     * Loads all `MitsConfig` rows and keeps the first one, so constructing this printer needs at
     * least one stored row or `get(0)` throws.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public JalveDorPrinter(ComprovanteBaseModel viewModel) {
        super(viewModel);

    }

    @Override
    public void gerarComprovante() {
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean w) {
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean desconsideraimagem) {
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(GroupingMode grouping) {
        // Grouped mode writes one header, body and footer for the whole view model, then saves it
        // under the initial pule number and the first selected drawing's id.
        if (grouping == ReceiptPrinter.GroupingMode.eAgrupado) {
            gerarHeader();
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (grouping == ReceiptPrinter.GroupingMode.eIndividual) {
            // Individual mode gives each selected drawing its own slip, numbered from the initial
            // pule upward: an initial pule of 500 with three drawings yields slips 500, 501 and
            // 502.
            for (int index = 0; index < getViewModel().getLstExtracaoDataSelecionada().size(); index++) {
                Comprovante slip = new Comprovante();
                slip.setLstApostas(getViewModel().getLstApostas());
                // The one-element `subList` limits this slip's header to the drawing at this
                // index, while every slip keeps the full list of bets.
                slip.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(index, index + 1));
                slip.setStrDataJogo(getViewModel().getStrDataJogo());
                slip.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + index);
                slip.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                slip.setConfig(getViewModel().getConfig());
                slip.setConfigLocalidade(getViewModel().getConfigLocalidade());
                slip.setZenbeza(getViewModel().getZenbeza());
                slip.setIntNumeroCartelaZenbezaInicial(getViewModel().getIntNumeroCartelaZenbezaInicial());
                printSlipHeader(slip);
                _isPrintingBody = true;
                printBetsBody(slip);
                _isPrintingBody = false;
                printInvalidNotice(slip);
                salvaCorpoItem(String.valueOf(slip.getNumeroPuleInicial()),
                        String.valueOf(slip.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }

    @Override
    public void imprimirComprovante(GroupingMode grouping) {
        // Generation must run first because the lines sent to the printer are parsed from the
        // buffer it fills.
        gerarComprovante(grouping);

        List<LinhaImpressao> printLine = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager printerManager = new PrinterManager();
        // Lines are sent in buffer order, each with the print mode parsed from its markup.
        printerManager.connect2();

        for (LinhaImpressao impressao : printLine) {
            printerManager.printWithMode(impressao.getLinha(), impressao.getTipoImpresao());
        }
    }

    @Override
    public void gerarBody() {
        printBetsBody(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printInvalidNotice(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printSlipHeader(getViewModel());
    }

    private void printSlipHeader(Comprovante slip) {
        print(PrintMode.DOUBLESIZE,
                slip.getConfigLocalidade().getVchNomeBanca(), true);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.DOUBLESIZE, "Impressão para", true);
        print(PrintMode.DOUBLESIZE,"Conferencia", true);
        print(PrintMode.FEED, "-", false);
        print(PrintMode.SMALL, "NAO VALE APOSTA", true);
        print(PrintMode.FEED, "-", false);

        // Changes the shared formatter to a date-only pattern, so any later use of
        // `dateTimeFormat` in this instance also prints no time.
        dateTimeFormat.applyPattern("dd/MM/yyyy");

        getViewModel().getNumeroPuleInicial();

        // Each selected drawing is looked up by `tnyExtracao` in the main view model's drawing
        // list, since the slips built in individual mode do not copy that list. With no `break`,
        // the last matching entry wins.
        for (ExtracaoDataAposta item : slip.getLstExtracaoDataSelecionada()) {
            Extracao actualGame = null;
            for (Extracao extracao : getViewModel().getLstExtracao()) {
                if (extracao.getTnyExtracao() == item.getTnyExtracao()) {
                    actualGame = extracao;
                }
            }
            // Drawings with no match are skipped silently. A matched one prints its description,
            // then today's date (not the game date) followed by the drawing's time.
            if (actualGame != null) {
                print(PrintMode.SMALL, String.format("%s", actualGame.getVchDescricao()), false);

                print(PrintMode.SMALL, String.format("%s %s", dateTimeFormat.format(new Date()),
                        actualGame.getChrHorario()), false);
            }
        }

        print(PrintMode.FEED, "-", false);
    }

    private void printInvalidNotice(Comprovante slip) {
        print(PrintMode.SMALL, "NAO VALE APOSTA", true);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
    }

    /***
     * preencher o corpo do comprovante
     * */
    private void printBetsBody(Comprovante slip) {
        for (Aposta bet : slip.getLstApostas()) {
            printBet(bet);

            for (PremioValor prize : bet.getLstPremioValor()) {
                double betTotal = 0.00;

                // A prize line is printed when the prize has a positive value or when the game
                // type's `bitBrinde` is 1. Its total sums `getValorTotal` over every
                // `NumeroPremioValor` whose position equals the prize id.
                if (prize.getValor() > 0 ||
                        bet.getTipoJogo().getBitBrinde() == 1) {
                    String prizeName = prize.getPremio().replace(".","ao");
                    for (NumeroPremioValor matchedPrize : bet.getLstNumeroPremioValor()) {
                        if (matchedPrize.getPosition() == prize.getId()) {
                            betTotal += matchedPrize.getValorTotal();
                        }
                    }
                    // The "@" separates the prize label and value from the summed total, the same
                    // left/right convention `printDoubleSize` in `ReportPrinter` splits on.
                    print(PrintMode.SMALL,
                            prizeName + " " + currencyFormat.format(prize.getValor()) + "@" + currencyFormat.format(betTotal),
                            false);
                }
            }
        }

        // The total comes from BetDescriber over the whole slip, not from the prize lines
        // printed above.
        double slipTotal = BetDescriber.getValorFiltradoComprovante(slip);

        print(PrintMode.FEED, "-", false);
        print(PrintMode.MEDIO,
                ("Total:" + "@" + currencyFormat.format(slipTotal)), false);
        print(PrintMode.FEED, "-", false);
    }

    private void printBet(Aposta bet) {
        List<String> formattedList = new ArrayList<>();

        // Compares by reference with the main view model's first bet. Individual slips share the
        // same bet list, so only the first bet of any slip skips the blank separator line.
        if (bet == getViewModel().getLstApostas().get(0)) {
            print(PrintMode.MEDIO, bet.getTipoJogo().getVchNome().toUpperCase(), false);
        } else {
            print(PrintMode.FEED, " ", false);
            print(PrintMode.MEDIO, bet.getTipoJogo().getVchNome().toUpperCase(), false);
        }
        int posicaoNumero = 0;
        for (String strPostCandidate : bet.getLstNumeros()) {
            // A number for which `BetMatcher.hasMatch` returns true gets a "C" suffix before
            // formatting.
            if (BetMatcher.hasMatch(bet.getTipoJogo(), strPostCandidate, getViewModel().getLstExtracao())){
                strPostCandidate += "C";
            }

            // Every number except the last gets a trailing space after `applySeparator`, so
            // numbers on a joined line stay apart.
            String formattedPost =
                    ++posicaoNumero < bet.getLstNumeros().size()
                            ? BetDescriber
                            .applySeparator(strPostCandidate, bet.getTipoJogo()) + " "
                            : BetDescriber.applySeparator(strPostCandidate, bet.getTipoJogo());

            /* caso o post seja menor que a quantidade de colunas que pega na ultima linha da matriz, faz
             * o calculo para ver se é maior que a quantidade de colunas, se for menor, ele concatena in line */
            if (formattedPost.trim().length() < qtdColunasMedioImpressora) {
                if (formattedList.size() == 0) {
                    formattedList.add(formattedPost);
                } else {
                    // Short numbers are packed onto the current line while they fit the medium
                    // column width. With width 16 and numbers "1234 ", "5678 " and "9012 ", the
                    // line grows to "1234 5678 9012 " (15 characters). Adding "3456" would reach
                    // 19, so the line is trimmed, padded to 16, and "3456" starts a new line.
                    if ((formattedList.get(formattedList.size() - 1).length() + formattedPost.trim().length()) <= qtdColunasMedioImpressora) {
                        formattedList.set(formattedList.size() -
                                        1,
                                formattedList.get(formattedList.size() - 1)
                                        + formattedPost);
                    } else {
                        //completa a linha e insere o o numero na proxima, começando do giga do inicio.
                        String tpm = formattedList.get(formattedList.size() - 1).trim();
                        String clearIt = StringUtils.rightPad
                                (tpm, qtdColunasMedioImpressora, ' ');
                        formattedList.set(formattedList.size() - 1, clearIt);
                        formattedList.add(formattedPost);
                    }
                }
            } else {
                // A number as wide as a whole line is split by `formataStringImpressaoSPLL` into
                // newline-separated pieces. The pending line is closed first so the pieces start
                // on fresh lines, and each piece is padded to the full width.
                if (formattedList.size() > 0) {
                    /* completa o a linha anterior já que o proximo iŕa  ser splitado */
                    String tpm = formattedList.get(formattedList.size() - 1).trim();
                    String clearIt = StringUtils.rightPad
                            (tpm, qtdColunasMedioImpressora, ' ');
                    formattedList.set(formattedList.size() - 1, clearIt);
                }

                String postAppended = formataStringImpressaoSPLL(formattedPost, bet.getTipoJogo().getChrSeparador());
                postAppended = postAppended.trim();
                String[] splited = postAppended.split("\n");

                for (String line : splited) {
                    String paddedLine = StringUtils.rightPad
                            (line, qtdColunasMedioImpressora, ' ');
                    formattedList.add(paddedLine);
                }
            }
        }
        // Only the last line is padded to the full printer width for WhatsApp delivery and to the
        // medium width otherwise. Because it reads `formattedList.get(size - 1)`, every bet must
        // have at least one number.
        int width = ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp ?
                qtdColunasImpressora : qtdColunasMedioImpressora;

        String toClear = formattedList.get(formattedList.size() - 1).trim();
        String clearIt = StringUtils.rightPad
                (toClear, width, ' ');
        formattedList.set(formattedList.size() - 1, clearIt);

        // All number lines go out as one medium-size print call joined by newlines.
        String printablePosts = TextUtils.join("\n", formattedList);
        print(PrintMode.MEDIO, printablePosts, false);
    }
}
