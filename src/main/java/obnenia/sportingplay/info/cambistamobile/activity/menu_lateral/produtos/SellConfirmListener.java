/*
 * Runs when the sale is confirmed and either asks for the manager password first or builds and
 * starts a SellPinTask directly. The password branch hands this object to
 * ManagerDialogShowListener, whose OK handler repeats the sale steps below after a match.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.app.Dialog;
import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.format.PasswordDialogs;
import app.format.TextFormatter;

class SellConfirmListener implements DialogInterface.OnClickListener {
    final SellButtonListener listener;
    final String amount;

    SellConfirmListener(SellButtonListener listener, String amount) {
        this.listener = listener;
        this.amount = amount;
    }

    /**
     * The password is required only when a password is set, the minimum is above zero, the menu
     * settings hold a VendaPin entry and the rounded amount reaches the minimum. With a minimum of
     * 50, "49.60" rounds to 50 and needs the password, while "49.40" rounds to 49 and sells
     * directly.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A partir do valor mínimo configurado, exige a senha gerencial.
        if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && (SportingApplication.getInstance().getAddon2().getValorMinimoSenha() > 0) &&
                (Math.round(Float.parseFloat(amount)) >= SportingApplication.getInstance().getAddon2().getValorMinimoSenha()) &&
                SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getVendaPin() != null ) {
            final Dialog passwordDialog = PasswordDialogs.createPasswordDialog(listener.screen.context());
            // The show listener must be set before show so that the button handlers are attached
            // when the dialog appears.
            passwordDialog.setOnShowListener(new ManagerDialogShowListener(this, passwordDialog));
            passwordDialog.show();
        } else {
            SportingApplication.toggleAdVisibility(true, listener.screen.loadingOverlay, listener.screen.loadingView, listener.screen);
            // valueCents is stored on the screen and then passed to the task, e.g. "10.00" becomes
            // 1000.
            listener.screen.valueCents = Math.round(Float.parseFloat(amount) * 100);
            VendaPinActivity.SellPinTask sellPinTask;
            if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                sellPinTask = listener.screen.new SellPinTask(listener.screen.valueCents, TextFormatter.stripMask(listener.screen.phoneInput.getText().toString()));
            } else {
                sellPinTask = listener.screen.new SellPinTask(listener.screen.valueCents);
            }
            if (SportingApplication.getInstance().getAddon2().getVendaPINSiteParceiro()) {
                int position = listener.screen.partnerSpinner.getSelectedItemPosition();
                if (position > 0) {
                    int partnerId = listener.screen.getPartnerIdAt(position);
                    if (partnerId > 0) {
                        sellPinTask.setPartnerId(partnerId);
                    }
                }
            }
            sellPinTask.execute();
        }
    }
}
