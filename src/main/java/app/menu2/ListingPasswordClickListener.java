/*
 * Handles the positive button of the ticket-listing manager-password dialog. It compares the typed
 * text with the stored manager password. On a match it dismisses the dialog, picks the listing
 * activity, stores its Intent in the owning ListingPasswordListener's one-slot array and starts
 * it. On a mismatch the dialog stays open and the owner's callback gets a title/message pair for
 * an error dialog.
 */
package app.menu2;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.FiltrarListagemBilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ListarBilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ticket.ListTicketActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;

class ListingPasswordClickListener implements View.OnClickListener {
    /**
     * The owner supplies the activity, the intent slot and the error callback; dialog is the shown
     * AlertDialog whose password field is read.
     */
    final ListingPasswordListener self;
    final DialogInterface dialog;

    ListingPasswordClickListener(ListingPasswordListener self, DialogInterface dialog) {
        this.self = self;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EditText senha = ((AlertDialog) dialog).findViewById(R.id.senhaGerencial);
        // The non-empty check means an empty stored password never matches, even when the field is
        // empty too.
        if ((!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(""))
                && (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString()))) {
            dialog.dismiss();

            if ("smart_red".toLowerCase().contains("preto".toLowerCase())
                    || "smart_red".toLowerCase().contains("smart".toLowerCase())
                    || SportingApplication.getInstance().isRestrictedBrand()) {
                self.intents[0] = new Intent(self.activity, ListTicketActivity.class);
            } else if (SportingApplication.getInstance().getAddon2().getCancelamentoPassador()) {
                self.intents[0] = new Intent(self.activity, FiltrarListagemBilhetesActivity.class);
            } else {
                self.intents[0] = new Intent(self.activity, ListarBilhetesActivity.class);
            }
            self.activity.startActivity(self.intents[0]);
        } else {
            self.callback.call(new Pair<>(self.activity.getString(R.string.senha_gerencial), self.activity.getString(R.string.senha_gerencial_invalida)));
        }
    }
}
