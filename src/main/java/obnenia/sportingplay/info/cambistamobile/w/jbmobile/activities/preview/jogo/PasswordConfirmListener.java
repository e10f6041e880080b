/*
 * Checks the operator password typed into the dialog against the first stored MitsConfig row. On a
 * match it resumes sending the bet; otherwise it shows an error.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;
    final EditText passwordInput;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = this.passwordInput.getText().toString().trim();

        // Needs at least one config row; get(0) on an empty result throws.
        MitsConfig mitsConfig = SportingApplication.getInstance()
                .getDatabase().getMitsConfigDao().queryBuilder().list().get(0);

        // && binds tighter than ||, so context 1 is checked against vchPassword and context 0
        // against vchPasswordLE. Both compare the trimmed input case-insensitively, and any other
        // context always fails.
        if (mitsConfig.getVchPassword().equalsIgnoreCase(password) && HelperRecarga.getContextoInicial() == 1
                || mitsConfig.getVchPasswordLE().equalsIgnoreCase(password) && HelperRecarga.getContextoInicial() == 0) {
            this.activity.sendBetFlow();
        } else {
            this.activity.showError2("Senha incorreta.");
        }
    }

    PasswordConfirmListener(PreviewJogoActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }
}
