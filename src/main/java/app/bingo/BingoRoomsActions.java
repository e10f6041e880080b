package app.bingo;

import android.util.Pair;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;

/**
 * Callbacks from the bingo rooms screen: a manual refresh, a pause of the reloads while the screen
 * is not shown, and opening a round's card.
 */
public interface BingoRoomsActions {
    void refresh();
    void pause();
    void openCard(Pair<SalaBingo, RodadaBingo> pair);
}
