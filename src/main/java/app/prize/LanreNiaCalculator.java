/*
 * Applies a list of selected prizes to a bet: it rebuilds the bet's prize list and display text,
 * adds up the stake, checks the minimum bet and the block limit, and reports the outcome through
 * BetFlowView dialogs or callbacks. Default prize options come from the fixed prize builder for
 * the bet's game type, and the block limit is read through a BlockLimitProvider each time a prize
 * is checked.
 */
package app.prize;

import app.betting3.FixedPrizeDialog;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LanreNiaCalculator implements PrizeCalculator {
    private Aposta bet;
    private BlockLimitSource limitProvider;
    private BetFlowView view;
        public LanreNiaCalculator(BetFlowView view,
                                 Aposta bet){
            this.limitProvider=new BlockLimitProvider();
            this.view=view;
            this.bet=bet;
    }



    @Override
    public void applyPrizes(List<PremioValor> premios, double valorPago) {


        boolean valorBloqueioOk = true;
        double valorAposta = 0;
        NumberFormat nf = NumberFormat.getCurrencyInstance();

        // Previous prizes and display text are cleared first, so each call rebuilds them from the
        // given list.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");

        for (PremioValor premio : premios) {
            // The loop stops at the first prize that fails; prizes before it stay in the bet. Each
            // prize is checked alone against valorPago, not against the running sum.
            if (!fitsBlockLimit(premio,valorPago)) {
                valorBloqueioOk = false;
                break;
            }

            bet.getLstPremioValor().add(premio);

            String exibicao = bet.getVchPremioExibicao();
            if (exibicao != null && exibicao.length() > 0) {
                bet.setVchPremioExibicao(
                        exibicao + "\n" +
                                premio.getPremioVisualizacao() + " - " +
                                nf.format(premio.getValor())
                );
            } else {
                bet.setVchPremioExibicao(
                        premio.getPremioVisualizacao() + " - " +
                                nf.format(premio.getValor())
                );
            }

            // With bitT 0 each prize is multiplied by the count of numbers, otherwise divided: a
            // 2.00 prize with 5 numbers adds 10.00 or 0.40.
            valorAposta += (bet.getBitT() == 0)
                    ? premio.getValor() * bet.getLstNumeros().size()
                    : premio.getValor() / bet.getLstNumeros().size();
        }

        // The minimum check runs before the block-limit result is reported, so a stake below the
        // minimum shows only this message and leaves the bet's value fields unchanged.
        if (!FixedPrizeDialog.isAboveMinimumBet(bet, valorAposta)) {

            TipoJogo tipoJogo = bet.getTipoJogo();

            this.view.showMessageDialog(
                    "Atenção",
                    String.format(
                            "Valor mínimo para esta aposta é de %s. Valor apostado: %s",
                            nf.format(tipoJogo.getNumValorMinimoPule()),
                            nf.format(valorAposta)
                    )
            );
            return;
        }

        // Both value fields are set even when the block limit failed or no prize was given.
        bet.setNumValor(valorAposta);
        bet.setNumValorTotal(valorAposta);

        if (!valorBloqueioOk) {

            this.view.showMessageDialog(
                    "ATENÇÃO!",
                    "Valor de bloqueio ultrapassado"
            );

        } else if (premios.size() == 0) {

            this.view.showMessageDialog(
                    "ATENÇÃO!",
                    "Selecione ao menos um prêmio."
            );

        } else {
            // Reached only with at least one prize and every prize within the limit; the calls
            // follow the order BetFlowView documents.
            this.view.onBetValidated(bet);
            this.view.onBetSaved();
            this.view.onBetFlowEnded();
        }
    }

    /**
     * Example: limit 100 and total 80 accept a 15 prize (95) but reject a 25 prize (105).
     */
    public boolean fitsBlockLimit(PremioValor premioValor, double totalSelected) {
        double blockLimit = limitProvider.getBlockLimit();
        return blockLimit > 0 &&
                (totalSelected + premioValor.getValor() <= blockLimit);
    }

    @Override
    public ArrayList<PremioValor> getDefaultPrizes() {
        // Copies the fixed prizes into a new list, so callers can change it without touching the
        // source.
        return new ArrayList<>(app.betting3.PrizeCalculator.buildFixedPremios(bet.getTipoJogo()));

    }
}
