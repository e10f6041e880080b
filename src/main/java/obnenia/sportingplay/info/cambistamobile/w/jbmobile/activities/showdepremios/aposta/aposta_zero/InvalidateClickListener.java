/*
 * Handles the negative "Invalidar" button of the resend prompt. It sends the stored game body to
 * the presenter with the flag true, then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

class InvalidateClickListener implements DialogInterface.OnClickListener {
        final JogoBody jogoBody;
        final ShowPremiosApostaZeroActivity activity;

        InvalidateClickListener(ShowPremiosApostaZeroActivity activity, JogoBody jogoBody) {
            this.activity = activity;
            this.jogoBody = jogoBody;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The true flag is the only difference from ResendClickListener, which passes false
            // for the same JogoBody.
            activity.presenter.sendJogo(jogoBody, true);
            dialog.dismiss();
        }
    }
