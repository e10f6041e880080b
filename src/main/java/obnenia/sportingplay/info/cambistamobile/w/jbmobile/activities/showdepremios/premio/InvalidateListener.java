/*
 * "Invalidar" button of the resend alert. It hands the pending game body back to the presenter
 * with the flag true, where ResendListener passes false for the same body, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateListener implements DialogInterface.OnClickListener {

    final ShowPremiosPremioActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.presenter.setGameBody(body, true);
        dialog.dismiss();
    }

    InvalidateListener(ShowPremiosPremioActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
