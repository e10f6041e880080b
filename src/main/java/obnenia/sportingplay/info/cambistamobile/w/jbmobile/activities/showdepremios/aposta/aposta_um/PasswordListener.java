/*
 * Handles Ok on the password dialog by passing the trimmed input to presenter.validateInput. On
 * success the presenter is marked confirmed and the shared cart is validated again.
 * ReceiptPrinter.selectPrintMode then gets two actions: one sends the cart through the activity
 * and one hides the loader. A wrong password only shows an error.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.DialogInterface;
import android.widget.EditText;

import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

import app.drawer.BaseDrawerActivity;

class PasswordListener implements DialogInterface.OnClickListener {
    final ShowPremiosApostaUmActivity activity;
    final EditText text;

    PasswordListener(ShowPremiosApostaUmActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        String password = text.getText().toString().trim();

        if (activity.presenter.validateInput(password)) {

            // Set before validateCart so that PasswordCallback.isValidationEnabled, which reads
            // isConfirmed, can report validation as enabled during this run.
            activity.presenter.setConfirmed(true);
            try {
                final List<Aposta> cartItems = BaseDrawerActivity.jalveDorView.getCartItems();

                RaffleBets.validateCart(cartItems, BaseDrawerActivity.jalveDorView.getGrandTotal(), new PasswordCallback(this));

                ReceiptPrinter.selectPrintMode(activity, () -> sendCart(cartItems), () -> hideLoader());

                activity.showLoader(true);

            } catch (Exception e) {
                // Any failure from validation or print setup hides the loader; an exception with a
                // null or empty message shows no dialog.
                activity.showLoader(false);
                if (e.getMessage() != null && e.getMessage().length() > 0) {
                    activity.showError2(e.getMessage());
                }
            }
        } else {
            activity.showError2("Senha incorreta.");
        }
    }

    private void sendCart(List cartItems) {
        activity.sendBets(cartItems);
    }

    private void hideLoader() {
        activity.showLoader(false);
    }
}
