/*
 * Handles the "Invalidar" button of the dialog built by showResendDialog. It passes the failed
 * JogoBody back to the bet view's sendGame with the flag set to true, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateListener
        implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ResendListener makes the same call for the same body with false, so this flag alone
        // separates the two choices.
        owner.betView.sendGame(body, true);
        dialog.dismiss();
    }

    InvalidateListener(ShowPremiosApostaDoisActivity activity, JogoBody body) {
        owner = activity;
        this.body = body;
    }

    final ShowPremiosApostaDoisActivity owner;
    final JogoBody body;
}
