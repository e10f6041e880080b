/*
 * Handles the "Reenviar" button of the resend dialog. The same JogoBody goes back to the
 * presenter's enviarJogo with false, where InvalidateClickListener passes true, and then the
 * dialog is dismissed.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendClickListener implements DialogInterface.OnClickListener {
    RifaApostaDoisActivity activity;
    JogoBody body;

    ResendClickListener(RifaApostaDoisActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.enviarJogo(this.body, false);
        dialog.dismiss();
    }
}
