/*
 * Declares what a presenter can ask of the bet screen: closing it, dialogs, errors, a loader,
 * details, receipts, sharing, printing, clearing fields and reading the total value. It also
 * exposes an Android Context.
 */
package app.bravaro.presenter;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetView {

    void finishScreen();

    /**
     * The two Runnables are callbacks for the dialog's outcomes, one for acceptance and one for
     * the error path.
     */
    void showConfirmDialog(final String betInfo, String confirmTitle, boolean invalidShare, Runnable callBackOK, Runnable callBackErro);

    Context getContext();

    void showBetDetails(Aposta rifa);

    void showGameDetails(String rifaNao, JogoBody jogoBody);

    void showError(String errorMsg);

    void showError2(String nomeTipoJogo);

    void showLoader(boolean b);

    void setSendVisibility(int count);

    void showReceipt(ReceiptPrinter printer);

    void shareBet(Aposta aposta);

    void showErrorAt(String nomeTipoJogo, int oPosition);

    void printBet(Aposta rifa);

    void clearFields();

    void showWarning(String betNotes);

    double getTotalValue();

    void hideKeyboard();
}
