/*
 * Dialog button listener that only dismisses the dialog it is attached to; InicioRifaActivity uses
 * it for its OK button.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.inicio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final InicioRifaActivity activity;

    DismissListener(InicioRifaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
