package app.drawer;

import android.content.DialogInterface;

/**
 * Handles the positive button click on the titled alert dialog.
 * Simply dismisses the dialog.
 */
class TitledDismissListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;

    TitledDismissListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses. The dialog is not cancelable, so OK is its only exit.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
