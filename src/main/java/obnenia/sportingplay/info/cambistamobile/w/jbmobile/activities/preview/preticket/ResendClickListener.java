/*
 * Handles the Reenviar button of the resend dialog. It sends the game captured when the dialog was
 * built back to the presenter's sendGame with the flag false, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendClickListener implements android.content.DialogInterface.OnClickListener {
    private final PreviewPreticketActivity activity;
    private final JogoBody jogo;

    ResendClickListener(PreviewPreticketActivity activity, JogoBody jogo) {
        this.activity = activity;
        this.jogo = jogo;
    }

    @Override

    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.sendGame(jogo, false);
        dialog.dismiss();
    }
}
