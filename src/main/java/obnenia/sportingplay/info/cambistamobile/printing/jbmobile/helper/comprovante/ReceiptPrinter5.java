/*
 * Builds betting receipts as lines in the inherited print buffer and can send them to a printer.
 * gerarComprovante(GroupingMode) is the entry point. Grouped mode prints one receipt for the whole
 * view model through gerarHeader, gerarBody and gerarFooter. Individual mode builds a Comprovante
 * per selected extraction, or per bet within each extraction when category-two bets exist, and
 * runs it through printHeader, printBetsSection and printFooterSection. An application brand flag
 * picks the full or compact header and footer layout, and imprimirComprovante(GroupingMode) parses
 * the buffer and streams it to the printer.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import app.betting3.ErrorLogger;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.PrinterManager;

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

import com.greendao.model.ImagemDao;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receipt layout in which each ticket is numbered from the view model's initial pule number, and
 * security codes and QR codes are picked per ticket by index.
 */
public class ReceiptPrinter5 extends ReceiptPrinter {
    private ObneniaDaoSession session;
    /**
     * First row of the operator configuration table. It supplies the default point code and
     * operator name when the receipt carries none.
     */
    MitsConfig mitsConfig;
    ConfiguracaoLocalidade localeConfig;
    /**
     * Shared formatter whose pattern is switched with applyPattern between date-only and
     * date-time. Each header method applies the pattern it needs before formatting, because the
     * other one may have left a different pattern set.
     */
    SimpleDateFormat dateFormat;
    /**
     * Parses the yyyy-MM-dd strings stored on receipts, such as the game date and the contest
     * date, before they are reformatted for display.
     */
    SimpleDateFormat isoDateFormat;


    public ReceiptPrinter5(Comprovante comprovante) {
        super(comprovante);

        session = SportingApplication.getInstance().getDatabase();
        // The operator configuration table must hold at least one row. On an empty table get(0)
        // throws and the printer cannot be built.
        mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        localeConfig = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Footer for the restricted brand: messages, game-type images, complaint text and the full
     * footer, then instant-game results, the authorizer QR code, three blank feeds and a cut. The
     * complaint text and footer are left out for reduced instant-game pules, and the complaint
     * text is also left out on a second copy.
     */
    private void printFullReceipt(Comprovante comprovante) {
        printMensagensExts(comprovante);
        printPuleMessage(comprovante);
        printLstMensagens(comprovante);
        printConfigMessage(comprovante);
        printScheduledMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (getViewModel().isSegundaVia == false && !isReducedJIPule()) {
            printReclamações(getViewModel());
        }

        if (!isReducedJIPule()) {
            // The three false flags select this layout's variant of the inherited footer. The
            // compact layout instead calls the one-argument overload.
            printFooter(comprovante, false, false, false);
        }

        print(BasePrinter.PrintMode.FEED, " ", false);
        // Imprime resultado jogo isntantaneo
        printJogosInstantaneos(comprovante);
        QrCodeAutorizador(getViewModel());
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.CUT, " ", false);
    }

    /**
     * Same sequence as the full footer, but it opens with a separator line. On the first copy it
     * also adds the "print is what counts" notice before the messages.
     */
    private void printCompactReceipt(Comprovante comprovante) {
        print(BasePrinter.PrintMode.FEED, "-", false);
        if (!comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);
        }
        printMensagensExts(comprovante);
        printPuleMessage(comprovante);
        printLstMensagens(comprovante);
        printConfigMessage(comprovante);
        printScheduledMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (getViewModel().isSegundaVia == false && !isReducedJIPule()) {
            printReclamações(getViewModel());
        }

        if (!isReducedJIPule()) {
            printFooter(comprovante);
        }

        print(BasePrinter.PrintMode.FEED, " ", false);

