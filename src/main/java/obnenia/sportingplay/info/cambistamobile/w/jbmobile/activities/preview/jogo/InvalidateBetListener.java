/*
 * Handler for the Invalidar button of the invalidation dialog: asks the presenter to send the
 * stored game body with the flag true, then closes the dialog. ResendBetListener makes the same
 * call with false.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateBetListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.presenter.sendGame(this.body, true);
        dialog.dismiss();
    }

    InvalidateBetListener(PreviewJogoActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
