/*
 * Handles the sell button of the PIN sale screen: it normalises the typed amount with the
 * activity's formatter and refuses a bad value. Otherwise it asks for confirmation through
 * ConfirmPinListener, which receives the normalised amount.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.view.View;

class AmountClickListener implements View.OnClickListener {

    final VendaPinNewActivity activity;
    @Override
    public void onClick(View v) {

        String valor = this.activity.formatAmountInstance(activity.valorPin.getText().toString());

        // The empty check comes first, so parseFloat never gets an empty string. Zero and negative
        // amounts are refused too.
        if (valor.equals("") || Float.parseFloat(valor) <= 0.0) {

            activity.showMessageDialog("Venda PIN", "Informe um valor válido", null);
            activity.valorPin.requestFocus();
            return;

        }

        String mensagem = "Valor: R$" + activity.formatAmountInstance(valor);

        activity.showConfirmDialog("Confirma PIN", mensagem, new ConfirmPinListener(this, valor), null);
    }

    AmountClickListener(VendaPinNewActivity activity) {
        this.activity = activity;
    }
}
