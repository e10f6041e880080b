/*
 * OK handler for the plain alert: closes it, empties the cart and bet list through hideKeyboard,
 * then leaves this screen through dismissDialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

class AlertExitListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.activity.hideKeyboard();
        this.activity.dismissDialog();
    }

    AlertExitListener(PreviewJogoActivity activity) {
        this.activity = activity;
    }
}
