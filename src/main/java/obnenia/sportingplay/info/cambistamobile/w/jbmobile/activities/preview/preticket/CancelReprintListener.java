/*
 * Handles the Cancelar button of the second-copy print dialog. It asks the activity's presenter to
 * finish the bet, then dismisses the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.DialogInterface;

class CancelReprintListener implements android.content.DialogInterface.OnClickListener {
    CancelReprintListener(PreviewPreticketActivity activity) {
        this.activity = activity;
    }

    private final PreviewPreticketActivity activity;

    @Override

    public void onClick(final DialogInterface dialog, int which) {
        activity.presenter.finishBet();
        dialog.dismiss();
    }
}
