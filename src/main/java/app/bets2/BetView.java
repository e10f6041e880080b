/*
 * Declares the callbacks a bet screen implements: toggling a loader, showing an error, resetting,
 * listing bets and reading a message.
 */
package app.bets2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetView {

    void showLoader(final boolean status);

    void showError2(final String message);

    void resetView();

    void displayBets(List<Aposta> bets);

    String getMessage();
}
