/*
 * Handles "SIM" on the print-for-conference dialog. It starts print mode selection with a callback
 * that has the presenter remove the current cart items, passes no second callback, then dismisses
 * the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import app.printing.MagoToolbarActivity;

class PrintConfirmListener implements DialogInterface.OnClickListener
{
    final MagoCarrinhoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ReceiptPrinter.selectPrintMode(activity, () -> removeCartBets(), null);
        dialog.dismiss();
    }

    PrintConfirmListener(MagoCarrinhoActivity activity)
    {
        this.activity = activity;
    }

    private void removeCartBets()
    {
        activity.presenter.removeBets(MagoToolbarActivity.cart.getCartItems());
    }
}
