package app.drawer;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Handles the positive (confirm) button click on the confirm dialog.
 * Posts the action runnable (if provided) then dismisses the dialog.
 */
class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;
    final Runnable action;

    ConfirmPositiveListener(BaseDrawerActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posting through a new Handler runs the action after this click returns and the dialog is
        // dismissed. A null action just closes.
        if (action != null) {
            new Handler().post(action);
        }
        dialog.dismiss();
    }
}
