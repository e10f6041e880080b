/*
 * Handles the Reenviar button of the transmit-error dialog by sending the failed JogoBody to
 * BetSubmitter again without cancelling it, then closing the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import app.submit.BetSubmitter;

class ResendClickListener implements DialogInterface.OnClickListener {
    final InicioShowPremiosActivity activity;
    final JogoBody body;

    ResendClickListener(InicioShowPremiosActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // false is the flag that separates this path from InvalidateClickListener, which passes
        // true.
        BetSubmitter.sendOrCancel(body, false, activity);
        dialog.dismiss();
    }
}
