/*
 * Handles the "Invalidar" button of the activity's resend dialog by asking the shared presenter to
 * load the game with the flag set to true, then dismissing the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final JogoBody body;

    InvalidateClickListener(ShowPremiosApostaUmActivity activity,
                            JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This call differs from ResendClickListener only in this flag.
        activity.presenter.loadGame(
                body,
                true
        );
        dialogInterface.dismiss();
    }
}
