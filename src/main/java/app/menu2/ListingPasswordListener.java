/*
 * Installed as the show listener of the manager-password dialog, because only once the dialog is
 * shown do its buttons exist. The positive button's handler is replaced with
 * ListingPasswordClickListener, which keeps the dialog open on a wrong password. The negative
 * button dismisses the dialog given at construction. The fields are shared state that the click
 * listener reads.
 */
package app.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import app.callback.Callback;

class ListingPasswordListener implements DialogInterface.OnShowListener {
    /**
     * One-slot array; the click listener writes the chosen Intent into index 0.
     */
    final Intent[] intents;
    final Activity activity;
    final Callback callback;
    final Dialog dialog;

    @Override
    public void onShow(DialogInterface shownDialog) {
        AlertDialog alertDialog = (AlertDialog) shownDialog;
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ListingPasswordClickListener(this, shownDialog));
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListingPasswordListener.this.dialog.dismiss();
            }
        });
    }

    ListingPasswordListener(Intent[] intents, Activity activity, Callback callback, Dialog dialog) {
        this.intents = intents;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }
}
