/*
 * Handles Cancel on the manager-password dialog by dismissing the dialog held by the show
 * listener, so no sale starts.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.view.View;

class ManagerPasswordCancelListener implements View.OnClickListener {
    final ManagerDialogShowListener showListener;

    ManagerPasswordCancelListener(ManagerDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        showListener.dialog.dismiss();
    }
}
