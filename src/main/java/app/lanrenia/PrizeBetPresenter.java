package app.lanrenia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.List;

import prize.PrizeListenerHost;

/**
 * Builds prize lists for a game type and checks submitted prizes before the bet is saved.
 */
public interface PrizeBetPresenter {
    void submitPrizes(List<PremioValor> prizes, double limit);
    List<PremioValor> getPrizesFor(TipoJogo tipoJogo);
    List<PremioValor> getStandardPrizesFor(TipoJogo tipoJogo);
    void updateTypeState();
    PrizeListenerHost.PrizeListener createListener();
    long getOnlyPointFlag();
}
