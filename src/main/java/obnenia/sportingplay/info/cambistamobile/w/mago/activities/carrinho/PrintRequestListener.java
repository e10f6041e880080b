/*
 * Handles "NÃO" on the print-for-conference dialog. It calls the activity's hideLoader, which
 * starts print mode selection and transmission, then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.content.DialogInterface;

class PrintRequestListener implements DialogInterface.OnClickListener
{
    final MagoCarrinhoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.hideLoader();
        dialog.dismiss();
    }

    PrintRequestListener(MagoCarrinhoActivity activity)
    {
        this.activity = activity;
    }
}
