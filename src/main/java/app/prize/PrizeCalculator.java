package app.prize;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the prize options for a bet's game type and applies the selected
 * prizes to the bet.
 */
public interface PrizeCalculator {
    ArrayList<PremioValor> getDefaultPrizes();


    /**
     * totalSelected is checked against the block limit together with each prize.
     */
    void applyPrizes(List<PremioValor> prizes, double totalSelected);
}
