package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Serves both contest previews: PreviewConcursoGameActivity through its service and
 * PreviewConcursoGameMagoActivity through its presenter.
 */
class ResendBetListener implements android.content.DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final PreviewConcursoGameMagoActivity magoActivity;
    final JogoBody body;

    ResendBetListener(PreviewConcursoGameActivity activity, JogoBody body) {
        this.activity = activity;
        this.magoActivity = null;
        this.body = body;
    }

    ResendBetListener(PreviewConcursoGameMagoActivity activity, JogoBody body) {
        this.activity = null;
        this.magoActivity = activity;
        this.body = body;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Passing false resends the pending game. InvalidateBetListener passes true for the same
        // call to invalidate it.
        if (activity != null) {
            activity.service.confirmarJogo(this.body, false);
        } else {
            magoActivity.presenter.confirmarJogo(this.body, false);
        }
        dialogInterface.dismiss();
    }
}
