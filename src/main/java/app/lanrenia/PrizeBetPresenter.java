/*
 * Contract through which the prize-entry screen submits prize lists for checking and saving, gets
 * the prize choices for a game type, updates rateio/T controls and reads the point-only flag.
 */
package app.lanrenia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.List;

import app.prize2.PrizeInput;

public interface PrizeBetPresenter {
    void submitPrizes(List<PremioValor> prizes, double limit);
    List<PremioValor> getPrizesFor(TipoJogo tipoJogo);
    List<PremioValor> getStandardPrizesFor(TipoJogo tipoJogo);
    void updateTypeState();
    PrizeInput.PrizeInputListener createListener();
    long getOnlyPointFlag();
}
