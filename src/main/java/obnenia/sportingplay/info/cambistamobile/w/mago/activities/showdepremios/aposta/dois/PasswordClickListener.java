/*
 * Handles the OK button of the password dialog. It trims the typed text and checks it with the
 * presenter. A match sets the validation flag and opens the bet confirmation dialog. Any other
 * text shows the "Senha incorreta." error.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.dois;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaDoisActivity activity;
    final EditText text;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = text.getText().toString().trim();
        if (activity.presenter.checkPassword(password)) {
            activity.presenter.setValidationFlag(true);
            activity.showConfirmDialog();
        } else {
            activity.showError("Senha incorreta.");
        }
    }

    PasswordClickListener(ShowPremiosApostaDoisActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }
}
