/*
 * Closes the dialog when its button is pressed and leaves the list as it is; the delete
 * confirmation uses it for the "Não" answer.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento_boletim;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LancamentoBoletimActivity activity;

    DismissClickListener(LancamentoBoletimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
