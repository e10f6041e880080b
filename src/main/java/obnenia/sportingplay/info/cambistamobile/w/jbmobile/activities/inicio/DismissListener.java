/*
 * Dialog button listener that only dismisses its dialog; InicioActivity uses it for the OK button
 * of message dialogs.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final InicioActivity inicioActivity;

    DismissListener(InicioActivity inicioActivity) {
        this.inicioActivity = inicioActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
