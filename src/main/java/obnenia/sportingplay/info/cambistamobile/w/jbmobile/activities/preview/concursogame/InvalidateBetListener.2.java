package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateBetListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.confirmarJogo(body, true);
        dialog.dismiss();
    }

    InvalidateBetListener(PreviewConcursoGameMagoActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
