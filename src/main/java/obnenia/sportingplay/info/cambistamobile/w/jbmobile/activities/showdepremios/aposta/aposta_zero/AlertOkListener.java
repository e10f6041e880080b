/*
 * Handles OK on the closing alert: it closes the dialog, empties the shared cart through voltar,
 * and then finishes the activity through dismiss.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
        final ShowPremiosApostaZeroActivity activity;


        AlertOkListener(ShowPremiosApostaZeroActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the activity finishes, so it is not left attached to
            // a closing window.
            dialog.dismiss();
            activity.voltar();
            activity.dismiss();
        }
    }
