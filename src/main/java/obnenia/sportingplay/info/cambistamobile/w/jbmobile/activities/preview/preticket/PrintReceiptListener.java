/*
 * Handles the Confirmar button of the second-copy print dialog. The stored receipt goes to the
 * presenter's showReceipt only when getSequence() is above zero, and the dialog is dismissed
 * either way.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;

class PrintReceiptListener implements android.content.DialogInterface.OnClickListener {
    private final PreviewPreticketActivity activity;
    private final Comprovante comprovante;

    PrintReceiptListener(PreviewPreticketActivity activity, Comprovante comprovante) {
        this.activity = activity;
        this.comprovante = comprovante;
    }

    @Override

    public void onClick(DialogInterface dialog, int which) {
        if (activity.presenter.getSequence() > 0) {
            activity.presenter.showReceipt(comprovante);
        }
        dialog.dismiss();
    }
}
