/*
 * Holds the callbacks through which the presenter drives the payment screen. The presenter calls
 * most of them from background threads.
 */
package app.payment;

import android.content.Intent;

import app.betting4.Ticket;

public interface PaymentView {
    void setResultAndFinish(int resultCode, int i, Intent intent);

    void showMessage(String message, int preValidationFailure);

    void showQrCode(Ticket response, Boolean dynamic);

    void onVerificationEnded();

    void showProgress(String str);

    void startActivityForResult2(Intent intent, int requestCode);

    void goBack();
}
