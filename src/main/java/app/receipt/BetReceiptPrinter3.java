/*
 * Builds a betting receipt as a sequence of print commands, each tagged with a print mode, in the
 * base class buffer, and can then send them to a printer. gerarComprovante picks a layout. The
 * grouped layout prints one header, body and footer from the view model. The individual layout
 * prints one slip per extraction, each from a copied Comprovante with its own consecutive pule
 * number. printHeader, printBetsAndTotals and printFooter7 write the three sections, and printBet
 * sends each bet to either a per-number or a per-bet layout. imprimirComprovante first regenerates
 * the content, then parses the buffer and prints it line by line, fetching IMAGE lines from the
 * image table.
 */
package app.receipt;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.CarocaSequence;
import app.betting3.BetNumbers;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.PrinterManager;

import com.greendao.model.ImagemDao;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The no-argument entry points always use the grouped layout, and the boolean overloads ignore
 * their flag and delegate to those.
 */
public class BetReceiptPrinter3 extends ReceiptPrinter {
    private ObneniaDaoSession appData;
    /**
     * The first MitsConfig row. Its print format decides whether bet numbers print in full or only
     * prize lines with a "V" prefix, and its operator name appears in the header.
     */
    MitsConfig mitsConfig;
    /**
     * Set by gerarComprovante(GroupingMode) before any section is written, and passed to
     * comprovanteTotal by printBetsAndTotals. It stays null until a generation runs.
     */
    private ReceiptPrinter.GroupingMode layoutMode;
    /**
     * The first ConfiguracaoLocalidade row from the database, read only for the hide flags (type
     * name, surprise asterisk, group zeros). The header and footer read the view model's own
     * ConfiguracaoLocalidade instead.
     */
    private final ConfiguracaoLocalidade localConfig;
    /**
     * Shared and mutable: printHeader switches it to a date-only pattern and back to date and
     * time, so any new use must come after that restore.
     */
    SimpleDateFormat dateTimeFormat;
    SimpleDateFormat isoDateFormat;
    NumberFormat currencyFormat;

    /**
     * Each loadAll().get(0) needs at least one row in its table, or the constructor throws
     * IndexOutOfBoundsException. currencyFormat follows the device's default locale.
     */
    public BetReceiptPrinter3(ComprovanteBaseModel comprovanteBaseModel) {
        super(comprovanteBaseModel);
        appData = SportingApplication.getInstance().getDatabase();
        localConfig = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currencyFormat = NumberFormat.getCurrencyInstance();
    }

    @Override
    public void gerarComprovante() {
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }


