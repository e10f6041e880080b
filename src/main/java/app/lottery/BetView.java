/*
 * Lists what a betting screen offers to the code driving it. This includes dialogs, loaders,
 * toasts and status text, receipt display, opening a game or a URL, going back, and the current
 * bets with their total value.
 */
package app.lottery;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface BetView {
    void showConfirmDialog(String title, String message, boolean allowRetry, Runnable onConfirm, Runnable onRetry);

    void showReceipt(ReceiptPrinter receiptPrinter);

    void openGame(String message, JogoBody gameBody);

    /**
     * Hands callers an Android Context, so they can reach resources and system services through
     * the view.
     */
    Context getContext();

    List<Aposta> getBets();

    double getTotalValue();

    void displayReceipt(Comprovante comprovante);

    void goBack();

    void dismissDialog();

    void showLoader(boolean visible);

    void showError2(String message);

    void openUrl(String url);

    void showMessageDialog(String title, String message);

    void showToastMessage(String message);

    void removeBet(Aposta bet);

    void showStatus(String message);

}
