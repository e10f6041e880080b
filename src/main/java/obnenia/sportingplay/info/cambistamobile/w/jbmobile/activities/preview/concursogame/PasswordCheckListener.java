/*
 * Checks the text typed into the activity's password prompt against the password held in the
 * stored configuration before printing may go on. The input is trimmed and compared ignoring case.
 * On a match the presenter is marked as processing and printTickets starts the print-then-send
 * path. Otherwise an error message is shown.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

class PasswordCheckListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameActivity activity;
    final EditText text;

    PasswordCheckListener(PreviewConcursoGameActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        final String trim = this.text.getText().toString().trim();
        if (SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique().getVchPassword().equalsIgnoreCase(trim)) {
            activity.service.setProcessando(Boolean.TRUE);
            activity.printTickets();
            return;
        }
        activity.showError2("Senha incorreta.");
    }
}
