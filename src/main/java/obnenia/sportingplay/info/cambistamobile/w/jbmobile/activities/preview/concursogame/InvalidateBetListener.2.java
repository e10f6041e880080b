package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Serves both contest previews: PreviewConcursoGameActivity through its service and
 * PreviewConcursoGameMagoActivity through its presenter.
 */
class InvalidateBetListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final PreviewConcursoGameMagoActivity magoActivity;
    final JogoBody body;

    InvalidateBetListener(PreviewConcursoGameActivity activity, JogoBody body) {
        this.activity = activity;
        this.magoActivity = null;
        this.body = body;
    }

    InvalidateBetListener(PreviewConcursoGameMagoActivity activity, JogoBody body) {
        this.activity = null;
        this.magoActivity = activity;
        this.body = body;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Passing true invalidates the pending game. ResendBetListener passes false for the same
        // call to resend it.
        if (activity != null) {
            activity.service.confirmarJogo(this.body, true);
        } else {
            magoActivity.presenter.confirmarJogo(this.body, true);
        }
        dialogInterface.dismiss();
    }
}
