/*
 * Contract for checking chosen prizes against a block value and for listing the prizes a bet's
 * game type offers.
 */
package prize;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Cálculo dos prêmios de uma aposta.
 */

public interface PrizeCalculator {

    void calculatePrizes(List<PremioValor> premios, double valorAtualBloqueio);

    ArrayList<PremioValor> getAvailablePrizes();
}
