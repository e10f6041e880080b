/*
 * Handles the negative "Invalidar" button of the resend dialog. It resubmits the stored game body
 * through presenter.submitGame with the flag true, where ResendListener passes false, then
 * dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final JogoBody body;

    InvalidateListener(ShowPremiosApostaUmActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.presenter.submitGame(body, true);
        dialog.dismiss();
    }
}
