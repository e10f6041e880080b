/*
 * Covers feedback (toast, alert, error, loader), dialogs, bet and game details, a bet count and an
 * empty state, plus an Android Context getter for resource and platform access.
 */
package app.jalvedor;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Screen side of the bet slip, driven by JalveDorPresenter.
 */
public interface JalveDorView {
    Context getContext();
    void showBetDetails(Aposta bet);
    void showToast(String msg);
    void showAlert(String msg);
    void showLoader(boolean b);
    /**
     * Takes two Runnable callbacks for the implementation to run later, kept apart from the
     * message text, the bio and the withTutorial flag.
     */
    void showDialog(String msg, String bio, boolean withTutorial, Runnable onTerm, Runnable onTut);
    void showBetSummary(Aposta bet);
    void showBetAdded(Aposta bet);
    void showGameDetails(String link, JogoBody game);
    void hideLoader();
    void showBetCount(int count);
    void showEmptyState();
    void showMessageWithCode(String text, int code);
    void sendWhatsApp(String message, int code);
    void showError(String msg);
    void dismissDialog();
}
