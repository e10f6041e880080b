/*
 * Operations a bet screen calls to load common or fixed prize options for a game type, apply a
 * selection to a bet, and read the mobile-only point prize setting.
 */
package app.prizes;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.List;

public interface PrizePresenter {

    void applyPrizes(List<PremioValor> selectedPrizes,
                     double totalStaked);

    List<PremioValor> loadPrizeValues(TipoJogo gameType);

    List<PremioValor> loadFixedPrizeValues(TipoJogo gameType);

    long getMobileOnlyPointPrize();
}
