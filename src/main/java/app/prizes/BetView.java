/*
 * Screen callbacks that a prize presenter drives to report problems or save and close a bet.
 */
package app.prizes;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

public interface BetView {

    void saveBet(Aposta bet);

    void showMessageDialog(String title,String message);

    void refreshBetList();

    void finishBetting();

}
