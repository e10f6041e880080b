/*
 * Attaches the OK and Cancel handlers of the manager-password dialog once it is shown, because
 * AlertDialog buttons exist only after show. Both handlers reach back through this object to the
 * sell confirmation and the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class ManagerDialogShowListener implements DialogInterface.OnShowListener {
    final SellConfirmListener confirm;
    final Dialog dialog;

    ManagerDialogShowListener(SellConfirmListener confirm, Dialog dialog) {
        this.confirm = confirm;
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button btn_OK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the positive button's listener directly replaces its automatic dismiss, so a
        // wrong password leaves the dialog open.
        btn_OK.setOnClickListener(new ManagerPasswordOkListener(this, dialog));
        Button btn_Cancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn_Cancel.setOnClickListener(new ManagerPasswordCancelListener(this));
    }
}
