package app.prize;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

/**
 * On success LanreNiaCalculator calls onBetValidated, onBetSaved and onBetFlowEnded in that order.
 */
public interface BetFlowView {
    void showMessageDialog(String title, String message);

    void onBetValidated(Aposta bet);

    void onBetSaved();

    void onBetFlowEnded();
}
