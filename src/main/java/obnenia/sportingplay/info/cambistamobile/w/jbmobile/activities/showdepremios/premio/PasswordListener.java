/*
 * OK button of the password prompt. The presenter checks the typed password. On a match the bet is
 * marked confirmed and passed to shareBet again; otherwise an error message is shown and nothing
 * is confirmed.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordListener implements DialogInterface.OnClickListener {

    final ShowPremiosPremioActivity activity;
    final EditText text;

    PasswordListener(ShowPremiosPremioActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Trimmed, so spaces typed around the password do not make it fail.
        String password = text.getText().toString().trim();
        if(activity.presenter.isValid(password)) {
            activity.presenter.setConfirmed(true);
            activity.shareBet(activity.presenter.getBet());
        } else {
            activity.showError2("Senha incorreta.");
        }
    }
}
