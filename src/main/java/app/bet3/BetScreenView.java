/*
 * Declares what a bet screen offers its presenter: showing and clearing bets, the loader, toasts,
 * warnings, errors and confirm dialogs, printing, sharing and receipts, plus the Context and total
 * value it reports back.
 */
package app.bet3;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetScreenView {
    void updateSendVisibility(int quantity);
    void showBet(Aposta aposta);
    void showErrorMessage(String err);
    void finishScreen();
    void showLoader(final boolean show);
    void printBet(Aposta aposta);
    void shareBet(Aposta aposta);
    void showToast(final String m, int duration);
    void showWarning(String m);
    void clearFields();
    void hideKeyboard();
    void showError2(String s);
    void sendGameRequest(String retorno, JogoBody jogoBody);
    /**
     * The ok and cancel Runnables are run for the user's matching choice.
     */
    void showConfirmDialog(String title, String message, boolean indeterminateConfirm, Runnable ok, Runnable cancel);

    Context getContext();

    double getTotalValue();

    void showReceipt(ReceiptPrinter rp);
}
