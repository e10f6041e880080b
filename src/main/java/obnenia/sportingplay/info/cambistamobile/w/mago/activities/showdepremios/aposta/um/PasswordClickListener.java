/*
 * Handles the OK button of the password dialog by trimming the typed text and letting the
 * activity's presenter validate it.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final EditText input;

    PasswordClickListener(ShowPremiosApostaUmActivity activity,
                          EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        String m_Text = input.getText().toString().trim();
        boolean valid = activity.presenter.validateCode(m_Text);

        // On success the loader turns on and the summary of the presenter's current bet is shown;
        // a wrong entry only shows an error and leaves the loader as it was.
        if (valid) {
            activity.presenter.setLoading(Boolean.TRUE);
            activity.showBetSummary(activity.presenter.getCurrentBet());
        } else {
            activity.showError("Senha incorreta.");
        }
    }
}
