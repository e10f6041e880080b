/*
 * Checks the prizes entered for a bet and, when they pass, writes them into the bet and has the
 * view save it and close. The keypad listener from createListener collects prizes and, on reset,
 * hands them with the view's total limit to submitPrizes. That method splits "seco" prizes, checks
 * each against the minimum bet, the maximum bet value, fixed-size limits and the block limit, and
 * builds the display text. Limits come from BetRules backed by the database. The Aposta is shared
 * with the view and changed in place on every submission.
 */
package app.lanrenia;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import app.betting3.PrizeCalculator;
import app.betting3.PremioCalculator;
import app.betting3.FixedPrizeDialog;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premio.JogoPremioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.prize2.PrizeInput;

public class PrizeBetPresenterImpl implements PrizeBetPresenter {
    private PrizeBetView view;
    private BetRules rules;
    /**
     * The bet being edited; submitPrizes clears and refills its prize list, display text and value
     * fields in place.
     */
    private Aposta bet;

    public PrizeBetPresenterImpl(PrizeBetView view, Aposta aposta) {
        // Rules are always the database-backed implementation, so building the presenter needs the
        // application database.
        this.rules = new BetRulesImpl();
        this.view = view;
        this.bet = aposta;
    }

    /**
     * Saves the bet before resetting and closing the view; reached directly when there are no
     * warnings, or after the warning dialog is confirmed.
     */
    private void finishBet() {
        view.saveBet(bet);
        view.resetView();
        view.closeView();
    }

