/*
 * Handles the OK button of the cart's alert dialog. It dismisses the dialog, empties the shared
 * static cart, then has the activity refresh, which starts the main screen again.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.content.DialogInterface;

import app.printing.MagoToolbarActivity;

/**
 * Acao de sair do carrinho
 */
class ExitCartListener implements DialogInterface.OnClickListener
{
    final MagoCarrinhoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        MagoToolbarActivity.cart.clearCart();
        activity.refresh();
    }

    ExitCartListener(MagoCarrinhoActivity activity)
    {
        this.activity = activity;
    }
}
