/*
 * Operations the presenter calls on the screen: toggling the loader, showing errors, dialogs and
 * receipts, reading the bet total and context, and resetting or closing after a sale.
 */
package app.betting;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

/** Contract between {@link BetPresenterImpl} and the view layer. */
public interface BetView {

    void showLoader(boolean visible);

    void showError2(String message);

    void showMessageDialog(String title, String message);

    void showReceipt(ReceiptPrinter receiptPrinter);

    double getTotalValue();

    Context getContext();

    void resetBet();

    void closeScreen();
}
