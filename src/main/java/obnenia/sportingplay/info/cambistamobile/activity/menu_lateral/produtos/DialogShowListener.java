/*
 * Wires the manager password dialog's buttons once it is on screen. OK goes to
 * ManagerPasswordClickListener and Cancel goes to CancelClickListener, and both keep a link back
 * here to reach the dialog and the pending sale.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {

    final ConfirmPinListener confirmListener;
    final Dialog dialog;
    @Override
    public void onShow(DialogInterface dialog) {

        AlertDialog dlg = (AlertDialog) dialog;

        Button positiveButton = dlg
                .getButton(AlertDialog.BUTTON_POSITIVE);

        // Setting the button's own click listener replaces AlertDialog's automatic dismiss, so a
        // wrong password leaves the dialog open for another try.
        positiveButton
                .setOnClickListener(new
                        ManagerPasswordClickListener(this, dialog));

        Button negativeButton = dlg
                .getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new CancelClickListener(this));
    }

    DialogShowListener(ConfirmPinListener confirmListener, Dialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }
}
