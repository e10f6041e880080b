/*
 * Validates and records prize values on the bet that ShowPremiosPremioActivity holds in
 * selectedAposta and selectedRifa, which the constructor reads once. addPrizeValue is the main
 * path. It merges the new value with any entry for the same prize and runs the minimum-bet check
 * for all prizes. It then runs buildPrizeValuesMessage, which calls validateBetValue and the
 * block-limit check per prize, and finally the extraction's prize-range rule, undoing the list
 * change if any step returns a message. Limits come from a ConfigSourceImpl created here and the
 * bit flag from the BetState passed in. The remaining methods read configuration or check typed
 * prize numbers for the screen.
 */
package app.bet5;

import app.betting3.PremioCalculator;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.ExtractionRules;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BetPresenterImpl implements BetPresenter {

    /**
     * Same object as ShowPremiosPremioActivity.selectedAposta at construction, so the prize list,
     * display text and totals changed here are seen through that field too.
     */
    private Aposta bet;
    private ApostaRifa raffleBet;
    private final BetState state;
    private final ConfigSource config;

    public BetPresenterImpl(BetState state) {
        bet = ShowPremiosPremioActivity.selectedAposta;
        raffleBet = ShowPremiosPremioActivity.selectedRifa;
        this.state = state;
        this.config = new ConfigSourceImpl();
    }

    /**
     * Returns an empty string when ExtractionRules finds no prize-range violation for this bet in
     * the raffle bet's extraction; otherwise the first three entries of the result fill the
     * message in order. getRaffleBet() and its extraction must be non-null.
     */
    private String buildBetLimitMessage() {
        StringBuilder stringBuilder = new StringBuilder("");
        Extracao extraction = getRaffleBet().getExtracao();
        List<Aposta> bets = new ArrayList<>();
        bets.add(bet);
        final ArrayList<String> prizeRangeViolation = ExtractionRules.findPrizeRangeViolation(
                extraction.getTnyExtracao(),
                bets);
        if (prizeRangeViolation.size() > 0) {
            stringBuilder.append(String.format("A extração %s só permite apostas de %s do prêmio %s ao %s.\n",
                    extraction.getVchDescricao(),
                    prizeRangeViolation.get(0),
                    prizeRangeViolation.get(1),
                    prizeRangeViolation.get(2)));
        }
        return stringBuilder.toString();
    }

    /**
     * Position of the first entry whose prize equals value's prize, or -1 when none does;
     * addPrizeValue uses it to merge amounts for a repeated prize.
     */
    private int indexOfPrize(PremioValor value) {
        int index = -1;
        for (PremioValor i : bet.getLstPremioValor()) {
            if (i.getPremio().equals(value.getPremio())) {
                index = bet.getLstPremioValor().indexOf(i);
                break;
            }
        }
        return index;
    }

    /**
     * Walks the prizes in list order and returns at the first one below the minimum, without
     * updating the totals. Otherwise it sums amounts, collects validateBetValue messages, and adds
     * each prize's calculated amount to a running blocked total checked against the block limit.
     * The bet's value totals are set to the sum even when the block limit stops the loop, and that
     * sum then includes the failing prize.
     */
    private String buildPrizeValuesMessage(double totalBlocked) {
        boolean success = true;
        NumberFormat format = NumberFormat.getCurrencyInstance();

        double totalForAll = 0;
        double totalBlockedAfter = 0;
        String messages = "";
        bet.setVchPremioExibicao("");
        for (PremioValor value : bet.getLstPremioValor()) {
            // The minimum check here tests whether the state's bit flag is 0, not the flag the
            // caller passed to allPrizesValid.
            if (!PrizeCalculator.meetsMinimumBet(value, bet, state.getBitFlag() == 0)) {
                String messageBaixoValorAposta = String.format("Valor (%s) do prêmio %s é menor que o valor mínimo permitido (%s).",
                        DecimalFormat.getCurrencyInstance().format(PrizeCalculator.valuePerBet(value, bet, state.getBitFlag() == 0)),
                        value.getPremioVisualizacao(),
                        DecimalFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorMinimoAposta()));
                return messageBaixoValorAposta;
            }

            totalForAll += value.getValor();

            final String villa = validateBetValue(value, totalBlocked, totalForAll);
            messages += villa;
            // Once any message exists, a newline is added after every later prize, even one that
            // passed; trim at the end drops the trailing ones.
            messages += messages.length() > 0 ? "\n" : "";
            bet.setBitT(state.getBitFlag());

            // Example: limit 100 and totalBlocked 60; a first prize worth 30 gives 90 and passes,
            // a second worth 20 gives 110, which fails and stops the loop.
            totalBlockedAfter += PremioCalculator.calculatePremioValores(bet, value);
            if (isWithinBlockLimit(totalBlockedAfter, totalBlocked)) {
                // Text is cleared before the loop, so every call rebuilds one line for each prize
                // before the failing one.
                if (bet.getVchPremioExibicao() != null && bet.getVchPremioExibicao().length() > 0) {
                    bet.setVchPremioExibicao(bet.getVchPremioExibicao() + "\n" + value.getPremioVisualizacao() + " - " + format.format(value.getValor()) + " " + format.format(totalBlockedAfter));
                } else {
                    bet.setVchPremioExibicao(value.getPremioVisualizacao() + " - " + format.format(value.getValor()) + " " + format.format(totalBlockedAfter));
                }
            } else {
                success = false;
                break;
            }
        }
        bet.setNumValor(totalForAll);
        bet.setNumValorTotal(totalForAll);

        // The block-limit message replaces any collected validation messages; an empty result
        // means every prize passed.
        return success ? messages.trim() : "Valor de bloqueio ultrapassado";
    }

    /**
     * True for an empty list; stops at the first prize below the minimum.
     */
    private boolean allPrizesValid(boolean alterarPremioPadrao) {
        boolean success = true;
        for (PremioValor value : bet.getLstPremioValor()) {
            if (!PrizeCalculator.meetsMinimumBet(value, bet, alterarPremioPadrao)) {
                success = false;
                break;
            }
        }
        return success;
    }

    /**
     * Checks prize numbers as they are typed. A single filled field must lie within the game
     * type's smaller and larger prize bounds. With both filled, either one above the larger bound
     * fails at once. The lower bound and the order are checked only when both have as many digits
     * as the larger bound. Example with bounds 1 and 10: "5" and "" pass; "5" and "1" pass while
     * still partial; "05" and "01" fail because 5 > 1. Both empty returns false, and non-digit
     * text makes Long.parseLong throw NumberFormatException.
     */
    @Override
    public boolean isPrizeRangeValid(String conteudoInicial, String conteudoFinal) {
        long tnyPremioMenor = bet.getTipoJogo().getTnyPremioMenor();
        long tnyPremioMaior = bet.getTipoJogo().getTnyPremioMaior();

        if (conteudoInicial.length() > 0 && conteudoFinal.length() == 0) {
            long valorInicial = Long.parseLong(conteudoInicial);
            return valorInicial >= tnyPremioMenor && valorInicial <= tnyPremioMaior;
        }

        if (conteudoFinal.length() > 0 && conteudoInicial.length() == 0) {
            long valorFinal = Long.parseLong(conteudoFinal);
            return valorFinal >= tnyPremioMenor && valorFinal <= tnyPremioMaior;
        }

        final String tnyPremioMaiorString = String.valueOf(tnyPremioMaior);
        if (conteudoFinal.length() > 0 && conteudoInicial.length() > 0) {
            long valorInicial = Long.parseLong(conteudoInicial);
            long valorFinal = Long.parseLong(conteudoFinal);

            if (valorInicial > tnyPremioMaior || valorFinal > tnyPremioMaior)
                return false;

            // The full range check only applies once both fields are completely typed
            boolean fail = false;
            if (conteudoInicial.length() == tnyPremioMaiorString.length() &&
                    conteudoFinal.length() == tnyPremioMaiorString.length()) {
                fail = !(valorInicial >= tnyPremioMenor &&
                        valorInicial <= tnyPremioMaior &&
                        valorFinal >= tnyPremioMenor &&
                        valorFinal <= tnyPremioMaior &&
                        valorInicial <= valorFinal);
            }

            if (!fail) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an empty prize list when it is null, so this call can change the bet; returns the
     * list size plus one, for example "1" for an empty list.
     */
    @Override
    public String getNextPrizeNumber() {
        if (bet.getLstPremioValor() == null) {
            bet.setLstPremioValor(new ArrayList<>());
        }
        int tamLista = bet.getLstPremioValor().size();
        return String.valueOf(tamLista + 1);
    }

    /**
     * && binds tighter than ||: the password must match vchPassword, ignoring case, when the
     * initial context is 1, or vchPasswordLE when it is 0; any other context rejects every
     * password.
     */
    @Override
    public boolean checkPassword(String password) {

        MitsConfig configuracao = config.getMitsConfig2();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        return configuracao.getVchPassword().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 1 ||
                configuracao.getVchPasswordLE().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 0;
    }

    /**
     * The passed value is changed in place. When its prize is already listed, the old amount is
     * added to it and the old entry removed, so an accepted value ends up last in the list. Checks
     * run in order: minimum for all prizes, then per-prize and block-limit messages, then the
     * extraction rule; the first non-empty message is returned. Display text and totals written by
     * buildPrizeValuesMessage stay as written even when the list change is undone.
     */
    @Override
    public String addPrizeValue(PremioValor value, boolean alterarPremioPadrao, double totalBlocked) {
        PremioValor item = null;
        int index = indexOfPrize(value);
        if (index != -1) {
            item = bet.getLstPremioValor().get(index);
            // Example: an existing 2.00 on the same prize and a new 3.00 leave value at 5.00.
            value.setValor(value.getValor() + item.getValor());
            bet.getLstPremioValor().remove(index);
        }
        bet.getLstPremioValor().add(value);

        String message = allPrizesValid(alterarPremioPadrao) ?
                buildPrizeValuesMessage(totalBlocked) :
                "O valor mínimo de aposta para " + bet.getTipoJogo().getVchNome() + " é de R$" + String.format("%.2f", bet.getTipoJogo().getNumValorMinimoAposta());
        if (message.length() == 0) {
            message = buildBetLimitMessage();
        }
        // On rejection value is removed and the merged entry is put back in its place; value
        // keeps the summed amount.
        if (message.length() > 0) {
            bet.getLstPremioValor().remove(value);
            if (item != null) {
                bet.getLstPremioValor().add(index, item);
            }
        }
        return message;
    }

    /**
     * Returns the first failing message or an empty string. In order, it checks the prize's
     * calculated amount against the configured maximum, then against the maximum of each
     * fixed-size rule whose size matches a bet number's length, then the fixed-multiple rule when
     * the game type enables it. buildPrizeValuesMessage calls it once per prize.
     */
    public String validateBetValue(PremioValor valorAposta, double totalCobertura, double totalApostas) {
        double maxBetValue = config.getMaxBetValue();
        double betTotalAmount = PremioCalculator.calculatePremioValores(bet, valorAposta);

        if (betTotalAmount > maxBetValue) {
            String message = String.format(
                    "Valor da aposta (%s) para o prêmio %s é maior que o valor máximo (%s).",
                    DecimalFormat.getCurrencyInstance().format(betTotalAmount),
                    valorAposta.getPremioVisualizacao(),
                    DecimalFormat.getCurrencyInstance().format(maxBetValue));
            return message;
        }

        // Example: a three-digit number is checked only against fixed-size rules of size 3; a
        // number with no matching rule adds no limit.
        for (String strNumero : bet.getLstNumeros()) {
            for (TipoJogoTamanhoFixo tipoJogoTamanhoFixo : bet.getTipoJogo().getLstTipoJogoTamanhoFixo()) {
                if (tipoJogoTamanhoFixo.getTnyTamanho() == strNumero.length() && betTotalAmount > tipoJogoTamanhoFixo.getNumValorMaximoAposta()) {
                    String message = String.format(
                            "Valor da aposta (%s) é maior que o valor máximo permitido para este tipo de jogo: (%s).",
                            DecimalFormat.getCurrencyInstance().format(betTotalAmount),
                            DecimalFormat.getCurrencyInstance().format(tipoJogoTamanhoFixo.getNumValorMaximoAposta()));
                    return message;
                }
            }
        }

        // Compared in cents: 7.50 is a multiple of 2.50 and passes, while 7.00 is not and fails.
        if (bet.getTipoJogo().getBitPermiteMultiploValorFixo() == 1 && !isMultipleOf(valorAposta.getValor(), bet.getTipoJogo().getNumValorFixo())) {
            String message = String.format(
                    "Este cliente está configurado para múltiplo valor fixo. O valor apostado deve ser múltiplo de %s",
                    DecimalFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorFixo()));
            return message;
        }

        return "";
    }

    /**
     * A fixed value that rounds to 0 cents returns false, so with the rule enabled every amount
     * fails.
     */
    private boolean isMultipleOf(double amount, double fixedValue) {
        long fixedCents = Math.round(fixedValue * 100);
        return fixedCents != 0 && Math.round(amount * 100) % fixedCents == 0;
    }

    // A non-positive block limit rejects every amount
    private boolean isWithinBlockLimit(double blockedAmount, double totalBlocked) {
        // The limit is read from the locality configuration on each call; the check is inclusive,
        // so reaching the limit exactly passes.
        double blockLimit = config.getBlockedValue();
        return (blockLimit > 0) && (totalBlocked + blockedAmount <= blockLimit);
    }

    /**
     * Digit count of the larger prize bound, e.g. 2 for 10; isPrizeRangeValid uses the same length
     * to decide when input is complete.
     */
    @Override
    public int getMaxPrizeDigits() {
        return String.valueOf(bet.getTipoJogo().getTnyPremioMaior()).length();
    }

    /**
     * Narrows the stored long raffle type to int.
     */
    @Override
    public int getRaffleType() {
        final ConfiguracaoLocalidade localityConfig = config.getLocalityConfig();
        return (int) localityConfig.getTnyTipoRifa();
    }

    /**
     * Same context value that checkPassword tests against 0 and 1.
     */
    @Override
    public int getInitialContext() {
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public long getAllowRateioChange() {
        return config.getAllowRateioChange();
    }

    @Override
    public ConfigSource getModel() {
        return config;
    }

    @Override
    public ApostaRifa getRaffleBet() {
        return raffleBet;
    }

    @Override
    public Aposta getBet() {
        return bet;
    }

}
