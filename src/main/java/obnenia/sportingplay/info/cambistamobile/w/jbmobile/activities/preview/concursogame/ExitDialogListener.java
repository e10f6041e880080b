/*
 * Handles the OK button of the alert raised by showTitle: it dismisses the dialog, clears the cart
 * through limparCampos, then starts the main screen through fecharTela.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.limparCampos();
        this.activity.fecharTela();
    }

    ExitDialogListener(PreviewConcursoGameMagoActivity activity) {
        this.activity = activity;
    }
}
