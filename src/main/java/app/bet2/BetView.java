/*
 * Lists the screen operations the betting logic drives: showing dialogs, errors, toasts, status
 * and the loader; displaying and printing receipts; and clearing the form when betting finishes.
 * It also reads back the current bets, their total value and whether the user confirmed, and
 * submits a game with extra information.
 */
package app.bet2;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface BetView {

    Context getContext();

    void showReceipt(ReceiptPrinter receiptPrinter);

    void setRateioSwitch(boolean checked);

    void showMessageDialog(String title, String message);

    void showError2(String message);

    void onBetSuccess();

    void finishBetting();

    void showStatus(String status);

    List<Aposta> getBets();

    void clearForm();

    void showAlertMessage(String message);

    void showBetId(String bet_id);

    void dismissDialog();

    /**
     * Whether the user has confirmed, read back by the betting logic.
     */
    boolean isConfirmed();

    /**
     * Hands a game and its extra text to the screen for submission.
     */
    void submitGame(String extraInfo, JogoBody j);

    void hideKeyboard();

    double getTotalValue();

    void printReceipt(Comprovante comprovante);

    void showLoader(boolean show);

    void showToastMessage(String s);

    /**
     * addAposta and removeAposta change only the displayed list, not stored data.
     */
    void addAposta(Aposta a);

    void removeAposta(Aposta a);
}
