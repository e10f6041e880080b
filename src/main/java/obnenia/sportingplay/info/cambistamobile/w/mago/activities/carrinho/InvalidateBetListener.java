/*
 * Handles the "Invalidar" button of the resend dialog. It sends the stored game body through the
 * cart activity's presenter with the flag set to true, then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateBetListener implements DialogInterface.OnClickListener
{
    final MagoCarrinhoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.presenter.sendGame(body, true);
        dialog.dismiss();
    }

    InvalidateBetListener(MagoCarrinhoActivity activity, JogoBody body)
    {
        this.activity = activity;
        this.body = body;
    }
}
