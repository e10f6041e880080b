/*
 * "Reenviar" button of the resend alert. It passes the same game body to the presenter with the
 * flag false, as InvalidateListener's counterpart, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendListener implements DialogInterface.OnClickListener {

    final ShowPremiosPremioActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.presenter.setGameBody(body, false);
        dialog.dismiss();
    }

    ResendListener(ShowPremiosPremioActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
