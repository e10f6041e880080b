/*
 * Handler for Confirmar on the second-copy prompt: shows the receipt through the presenter only
 * when its copy count is above zero. The dialog closes either way.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;

class ReprintReceiptListener implements DialogInterface.OnClickListener {

    final PreviewJogoActivity activity;
    final Comprovante comprovante;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A copy count of zero skips printing without a message.
        if (this.activity.presenter.getCopyCount() > 0) {
            this.activity.presenter.showReceipt(this.comprovante);
        }
        dialog.dismiss();
    }

    ReprintReceiptListener(PreviewJogoActivity activity, Comprovante comprovante) {
        this.activity = activity;
        this.comprovante = comprovante;
    }
}
