/*
 * Handles OK on the activity's alert dialog: dismisses it, empties the cart through limparCampos,
 * then calls fecharTela to open the lobby or the start screen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;

    AlertOkListener(PreviewConcursoGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.limparCampos();
        activity.fecharTela();
    }
}
