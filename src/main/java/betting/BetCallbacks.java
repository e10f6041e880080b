/*
 * Host-side operations that the bet screen calls back into. They cover user feedback (alerts,
 * errors, loader, dialogs), access to the current bets and their total, sending a game request,
 * and showing a receipt.
 */
package betting;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface BetCallbacks {
    Context getContext();
    void clearFields();
    void sendJogoRequest(String tag, JogoBody jogo);
    void showPrizeDialog(Aposta aposta);
    double getTotalValue();
    void dismiss();
    void openPremio(Aposta aposta);
    void setNumberText(String message);
    void showAlert(String message);
    void showLoader(boolean show);
    void showAposta(Aposta aposta);
    /**
     * onYes and onNo are passed as Runnables for the host to run according to the user's answer.
     */
    void showConfirmDialog(String title, String message, boolean cancelable, Runnable onYes, Runnable onNo);
    List<Aposta> getApostas();
    void showError2(String message);
    /**
     * The numbers arrive as display text, with how many there are.
     */
    void setNumbersLabel(String numbers, int count);
    void showReceipt(ReceiptPrinter printer);
    void updateTotal();
}
