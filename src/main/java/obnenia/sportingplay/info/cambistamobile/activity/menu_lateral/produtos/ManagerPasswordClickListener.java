/*
 * Checks the manager password typed into the dialog against the configured one. On a match it
 * starts the PIN sale the same way ConfirmPinListener does when no password is needed. It reaches
 * the activity and the amount through the DialogShowListener and ConfirmPinListener chain.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

class ManagerPasswordClickListener implements View.OnClickListener {

    final DialogShowListener showListener;
    final DialogInterface dialog;
    @Override

    public void onClick(View v) {

        EditText senha;
        AlertDialog alert = (AlertDialog) this.dialog;
        senha = (EditText) alert
                .findViewById(R.id.senhaGerencial);

        // An empty configured password is always refused; otherwise the typed text must match
        // exactly, case included. On refusal only a message appears and the dialog stays open,
        // because this handler replaced the button's default dismiss.
        if ( SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") ||
                !SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString())) {
            this.showListener.confirmListener.amountListener.activity.showMessage(this.showListener.confirmListener.amountListener.activity.
                    getString(R.string.senha_gerencial_invalida));
        } else {
            // Only a match dismisses the dialog. The amount string is then parsed into the
            // activity's valor, and the task is built from that value.
            this.dialog.dismiss();
            SportingApplication.toggleAdVisibility(true, this.showListener.confirmListener.amountListener.activity.loadingOverlay,
                    this.showListener.confirmListener.amountListener.activity.loadingView, this.showListener.confirmListener.amountListener.activity);

            this.showListener.confirmListener.amountListener.activity.valor = Double.parseDouble(this.showListener.confirmListener.amount);
            this.showListener.confirmListener.amountListener.activity.new VenderPinTask(this.showListener.confirmListener.amountListener.activity.valor).execute();
        }
    }

    ManagerPasswordClickListener(DialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }
}
