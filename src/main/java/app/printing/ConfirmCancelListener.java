/*
 * Cancel-button handler for the confirm dialog: a non-null action is posted to a Handler on the
 * clicking thread's looper, so it runs after this click handler returns.
 */
package app.printing;

import android.content.DialogInterface;
import android.os.Handler;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final MagoToolbarActivity owner;
    final Runnable action;

    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            new Handler().post(action);
        }
        dialog.dismiss();
    }

    ConfirmCancelListener(MagoToolbarActivity owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }
}