    /**
     * Positive-button handler of the warning dialog: dismisses it, then completes the bet.
     */
    private void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishBet();
    }

    // A "premio seco" is split into two entries of half the value: its own range and "1 ao 5".
    private List<PremioValor> expandSplitPrizes(List<PremioValor> base) {
        List<PremioValor> processed = new ArrayList<>();

        for (PremioValor item : base) {
            if (item.isPremioSeco()) {
                // A seco prize with an empty range or a non-positive value is dropped here, rather
                // than passed on to the later validity check.
                if (item.getPremio().length() > 0 && item.getValor() > 0.0) {
                    // Example: a seco prize of 10.00 becomes two entries of 5.00, so the stake in
                    // total stays 10.00.
                    double partial = item.getValor() / 2;

                    PremioValor first = new PremioValor();
                    first.setPremio(item.getPremio());
                    first.setListaPremios(item.getListaPremios());
                    // The dot separator becomes " ao " for display, matching the second entry,
                    // where "1.5" is shown as "1 ao 5".
                    first.setPremioVisualizacao(item.getPremio().replace(".", " ao "));
                    first.setValor(partial);
                    first.setFilhoPremioSeco(true);

                    PremioValor second = new PremioValor();
                    List<Integer> pos = new ArrayList<>();
                    pos.add(1);
                    pos.add(2);
                    pos.add(3);
                    pos.add(4);
                    pos.add(5);

                    // The second half always covers positions 1 to 5, whatever range the original
                    // prize had.
                    second.setPremio("1.5");
                    second.setListaPremios(pos);
                    second.setPremioVisualizacao("1 ao 5");
                    second.setValor(partial);
                    second.setFilhoPremioSeco(true);

                    processed.add(first);
                    processed.add(second);
                }
            } else {
                processed.add(item);
            }
        }

        return processed;
    }

    @Override
    public void submitPrizes(List<PremioValor> list, double presenterTotalLimit) {
        NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
        boolean blockOk = true;
        boolean hasPrize = false;
        String warning = "";
        // Clearing first makes a resubmission start fresh; an early return leaves the bet holding
        // only the prizes accepted before it.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");
        List<PremioValor> provisory = expandSplitPrizes(list);
        // The first sum is the stake entered; the second sums the calculated prize payouts that
        // are checked against the block value.
        double presenterTotProvisional = 0;
        double presenterPremioProvisional = 0;
        for (PremioValor each : provisory) {
            // Null entries and entries with an empty range or a value of zero or less are skipped
            // with no message.
            if (!isValidPrize(each)) {
                continue;
            } else if (!PrizeCalculator.meetsMinimumBet(each, bet, view.getBitT() == 0)) {
                view.showMessageDialog("ATENÇÃO!", String.format("Valor (%s) do prêmio %s é menor que o valor mínimo permitido (%s).\nVerifique o valor, a quantidade de números e prêmios.", DecimalFormat.getCurrencyInstance().format(PrizeCalculator.valuePerBet(each, bet, view.getBitT() == 0)), each.getPremioVisualizacao(),
                        DecimalFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorMinimoAposta())));
                return;
            } else {
                // The stake is added before the checks, so the running total already includes this
                // prize.
                presenterTotProvisional += each.getValor();
                // A max-value breach does not stop the loop; the messages are gathered and shown
                // later for confirmation.
                warning += checkMaxBetValue(bet, each, presenterTotalLimit, presenterTotProvisional);
                // Once any warning exists, each later prize appends a newline even when its own
                // check returns an empty string.
                warning += warning.length() > 0 ? "\n" : "";
                // Unlike the max-value warning, a fixed-size breach is a hard stop with no
                // confirmation.
                String checkFixedSize = checkFixedSizeMaxValue(bet, each, presenterTotalLimit, presenterTotProvisional);
                if (checkFixedSize.trim().length() > 0) {
                    view.showMessageDialog("ATENÇÃO!", checkFixedSize);
                    return;
                }
                // The view's T bit is copied into the bet before the payout is calculated from it.
                bet.setBitT(view.getBitT());
                presenterPremioProvisional += PremioCalculator.calculatePremioValores(bet, each);
                // Example: block value 1000, total limit 400, payouts so far 650 gives 1050, over
                // the block, so this prize is not added and the loop stops.
                blockOk = isWithinBlockLimit(bet, presenterPremioProvisional, presenterTotalLimit);
                if (!blockOk) {
                    // Marked true so the later branches report the block message rather than "no
                    // prize".
                    hasPrize = true;
                    break;
                }
                bet.getLstPremioValor().add(each);
                String prizeExibition = bet.getVchPremioExibicao();
                // Display text holds one "range - value" line per accepted prize, separated by
                // newlines.
                if (prizeExibition != null && prizeExibition.length() > 0) {
                    bet.setVchPremioExibicao(prizeExibition + "\n" + each.getPremioVisualizacao() + " - " + moneyFormat.format(each.getValor()));
                } else {
                    bet.setVchPremioExibicao(each.getPremioVisualizacao() + " - " + moneyFormat.format(each.getValor()));
                }

                hasPrize = true;
            }
        }
        TipoJogo tipoJogo = bet.getTipoJogo();
        // This check runs before the outcome branches, so its message wins over the no-prize and
        // block messages.
        if (!FixedPrizeDialog.isAboveMinimumPule(bet, presenterTotProvisional)) {
            view.showMessageDialog("Atenção", String.format("Valor mínimo para esta aposta é de %s. Valor apostado: %s", moneyFormat.format(tipoJogo.getNumValorMinimoPule()), moneyFormat.format(presenterTotProvisional)));
            return;
        }
        // The stake total is written as both value fields even when the outcome below is an error.
        bet.setNumValor(presenterTotProvisional);
        bet.setNumValorTotal(presenterTotProvisional);
        if (!hasPrize) {
            view.showMessageDialog("ATENÇÃO!", "Informe ao menos um prêmio.");
        } else if (!blockOk) {
            view.showMessageDialog("ATENÇÃO!", "Valor de bloqueio ultrapassado");
        } else if (warning.length() > 0) {
            // The view must be a JogoPremioActivity, because the cast is needed to build the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder((JogoPremioActivity) view);
            builder.setTitle("Confirmação de aposta");
            builder.setMessage(warning);
            // Not cancelable, and its only button is Confirma, so the dialog leaves only through
            // confirming and saving.
            builder.setCancelable(false);
            builder.setPositiveButton("Confirma", (dialog, which) -> {
                onConfirmClick(dialog, which);
            });
            builder.show();
        } else {
            finishBet();
        }
    }

    @Override
    public void updateTypeState() {
        TipoJogo type = bet.getTipoJogo();
        view.setRateioEnabled(type.getTnyTipoRateioPadrao() == 1L);
        if (getRateioFlag() != 1L) {
            view.setTChecked(false);
        } else if (type.getBitPermiteApenasT() == 1L) {
            view.setRateioEnabled(false);
            view.setTChecked(false);
        } else if (type.getBitPermiteT() == 0L) {
            view.setRateioEnabled(true);
            view.setTChecked(false);
        }
    }

    /**
     * Returns a formatted message when the prize's summed value is over the location maximum, else
     * an empty string. It also copies the view's T bit into the bet before summing. Example:
     * maximum 500 and sum 620 give a message.
     */
    public String checkMaxBetValue(Aposta aposta, PremioValor premio, double presenterTotalLimit, double presenterTotProvisional) {
        double numMaxAposta = rules.getMaxBetValue();
        aposta.setBitT(view.getBitT());
        double sumPremioValor = PremioCalculator.sumPremioValor(aposta, premio);
        return sumPremioValor > numMaxAposta ? String.format("Valor da aposta (%s) para o prêmio %s é maior que o valor máximo (%s).", DecimalFormat.getCurrencyInstance().format(sumPremioValor), premio.getPremioVisualizacao(), DecimalFormat.getCurrencyInstance().format(numMaxAposta)) : "";
    }

    /**
     * For each bet number, looks for fixed-size entries of the game type whose size equals the
     * number's length; a maximum of 0 means no limit for that size. The first breach found is
     * returned as a message, and an empty string means all passed. In submitPrizes it runs after
     * checkMaxBetValue, which has set the bet's T bit.
     */
    public String checkFixedSizeMaxValue(Aposta aposta, PremioValor premio, double presenterTotalLimit, double presenterTotProvisional) {
        double sumPremioValor = PremioCalculator.sumPremioValor(aposta, premio);
        for (String number : aposta.getLstNumeros()) {
            for (TipoJogoTamanhoFixo tamanhoFixo : aposta.getTipoJogo().getLstTipoJogoTamanhoFixo()) {
                if (tamanhoFixo.getTnyTamanho() == number.length() && sumPremioValor > tamanhoFixo.getNumValorMaximoAposta() && tamanhoFixo.getNumValorMaximoAposta() != 0.0) {
                    return String.format("Valor da aposta (%s) é maior que o valor máximo permitido para este tipo de jogo: (%s).", DecimalFormat.getCurrencyInstance().format(sumPremioValor), DecimalFormat.getCurrencyInstance().format(tamanhoFixo.getNumValorMaximoAposta()));
                }
            }
        }
        return "";
    }

    /**
     * Checks a prize range typed on the keypad against the current bet's game type.
     */
    private boolean hasNumberAllowed(String n) {
        return PrizeCalculator.isValidPremio(bet.getTipoJogo(), n);
    }

    /**
     * Checks a keypad value against the fixed values of the current bet's game type.
     */
    private boolean isValueAllowed(double value) {
        return PrizeCalculator.hasFixedValue(bet.getTipoJogo(), value);
    }

    @Override
    public List<PremioValor> getPrizesFor(TipoJogo tipo) {
        return PrizeCalculator.buildCommonPremios(tipo);
    }

    @Override
    public List<PremioValor> getStandardPrizesFor(TipoJogo tipo) {
        return PrizeCalculator.buildFixedPremios(tipo);
    }

    /**
     * Each prize confirmed on the keypad is kept; an empty confirm submits the kept prizes.
     */
    @Override
    public PrizeInput.PrizeInputListener createListener() {
        // The list lives in the closure, so each listener keeps its own prizes across keypad
        // entries; nothing here clears it, so a later reset submits earlier prizes again.
        final List<PremioValor> accepted = new ArrayList<>();
        return new PrizeInput.PrizeInputListener() {
            @Override
            public boolean acceptBet(String prize, double value) {
                // Always accepts, because range and value are checked through the two validators
                // below and again in submitPrizes.
                accepted.add(PrizeCalculator.buildPremioValor(bet.getTipoJogo(), prize, value));
                return true;
            }

            @Override
            public boolean isValidValue(Double n) {
                return PrizeBetPresenterImpl.this.isValueAllowed(n);
            }

            @Override
            public boolean isValidPrize(String s) {
                return PrizeBetPresenterImpl.this.hasNumberAllowed(s);
            }

            @Override
            public void onPrizeReset() {
                // The total limit is read from the view at the moment of the reset, not when the
                // listener is created.
                PrizeBetPresenterImpl.this.submitPrizes(accepted, view.getTotalLimit());
            }
        };
    }

    @Override
    public long getOnlyPointFlag() {
        return rules.getOnlyPointPrizeFlag();
    }

    /**
     * Location flag for changing the rateio type; updateTypeState treats only the value 1 as
     * allowed.
     */
    public long getRateioFlag() {
        return rules.getRateioChangeFlag();
    }

    /**
     * Valid means not null, a non-empty range and a value above zero.
     */
    public boolean isValidPrize(PremioValor curPrize) {
        if (curPrize == null) {
            return false;
        }
        String prize = curPrize.getPremio();
        return prize.length() > 0 && curPrize.getValor() > 0.0;
    }

    /**
     * Compares the payout sum plus the total limit against the location block value.
     */
    public boolean isWithinBlockLimit(Aposta aposta, double presenterTotProvisional, double total) {
        double n = rules.getBlockValue();
        // Without a positive block value the limit counts as exceeded
        if (n <= 0.0) {
            return false;
        }

        // Example: block 1000, total 300 and payouts 700 give 1000, which still passes because the
        // bound is inclusive.
        return total + presenterTotProvisional <= n;
    }

}
