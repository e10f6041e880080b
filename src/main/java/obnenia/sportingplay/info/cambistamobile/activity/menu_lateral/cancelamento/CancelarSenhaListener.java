/*
 * Closes the manager-password dialog held by PasswordDialogShowListener when its negative button
 * is clicked, and starts no cancellation.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.view.View;

class CancelarSenhaListener implements View.OnClickListener{

    final PasswordDialogShowListener showListener;

    CancelarSenhaListener(PasswordDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        this.showListener.dialog.dismiss();
    }
}
