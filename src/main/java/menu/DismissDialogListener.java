/*
 * Dialog button listener that dismisses the dialog it belongs to; showAlertDialog uses it for its
 * OK button.
 */
package menu;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final BaseNavigationActivity activity;

    DismissDialogListener(BaseNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
