/*
 * Handles the OK button of the activity's alert: it dismisses the dialog, empties the cart and
 * then finishes the activity, so every presenter error ends the betting screen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    RifaApostaDoisActivity activity;

    CloseClickListener(RifaApostaDoisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.resetCart();
        this.activity.closeActivity();
    }
}
