/*
 * Handles the Invalidar button of the transmit-error dialog by sending the failed JogoBody to
 * BetSubmitter with the cancel flag set, then closing the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import app.submit.BetSubmitter;

class InvalidateClickListener implements DialogInterface.OnClickListener {
    final InicioShowPremiosActivity activity;
    final JogoBody body;

    InvalidateClickListener(InicioShowPremiosActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // true is the flag that separates this path from ResendClickListener, which passes false.
        BetSubmitter.sendOrCancel(body, true, activity);
        dialog.dismiss();
    }
}
