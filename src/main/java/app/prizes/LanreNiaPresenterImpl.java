/*
 * Applies the user's chosen prize values to a bet. Each prize is checked against the configured
 * block limit, then added to the bet's prize list and display text, and its stake is added to a
 * running total. After the loop, the minimum-bet rule is checked before the bet's value is set and
 * the view is told to save, refresh and finish. The bet and view come from the constructor and are
 * changed or driven in place; limits come from AppBetLimits and prize lists from PrizeCalculator.
 */
package app.prizes;

import app.betting3.FixedPrizeDialog;
import app.betting3.PrizeCalculator;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.NumberFormat;
import java.util.List;

public class LanreNiaPresenterImpl implements PrizePresenter {

    private BetLimitSettings blockLimits = new AppBetLimits();

    private BetView view;
    private Aposta bet;

    public LanreNiaPresenterImpl(BetView betView, Aposta bet){
        this.view = betView;
        this.bet = bet;
    }

    @Override
    public void applyPrizes(List<PremioValor> selectedPrizes, double totalStaked) {
        boolean withinBlockLimit = true;
        double stakedValue = 0;

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

        // Clears earlier prizes and display text first, so calling applyPrizes again rebuilds them
        // rather than appending duplicates.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");

        for (PremioValor prize : selectedPrizes) {
            // Each prize is compared against the limit using the passed totalStaked, not the
            // running stakedValue. The first failure stops the loop and leaves the prizes accepted
            // so far on the bet.
            if (isWithinBlockLimit(prize, totalStaked)) {
                bet.getLstPremioValor().add(prize);

                String prizeExhibition = bet.getVchPremioExibicao();
                double prizeValue = prize.getValor();
                // Only the displayed value is divided by an additional factor above 1, so value 10
                // with factor 2 shows 5, while the stake below still uses 10.
                if (prize.getSntFatorAdcional() > 1)
                    prizeValue /= prize.getSntFatorAdcional();

                if (prizeExhibition != null && prizeExhibition.length() > 0)
                    bet.setVchPremioExibicao(prizeExhibition + "\n"
                            + prize.getPremioVisualizacao()
                            + " - "
                            + numberFormat.format(prizeValue));
                else
                    bet.setVchPremioExibicao(prize.getPremioVisualizacao()
                            + " - "
                            + numberFormat.format(prizeValue));

                // Stake per prize is value times count of chosen numbers times prize quantity:
                // value 2.0 with 3 numbers and quantity 1 adds 6.0.
                stakedValue += (prize.getValor() * bet.getLstNumeros().size()) * prize.getQtdPremios();
            } else {
                withinBlockLimit = false;
                break;
            }
        }

        // Runs before the block-limit and empty-selection messages, so if this check rejects the
        // stake its message takes precedence. Returning here leaves the rebuilt prize list on the
        // bet but not the new value.
        if (!FixedPrizeDialog.isAboveMinimumBet(bet, stakedValue)) {
            TipoJogo tipoJogo = bet.getTipoJogo();
            view.showMessageDialog("Atenção", String.format("Valor mínimo para esta aposta é de %s. Valor apostado: %s",
                    numberFormat.format(tipoJogo.getNumValorMinimoPule()),
                    numberFormat.format(stakedValue))
                    );
            return;
        }

        bet.setNumValor(stakedValue);
        bet.setNumValorTotal(stakedValue);

        // The value has already been stored even when the limit was exceeded. Only the success
        // branch saves, and it resets bitT to 0 first.
        if (!withinBlockLimit) {
            view.showMessageDialog("ATENÇÃO!","Valor de bloqueio ultrapassado");
        } else if (selectedPrizes.size() == 0) {
            view.showMessageDialog("ATENÇÃO!","Selecione ao menos um prêmio.");
        } else {
            bet.setBitT(0L);
            view.saveBet(bet);
            view.refreshBetList();
            view.finishBetting();
        }
    }

    /**
     * Returns false when no positive limit is configured, so a limit of 0 blocks every prize. With
     * limit 100 and 90 staked, a prize of 10 passes and 10.01 fails.
     */
    public boolean isWithinBlockLimit(PremioValor premio, double valorApostado){
        double blockLimit = blockLimits.getBlockLimit();
        return blockLimit > 0 && (valorApostado + premio.getValor() <= blockLimit);
    }

    @Override
    public List<PremioValor> loadPrizeValues(TipoJogo gameType){
        return PrizeCalculator.buildCommonPremios(gameType);
    }

    @Override
    public List<PremioValor> loadFixedPrizeValues(TipoJogo gameType){
        return PrizeCalculator.buildFixedPremios(gameType);
    }

    @Override
    public long getMobileOnlyPointPrize() {
        return blockLimits.getMobileOnlyPointPrize();
    }
}