    @Override
    public void imprimirComprovante(boolean imprimir) {
        // The flag has no effect; this always regenerates and prints in grouped mode.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean gerar) {
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        // The base model is cast on every access, so a model that is not a Comprovante throws
        // ClassCastException at the first section that reads it.
        return (Comprovante) _viewModel;
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    /**
     * Writes the closing section of one slip. The security code prints here when the display type
     * is 0 or 2, and printHeader prints it for 1 or 2, so type 2 shows it twice. Per-game-type
     * messages and the location message are left off second copies (isSegundaVia).
     */
    private void printFooter7(Comprovante comprovante) {
        // The pule message may hold several lines, and each part between newlines becomes its own
        // SMALL line.
        if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
            print(BasePrinter.PrintMode.FEED, " ", false);
            for (String str : comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n")) {
                print(BasePrinter.PrintMode.SMALL, str, true);
            }
        }

        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0
                || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            print(BasePrinter.PrintMode.PLAIN, "Ver: " + comprovante.getStrCodigoSeguranca(), false);
            print(BasePrinter.PrintMode.FEED, "-", false);
        }
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            Iterator it = comprovante.getLstMensagens().iterator();
            while (it.hasNext()) {
                for (String line : ((MensagemTipoJogo) it.next()).getVchMensagem().split("\n")) {
                    print(BasePrinter.PrintMode.SMALL, line, true);
                }
            }
        }
        // Unlike the pule message above, vchMensagem is read with no null check, so the location
        // config must supply a non-null string here.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }
        String strMensagemPulePredatada = getViewModel().getConfigLocalidade().getStrMensagemPulePredatada();
        // Starts as "now". If the first extraction has no date string, the compareTo below
        // compares two moments taken in order, which is never greater than zero, so the predated
        // message is skipped.
        Date datMomentoCriacaoApostas = new Date();
        if (comprovante.getLstExtracao().get(0).getStrDataExtracao() != null) {
            // The clone gives this method its own Date instead of the extraction's instance.
            datMomentoCriacaoApostas = (Date) comprovante.getLstExtracao().get(0).getDataExtracao().clone();
        }
        if (strMensagemPulePredatada != null && strMensagemPulePredatada.length() > 0 && datMomentoCriacaoApostas.compareTo(new Date()) > 0) {
            print(BasePrinter.PrintMode.SMALL, strMensagemPulePredatada, true);
        }
        // A non-null arrJI prints the instant-game result block. The WAIT command comes before it
        // only on a first copy.
        if (comprovante.getArrJI() != null) {
            if (!comprovante.isSegundaVia) {
                print(BasePrinter.PrintMode.WAIT, "", true);
            }
            print(BasePrinter.PrintMode.FEED, " ", false);
            print(BasePrinter.PrintMode.FEED, "*", false);
            print(BasePrinter.PrintMode.BOLD, "Resultado Rapidinha:", true);
            for (int i = 0; i <= comprovante.getArrJI().size() - 1; i++) {
                // Rows are numbered from 1, and the group is left-padded to two digits, so group
                // "7" prints as "07".
                print(BasePrinter.PrintMode.BOLD, (i + 1) + " -  " + comprovante.getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(), 2, '0'), true);
            }
            print(BasePrinter.PrintMode.FEED, "", false);
            // Any prize above zero marks the slip as a winner; the amount then prints in the
            // default currency format.
            if (comprovante.getNumValorPremio() > 0.0d) {
                print(BasePrinter.PrintMode.BOLD, "POULE PREMIADA !", true);
            } else {
                print(BasePrinter.PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
            }
            print(BasePrinter.PrintMode.BOLD, "Prêmio: " + currencyFormat.format(comprovante.getNumValorPremio()), true);
            print(BasePrinter.PrintMode.FEED, "*", false);
        }
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
    }

    /**
     * Writes the top of one slip: logo, bank name, optional security code, pule number, draw date
     * and time, the extraction names, the device serial, the time of printing and the operator.
     */
    private void printHeader(Comprovante comprovante) {
        float img = getViewModel().getConfigLocalidade().getImagem_ID();
        // An image id of zero means no logo. Otherwise the IMAGE line carries String.valueOf of
        // the float, and imprimirComprovante matches that text against imagemId.
        if (img != 0.0f) {
            print(BasePrinter.PrintMode.IMAGE, String.valueOf(img), true);
        }
        print(BasePrinter.PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.PLAIN, "Ver: " + comprovante.getStrCodigoSeguranca(), false);
        }
        print(BasePrinter.PrintMode.FEED, "-", false);

        // The pule number is left-padded to six digits, so 123 prints as "POULE: 000123".
        print(BasePrinter.PrintMode.PLAIN, String.format("POULE: %s", StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0')), false);
        this.print(BasePrinter.PrintMode.FEED, "-", false);

        // The shared formatter is switched to a date-only pattern here and must be restored at the
        // later applyPattern before the time of printing is formatted.
        dateTimeFormat.applyPattern("dd/MM/yyyy");
        getViewModel().getNumeroPuleInicial();
        Date datMomentoCriacaoApostas = new Date();
        // Same fallback as in the footer: the draw date is the first extraction's date when its
        // string is present, otherwise the current date. The first extraction's time follows it on
        // the same line.
        if (comprovante.getLstExtracao().get(0).getStrDataExtracao() != null) {
            datMomentoCriacaoApostas = (Date) comprovante.getLstExtracao().get(0).getDataExtracao().clone();
        }
        print(BasePrinter.PrintMode.PLAIN, String.format("%s %s", dateTimeFormat.format(datMomentoCriacaoApostas), comprovante.getLstExtracao().get(0).getChrHorario()), false);

        StringBuilder sb = new StringBuilder();
        // Names are joined with commas and wrapped at the medium column count. For example, with a
        // width of 32, a current line of 28 characters and an entry ",FEDERAL" of 8, 36 exceeds
        // 32, so a newline goes in first and the comma starts the new line.
        for (int i = 0; i < comprovante.getLstExtracao().size(); i++) {
            Extracao item = comprovante.getLstExtracao().get(i);
            String prefix = "";
            if (i != 0) {
                prefix = prefix + ",";
            }
            String entry = prefix + item.getVchDescricao();
            // The width test measures only the current line, from the last "\n" onward.
            if (sb.length() - (sb.lastIndexOf("\n") + 1) + entry.length() > qtdColunasMedioImpressora) {
                sb.append("\n");
            }
            sb.append(entry);
        }
        print(BasePrinter.PrintMode.PLAIN, sb.toString(), false);

        print(BasePrinter.PrintMode.FEED, "-", false);

        print(BasePrinter.PrintMode.SMALL, String.format("POS: %s", DeviceInfo.getSerialFromConfig()), false);


        // This restores the full date-and-time pattern that the constructor set, so the REALIZAÇÃO
        // line shows the time of generation and not the draw date.
        dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");

        print(BasePrinter.PrintMode.SMALL, "REALIZAÇÃO", false);
        print(BasePrinter.PrintMode.SMALL, String.format("%s", dateTimeFormat.format(new Date())), false);
        print(BasePrinter.PrintMode.SMALL, String.format("OP: %s", mitsConfig.getVchNomeOperador()), false);

        print(BasePrinter.PrintMode.FEED, "-", false);
    }


    /**
     * Imprime número a número quando o rateio T é exibido para a aposta recalculada
     */
    private void printBet(Aposta aposta) {
        // All three conditions must hold (recalculated value, location rateio T flag 1, bet bitT
        // 1) for each number to print with its own prize lines. Otherwise the bet prints as one
        // block with per-bet values.
        if (aposta.isValorRecalculado() && getViewModel().getConfigLocalidade().getBitMostraRateioT() == 1
                && aposta.getBitT() == 1) {
            for (NumeroPremioValor npv : aposta.getLstNumeroPremioValor()) {
                printPrizedNumber(aposta, npv);
            }
        } else {
            printSimpleBet(aposta);
        }
    }

    /**
     * Lays out a single NumeroPremioValor: the optional type name, the number's lines padded with
     * dots, then one prize line for each PremioValor whose id equals the number's position.
     */
    private void printPrizedNumber(Aposta aposta, NumeroPremioValor npv) {
        List<String> linhasFormatadas = new ArrayList<>();
        final String numero = npv.getNumero();
        TipoJogo tipoJogo = aposta.getTipoJogo();
        boolean isAposataDigitaNoProprioAparelho = aposta.getBitApostaDigitada();
        // The same three-way test appears later. Forced full printing, a bet typed on this device,
        // or format 0 prints the type name and number lines. Otherwise only the "V"-prefixed prize
        // lines are printed.
        if (getViewModel().isForcaImpressaoCompleta() || isAposataDigitaNoProprioAparelho || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            if (this.localConfig.getBitOcultaSiglaTipoJogoImpressao() == 0) {
                print(BasePrinter.PrintMode.PLAIN, tipoJogo.getVchNome().toUpperCase(), false);
            }
        }

        String numeroExibido = numero;
        // The "C" marker is added when BetMatcher reports a match against the slip's extractions.
        // The online quoted list is checked only when there is no match, and either way the marker
        // is added once at most.
        if (BetMatcher.hasMatch(tipoJogo, numeroExibido, getViewModel().getLstExtracao())) {
            numeroExibido += "C";
        }else if(aposta.getLstCotadaOnline().size() > 0){
            if (aposta.getLstCotadaOnline().contains(numeroExibido)){
                numeroExibido += "C";
            }

        }
        // Here the caroca label comes before the surprise asterisk. printSimpleBet adds them in
        // the opposite order, which matters if either is changed.
        String numeroNumerico = BetDescriber.applySeparator(numeroExibido, tipoJogo) + CarocaSequence.carocaLabel(numeroExibido);
        numeroNumerico += (BetNumbers.isSurpriseNumber(aposta, numeroExibido) && this.localConfig.getBitOcultarAsteriscoSurpresinha() == 0 ? "*"
                : "");

        if (tipoJogo.getBitApostaLinhaUnica() != 0) {
            String[] aposLinha = numeroNumerico.split(tipoJogo.getChrSeparador());


            // A count of zero puts all items on a single line. For example, 7 items at 3
            // per line give lines of 3, 3 and 1, each dot-padded to the medium width.
            long qtdItensLinha = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : aposLinha.length;
            for (int i = 0; i < aposLinha.length; i = (int) (i + qtdItensLinha)) {
                // k is clamped to the array length, so the final slice may be short, and
                // copyOfRange takes items i up to k-1.
                int k = i + ((int) qtdItensLinha);
                if (k >= aposLinha.length) {
                    k = aposLinha.length;
                }
                linhasFormatadas.add(
                        StringUtils.rightPad(TextUtils.join(tipoJogo.getChrSeparador(), java.util.Arrays.copyOfRange(aposLinha, i, k)), this.qtdColunasMedioImpressora, '.'));
            }
        } else {
            // A number at least as wide as the medium column count is broken up by
            // formataStringImpressaoSPLL into newline-separated parts, and each part is padded
            // with dots to the full width.
            if (numeroNumerico.trim().length() >= this.qtdColunasMedioImpressora) {
                if (linhasFormatadas.size() > 0) {
                    linhasFormatadas.set(linhasFormatadas.size() - 1,
                            StringUtils.rightPad(
                                    linhasFormatadas.get(linhasFormatadas.size() - 1).trim(),
                                    this.qtdColunasMedioImpressora,
                                    '.'));
                }


                String numeroTraco = formataStringImpressaoSPLL(numeroNumerico, tipoJogo.getChrSeparador()).trim();
                for (String item : numeroTraco.split("\n")) {
                    linhasFormatadas.add(StringUtils.rightPad(item, qtdColunasMedioImpressora, '.'));
                }
            } else {

                // A shorter number starts a line or joins the current one if the combined trimmed
                // length fits. If not, the current line is padded with dots and the number begins
                // a new line.
                if (linhasFormatadas.size() == 0) {
                    linhasFormatadas.add(numeroNumerico);

                } else {
                    if (linhasFormatadas.get(linhasFormatadas.size() - 1).length() + numeroNumerico.trim().length() <=
                            qtdColunasMedioImpressora) {
                        linhasFormatadas.set(linhasFormatadas.size() - 1, linhasFormatadas.get(linhasFormatadas.size() - 1) + numeroNumerico);
                    } else {
                        String linhaAnteriorFormatada = StringUtils.rightPad(linhasFormatadas.get(linhasFormatadas.size() - 1).trim(), qtdColunasMedioImpressora, '.');
                        linhasFormatadas.set(linhasFormatadas.size() - 1, linhaAnteriorFormatada);
                        linhasFormatadas.add(numeroNumerico);
                    }
                }
            }
        }

        int maxColunasImpressora = qtdColunasMedioImpressora;

        // WhatsApp delivery pads the final line to the full printer width. Any other delivery uses
        // the medium width, like every other line.
        if(tipoEntrega == DeliveryType.eEnvioWhatsApp){
            maxColunasImpressora = qtdColunasImpressora;
        }
        String linhaAnteriorFormatada = StringUtils.rightPad(linhasFormatadas.get(linhasFormatadas.size() - 1).trim(), maxColunasImpressora, '.');
        linhasFormatadas.set(linhasFormatadas.size() - 1, linhaAnteriorFormatada);

        String numeroJoinFormatado = TextUtils.join("\n", linhasFormatadas);
        // The number block is printed only in full mode. The prize lines below print in both
        // modes.
        if (getViewModel().isForcaImpressaoCompleta() || isAposataDigitaNoProprioAparelho || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            print(BasePrinter.PrintMode.MEDIO, numeroJoinFormatado, false);
        }
        for (PremioValor premioValor : aposta.getLstPremioValor()) {


            // A prize line needs the number's position to equal the prize id. Both the number's
            // value and the prize value must be positive, unless the game type is a gift
            // (bitBrinde 1), which prints even at zero.
            if (npv.getPosition() == premioValor.getId() &&
                    (npv.getValor() > 0 || tipoJogo.getBitBrinde() == 1) &&
                    (premioValor.getValor() > 0 || tipoJogo.getBitBrinde() == 1)) {

                premioValor.getValorPorAposta();
                aposta.getLstNumeros().size();

                // Dots in the prize label become "ao", so a label of "1.5" prints as "1ao5" after
                // the trimmed game acronym.
                String template = String.format("%s %s",
                        tipoJogo.getVchSigla().trim(),
                        npv.getPremio()
                                .replace(".", "ao")
                                .trim()
                );

                String strTeste = "";
                final int bonusPercent = getViewModel().getIntPercentualBonus();
                // A bonus scales both amounts by 1 + percent/100. For example, a bonus of 10 turns
                // a value of 2.00 into 2.20.
                if (bonusPercent == 0) {
                    strTeste = template + String.format(
                            " - %s@%s",
                            formataDecimal(npv.getValor(), false),
                            formataDecimal(npv.getValorTotal(), false));
                } else {
                    strTeste = template + String.format(
                            " - %s@%s",
                            formataDecimal(npv.getValor() * (1 + (bonusPercent / 100.0d)), false),
                            formataDecimal(npv.getValorTotal() * (1 + (bonusPercent / 100.0d)), false));
                }

                if (getViewModel().isForcaImpressaoCompleta() || isAposataDigitaNoProprioAparelho || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
                    print(BasePrinter.PrintMode.MEDIO, strTeste, false);
                } else {
                    // The "V" prefix marks prize lines printed without their number block.
                    print(BasePrinter.PrintMode.MEDIO, "V" + strTeste, false);
                }
            }
        }
    }


    /**
     * Lays out a whole bet: every number gets its markers and separator, the numbers are arranged
     * into dot-padded lines, and the bet's prize lines follow, each carrying the value per bet.
     */
    private void printSimpleBet(Aposta aposta) {
        List<String> linhasFormatadas = new ArrayList<>();

        TipoJogo tipoJogo = aposta.getTipoJogo();

        if (getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada()
                || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            if (this.localConfig.getBitOcultaSiglaTipoJogoImpressao() == 0) {
                print(BasePrinter.PrintMode.PLAIN, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            }
        }

        String tmpNumero = "";
        int posicaoNumero = 0;
        for (String numero : aposta.getLstNumeros()) {
            String numeroExibido = numero;
            if (BetMatcher.hasMatch(aposta.getTipoJogo(), numeroExibido, getViewModel().getLstExtracao())) {
                numeroExibido += "C";
            }else if(aposta.getLstCotadaOnline().size() > 0){
                if (aposta.getLstCotadaOnline().contains(numeroExibido)){
                    numeroExibido += "C";
                }

            }
            tmpNumero = BetDescriber.applySeparator(numeroExibido, aposta.getTipoJogo());

            String numeroNumerico = tmpNumero + (BetNumbers.isSurpriseNumber(aposta, numeroExibido) && this.localConfig.getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "")
                    + CarocaSequence.carocaLabel(numeroExibido);

            // Every number except the last gets a trailing space, so with three numbers only the
            // first two end in " ".
            if (++posicaoNumero < aposta.getLstNumeros().size()) {
                numeroNumerico += " ";
            }
            TipoJogo tipoJogo2 = aposta.getTipoJogo();

            // Leading zeros are dropped only for group games: unit 2, range 1 to 25, and an "x" in
            // the text. Leading zeros are stripped from each piece; any marker after the digits
            // is kept.
            if (this.localConfig.getBitInibeZeroApostasGrupoMobile() == 1
                    && tipoJogo2.getTnyUnidade() == 2
                    && tipoJogo2.getTnyNumeroMin() == 1
                    && tipoJogo2.getTnyNumeroMax() == 25
                    && numeroNumerico.contains("x")) {

                // For example, "05x07 " with separator "x" splits into "05" and "07 ". That gives
                // "5x" and then "7 x", and dropping the last character leaves "5x7 ", keeping the
                // trailing space between numbers.
                StringBuilder numSemZero = new StringBuilder();
                String[] arr = numeroNumerico.split(tipoJogo2.getChrSeparador());

                for (String piece : arr) {
                    if (piece.matches(".*\\s+")) {
                        numSemZero.append(BetDescriber.semZerosEsquerda(piece.replaceAll("\\s+", "")));
                        numSemZero.append(" ");
                        numSemZero.append(tipoJogo2.getChrSeparador());
                    } else {
                        numSemZero.append(BetDescriber.semZerosEsquerda(piece));
                        numSemZero.append(tipoJogo2.getChrSeparador());
                    }

                }

                // Only the final separator is removed, and exactly one character goes, so this
                // relies on the separator being one character long.
                numeroNumerico = numSemZero.substring(0, (numSemZero.length() - 1));
            }

            String[] aposLinha = numeroNumerico.split(aposta.getTipoJogo().getChrSeparador());

            if (tipoJogo.getBitApostaLinhaUnica() != 0) {
                aposLinha = numeroNumerico.split(tipoJogo.getChrSeparador());

                long qtdItensLinha = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : aposLinha.length;
                for (int i = 0; i < aposLinha.length; i = (int) (i + qtdItensLinha)) {
                    int k = i + ((int) qtdItensLinha);
                    if (k >= aposLinha.length) {
                        k = aposLinha.length;
                    }
                    String linhaFormatada = StringUtils.rightPad(TextUtils.join(tipoJogo.getChrSeparador(), java.util.Arrays.copyOfRange(aposLinha, i, k)),
                            this.qtdColunasMedioImpressora,
                            '.');
                    linhasFormatadas.add(linhaFormatada);
                }
            } else {
                // Free-flow layout is used when the per-line count is 1 or less, is at least the
                // medium width, or is no smaller than the number's piece count. Only otherwise are
                // pieces grouped a fixed number per line.
                if (aposta.getTipoJogo().getSntQtdItensLinha() <= 1
                        || aposta.getTipoJogo().getSntQtdItensLinha() >= this.qtdColunasMedioImpressora
                        || aposLinha.length <= aposta.getTipoJogo().getSntQtdItensLinha()) {

                    if (numeroNumerico.trim().length() >= this.qtdColunasMedioImpressora) {
                        if (linhasFormatadas.size() > 0) {
                            linhasFormatadas.set(linhasFormatadas.size() - 1,
                                    StringUtils.rightPad(
                                            linhasFormatadas.get(linhasFormatadas.size() - 1).trim(),
                                            this.qtdColunasMedioImpressora,
                                            '.'));
                        }


                        String numeroTraco = formataStringImpressaoSPLL(numeroNumerico, aposta.getTipoJogo().getChrSeparador()).trim();
                        for (String item : numeroTraco.split("\n")) {
                            linhasFormatadas.add(StringUtils.rightPad(item, qtdColunasMedioImpressora, '.'));
                        }
                    } else {

                        if (linhasFormatadas.size() == 0) {
                            linhasFormatadas.add(numeroNumerico);

                        } else {
                            if (linhasFormatadas.get(linhasFormatadas.size() - 1).length() + numeroNumerico.trim().length() <=
                                    qtdColunasMedioImpressora) {
                                linhasFormatadas.set(linhasFormatadas.size() - 1, linhasFormatadas.get(linhasFormatadas.size() - 1) + numeroNumerico);
                            } else {
                                String linhaAnteriorFormatada = StringUtils.rightPad(linhasFormatadas.get(linhasFormatadas.size() - 1).trim(), qtdColunasMedioImpressora, '.');
                                linhasFormatadas.set(linhasFormatadas.size() - 1, linhaAnteriorFormatada);
                                linhasFormatadas.add(numeroNumerico);
                            }
                        }
                    }
                } else {
                    int cont = 1;
                    String valorFormatado = "";
                    ReceiptPrinter.DeliveryType tipoImpressora = ReceiptPrinter.DeliveryType.eEnvioWhatsApp;
                    if (linhasFormatadas.size() > 0) {
                        // The separate "\n" entry, once joined with newlines, leaves blank lines
                        // between the earlier numbers and this grouped block.
                        linhasFormatadas.add("\n");
                    }

                    // cont counts the pieces on the current line. With three per line and pieces
                    // a,b,c,d,e, this emits "a-b-c" and then "d-e", because the last piece always
                    // closes its line.
                    for (int i = 0; i <= aposLinha.length - 1; i++) {
                        if (cont >= aposta.getTipoJogo().getSntQtdItensLinha()
                                || i >= aposLinha.length - 1) {
                            valorFormatado += aposLinha[i];
                            String linhaFormatada = StringUtils.rightPad(valorFormatado,
                                    this.qtdColunasMedioImpressora,
                                    '.');
                            linhasFormatadas.add(linhaFormatada);
                            cont = 1;
                            valorFormatado = "";

                        } else {
                            valorFormatado += aposLinha[i] + aposta.getTipoJogo().getChrSeparador();
                            cont++;
                        }

                    }

                }
            }


        }

        int maxColunasImpressora = qtdColunasMedioImpressora;

        if(tipoEntrega == DeliveryType.eEnvioWhatsApp){
            maxColunasImpressora = qtdColunasImpressora;
        }

        String linhaAnteriorFormatada = StringUtils.rightPad(linhasFormatadas.get(linhasFormatadas.size() - 1).trim(), maxColunasImpressora, '.');
        linhasFormatadas.set(linhasFormatadas.size() - 1, linhaAnteriorFormatada);

        String numeroJoinFormatado = TextUtils.join("\n", linhasFormatadas);

        if (getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada()
                || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            print(BasePrinter.PrintMode.MEDIO, numeroJoinFormatado, false);
        }

        for (PremioValor premioValor : aposta.getLstPremioValor()) {

            // Prizes with no positive value are skipped, unless the game type is a gift.
            if (!(premioValor.getValor() > 0) && aposta.getTipoJogo().getBitBrinde() != 1) {
                continue;
            }

            String premio = premioValor.getPremioVisualizacao();
            // An empty display label is filled from the raw prize label and written back to the
            // PremioValor, so the model keeps the fallback after printing.
            if(premioValor.getPremioVisualizacao() == null || premioValor.getPremioVisualizacao().length() == 0){
                premioValor.setPremioVisualizacao(premioValor.getPremio());
                premio = premioValor.getPremioVisualizacao();
            }
            double valorPorAposta = premioValor.getValorPorAposta();
            int bonusPercent = getViewModel().getIntPercentualBonus();
            // The bonus scales only the printed value per bet. The totals apply their own
            // multiplier in printBetsAndTotals.
            if (bonusPercent != 0) {
                valorPorAposta *= 1 + (bonusPercent / 100.0d);
            }


            String strTeste = aposta.getTipoJogo().getVchSigla() + " " + premio + "@" + formataDecimal(valorPorAposta, true);

            if (getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada()
                    || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
                print(BasePrinter.PrintMode.MEDIO, strTeste, false);
            } else {
                print(BasePrinter.PrintMode.MEDIO, "V" + strTeste, false);
            }

        }
    }



    /**
     * Regenerates the content into the buffer, connects the printer, then sends each parsed line
     * in order. IMAGE lines are replaced by the stored raster whose imagemId equals the line text,
     * and a missing image is skipped silently.
     */
    @Override
    public void imprimirComprovante(ReceiptPrinter.GroupingMode mode) {
        gerarComprovante(mode);

        List<LinhaImpressao> tmp_lst_linha_impressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager printerManager = new PrinterManager();
        printerManager.connect2();

        for (LinhaImpressao L : tmp_lst_linha_impressao) {

            if (L.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                Imagem imagem_result = appData.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(L.getLinha())).unique();

                if (imagem_result != null) {
                    // The raster width is passed in bytes at eight pixels per byte, so an image
                    // 384 pixels wide is sent as 48 bytes per row.
                    printerManager.printRaster(
                            imagem_result.getArrImagem(),
                            (int) imagem_result.getTnyLargura() / 8,
                            (int) imagem_result.getTnyAltura(),
                            qtdMargemQrCode);
                }

            } else {
                printerManager.printWithMode(L.getLinha(), L.getTipoImpresao());
            }

        }
    }

    /**
     * Stores the layout for the total calculation, then writes the sections. _isPrintingBody is
     * true only while bets and totals are written. Each slip is saved with its pule number and the
     * tnyExtracao of its first selected extraction. A mode other than the two handled writes
     * nothing.
     */
    @Override
    public void gerarComprovante(ReceiptPrinter.GroupingMode groupingMode) {
        layoutMode = groupingMode;
        if (groupingMode == ReceiptPrinter.GroupingMode.eAgrupado) {
            gerarHeader();
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()), String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            return;
        }
        if (groupingMode == ReceiptPrinter.GroupingMode.eIndividual) {

            int i = 0;
            // Individual mode makes one slip per extraction. lstExtracaoDataSelecionada must be at
            // least as long as lstExtracao, or subList throws.
            while (i < getViewModel().getLstExtracao().size()) {
                Comprovante viewModel = new Comprovante();

                viewModel.setLstExtracao(getViewModel().getLstExtracao().subList(i, i + 1));
                // Every per-extraction slip repeats the full bet list; only the extraction, its
                // selected date, the pule number and the security code differ.
                viewModel.setLstApostas(getViewModel().getLstApostas());
                viewModel.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                viewModel.setStrDataJogo(getViewModel().getStrDataJogo());
                // Pule numbers run on from the first one: a start of 100 with three extractions
                // gives slips 100, 101 and 102.
                viewModel.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);

                // When a per-slip security code array exists, entry i goes with extraction i, so
                // it needs an entry for every extraction.
                if (getArrCodigoSeguranca() != null) {
                    viewModel.setStrCodigoSeguranca(getArrCodigoSeguranca()[i]);
                } else {
                    viewModel.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                }
                viewModel.setConfig(getViewModel().getConfig());
                viewModel.setConfigLocalidade(getViewModel().getConfigLocalidade());
                viewModel.setZenbeza(getViewModel().getZenbeza());
                viewModel.setIntNumeroCartelaZenbezaInicial(getViewModel().getIntNumeroCartelaZenbezaInicial());
                viewModel.setArrJI(getViewModel().getArrJI());
                viewModel.setNumValorPremio(getViewModel().getNumValorPremio());
                viewModel.isSegundaVia = getViewModel().isSegundaVia;
                viewModel.setLstMensagens(getViewModel().getLstMensagens());
                printHeader(viewModel);
                _isPrintingBody = true;
                printBetsAndTotals(viewModel);
                _isPrintingBody = false;
                printFooter7(viewModel);
                salvaCorpoItem(String.valueOf(viewModel.getNumeroPuleInicial()), String.valueOf(viewModel.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
                i++;
            }
        }
    }

    /**
     * Prints the given slip's bets, then the totals and the optional barcode. The bonus and total
     * come from the full view model and layoutMode, not from the slip passed in.
     */
    private void printBetsAndTotals(Comprovante comprovante) {
        // Imprime as apostas do Grupo de Comprovante;
        for (Aposta aposta : comprovante.getLstApostas()) {
            printBet(aposta);
        }
        // Imprime Total do Grupo de Comprovante
        int bonusPercent = getViewModel().getIntPercentualBonus();
        double bonusMultiplier = bonusPercent / 100.0d + 1.0d;
        double total = BetDescriber.comprovanteTotal(getViewModel(), layoutMode);

        print(BasePrinter.PrintMode.FEED, "-", false);
        if (bonusPercent != 0) {
            // With a total of 10.00 and a bonus of 20, the multiplier is 1.2, so the lines read
            // subtotal 12.00, discount 2.00 and total 10.00.
            print(BasePrinter.PrintMode.MEDIO, "Subtotal:@" + currencyFormat.format(total * bonusMultiplier), false);
            print(BasePrinter.PrintMode.MEDIO, "Desconto:@" + currencyFormat.format((bonusMultiplier - 1.0d) * total), false);
            print(BasePrinter.PrintMode.FEED, " ", false);
        }
        print(BasePrinter.PrintMode.MEDIO, "Total:@" + currencyFormat.format(total), false);

        // The pule code is computed from the slip passed in, so individual slips each get their
        // own code.
        String codigoBarras = BetDescriber.computealNumeroPule(comprovante);
        print(BasePrinter.PrintMode.FEED, "-", false);
        // A code prints only when the reduced pule flag is 1. Barcode type 0 gives a barcode, type
        // 1 a QR code, and any other type prints no code but still adds the separator line.
        if (getViewModel().getConfigLocalidade().getBitCodBarrasPuleReduzida() == 1) {
            if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 0) {
                print(BasePrinter.PrintMode.BARCODE, codigoBarras, false);
            } else if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 1) {
                print(BasePrinter.PrintMode.QRCODE, codigoBarras, false);
            }
            print(BasePrinter.PrintMode.FEED, "-", false);
        }
    }
    @Override
    public void gerarBody() {
        // Grouped mode works through these three on the view model; individual mode calls the
        // section methods directly with each per-extraction copy.
        printBetsAndTotals(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooter7(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printHeader(getViewModel());
    }
}
