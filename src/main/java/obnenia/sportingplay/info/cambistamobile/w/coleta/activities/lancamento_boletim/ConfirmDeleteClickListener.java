/*
 * Handles the "Sim" answer of the delete confirmation. It first shows the activity's list loader,
 * which blocks touch on the window. It then reads the entry from the tapped row's tag and asks the
 * presenter to delete it.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento_boletim;

import android.content.DialogInterface;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final LancamentoBoletimActivity activity;
    final View view;

    ConfirmDeleteClickListener(LancamentoBoletimActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setButtonsEnabled(true);

        LancamentoColeta data = (LancamentoColeta) view.getTag();
        activity.presenter.deleteEntry(data);
    }
}
