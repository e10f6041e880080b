package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendBetListener implements android.content.DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final JogoBody body;

    ResendBetListener(PreviewConcursoGameActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Passing false resends the pending game. InvalidateBetListener passes true to invalidate
        // it instead.
        activity.service.confirmarJogo(this.body, false);
        dialogInterface.dismiss();
    }
}