        // Imprime resultado jogo isntantaneo
        printJogosInstantaneos(comprovante);
        QrCodeAutorizador(getViewModel());

        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);

        print(BasePrinter.PrintMode.CUT, " ", false);
    }

    /**
     * The brand flag chooses between the two footer layouts. Headers make the same split in
     * printHeader, so a receipt's header and footer always use the same style.
     */
    private void printFooterSection(Comprovante comprovante) {
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            printFullReceipt(comprovante);
        } else {
            printCompactReceipt(comprovante);
        }
    }

    /**
     * Void
     * Gera o cabeçalho do comprovante
     */
    private void printHeader(Comprovante comprovante) {
//        Logo Localidade mandante
        printLogoBanca(comprovante);

        if (SportingApplication.getInstance().isRestrictedBrand()) {
            printFullHeader(comprovante);
        } else {
            printCompactHeader(comprovante);
        }
    }

    /**
     * Full header: timestamp, point, operator, serial and payment method, then one ticket number
     * per selected extraction and the draw date. Any checked exception, such as a ParseException
     * from a malformed date, is rethrown unchanged through rethrow.
     */
    private void printFullHeader(Comprovante comprovante) {
        try {
            print(BasePrinter.PrintMode.FEED, " ", false);
            // Date-time pattern for the print timestamp. It is reset to date-only further down,
            // before the contest dates are formatted.
            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");

            print(BasePrinter.PrintMode.SMALL, String.format("Data: %s", dateFormat.format(new Date())), false);
            String sigla = mitsConfig.getVchSigla();
            // The receipt's own point code overrides the configured sigla when present, for
            // example when the receipt was created on another terminal.
            if (comprovante.getStrPonto() != null && comprovante.getStrPonto() != null) {
                sigla = comprovante.getStrPonto();
            }

            String codOperador = mitsConfig.getChrCodigoOperador();
            if (comprovante.getStrOperador() != null) {
                codOperador = comprovante.getStrOperador();
            }

            print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Operador: %s", sigla, mitsConfig.getVchNomeOperador()), false);

            // The serial comes from device configuration unless the receipt carries one.
            String serial = DeviceInfo.getSerialFromConfig();
            if (comprovante.getStrSerial() != null) {
                serial = comprovante.getStrSerial();
            }

            print(BasePrinter.PrintMode.SMALL, String.format("Serial: %s", serial), false);
            printMeioPagamento(comprovante, false);

            print(BasePrinter.PrintMode.FEED, "-", true);

            // Um bilhete por extração selecionada, numerado a partir da pule inicial
            long indexConcurso = comprovante.getNumeroPuleInicial();
            // Ticket numbers are left-padded to six digits and go up by one per selected
            // extraction. A starting pule 42 with two extractions prints 000042 and 000043.
            for (ExtracaoDataAposta value : comprovante.getLstExtracaoDataSelecionada()) {
                Extracao extracaoConcurso = null;
                // No break is used, so if several extractions share the number, the last match in
                // the list is the one printed.
                for (Extracao value1 : comprovante.getLstExtracao()) {
                    if (value1.getTnyExtracao() == value.getTnyExtracao())
                        extracaoConcurso = value1;
                }
                if (extracaoConcurso != null) {
                    print(BasePrinter.PrintMode.SMALL, String.format("Bilhete: %s",
                            StringUtils.leftPad(String.valueOf(indexConcurso), 6, '0')), false);
                    print(BasePrinter.PrintMode.SMALL, String.format("Extração: %s", extracaoConcurso.getVchDescricao()), false);
                } else {
                    dateFormat.applyPattern("dd/MM/yyyy");
                    String data = dateFormat.format(isoDateFormat.parse(value.getSdtData()));
                    print(BasePrinter.PrintMode.SMALL, String.format("Bilhete: %s",
                            StringUtils.leftPad(String.valueOf(indexConcurso), 6, '0')), false);
                    print(BasePrinter.PrintMode.SMALL, String.format("Dt. Concurso: %s", data), false);
                }
                indexConcurso = indexConcurso + 1;
            }
            dateFormat.applyPattern("dd/MM/yyyy");
            print(BasePrinter.PrintMode.SMALL, String.format("Data Sorteio: %s ",
                    dateFormat.format(
                            isoDateFormat.parse(comprovante.getStrDataJogo())
                    )), false);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Compact header: copy label, optional authorization code, game date, a "Pule - Sorteio" list
     * with one line per selected extraction, then point with the current time, terminal and
     * operator.
     */
    private void printCompactHeader(Comprovante comprovante) {
        try {
            dateFormat.applyPattern("dd/MM/yyyy");
            if (comprovante.isSegundaVia) {
                print(BasePrinter.PrintMode.SMALL, "Segunda Via", true);
            } else {
                print(BasePrinter.PrintMode.SMALL, "Via do Cliente", true);
            }

            // The authorization code is printed only when the locality's display type is 1 or 2
            // and the receipt is not a reduced instant-game pule.
            if (!isReducedJIPule() && (
                    comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1
                            || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2
            )
            ) {
                print(BasePrinter.PrintMode.MEDIO, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
            }
            print(BasePrinter.PrintMode.BOLD, String.format("Data: %s ",
                    dateFormat.format(isoDateFormat.parse(comprovante.getStrDataJogo()))), false);

            print(BasePrinter.PrintMode.BOLD, "Pule - Sorteio", false);

            // Uma linha por extração selecionada, numerada a partir da pule inicial
            long indexConcurso = comprovante.getNumeroPuleInicial();

            for (ExtracaoDataAposta value : comprovante.getLstExtracaoDataSelecionada()) {
                Extracao extracaoConcurso = null;
                for (Extracao value1 : comprovante.getLstExtracao()) {
                    if (value1.getTnyExtracao() == value.getTnyExtracao())
                        extracaoConcurso = value1;
                }
                // Each list line is the six-digit pule number followed by the extraction
                // description, or by the contest date when the extraction is not in the catalog.
                if (extracaoConcurso != null) {
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s %s",
                            StringUtils.leftPad(String.valueOf(indexConcurso), 6, '0'),
                            extracaoConcurso.getVchDescricao()), false);
                } else {
                    String data = dateFormat.format(isoDateFormat.parse(value.getSdtData()));
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s %s",
                            StringUtils.leftPad(String.valueOf(indexConcurso), 6, '0'), data), false);

                }
                indexConcurso = indexConcurso + 1;
            }
            // The pattern switches to date-time here for the "Data" field printed beside the point
            // code, and stays set after the method returns.
            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            String serial = DeviceInfo.getSerialFromConfig();
            if (comprovante.getStrSerial() != null) {
                serial = comprovante.getStrSerial();
            }

            String sigla = mitsConfig.getVchSigla();
            if (comprovante.getStrPonto() != null) {
                sigla = comprovante.getStrPonto();
            }

            String strCodOperador = mitsConfig.getChrCodigoOperador();
            if (comprovante.getStrOperador() != null) {
                strCodOperador = comprovante.getStrOperador();
            }


            print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", sigla, dateFormat.format(new Date())), false);
            print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", serial), false);
            print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Used in individual mode when category-two bets are present. It prints one separate ticket
     * for each bet visible for the extraction at the given position. One Comprovante object is
     * reused and refilled for every bet, and each ticket is saved through salvaCorpoItem with its
     * pule number and extraction.
     */
    private void printGroupedTicket(int position) {
        final ExtracaoDataAposta selectedConcurso = getViewModel().getLstExtracaoDataSelecionada().get(position);
        List<ExtracaoDataAposta> concursosList = new ArrayList<ExtracaoDataAposta>() {{
            add(selectedConcurso);
        }};

        Comprovante comprovante = new Comprovante();
        comprovante.isSegundaVia = getViewModel().isSegundaVia;
        // Keeps every regular bet, plus gift bets that belong to this extraction or to extraction
        // 0.
        List<Aposta> lstBet = ListFunctions.filter(getViewModel().getLstApostas(),
                item -> isBetVisibleFor(selectedConcurso, item));

        // Ticket index for the first bet of this extraction, assuming every extraction shows the
        // same number of bets. With three bets at position 1 the indices are 3, 4 and 5, and the
        // pule numbers are start+3 to start+5.
        int intIndexPule = (position * lstBet.size());
        for (final Aposta bet : lstBet) {

            List<Aposta> apostas = new ArrayList<Aposta>() {{
                add(bet);
            }};

            comprovante.setLstApostas(apostas);
            comprovante.setLstExtracaoDataSelecionada(concursosList);
            comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
            comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + intIndexPule);
            comprovante.setConfig(getViewModel().getConfig());
            comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
            comprovante.setStrSerial(getViewModel().getStrSerial());
            comprovante.setStrOperador(getViewModel().getStrOperador());
            comprovante.setStrPonto(getViewModel().getStrPonto());
            comprovante.setLstExtracao(getViewModel().getLstExtracao());
            comprovante.setMensagensExts(
                    ListFunctions.filter(getViewModel().getMensagensExts(),
                            i -> isMessageVisibleFor(selectedConcurso, i))
            );
            comprovante.setLstMensagens(getViewModel().getLstMensagens());

            // When a code array exists, the ticket takes the code at its index, or an empty string
            // past the array's end. With no array, the view model's single code is used.
            if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
                if (getArrCodigoSeguranca().length > intIndexPule) {
                    comprovante.setStrCodigoSeguranca(getArrCodigoSeguranca()[intIndexPule]);
                } else {
                    comprovante.setStrCodigoSeguranca("");
                }
            } else {
                comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
            }

            if (getArrQrCode() != null && (getArrQrCode().length == 1 || getArrQrCode().length > intIndexPule)) {
                // A single QR code is shared by every pule. With more than one, each pule index
                // takes its own entry, and a pule past the array's end is left without one.
                comprovante.setStrQrCode((getArrQrCode().length == 1) ? getArrQrCode()[0] : getArrQrCode()[intIndexPule]);
            }

            printHeader(comprovante);

            // The body flag is raised only while the bets section is written and is lowered before
            // the footer is printed.
            _isPrintingBody = true;
            printBetsSection(comprovante);
            _isPrintingBody = false;

            printFooterSection(comprovante);
            salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()),
                    String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            intIndexPule++;
        }
    }

    /**
     * Used in individual mode without category-two bets. It prints one ticket per selected
     * extraction that holds all bets visible for it, numbered start plus position, so position 2
     * from pule 1000 gives 1002.
     */
    private void printSingleTicket(int position) {
        final ExtracaoDataAposta selectedConcurso = getViewModel().getLstExtracaoDataSelecionada().get(position);
        List<ExtracaoDataAposta> concursosList = new ArrayList<ExtracaoDataAposta>() {{
            add(selectedConcurso);
        }};

        Comprovante comprovante = new Comprovante();
        comprovante.isSegundaVia = getViewModel().isSegundaVia;
        List<Aposta> apostas = ListFunctions.filter(getViewModel().getLstApostas(),
                item -> isBetVisibleForGroup(selectedConcurso, item));

        comprovante.setLstApostas(apostas);
        comprovante.setLstExtracaoDataSelecionada(concursosList);
        comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
        comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + position);
        comprovante.setConfig(getViewModel().getConfig());
        comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
        comprovante.setStrSerial(getViewModel().getStrSerial());
        comprovante.setStrOperador(getViewModel().getStrOperador());
        comprovante.setStrPonto(getViewModel().getStrPonto());
        comprovante.setLstExtracao(getViewModel().getLstExtracao());
        comprovante.setMensagensExts(
                ListFunctions.filter(getViewModel().getMensagensExts(),
                        i -> isMessageVisibleForGroup(selectedConcurso, i))
        );
        comprovante.setLstMensagens(getViewModel().getLstMensagens());

        // Security codes and QR codes are indexed by extraction position. The rules are the same
        // as in printGroupedTicket: an empty code past the array's end, and one QR code shared
        // when the array holds a single entry.
        if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
            if (getArrCodigoSeguranca().length > position) {
                comprovante.setStrCodigoSeguranca(getArrCodigoSeguranca()[position]);
            } else {
                comprovante.setStrCodigoSeguranca("");
            }
        } else {
            comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
        }

        if (getArrQrCode() != null && (getArrQrCode().length == 1 || getArrQrCode().length > position)) {
            comprovante.setStrQrCode((getArrQrCode().length == 1) ? getArrQrCode()[0] : getArrQrCode()[position]);
        }

        printHeader(comprovante);

        _isPrintingBody = true;
        printBetsSection(comprovante);
        _isPrintingBody = false;

        printFooterSection(comprovante);
        salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()),
                String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
    }

    /**
     * Void
     * imprime bloco de mensagem do concursos
     * se houver no comprovante
     */
    private void printMensagensExts(Comprovante comprovante) {
        // Each extraction message gets a blank feed before it and is printed one line per
        // newline-separated segment. In individual mode the list has already been filtered down to
        // the ticket's extraction.
        for (MensagemMobile item : comprovante.getMensagensExts()) {
            print(BasePrinter.PrintMode.FEED, " ", false);
            String[] vchMensagem = item.getVchMensagem().split("\n");

            for (String value : vchMensagem) {
                print(BasePrinter.PrintMode.SMALL, value, true);
            }
        }
    }

    /**
     * Imprime a mensagem de pule configurada na localidade, linha a linha.
     */
    private void printPuleMessage(Comprovante comprovante) {

        // Reads from the view model rather than the argument, so every ticket of an individual
        // print shows the same pule message. It is skipped when the message is null or empty.
        if (getViewModel().getConfigLocalidade().getStrMensagemImpressaoPule() != null
                && getViewModel().getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {

            print(BasePrinter.PrintMode.FEED, " ", false);
            String[] mensPule = getViewModel().getConfigLocalidade()
                    .getStrMensagemImpressaoPule().split("\n");
            for (String value : mensPule) {
                print(BasePrinter.PrintMode.SMALL, value, true);
            }
        }
    }

    /**
     * Imprime a mensagem da localidade, exceto na segunda via.
     */
    private void printConfigMessage(Comprovante comprovante) {

        // Skipped on a second copy, and skipped when the locality message is empty.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0
                && !getViewModel().isSegundaVia) {

            print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade()
                    .getVchMensagem(), true);
        }
    }


    /**
     * Imprime a mensagem de pule pré-datada quando a data do jogo é futura.
     */
    private void printScheduledMessage(Comprovante comprovante) {

        String msg = comprovante.getConfigLocalidade().getStrMensagemPulePredatada();

        if (msg != null) {
            try {
                // The game date parses to midnight at the start of that day, so a game dated today
                // is not later than now and gets no message. Only strictly future days print it. A
                // date that fails to parse is logged and the message is skipped.
                if (msg.length() > 0 && isoDateFormat.parse(getViewModel().getStrDataJogo()).compareTo(new Date()) > 0) {
                    print(BasePrinter.PrintMode.SMALL, msg, true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Imprime as mensagens por tipo de jogo, exceto na segunda via.
     */
    private void printLstMensagens(Comprovante comprovante) {

        // Also reads from the view model, so all tickets share the game-type messages. It prints
        // nothing when the list is null or empty, or on a second copy.
        if (getViewModel().getLstMensagens() != null
                && getViewModel().getLstMensagens().size() > 0 && !getViewModel().isSegundaVia) {

            print(BasePrinter.PrintMode.FEED, "-", false);
            for (MensagemTipoJogo item : getViewModel().getLstMensagens()) {
                for (String value : item.getVchMensagem().split("\n")) {
                    print(BasePrinter.PrintMode.SMALL, value, true);
                }
            }
        }
    }

    /**
     * Imprime o resultado dos jogos instantâneos e o prêmio, se houver.
     */
    private void printJogosInstantaneos(Comprovante comprovante) {
        // Runs only when instant-game results exist. Each result prints as a running number, the
        // drawn number and the group padded to two digits, for example "1 -  1234  07". The result
        // lines are followed by a closing phrase and the prize amount.
        int count = 1;

        if (getViewModel().getArrJI() != null) {
            if (!getViewModel().isSegundaVia) {
                // The WAIT line goes out only on a first copy, so reprints go straight to the
                // results.
                print(BasePrinter.PrintMode.WAIT, "", true);
            }
            print(BasePrinter.PrintMode.BOLD, "Resultado JI:", true);

            for (int i = 0; i <= getViewModel().getArrJI().size() - 1; i++) {
                print(BasePrinter.PrintMode.BOLD, (count++) + " -  " +
                        getViewModel().getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(getViewModel().getArrJI().get(i).getVchGrupo(), 2, '0'), true);
            }

            print(BasePrinter.PrintMode.FEED, "", false);

            // The closing phrase depends on the brand and on whether the prize is above zero.
            // Reduced instant-game pules omit the phrase but still print the prize.
            if (SportingApplication.getInstance().isRestrictedBrand()) {
                if (!isReducedJIPule()) {
                    if (getViewModel().getNumValorPremio() > 0) {
                        print(BasePrinter.PrintMode.BOLD, "parabéns !", true);
                    } else {
                        print(BasePrinter.PrintMode.BOLD, "Tente a sorte novamente!", true);
                    }
                }
            } else {
                if (!isReducedJIPule()) {
                    if (getViewModel().getNumValorPremio() > 0) {
                        print(BasePrinter.PrintMode.BOLD, "Com Sorte !", true);
                    } else {
                        print(BasePrinter.PrintMode.BOLD, "Não foi desta vez! Tente a sorte novamente!", true);
                    }
                }
            }
            print(BasePrinter.PrintMode.BOLD, "Prêmio: " + formataDecimal(getViewModel().getNumValorPremio(), true), true);
            print(BasePrinter.PrintMode.FEED, "*", false);
        }
    }


    @Override
    public void gerarComprovante() {
        // The no-argument form always asks for grouped mode. gerarComprovante(GroupingMode) may
        // still switch to individual mode when category-two bets are present.
        gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public String getBufferImpressao() {
        // Builds the receipt on first access, or when the buffer is empty, before returning the
        // buffered text.
        if ((_bufferImpressao == null) || _bufferImpressao.length() == 0) {
            gerarComprovante();
        }

        return super.getBufferImpressao();
    }

    /**
     * void
     * Gera a area do corpo em que contém todas as apostas do computo do comprovante
     */
    protected void printBetsSection(Comprovante comprovante) {
        // Prints the bets heading, each bet through BetReceiptPrinter, and the totals. The
        // restricted brand uses plain text and the "SUAS APOSTAS" title, while other brands use
        // medium text.
        print(BasePrinter.PrintMode.FEED, "-", false);

        BasePrinter.PrintMode betPrintMode = BasePrinter.PrintMode.MEDIO;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            print(BasePrinter.PrintMode.BOLD, "SUAS APOSTAS", true);
            betPrintMode = BasePrinter.PrintMode.PLAIN;
        } else {
            print(BasePrinter.PrintMode.BOLD, "APOSTAS", true);
        }

        print(BasePrinter.PrintMode.FEED, "-", false);

        for (Aposta aposta : comprovante.getLstApostas()) {
            BetReceiptPrinter.printAposta(aposta, this, betPrintMode);
        }

        int percentualBonus = getViewModel().getIntPercentualBonus();
        // A bonus percentage becomes a multiplier. With 10% and a total of 50.00, the factor is
        // 1.1, the subtotal 55.00, the discount 5.00 and the total 50.00, so the printed total is
        // the filtered amount without the bonus.
        double fatorConversaoBonus = (double) percentualBonus / 100 + 1;

        double total = BetDescriber.getValorFiltradoComprovante(comprovante);

        print(BasePrinter.PrintMode.FEED, "-", false);
        if (percentualBonus != 0) {
            print(betPrintMode, "Subtotal:@" + ReceiptPrinter.formataDecimal(total * fatorConversaoBonus, true), false);
            print(betPrintMode, "Desconto:@" + ReceiptPrinter.formataDecimal(total * (fatorConversaoBonus - 1), true), false);
            print(betPrintMode, " ", false);
        }

        print(betPrintMode, "Total:@" + ReceiptPrinter.formataDecimal(total, true), false);

        // The bet count line appears only when the locality's game print type is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
            print(betPrintMode, comprovante.getLstApostas().size() + " Jogo(s)", false);
        }
    }

    /**
     * Void
     * Gera o comprovante com as informações do bilhete que deve ser impresso.
     */
    @Override
    public void imprimirComprovante(GroupingMode groupingMode) {
        // Rebuilds the buffer for the requested mode before parsing it, so the printed output
        // always matches this call's mode.
        gerarComprovante(groupingMode);
        List<LinhaImpressao> listaLinhas = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager printerManager = new PrinterManager();
        printerManager.connect2();
        try {

        for (LinhaImpressao linha : listaLinhas) {
            // An IMAGE line carries an image id that is looked up in the local database. Ids with
            // no stored row print nothing, and the pixel width is divided by 8 to give the
            // raster's byte width, so 384 pixels becomes 48.
            if (linha.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                Imagem imagem = session.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linha.getLinha())).unique();
                if (imagem != null) {
                    printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
                }
            } else {
                printerManager.printWithMode(linha.getLinha(), linha.getTipoImpresao());
            }
        }
        printerManager.printImage();
        } finally {
        // Disconnect runs in the finally block, so the connection is closed even when a line fails
        // to print.
        try {
            // A failure to close the connection is logged and not rethrown.
            printerManager.disconnect();
        } catch (Exception e) {
            ErrorLogger.logMessage("Falha ao fechar socket de impressão.", e.getMessage());
        }
        }
    }

    @Override
    public void gerarComprovante(boolean isSegundaVia) {
        // The second-copy argument is not used. Generation follows the flag already set on the
        // view model and uses grouped mode.
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void imprimirComprovante() {

    }

    @Override
    public void imprimirComprovante(boolean isSegundaVia) {

    }

    @Override
    public void gerarComprovante(GroupingMode groupingMode) {
        // The result link is generated from the QR code array and the initial pule number before
        // any receipt text is written.
        super.gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(), getViewModel().isComprovanteAgrupado());

        boolean possuiApostasCategoria2 = BetDescriber.hasCategoryTwoBet(getViewModel().getLstApostas());
        // Category-two bets always force individual mode, whatever mode the caller asked for.
        if (possuiApostasCategoria2) {
            groupingMode = GroupingMode.eIndividual;
        }

        if (groupingMode == GroupingMode.eAgrupado) {
            gerarHeader();

            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;

            gerarFooter();

            // The saved body item is keyed by the initial pule number and the first selected
            // extraction. At least one extraction must be selected, or get(0) throws.
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (groupingMode == GroupingMode.eIndividual) {
            // One ticket per selected extraction. With category-two bets, printGroupedTicket
            // splits each extraction further into one ticket per bet.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                if (possuiApostasCategoria2)
                    printGroupedTicket(i);
                else
                    printSingleTicket(i);
            }
        }
    }

    /**
     * A reduced instant-game pule needs both the locality bit set to 1 and instant-game results
     * present. While it holds, the complaint text, the footer, the authorization code and the
     * closing phrase are left out.
     */
    private boolean isReducedJIPule() {
        return getViewModel().getConfigLocalidade().getBitPuleReduzidaJI() == 1
                && getViewModel().getArrJI() != null;
    }

    /**
     * A bet is shown unless it is a gift bet tied to a different extraction. Gift bets with
     * extraction 0 appear under every extraction.
     */
    private static boolean isBetVisibleFor(ExtracaoDataAposta item, Aposta aposta) {
        return !aposta.getBitBrinde()
                || (aposta.getBitBrinde() && (aposta.getTnyExtracao() == 0 || aposta.getTnyExtracao() == item.getTnyExtracao()));
    }

    /**
     * An extraction message appears only on the ticket for the extraction it names.
     */
    private static boolean isMessageVisibleFor(ExtracaoDataAposta item, MensagemMobile mensagem) {
        return (mensagem.getTnyExtracao().intValue() == item.getTnyExtracao());
    }

    private static boolean isBetVisibleForGroup(ExtracaoDataAposta item, Aposta aposta) {
        return !aposta.getBitBrinde()
                || (aposta.getBitBrinde() && (aposta.getTnyExtracao() == 0 || aposta.getTnyExtracao() == item.getTnyExtracao()));
    }

    private static boolean isMessageVisibleForGroup(ExtracaoDataAposta item, MensagemMobile mensagem) {
        return (mensagem.getTnyExtracao().intValue() == item.getTnyExtracao());
    }

    @Override
    protected void gerarBody() {
        printBetsSection(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooterSection(getViewModel());
    }

    @Override
    protected void gerarHeader() {
        printHeader(getViewModel());
    }

    // Relança a exceção original (ex.: ParseException) sem declará-la na assinatura
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
