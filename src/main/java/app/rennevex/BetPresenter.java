/*
 * Declares the actions a bet screen's controller offers: reload, select a bet, confirm an update,
 * save or send bets under a pule and sequence.
 */
package app.rennevex;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface BetPresenter {
    void refresh();
    void selectBet(ApostaRifa barcode);
    void confirmUpdate();
    void saveBet(Context context, long pule, int seq);
    void sendBets(Context context, List<String> listBetIds, long pule, int seq);
    long getTimestamp();
}
