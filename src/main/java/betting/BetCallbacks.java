package betting;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

/**
 * Host operations the betting screen calls: UI feedback, bet list changes, sending and printing.
 */
public interface BetCallbacks {
    Context getContext();
    void clearBets();
    void sendJogo(String tag, JogoBody jogo);
    void editAposta(Aposta aposta);
    double getTotalValue();
    void finishScreen();
    void printTicket(String transacaoId);
    void showInfo(String message);
    void showError(String message);
    void showLoader(boolean show);
    void addAposta(Aposta aposta);
    /**
     * onYes and onNo run according to the user's answer. cancelable controls whether the dialog
     * can be dismissed.
     */
    void showConfirmation(String title, String message, boolean cancelable, Runnable onYes, Runnable onNo);
    List<Aposta> getApostas();
    void removeAposta(Aposta aposta);
    /**
     * The new quantity arrives as text, with the list index of the affected bet.
     */
    void updateQuantity(String newQty, int index);
    void printReceipt(ReceiptPrinter printer);
    void resetApostas();
}
