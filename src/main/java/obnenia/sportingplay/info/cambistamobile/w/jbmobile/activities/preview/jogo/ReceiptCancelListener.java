/*
 * Handler for Cancelar on the second-copy prompt: tells the presenter to clear its bets, then
 * closes the dialog without printing.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

class ReceiptCancelListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.clearBets();
        dialog.dismiss();
    }

    ReceiptCancelListener(PreviewJogoActivity activity) {
        this.activity = activity;
    }
}
