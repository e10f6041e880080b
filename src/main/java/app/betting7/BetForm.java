/*
 * Describes prize-entry operations on a wrapped bet: range and digit checks on prize numbers, the
 * prize choices on offer, adding or removing a prize with a returned message, and readiness and
 * fixed-value queries.
 */
package app.betting7;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;
import java.util.List;

public interface BetForm {
    int getMaxPrizeDigits();
    boolean isPrizeRangeValid(String start, String end);
    String getNextPrizeId();
    String getFixedValueText();
    List<PremioValor> getAvailablePrizes();
    String addPrize(PremioValor premioValor, boolean badRateio, double blockValue, boolean remove);
    long getRateioMode();
    boolean isBetReady();
    boolean hasFixedValue();
    boolean isFixedPrizeGame();

    Aposta getBet();

    ArrayList<PremioValor> getFixedPrizes();
}
