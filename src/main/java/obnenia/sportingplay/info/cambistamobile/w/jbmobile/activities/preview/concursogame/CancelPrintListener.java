/*
 * Handles Cancelar on the second-copy print prompt: asks the activity's presenter to reset the
 * game through resetarJogo, then dismisses the dialog without printing anything.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

class CancelPrintListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;

    CancelPrintListener(PreviewConcursoGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        activity.service.resetarJogo();
        dialogInterface.dismiss();
    }
}
