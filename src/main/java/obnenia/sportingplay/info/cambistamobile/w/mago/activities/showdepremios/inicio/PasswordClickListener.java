/*
 * Checks the password typed in the warning dialog against the presenter and, when it matches, lets
 * the bet confirmation go ahead.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordClickListener implements DialogInterface.OnClickListener {
    final InicioShowPremiosActivity activity;
    final EditText text;

    PasswordClickListener(InicioShowPremiosActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Surrounding spaces are trimmed before validation.
        String senhaInformada = text.getText().toString().trim();

        if (activity.presenter.validatePassword(senhaInformada)) {
            // Set before the confirmation is shown, so the submission that follows is sent as
            // verified.
            activity.passwordVerified = true;
            activity.showConfirmDialog();
        } else {
            // A wrong password only shows an error and doesn't reopen the password dialog.
            activity.showError("Senha incorreta.");
        }
    }
}
