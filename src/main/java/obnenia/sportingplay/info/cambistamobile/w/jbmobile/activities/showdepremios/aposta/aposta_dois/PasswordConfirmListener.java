/*
 * Handles OK on the password prompt built by showPasswordDialog. The bet view checks the trimmed
 * text. If it passes, the cart is validated with a PrintCallback and a print mode is chosen, whose
 * two actions send the bet on a background thread or hide the loader. If it fails, a fixed error
 * message is shown instead.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

import android.content.DialogInterface;
import android.widget.EditText;

import app.drawer.BaseDrawerActivity;
import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

class PasswordConfirmListener
        implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String m_Text = input.getText().toString().trim();
        if (owner.betView.validateField(m_Text)) {
            owner.betView.setLoading(true);
            try {
                RaffleBets.validateCart(BaseDrawerActivity.jalveDorView.getCartItems(), BaseDrawerActivity.jalveDorView.getGrandTotal(), new PrintCallback(this));
                ReceiptPrinter.selectPrintMode(owner, owner::sendInBackground, this::hideLoader);
                owner.showLoader(true);
            } catch (Exception e) {
                owner.showLoader(false);
                if (e.getMessage() != null && e.getMessage().length() > 0) {
                    owner.showError2(e.getMessage());
                }
            }
        } else {
            owner.showError2("Senha incorreta.");
        }
    }

    PasswordConfirmListener(ShowPremiosApostaDoisActivity activity, EditText editText) {
        owner = activity;
        input = editText;
    }

    private void hideLoader() {
        owner.showLoader(false);
    }

    final ShowPremiosApostaDoisActivity owner;
    final EditText input;
}
