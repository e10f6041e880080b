/*
 * OK-button listener for ShowPremiosPremioActivity's alert. It closes the dialog, then calls
 * hideLoader, which empties the cart, and then dismiss, which leaves for the raffle filter screen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

    final ShowPremiosPremioActivity activity;

    AlertOkListener(ShowPremiosPremioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.hideLoader();
        activity.dismiss();
    }
}
