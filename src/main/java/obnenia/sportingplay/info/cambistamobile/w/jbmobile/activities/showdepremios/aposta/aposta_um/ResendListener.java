/*
 * Handles the positive "Reenviar" button of the resend dialog. It passes the stored game body back
 * to presenter.submitGame with the flag false, where InvalidateListener passes true, then
 * dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final JogoBody body;

    ResendListener(ShowPremiosApostaUmActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.presenter.submitGame(body, false);
        dialog.dismiss();
    }
}
