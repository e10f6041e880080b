/*
 * Screen operations the prize presenter drives: rateio and T controls, T bit, total limit, saving,
 * messages, resetting and closing.
 */
package app.lanrenia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

public interface PrizeBetView {
    void setRateioEnabled(boolean enabled);
    long getBitT();
    void setTChecked(boolean checked);
    void saveBet(Aposta bet);
    void showMessageDialog(String title, String message);
    void resetView();
    double getTotalLimit();
    void closeView();
}
