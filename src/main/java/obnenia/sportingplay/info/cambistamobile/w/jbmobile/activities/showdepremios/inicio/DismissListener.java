/*
 * Dialog button listener that only dismisses the dialog it is attached to;
 * InicioShowPremiosActivity uses it for the OK button of its message dialogs.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.inicio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final InicioShowPremiosActivity activity;

    DismissListener(InicioShowPremiosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
