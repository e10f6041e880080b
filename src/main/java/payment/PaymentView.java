package payment;

import android.content.Intent;

import app.betting4.BetOption;

/**
 * Tela de escolha do meio de pagamento (MeioPagamentoActivity), vista pelo PaymentController.
 */
public interface PaymentView {
    void finishWithResult(int resultCode, Intent result);

    void startForResult(Intent intent, int requestCode);

    void addPaymentMethod(BetOption method);

    void autoConfirmCash();
}
