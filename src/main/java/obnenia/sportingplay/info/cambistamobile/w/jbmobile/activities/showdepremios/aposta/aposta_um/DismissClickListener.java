/*
 * Handles the OK button of the closing alert: it dismisses the dialog, then through the activity
 * empties the jalveDorView cart and finishes the screen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaTresActivity activity;

    DismissClickListener(ShowPremiosApostaTresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finishScreen();
        this.activity.hideKeyboard();
    }
}
