/*
 * Handles the confirm button of a dialog that deletes one LancamentoColeta. The entry is read from
 * the tag of the view it was built with; the activity's progress is shown, then the activity's
 * presenter is asked to delete it.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento;

import android.content.DialogInterface;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LancamentoActivity lancamentoActivity;
    final View view;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        lancamentoActivity.showProgress(true);

        // The view's tag must hold a LancamentoColeta; any other tag fails this cast.
        LancamentoColeta lancamento = (LancamentoColeta) view.getTag();
        lancamentoActivity.presenter.excluirLancamento(lancamento);
    }

    ConfirmClickListener(LancamentoActivity lancamentoActivity, View view) {
        this.lancamentoActivity = lancamentoActivity;
        this.view = view;
    }
}
