/*
 * Handles "Reenviar" in the resend dialog, the counterpart of InvalidateBetListener. It sends the
 * stored game body through the cart activity's presenter with the flag false, then dismisses the
 * dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendBetListener implements DialogInterface.OnClickListener
{
    final MagoCarrinhoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.presenter.sendGame(body, false);
        dialog.dismiss();
    }

    ResendBetListener(MagoCarrinhoActivity activity, JogoBody body)
    {
        this.activity = activity;
        this.body = body;
    }
}
