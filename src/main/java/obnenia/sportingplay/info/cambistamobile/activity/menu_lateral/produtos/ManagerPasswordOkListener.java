/*
 * Checks the typed manager password and, on a match, starts the PIN sale with the confirmed
 * amount, the optional phone and the optional partner site. The steps mirror the no-password
 * branch of SellConfirmListener.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;

class ManagerPasswordOkListener implements View.OnClickListener {
    final ManagerDialogShowListener showListener;
    final DialogInterface dialog;

    ManagerPasswordOkListener(ManagerDialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final AlertDialog alertSenha = (AlertDialog) dialog;
        EditText senhaGerencialAtual = alertSenha.findViewById(R.id.senhaGerencial);

        // An empty configured password never matches, even against an empty field, so with no
        // password set this path only shows the error.
        if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senhaGerencialAtual.getText().toString())) {
            dialog.dismiss();
            SportingApplication.toggleAdVisibility(true, showListener.confirm.listener.screen.loadingOverlay, showListener.confirm.listener.screen.loadingView, showListener.confirm.listener.screen);
            // The confirmed amount string becomes cents, e.g. "12.50" gives 1250.0, which rounds
            // to 1250.
            showListener.confirm.listener.screen.valueCents = Math.round(Float.parseFloat(showListener.confirm.amount) * 100);
            VendaPinActivity.SellPinTask sellPinTask;
            if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                sellPinTask = showListener.confirm.listener.screen.new SellPinTask(showListener.confirm.listener.screen.valueCents, TextFormatter.stripMask(showListener.confirm.listener.screen.phoneInput.getText().toString()));
            } else {
                sellPinTask = showListener.confirm.listener.screen.new SellPinTask(showListener.confirm.listener.screen.valueCents);
            }
            if (SportingApplication.getInstance().getAddon2().getVendaPINSiteParceiro()) {
                int position = showListener.confirm.listener.screen.partnerSpinner.getSelectedItemPosition();
                // Position 0 holds the default-site entry that PartnerSitesTask adds with id 0, so
                // only a later choice sets a partner. A spinner with nothing selected reports -1
                // and is skipped too.
                if (position > 0) {
                    int partnerId = showListener.confirm.listener.screen.getPartnerIdAt(position);
                    if (partnerId > 0) {
                        sellPinTask.setPartnerId(partnerId);
                    }
                }
            }
            // The task turns the loading overlay off again and shows the result in its
            // onPostExecute.
            sellPinTask.execute();
        } else {
            // The password dialog stays open here, so the manager can type the password again.
            showListener.confirm.listener.screen.showMessage(showListener.confirm.listener.screen.getString(R.string.senha_gerencial_invalida));
        }
    }
}
