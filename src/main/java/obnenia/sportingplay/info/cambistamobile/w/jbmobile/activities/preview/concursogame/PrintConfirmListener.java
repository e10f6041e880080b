/*
 * Handles Confirmar on the second-copy prompt. It reprints the given receipt through the
 * activity's presenter only when getUltimaPule reports a positive value, so with zero nothing
 * prints, and it dismisses the dialog either way.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;

class PrintConfirmListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final Comprovante comprovante;

    PrintConfirmListener(PreviewConcursoGameActivity activity, Comprovante comprovante) {
        this.activity = activity;
        this.comprovante = comprovante;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (activity.service.getUltimaPule() > 0L) {
            activity.service.imprimirComprovante(this.comprovante);
        }
        dialogInterface.dismiss();
    }
}
