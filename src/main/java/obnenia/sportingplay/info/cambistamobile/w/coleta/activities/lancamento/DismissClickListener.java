/*
 * Handles a dialog's cancel button by closing the dialog, with no other action.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final LancamentoActivity lancamentoActivity;

    DismissClickListener(LancamentoActivity lancamentoActivity) {
        this.lancamentoActivity = lancamentoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
