/*
 * RaffleResolver either shows the sorted game choices or, when only one exists, selects it and
 * dismisses the view. getBets supplies the existing bets used for filtering.
 */
package app.raffle3;

import android.util.Pair;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetSelectionView {
    void showError2(String msg);
    void showGameChoices(List<Pair<TipoJogo, Boolean>> gmaes);

    void selectGame(TipoJogo game, boolean hasMegaball);

    void dismiss();

    List<Aposta> getBets();
}
