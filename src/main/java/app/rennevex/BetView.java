/*
 * Declares what a bet screen must show: a bet list, message dialogs, a loader, an update
 * confirmation and a bet detail screen.
 */
package app.rennevex;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface BetView {
    void showBets(List<ApostaRifa> rifaBets);
    void showMessageDialog(String title, String message);
    void showLoader(boolean show);
    void showConfirmAtualizacao();
    void openBetDetail(ApostaRifa myApostaSel, Class<?> clsActivity);
}
