/*
 * Builds a betting receipt as formatted lines in the shared print buffer and then sends those
 * lines to the printer. gerarComprovante writes a header, the bet list and a footer, either once
 * for all selected draws (grouped) or once per draw, using a per-draw copy of the receipt.
 * imprimirComprovante runs that generation, parses the buffer into typed lines, and prints text
 * lines or raster images loaded from the local database. Layout depends on the application's
 * compact-receipt setting and on locality configuration flags. Sections share the static
 * _isPrintingBody flag, a dateFormat whose pattern each section resets, and configuration rows
 * read when the printer is created.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import app.betting3.BetDescriber;
import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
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

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.StringUtils;

import lombok.SneakyThrows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptPrinter2 extends ReceiptPrinter {

    /**
     * Both configuration fields below take the first row of their table, so each table must hold
     * at least one row when the printer is built; get(0) throws on an empty list.
     */
    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    ConfiguracaoLocalidade configLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
    /**
     * The header methods change this pattern with applyPattern before each use, so any new code
     * that formats with it must set its own pattern first.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public ReceiptPrinter2(Comprovante comprovante) {
        super(comprovante);
    }

    @Override
    public Comprovante getViewModel() {
        // Casts the inherited view model back to the receipt type that this printer was built
        // with.
        return (Comprovante) _viewModel;
    }

    @Override
    public void imprimirComprovante() {
        // Calling with no argument means grouped mode.
        imprimirComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante() {
        // Calling with no argument means grouped mode.
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(boolean printingGroupedReceipt) {
        // The boolean is not read; this always falls through to grouped generation.
        gerarComprovante();
    }

    @Override
    public void imprimirComprovante(boolean printingGroupedReceipt) {
        // The boolean is not read; this always falls through to grouped printing.
        imprimirComprovante();
    }

    /**
     * These parse the stored ISO draw date and ticket timestamp before they are re-rendered for
     * display, for example a yyyy-MM-dd value shown as dd/MM/yyyy.
     */
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void gerarComprovante(ReceiptPrinter.GroupingMode groupingMode) {
        // The result link is generated from the whole QR array and the starting ticket number
        // before any section is written, in both modes.
        gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(), getViewModel().isComprovanteAgrupado());
        if (groupingMode == ReceiptPrinter.GroupingMode.eAgrupado) {
            gerarHeader();
            // The static flag is true only while bets are written and is reset straight after, so
            // header and footer lines are never written with it set.
            ReceiptPrinter._isPrintingBody = true;
            gerarBody();
            ReceiptPrinter._isPrintingBody = false;
            gerarFooter();

            // The saved body is keyed by the starting ticket number and the first selected draw;
            // get(0) requires at least one selected draw.
            salvaCorpoItem(
                    String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (groupingMode == ReceiptPrinter.GroupingMode.eIndividual) {
            // One receipt per selected draw
            for (int index = 0; index < getViewModel().getLstExtracaoDataSelecionada().size(); index++) {
                final ExtracaoDataAposta extracaoDataAposta = getViewModel().getLstExtracaoDataSelecionada().get(index);
                List<ExtracaoDataAposta> lst = new ArrayList<ExtracaoDataAposta>() {{
                    add(extracaoDataAposta);
                }};

                Comprovante comprovante = new Comprovante();
                comprovante.setLstApostas(getViewModel().getLstApostas());
                // A one-element sublist makes the header loops on this copy print exactly one
                // ticket and round.
                comprovante.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(index, index+1));
                comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
                // Ticket numbers step with the draw index: starting ticket 100 gives 100, 101, 102
                // for three draws, the same numbers the grouped header prints.
                comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + index);
                comprovante.setConfig(getViewModel().getConfig());
                comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
                comprovante.setStrDataHora(getViewModel().getStrDataHora());
                comprovante.isSegundaVia = getViewModel().isSegundaVia;
                comprovante.setLstMensagens(getViewModel().getLstMensagens());

                // Keep only the messages that belong to this draw
                List<MensagemMobile> lstMsgs = ListFunctions.filter(getViewModel().getMensagensExts(),
                        e -> e.getTnyExtracao().intValue() == extracaoDataAposta.getTnyExtracao());

                comprovante.setMensagensExts(lstMsgs);

                // With a code array, draw i takes code i and any draw past the array's end gets an
                // empty code; for example, two codes and three draws leave the third blank. With
                // no array the parent receipt's single code is copied.
                if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
                    if (getArrCodigoSeguranca().length > index) {
                        comprovante.setStrCodigoSeguranca(getArrCodigoSeguranca()[index]);
                    }else{
                        comprovante.setStrCodigoSeguranca("");
                    }
                } else {
                    comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                }

                // A single QR code is reused for every draw; with several, each draw takes the one
                // at its own index. With no array, or for a draw past its end, the receipt's QR
                // code is left unset.
                if (getArrQrCode() != null && (getArrQrCode().length == 1 || getArrQrCode().length > index)) {
                    comprovante.setStrQrCode(getArrQrCode().length == 1 ? getArrQrCode()[0] : getArrQrCode()[index]);
                }

                // The per-draw receipt runs the same header, body and footer sequence as grouped
                // mode, with the body flag set the same way.
                printHeaderSection(comprovante);
                ReceiptPrinter._isPrintingBody = true;
                printBets(comprovante);
                ReceiptPrinter._isPrintingBody = false;
                printFooterSection(comprovante);

                // Each per-draw body is saved under its own offset ticket number and its single
                // draw.
                salvaCorpoItem(
                        String.valueOf(comprovante.getNumeroPuleInicial()),
                        String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }

    @Override
    public void imprimirComprovante(ReceiptPrinter.GroupingMode printingGroupedReceipt) {
        // Generation must run first, because the lines parsed below come from the buffer it fills.
        gerarComprovante(printingGroupedReceipt);

        List<LinhaImpressao> lst = BasePrinter.parsePrintLines(ReceiptPrinter._bufferImpressao.toString());
        PrinterManager _printerManager = new PrinterManager();
        // The connection is opened once, before any line is sent.
        _printerManager.connect2();

        for(LinhaImpressao l : lst) {
            if (l.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                // An IMAGE line carries an image id in place of text; if no stored image has that
                // id, the line is skipped without printing anything.
                Imagem imagem = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(l.getLinha())).unique();
                if (imagem != null)
                    _printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
            }else{
                _printerManager.printWithMode(l.getLinha(), l.getTipoImpresao());
            }
        }

        // Runs once, after every parsed line has been sent.
        _printerManager.printImage();
    }

    @Override
    public void gerarBody() {
        printBets(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooterSection(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printHeaderSection(getViewModel());
    }

    /**
     * The logo always comes first; the compact setting then picks which header layout follows.
     */
    private void printHeaderSection(Comprovante comprovante) {
        printLogoBanca(comprovante);

        if (SportingApplication.getInstance().isCompactReceipt())
            printGroupedHeader(comprovante);
        else
            printIndividualHeader(comprovante);
    }

    @SneakyThrows
    private void printGroupedHeader(Comprovante comprovante) {
        // Starts with a blank feed line, unlike the individual layout.
        print(BasePrinter.PrintMode.FEED, " ", false);
        dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        ExtracaoDataAposta extracaoData = comprovante.getLstExtracaoDataSelecionada().get(0);

        String ponto = mitsConfig.getVchSigla();
        // The point code defaults to the configured abbreviation; a non-null point on the receipt
        // overrides it.
        if(comprovante.getStrPonto() != null)
            ponto = comprovante.getStrPonto();

        String operador = mitsConfig.getVchNomeOperador();
        print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Operador: %s", ponto, operador), false);
        print(BasePrinter.PrintMode.SMALL, String.format("Serial: %s", DeviceInfo.getSerialFromConfig()), false);

        printMeioPagamento(comprovante, false);

        print(BasePrinter.PrintMode.FEED, "-", true);

        dateFormat.applyPattern("dd/MM/yyyy");

        // The draw number is left-padded to six digits, so 42 prints as 000042.
        if (configLocalidade.getBitExibeNumeroConcursoTerminal() == 1L) {
            String numeroConcurso = StringUtils.leftPad(String.valueOf(extracaoData.getIntNumeroConcurso()), 6, '0');
            String textoConcursoEx = String.format("N. Concurso: %s ", numeroConcurso);
            print(BasePrinter.PrintMode.SMALL, textoConcursoEx, false);
        }

        String dt = extracaoData.getSdtData();
        // The date comes from the first selected draw; @SneakyThrows lets a ParseException from a
        // bad date escape unchecked.
        Date data = isoDateFormat.parse(dt);
        print(BasePrinter.PrintMode.SMALL, String.format("Data Sorteio: %s ", dateFormat.format(data)), false);

        long idBilhete = comprovante.getNumeroPuleInicial();
        // Prints one ticket and round pair per selected draw, with consecutive numbers: starting
        // ticket 7 with two draws prints 000007 then 000008.
        for (final ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
            String numeroBilhete = StringUtils.leftPad(String.valueOf(idBilhete), 6, '0');
            print(BasePrinter.PrintMode.SMALL, "Bilhete: " + numeroBilhete, false);
            print(BasePrinter.PrintMode.SMALL, String.format("Rodada: %s", extracaoDataAposta.getStrConcursoHorarioSorteio()), false);
            idBilhete++;
        }
    }

    @SneakyThrows
    private void printIndividualHeader(Comprovante comprovante) {
        dateFormat.applyPattern("dd/MM/yyyy");
        print(BasePrinter.PrintMode.SMALL, "Via do Cliente", true);

        // The authorization code line appears only when the display type is 1 or 2.
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1l
                || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2l) {
            print(BasePrinter.PrintMode.SMALL, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
        }

        ExtracaoDataAposta extracaoData = comprovante.getLstExtracaoDataSelecionada().get(0);
        String dt = extracaoData.getSdtData();
        Date data = isoDateFormat.parse(dt);
        print(BasePrinter.PrintMode.SMALL, String.format("Sorteio: %s ", dateFormat.format(data)), false);

        if (configLocalidade.getBitExibeNumeroConcursoTerminal() == 1l) {
            // In this layout the draw number is printed without zero padding.
            print(BasePrinter.PrintMode.SMALL, String.format("N. Sorteio: %d ", extracaoData.getIntNumeroConcurso()), false);
        }

        long idBilhete = comprovante.getNumeroPuleInicial();
        for (final ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
            String numeroBilhete = StringUtils.leftPad(String.valueOf(idBilhete), 6, '0');
            print(BasePrinter.PrintMode.SMALL, "Bilhete: " + numeroBilhete, false);
            print(BasePrinter.PrintMode.SMALL, "Rodada: " + extracaoDataAposta.getStrConcursoHorarioSorteio(), false);
            // A blank feed line separates each ticket and round pair.
            print(BasePrinter.PrintMode.FEED, " ", false);
            idBilhete++;
        }

        dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        // The sale timestamp is parsed as yyyy-MM-dd HH:mm:ss and printed with the day-first
        // pattern set just above.
        data = isoDateTimeFormat.parse(comprovante.getStrDataHora());
        String ponto = mitsConfig.getVchSigla();
        if (comprovante.getStrPonto() != null)
            ponto = comprovante.getStrPonto();

        print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", ponto, dateFormat.format(data)), false);
        print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
        print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
    }

    /**
     * The compact setting picks both the heading text and the print mode used for bet and total
     * lines.
     */
    private void printBets(Comprovante comprovante) {
        print(BasePrinter.PrintMode.FEED, "-", false);
        BasePrinter.PrintMode cabecalhoFormat = BasePrinter.PrintMode.MEDIO;
        if (SportingApplication.getInstance().isCompactReceipt()) {
            print(BasePrinter.PrintMode.BOLD, "SUAS APOSTAS", true);
            cabecalhoFormat = BasePrinter.PrintMode.PLAIN;
        } else {
            print(BasePrinter.PrintMode.BOLD, "APOSTAS", true);
        }

        print(BasePrinter.PrintMode.FEED, "-", false);

        for (Aposta aposta : comprovante.getLstApostas()) {
            // A blank line separates consecutive bets. The check is by reference against the first
            // element, so nothing is printed before the first bet.
            if (aposta != comprovante.getLstApostas().get(0))
                print(BasePrinter.PrintMode.FEED, " ", false);

            for (PremioValor e : aposta.getLstPremioValor()) {
                // A prize-value line prints when its value is positive, or for any value, zero
                // included, when the game type's gift flag is 1.
                if (e.getValor() > 0 || aposta.getApostaJogoCategoriaItem().getTipoJogo().getBitBrinde() == 1) {
                    // The description is upper-cased and the value is rendered with two decimals.
                    print(cabecalhoFormat, String.format("%s@%.2f", aposta.getApostaJogoCategoriaItem().getDescricaoSelecionada().toUpperCase(), e.getValor()), false);
                }
            }

            // The possible-prize line is printed only while the locality's hide flag is 0.
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0) {
                print(BasePrinter.PrintMode.BOLD, "Possível prêmio:" + "@" +
                        formataDecimal(aposta.getNumValorPossivelPremio(), true).trim(), false);
            }
        }

        // The total comes from BetDescriber rather than being summed from the lines printed above.
        double vlrTotal = BetDescriber.getValorFiltradoComprovante(comprovante);

        print(BasePrinter.PrintMode.FEED, "-", false);
        print(cabecalhoFormat, "Total:" + "@" + formataDecimal(vlrTotal, true), false);

        // The game count is printed only when the print type is 0.
        if(comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
            print(cabecalhoFormat, comprovante.getLstApostas().size() + " Jogo(s)", false);
        }
    }

    /**
     * After either body variant, four blank feed lines are added at the end of the receipt.
     */
    private void printFooterSection(Comprovante comprovante) {
        if (SportingApplication.getInstance().isCompactReceipt()) {
            printCompactBody(comprovante);
        } else {
            printDetailedBody(comprovante);
        }

        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
    }

    /**
     * Prints extra messages, game messages, the locality message and game-type images, in that
     * order, then complaints, footer and authorization QR code.
     */
    private void printCompactBody(Comprovante comprovante) {
        printExtraMessages(comprovante);
        printGameMessages(comprovante);
        printLotteryMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());

        // The complaints section is left out on a second copy.
        if (!comprovante.isSegundaVia) {
            printReclamações(comprovante);
        }

        // Unlike the detailed body, this footer call passes three false flags.
        printFooter(comprovante, false, false, false);
        QrCodeAutorizador(comprovante);
    }

    /**
     * Adds a separator and, on a first copy only, the check-your-ticket notice before the same
     * message, image, footer and QR sequence as the compact body.
     */
    private void printDetailedBody(Comprovante comprovante) {
        print(BasePrinter.PrintMode.FEED, "-", false);
        if (!comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, "Vale o impresso." + "Confira seu jogo", true);
        }

        printExtraMessages(comprovante);
        printGameMessages(comprovante);
        printLotteryMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());

        if (!comprovante.isSegundaVia) {
            printReclamações(comprovante);
        }

        printFooter(comprovante);
        QrCodeAutorizador(comprovante);
    }

    private void printExtraMessages(Comprovante comprovante) {
        // Each extra message starts with a blank line and is split on newlines so that every text
        // line is printed as its own line.
        for (MensagemMobile msgExt : comprovante.getMensagensExts()) {
            print(BasePrinter.PrintMode.FEED, " ", false);
            String[] strings = msgExt.getVchMensagem().split("\n");

            for (String s : strings) {
                print(BasePrinter.PrintMode.SMALL, s, true);
            }
        }
    }

    private void printLotteryMessage(Comprovante comprovante) {
        // The locality message prints only when it is non-empty and the receipt is not a second
        // copy.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }
    }

    private void printGameMessages(Comprovante comprovante) {
        // Game messages need a non-null, non-empty list and a first copy; one blank line precedes
        // the whole group, not each message.
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 &&
                !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, " ", false);

            for (MensagemTipoJogo msgJogo : comprovante.getLstMensagens()) {
                String[] strings = msgJogo.getVchMensagem().split("\n");

                for (String msgItem : strings) {
                    print(BasePrinter.PrintMode.SMALL, msgItem, true);
                }
            }
        }
    }
}
