/*
 * OK-button handler for the OK/Cancel dialog: a non-null action is posted to the main looper and
 * runs on the UI thread after the click returns; in both cases the dialog is dismissed.
 */
package app.printing;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

class PostRunnableOkListener implements DialogInterface.OnClickListener {
    final MagoToolbarActivity owner;
    final Runnable action;

    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(action);
        }
        dialog.dismiss();
    }

    PostRunnableOkListener(MagoToolbarActivity owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }
}
