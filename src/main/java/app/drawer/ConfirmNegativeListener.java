package app.drawer;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Handles the negative (cancel) button click on the confirm dialog.
 * Posts the cancel action runnable (if provided) then dismisses the dialog.
 */
class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;
    final Runnable action;

    ConfirmNegativeListener(BaseDrawerActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null cancel action just closes the dialog. Otherwise the action runs on a later
        // message loop pass, after the dismissal.
        if (action != null) {
            new Handler().post(action);
        }
        dialog.dismiss();
    }
}
