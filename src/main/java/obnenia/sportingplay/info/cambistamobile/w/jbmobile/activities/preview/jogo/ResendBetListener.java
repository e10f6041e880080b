/*
 * Handler for Reenviar on the invalidation dialog, which is added only when the presenter judges
 * the body invalid: sends the same body with the flag false and closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendBetListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.presenter.sendGame(this.body, false);
        dialog.dismiss();
    }

    ResendBetListener(PreviewJogoActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
