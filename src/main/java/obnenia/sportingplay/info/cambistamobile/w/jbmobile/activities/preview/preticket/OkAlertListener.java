/*
 * Closes the status alert, then empties the cart through refreshScreen and opens the home screen
 * through clearBets.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.DialogInterface;

class OkAlertListener implements DialogInterface.OnClickListener {
    OkAlertListener(PreviewPreticketActivity activity) {
        this.activity = activity;
    }

    private final PreviewPreticketActivity activity;

    @Override

    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.refreshScreen();
        activity.clearBets();
    }
}
