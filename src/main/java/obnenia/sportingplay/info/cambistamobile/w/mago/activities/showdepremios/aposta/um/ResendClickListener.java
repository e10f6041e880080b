/*
 * Handles the "Reenviar" button of the activity's resend dialog by asking the shared presenter to
 * load the game with the flag set to false, then dismissing the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final JogoBody body;

    ResendClickListener(ShowPremiosApostaUmActivity activity,
                        JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // InvalidateClickListener makes this same call with true.
        activity.presenter.loadGame(
                body,
                false
        );
        dialogInterface.dismiss();
    }
}
