package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateBetListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final JogoBody body;

    InvalidateBetListener(PreviewConcursoGameActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Passing true invalidates the pending game. ResendBetListener passes false for the same
        // call to resend it.
        activity.service.confirmarJogo(this.body, true);
        dialogInterface.dismiss();
    }
}
