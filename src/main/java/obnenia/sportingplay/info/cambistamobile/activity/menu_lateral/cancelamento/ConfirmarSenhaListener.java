/*
 * Handles the positive button of the manager-password dialog. It checks the typed password against
 * the configured one. On a match it copies the values captured by PasswordDialogShowListener onto
 * SolicitarCancelamentoActivity and starts its SolicitarCancelamentoTask; otherwise it shows an
 * alert and leaves the dialog open.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

class ConfirmarSenhaListener implements View.OnClickListener{
    final PasswordDialogShowListener showListener;
    final DialogInterface dialogInterface;

    ConfirmarSenhaListener(PasswordDialogShowListener showListener, DialogInterface dialogInterface) {
        this.showListener = showListener;
        this.dialogInterface = dialogInterface;

    }

    @Override
    public void onClick(View view) {
        // The password field belongs to the dialog's layout, so it is looked up through the dialog
        // and not through the activity.
        EditText tv = (EditText) ((AlertDialog) dialogInterface).findViewById(R.id.senhaGerencial);


        // An empty configured password never matches, even when the typed field is also empty.
        if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(tv.getText().toString())) {

            dialogInterface.dismiss();

            SportingApplication.toggleAdVisibility(true, this.showListener.listener.solicitarActivity.loadingOverlay, this.showListener.listener.solicitarActivity.loadingView, this.showListener.listener.solicitarActivity);

            // The task reads these fields in doInBackground, so they must be set before execute();
            // for example, total_pago "12.50" gives 1250 cents.
            this.showListener.listener.solicitarActivity.valorCentavos = Math.round(Float.parseFloat(this.showListener.total_pago) * 100);
            this.showListener.listener.solicitarActivity.numeroBilhete = Long.parseLong(this.showListener.numero_bilhete);
            this.showListener.listener.solicitarActivity.autenticacao = this.showListener.autenticacao;
            this.showListener.listener.solicitarActivity.motivo = this.showListener.motivoValidado;
            this.showListener.listener.solicitarActivity.new SolicitarCancelamentoTask().execute();
        } else {
            this.showListener.listener.solicitarActivity.mostrarAlerta(this.showListener.listener.solicitarActivity.getString(R.string.senha_gerencial_invalida));
        }
    }
}
