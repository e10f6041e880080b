/*
 * Declares the operations a bet dialog screen offers its presenter. These cover clearing and
 * reading input, sending a game request with a CPF and a body, showing bets, receipts, loaders,
 * toasts, errors and dialogs, and dismissing or going back.
 */
package app.bet.presenter;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetDialogView {
    void clearFields();

    void sendJogoRequest(String cpf, JogoBody jogoBody);

    void showToast(String text);

    Context getContext();

    void showApostaDetail(Aposta aposta);

    void showReceipt(ReceiptPrinter comprovanteImpressao);

    void updatePuleValue();

    void showLoader(boolean isPule);

    void dismiss();

    void requestPassword(String text);

    void showError2(String string);

    void showAposta(Aposta aposta);

    double getTotalValue();

    /**
     * The outcome of the confirmation comes back through the two Runnable arguments rather than a
     * return value.
     */
    void showConfirmDialog(String title, String message, boolean verify,
                           Runnable onConfirm, Runnable onCancel);

    void goBack();

    void showMessageDialog(String title, String message);
}
