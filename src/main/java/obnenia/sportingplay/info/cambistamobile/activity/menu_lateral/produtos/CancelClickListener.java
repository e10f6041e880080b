/*
 * Closes the manager password dialog when its cancel button is tapped. It reaches the dialog
 * through the DialogShowListener that installed this handler.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DialogShowListener showListener;
    @Override
    public void onClick(View v) {
        this.showListener.dialog.dismiss();
    }

    CancelClickListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }
}
