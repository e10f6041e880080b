/*
 * Handles the OK button of the activity's alert dialog. It closes the dialog, then calls
 * finishView, which clears the cart, and dismiss, which finishes the activity.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

import android.content.DialogInterface;

class AlertOkListener
        implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.finishView();
        owner.dismiss();
    }

    AlertOkListener(ShowPremiosApostaDoisActivity activity) {
        owner = activity;
    }

    final ShowPremiosApostaDoisActivity owner;
}
