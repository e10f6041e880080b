package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class ResendBetListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;
    final JogoBody body;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.confirmarJogo(body, false);
        dialog.dismiss();
    }

    ResendBetListener(PreviewConcursoGameMagoActivity activity, JogoBody body) {
        this.activity = activity;
        this.body = body;
    }
}
