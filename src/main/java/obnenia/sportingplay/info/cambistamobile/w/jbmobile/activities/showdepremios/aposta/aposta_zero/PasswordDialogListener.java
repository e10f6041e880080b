/*
 * Runs when OK is pressed in the password prompt. If the presenter accepts the trimmed password,
 * the bet is marked confirmed and the shared cart is checked against its grand total.
 * ReceiptPrinter then picks a print mode, and its two actions either submit the cart on a
 * background thread or hide the loader. A rejected password only shows an error.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.content.DialogInterface;
import android.widget.EditText;

import app.betting3.RaffleBets;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

class PasswordDialogListener implements DialogInterface.OnClickListener {
        final ShowPremiosApostaZeroActivity activity;
        final EditText input;


        PasswordDialogListener(ShowPremiosApostaZeroActivity activity, EditText input) {
            this.activity = activity;
            this.input = input;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            // Trimming means leading or trailing spaces never count toward the password.
            String senha = input.getText().toString().trim();

            if (activity.presenter.canProcess(senha)) {

                activity.presenter.setConfirmed(Boolean.TRUE);

                try {

                    // The list is read once here and passed both to validation and, through the
                    // print action, to sendBets.
                    List<Aposta> jalveDorItems = BaseDrawerActivity.jalveDorView.getCartItems();
                    // PasswordPrintCallback reaches the activity through this listener, so its
                    // warnings can open the password prompt again.
                    RaffleBets.validateCart(jalveDorItems, BaseDrawerActivity.jalveDorView.getGrandTotal(), new PasswordPrintCallback(this));

                    ReceiptPrinter.selectPrintMode(activity, () -> sendBets(jalveDorItems),
                            () -> hideLoader());

                    activity.showLoader(true);

                } catch (Exception ex) {
                    activity.showLoader(false); // Deactivate loader
                    // An exception with a null or empty message hides the loader and shows
                    // nothing.
                    if(ex.getMessage() != null && ex.getMessage().length() > 0){
                        activity.showError2(ex.getMessage());
                    }

                }



            } else {
                activity.showError2("Senha incorreta.");
            }
        }

        /**
         * This is the print-mode action; it starts the background submit in the activity.
         */
        private void sendBets(List<Aposta> listaAposta) {
                activity.sendBetsInBackground(listaAposta);
        }

        private void hideLoader() {
            activity.showLoader(false);
        }
    }
