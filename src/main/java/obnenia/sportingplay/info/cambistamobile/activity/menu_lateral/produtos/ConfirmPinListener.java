/*
 * Runs when the seller confirms the PIN amount and decides whether a manager password is needed
 * first. If none is needed, it shows the loading overlay, stores the amount on the activity and
 * starts the sale task. If one is needed, it opens the password dialog and leaves the sale to
 * ManagerPasswordClickListener, which is wired in through DialogShowListener.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.app.Dialog;
import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.format.PasswordDialogs;

class ConfirmPinListener implements DialogInterface.OnClickListener {

    final AmountClickListener amountListener;
    final String amount;
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The password is skipped if any of these holds: no manager password is set, the minimum
        // is not positive, the rounded amount is below the minimum, or the PIN sale setting among
        // the password-guarded menu items is null. With a minimum of 50, 49.60 rounds to 50 and
        // asks for the password, while 49.40 rounds to 49 and does not.
        if (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") ||
                !(SportingApplication.getInstance().getAddon2().getValorMinimoSenha() > 0.0F) ||
                !(Math.round(Float.parseFloat(this.amount)) >= SportingApplication.getInstance().getAddon2().getValorMinimoSenha()) ||
                SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getVendaPin() == null) {

            SportingApplication.toggleAdVisibility(true, this.amountListener.activity.loadingOverlay,
                    this.amountListener.activity.loadingView, this.amountListener.activity);

            this.amountListener.activity.valor = Double.parseDouble(this.amount);
            this.amountListener.activity.new VenderPinTask(this.amountListener.activity.valor).execute();

        } else {
            Dialog managerPasswordDialog = PasswordDialogs.createPasswordDialog(this.amountListener.activity.context());
            // The show listener is set before show() because the dialog buttons exist only once it
            // is shown, and that is where they get their handlers.
            managerPasswordDialog.setOnShowListener(new DialogShowListener(this, managerPasswordDialog));

            managerPasswordDialog.show();
        }
    }

    ConfirmPinListener(AmountClickListener amountListener, String amount) {
        this.amountListener = amountListener;
        this.amount = amount;
    }
}
