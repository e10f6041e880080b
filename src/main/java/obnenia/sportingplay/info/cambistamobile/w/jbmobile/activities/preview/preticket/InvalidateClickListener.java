/*
 * Handles the Invalidar button of the resend dialog. It passes the game captured when the dialog
 * was built to the presenter's sendGame with the flag true, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateClickListener implements DialogInterface.OnClickListener {
    private final PreviewPreticketActivity activity;
    private final JogoBody jogo;

    InvalidateClickListener(PreviewPreticketActivity activity, JogoBody jogo) {
        this.activity = activity;
        this.jogo = jogo;
    }

    @Override

    public void onClick(DialogInterface dialog, int which) {
        // The true flag is the only difference from ResendClickListener, which passes false for
        // the same game.
        activity.presenter.sendGame(jogo, true);
        dialog.dismiss();
    }
}
