/*
 * Handles the "Confirmar" button of the second-copy prompt. It prints the receipt this listener
 * was built with, through the activity's presenter, and then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;

class ConfirmReprintListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;
    final Comprovante comprovante;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Prints only when the presenter reports a last pule number above zero; at zero or below,
        // the dialog just closes.
        if (activity.presenter.getUltimaPule() > 0L) {
            activity.presenter.imprimirComprovante(comprovante);
        }
        dialog.dismiss();
    }

    ConfirmReprintListener(PreviewConcursoGameMagoActivity activity, Comprovante comprovante) {
        this.activity = activity;
        this.comprovante = comprovante;
    }
}
