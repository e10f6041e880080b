/*
 * View side of the bet screen: the operations available to drive its display, covering loading
 * state, dialogs, toasts, errors and receipts, submitting or sharing a bet, and reading the total
 * value and Android Context.
 */
package app.betting.callback;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetScreenView {
    /**
     * Takes a flag, while hideLoader below hides it with no argument.
     */
    void showLoader(boolean b);

    void setTitle(String title);

    void showReceipt(ReceiptPrinter receipt);

    double getTotalValue();

    void submitGame(String tag, JogoBody body);

    void shareBet(Aposta bet);

    void showMessageDialog(String title, String message);

    void showError2(String s);

    /**
     * approve and refuse are Runnable callbacks, one for each answer to the dialog.
     */
    void showConfirmDialog(String title, String message, boolean show, Runnable approve, Runnable refuse);

    void showToast(String totalValue);

    void showBetReceipt(Aposta bet);

    void dismiss();

    void hideLoader();

    /**
     * Exposes the Android Context so callers can reach platform services.
     */
    Context getContext();

    void refresh ();
}
