/*
 * Handles the OK button of a titled message dialog: closes it and clears the activity's errorShown
 * flag, so the next cart warning can show again.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final PreviewJogoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.activity.errorShown = false;
    }

    AlertDismissListener(PreviewJogoActivity activity) {
        this.activity = activity;
    }
}
