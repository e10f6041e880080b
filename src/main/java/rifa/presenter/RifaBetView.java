package rifa.presenter;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

/**
 * Screen operations the raffle bet presenter drives, some of them from background threads.
 */
public interface RifaBetView {
    void requestPassword();
    void closeActivity();
    /**
     * Shows the message and closes the screen.
     */
    void showError(String message);
    void showError2(String message);
    void resetCart();
    void onResendRequested(String message, JogoBody body);
    List<Aposta> getBetItems();
    void updateTotal();
    void addBet(Aposta bet);
    void setInputText(String text);
    /**
     * removed holds the numbers taken out of the bet, suggestions the free numbers offered instead.
     */
    void showSuggestionDialog(List<String> removed, List<String> suggestions);
    void showBetDisplay(String display, int count);
    void openPrizeScreen(Aposta aposta);
    void clearAll();
    void showLoader(boolean show);
    Context getContext();
    double getTotalValue();
    void showReceipt(ReceiptPrinter receiptPrinter);
    void showConfirmDialog(String title, String message, boolean indeterminateConfirm, Runnable ok, Runnable cancel);
}
