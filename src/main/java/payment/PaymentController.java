package payment;

import android.content.Intent;

import app.betting4.BetOption;

import java.util.List;

/**
 * Regras da tela de escolha do meio de pagamento.
 */
public interface PaymentController {
    void loadPaymentMethods(List<BetOption> methods, long puleNumber, double amount, boolean isAlivioPix, boolean isTicket);

    void confirmPayment(BetOption method, boolean isTicket);

    void cancel();

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
