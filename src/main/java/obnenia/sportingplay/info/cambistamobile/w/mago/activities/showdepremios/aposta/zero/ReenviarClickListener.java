/*
 * Handles the "Reenviar" button of the transmit-error dialog. It resends the same game body
 * through the activity's presenter with the flag set to false, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.zero;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ReenviarClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaZeroActivity activity;
    final JogoBody body;

    ReenviarClickListener(ShowPremiosApostaZeroActivity activity, JogoBody jogoBody) {
        this.activity = activity;
        body = jogoBody;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.presenter.transmitJogo(body, false);
        dialog.dismiss();
    }
}
