package app.drawer;

import android.content.DialogInterface;

/**
 * Handles the positive button click on the "Alert" dialog.
 * Simply dismisses the dialog.
 */
class AlertDismissListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;

    AlertDismissListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses. The dialog is not cancelable, so OK is the only way out.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
