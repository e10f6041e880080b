/*
 * Handles OK in the password prompt. The presenter's verificarSenha checks the trimmed entry. On
 * success the cart is validated again and a print mode is requested, which leads either to
 * sendBetRequest or to hiding the loader. A wrong password only shows an error and leaves the cart
 * unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.content.DialogInterface;
import android.widget.EditText;

import app.betting3.RaffleBets;

import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    RifaApostaDoisActivity activity;
    EditText input;

    PasswordConfirmListener(RifaApostaDoisActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pass = input.getText().toString().trim();
        boolean isCorrect = this.activity.presenter.verificarSenha(pass);
        if (isCorrect) {
            // This is set before validateCart because that call's callback reads presenter.isFlag
            // through isValidationEnabled.
            this.activity.presenter.setFlag(Boolean.TRUE);
            List<Aposta> cartItems = BaseDrawerActivity.jalveDorView.getCartItems();
            try {
                RaffleBets.validateCart(cartItems, BaseDrawerActivity.jalveDorView.getGrandTotal(), new PasswordCartCallback(this));
                // selectPrintMode is given two continuations: sendBetRequest on the activity and
                // resetLoader here.
                ReceiptPrinter.selectPrintMode(activity, this.activity::sendBetRequest, this::resetLoader);
                activity.showLoader(true);
            } catch (Exception ex) {
                activity.showLoader(false);
                // An exception with a null or empty message only hides the loader, without any
                // alert.
                if (ex.getMessage() != null && ex.getMessage().length() > 0) {
                    activity.showError2(ex.getMessage());
                }
            }
        } else {
            this.activity.showError2("Senha incorreta.");
        }
    }

    private void resetLoader() {
        activity.showLoader(false);
    }
}
