/*
 * Handles the sell button by checking the amount and, when phone entry is on, both phone fields.
 * It then opens a confirmation dialog whose OK goes to SellConfirmListener with the amount.
 * Invalid input only shows a message and moves focus, and nothing is sent.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.view.View;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

class SellButtonListener implements View.OnClickListener {
    final VendaPinActivity screen;

    SellButtonListener(VendaPinActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        final String amout = screen.formatAmountInstance(screen.valueText.getText().toString());

        // An empty or non-positive amount is rejected before any phone check.
        if (amout.equals("") || Float.parseFloat(amout) <= 0) {
            screen.showMessageDialog("Venda PIN", "Informe um valor válido", null);
            screen.valueText.requestFocus();
        } else {
            if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                // Both numbers must pass their validators and be equal before the confirmation is
                // offered.
                if (screen.phoneValidator.getValido() && screen.phoneConfirmValidator.getValido() && screen.equalsStrings(screen.phoneInput.getText().toString(), screen.phoneConfirmInput.getText().toString())) {
                    // amout is handed to SellConfirmListener unchanged, which parses it as a
                    // float; here it is formatted again only for display.
                    String msg = "Valor: R$" + screen.formatAmountInstance(amout);
                    if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                        msg += "\nTelefone: " + screen.phoneInput.getText();
                    }

                    screen.showConfirmDialog("Confirma PIN",
                            msg, new SellConfirmListener(this, amout),
                            null);
                } else if (screen.phoneValidator.getValido() && screen.phoneConfirmValidator.getValido()) {
                    // Both numbers are complete but differ, so the first field gets focus for
                    // re-entry.
                    Toast.makeText(screen.getApplicationContext(), R.string.telefones_nao_iguais, Toast.LENGTH_LONG).show();

                    screen.phoneInput.requestFocus();
                }else {
                    // At least one number is incomplete, and focus goes to the first invalid
                    // field, the main one before the confirmation.
                    Toast.makeText(screen.getApplicationContext(), R.string.numero_incompleto, Toast.LENGTH_LONG).show();
                    if(!screen.phoneValidator.getValido()){
                        screen.phoneInput.requestFocus();
                    } else {
                        if(!screen.phoneConfirmValidator.getValido()){
                            screen.phoneConfirmInput.requestFocus();
                        }
                    }
                }
            } else {
                // With phone entry off, the confirmation shows only the amount.
                String msg = "Valor: R$" + screen.formatAmountInstance(amout);
                if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                    msg += "\nTelefone: " + screen.phoneInput.getText();
                }

                screen.showConfirmDialog("Confirma PIN",
                        msg, new SellConfirmListener(this, amout),
                        null);
            }
        }
    }
}
