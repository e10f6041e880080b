/*
 * Checks the password typed into the prompt built by showPasswordDialog against the password
 * stored in the single MitsConfig row. On a match it marks the presenter as processing and
 * restarts the send through printOrSend; on a mismatch it shows an error and sends nothing.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.concursogame;

import android.content.DialogInterface;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final PreviewConcursoGameMagoActivity activity;
    final EditText input;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The typed text is trimmed and compared ignoring case, so " Abc " matches a stored "abc".
        String password = input.getText().toString().trim();
        MitsConfig lastConfig = SportingApplication.getInstance().getDatabase()
                .getMitsConfigDao().queryBuilder().unique();

        if (lastConfig.getVchPassword().equalsIgnoreCase(password)) {
            activity.presenter.setProcessando(true);
            activity.printOrSend();
        } else {
            activity.showError2("Senha incorreta.");
        }
    }

    PasswordConfirmListener(PreviewConcursoGameMagoActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
}
