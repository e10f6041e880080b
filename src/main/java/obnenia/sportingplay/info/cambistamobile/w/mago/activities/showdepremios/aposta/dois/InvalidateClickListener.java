/*
 * Handles the "Invalidar" button of the resend dialog. It asks the activity's presenter to
 * transmit the stored game body with the flag set to true, then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.dois;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaDoisActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.transmitGame(body, true);
        dialog.dismiss();
    }

    InvalidateClickListener(ShowPremiosApostaDoisActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
