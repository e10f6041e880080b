/*
 * Handles the "Cancelar" button of the second-copy prompt. It asks the activity's presenter to
 * reset the game, then dismisses the dialog without printing anything.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

class CancelReprintListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.resetarJogo();
        dialog.dismiss();
    }

    CancelReprintListener(PreviewConcursoGameMagoActivity activity) {
        this.activity = activity;
    }
}
