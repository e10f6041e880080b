/*
 * Handles the "Invalidar" button of the transmit-error dialog. It sends the same game body to the
 * activity's presenter again with the flag set to true, then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.zero;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidarClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaZeroActivity activity;
    final JogoBody body;

    InvalidarClickListener(ShowPremiosApostaZeroActivity activity, JogoBody jogoBody) {
        this.activity = activity;
        body = jogoBody;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.presenter.transmitJogo(body, true);
        dialog.dismiss();
    }
}
