/*
 * Handles OK on the activity's alert dialog: it dismisses the dialog, then calls finishScreen,
 * which clears the cart, and then hideKeyboard, which finishes the activity.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;

    CloseListener(ShowPremiosApostaUmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finishScreen();
        activity.hideKeyboard();
    }
}
