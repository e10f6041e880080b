/*
 * Declares what a payment screen asks of its presenter: pre-validating a transaction, recording
 * the chosen payment method, opening the external payment or method-selection screens, and
 * starting background QR-code and payment-status checks that setRunning(false) stops.
 */
package app.payment;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao.PreValidacaoResponse;

public interface PaymentActions {
    void proceedPayment();
    void startInvoiceCheck(String guidPreValidacao, String invoiceId);
    void launchPaymentActivity(String guidPreValidacao);
    void openPaymentMethodActivity(Integer requestCode);
    void setPaymentMethod(int pagamentoForma, int pagamentoGrupo);

    void startVerifyStatus(String idTicket, Boolean dynamic);

    void startQrCodeRequest(Boolean dynamic, Long deadlineMs, Integer maxRetries, Boolean shouldSleep);

    void setRunning(boolean running);


    PreValidacaoResponse preValidate(PagamentoTransacao result, int requestCode) throws Exception;
}
