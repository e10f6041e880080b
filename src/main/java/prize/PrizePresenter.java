/*
 * Builds a bet's prize list, display text and total value from the chosen prizes, stopping at the
 * first prize that fails the block check. The total is compared with the game type's minimum
 * before it is stored. Only when no prize was blocked and the list was non-empty does the view
 * save the bet, go home and reset.
 */
package prize;

import app.betting3.FixedPrizeDialog;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Monta os prêmios da aposta respeitando o valor de bloqueio.
 */

public class PrizePresenter implements PrizeCalculator {

    private PrizeView view;
    private Aposta bet;
    private BlockValueSource blockValueProvider;

    public PrizePresenter(PrizeView view, Aposta bet) {
        // The block source is built here and cannot be replaced, so the limit always comes from
        // the database configuration.
        this.blockValueProvider = new BlockValueProvider();
        this.view = view;
        this.bet = bet;
    }

    @Override
    public void calculatePrizes(List<PremioValor> premios, double valorAtualBloqueio) {

        double valorAposta = 0.0;
        NumberFormat fmtMoedaLocal = NumberFormat.getCurrencyInstance();
        // The prize list and the display text are both cleared, so a second call replaces them.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");
        boolean bloqueioOk = true;

        for (PremioValor premio : premios) {
            // valorAtualBloqueio is never increased inside the loop, so each prize is checked
            // alone against the same base value.
            if (fitsBlockLimit(premio, valorAtualBloqueio)){
                bet.getLstPremioValor().add(premio);
                String premioValor = bet.getVchPremioExibicao();
                double valorPremio = premio.getValor();

                // valor exibido dividido pelo fator adicional
                if (premio.getSntFatorAdcional() > 1) {
                    valorPremio /= premio.getSntFatorAdcional();
                }
                if (premioValor != null && premioValor.length() > 0) {
                    bet.setVchPremioExibicao(premioValor + "\n" +
                            premio.getPremioVisualizacao() + " - " +
                            fmtMoedaLocal.format(valorPremio));
                } else {
                    bet.setVchPremioExibicao(premio.getPremioVisualizacao() + " - " +
                            fmtMoedaLocal.format(valorPremio));
                }
                // The total uses the full prize value, not the divided display value, once per
                // chosen number: a prize of 10.0 with 3 numbers adds 30.0.
                valorAposta += premio.getValor() * bet.getLstNumeros().size();
            } else {
                // prêmio acima do limite de bloqueio: interrompe a montagem
                bloqueioOk = false;
                break;
            }
        }

        // The minimum check runs even after a blocked or empty selection, and on failure it
        // returns before the value is stored, though the prize list has already been rebuilt.
        if (!FixedPrizeDialog.isAboveMinimumPule(bet, valorAposta)) {
            TipoJogo tipoJogo = bet.getTipoJogo();
            view.showMessageDialog("Aten\u00e7\u00e3o",
                    String.format("Valor m\u00ednimo para esta aposta \u00e9 de %s. Valor apostado: %s",
                                    fmtMoedaLocal.format(tipoJogo.getNumValorMinimoPule()),
                                    fmtMoedaLocal.format(valorAposta)));
            return;
        }
        bet.setNumValor(valorAposta);
        bet.setNumValorTotal(valorAposta);
        if (!bloqueioOk) {
            view.showMessageDialog("ATEN\u00c7\u00c3O!", "Valor de bloqueio ultrapassado");
        } else if (premios.size() == 0) {
            view.showMessageDialog("ATEN\u00c7\u00c3O!", "Selecione ao menos um pr\u00eamio.");
        } else {
            view.saveBet(bet);
            view.navigateToHome();
            view.resetScreen();
        }
    }

    /**
     * Reads the limit on every call, and a limit of zero or less rejects every prize. With limit
     * 100 and currentBlock 60, a prize of 30 fits (90) but a prize of 50 does not (110).
     */
    public boolean fitsBlockLimit(PremioValor premio, double currentBlock) {
        double limit = blockValueProvider.getBlockValue();
        return limit > 0 && currentBlock + premio.getValor() <= limit;
    }

    @Override
    public ArrayList<PremioValor> getAvailablePrizes() {
        // Puts the game type's fixed prizes in a new ArrayList, so callers may add or remove items
        // without changing the list that was returned to it.
        return new ArrayList<>(
                app.betting3.PrizeCalculator.buildFixedPremios(bet.getTipoJogo()));
    }
}
