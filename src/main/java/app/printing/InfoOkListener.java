/*
 * Click handler for the info dialog's OK button; clicking only dismisses the dialog and runs no
 * action.
 */
package app.printing;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener {
    final MagoToolbarActivity owner;

    InfoOkListener(MagoToolbarActivity owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
