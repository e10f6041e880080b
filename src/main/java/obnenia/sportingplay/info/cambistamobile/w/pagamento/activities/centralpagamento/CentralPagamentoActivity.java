/*
 * Runs one payment flow for the BetRequest held in the static controller. The controller must be
 * set before the activity starts, because onCreate hands it to a PaymentPresenter and then calls
 * proceedPayment. Results from the screens the presenter opens come back through onActivityResult.
 * That method either reports a code to the controller's ResultListener and finishes, starts a QR
 * code request, or runs pre-validation on a worker thread, whose outcome launches a payment
 * screen, shows a QR code or finishes. Progress text, messages and QR screens are each a fragment
 * that replaces the one in mainFragmentLayout.
 */
package obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.centralpagamento;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import app.betting4.BetRequest;
import app.betting4.Ticket;
import loading.LoadingFragment;
import app.payment.PaymentActions;
import app.payment.PaymentPresenter;
import app.payment.PaymentView;
import app.printer.PrinterManager;
import text.TextLayout;
import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.prevalidacao.PreValidacaoResponse;

import java.util.ArrayList;
import java.util.Random;

public class CentralPagamentoActivity extends AppCompatActivity implements PaymentView {
    /**
     * Static so the caller can set it before launching; onCreate, onActivityResult and every
     * finishing path read it, so it must stay non-null for the activity's whole life.
     */
    public static BetRequest controller;
    private PaymentActions presenter;
    /**
     * Value of the "acao" extra, -1 when absent; goBack only acts on 0 or 3.
     */
    private int action;
    private LoadingFragment loadingDialog;
    /**
     * Every fragment shown is appended here; nothing in this class removes entries.
     */
    private ArrayList<Fragment> fragments;

    private void finishWithResponse(PreValidacaoResponse result) {
        // The listener is fetched before finish and then given -5 with the game return under
        // "defesa"; this runs on the pre-validation worker thread.
        BetRequest.ResultListener selection = controller.getSelection();
        finish();
        Intent returnedIntent = new Intent();
        returnedIntent.putExtra("defesa", result.getRetornoJogo());
        selection.onResultCode(-5, returnedIntent);
    }

    private void processPaymentInBackground(PagamentoTransacao pt, int i) {
        // preValidate is called synchronously, so it runs off the UI thread; UI work from its
        // result goes through runOnUiThread or showMessage.
        new Thread(() -> runPreValidation(pt, i)).start();
    }

    private void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // replace swaps out whatever is in mainFragmentLayout, so only the newest message or QR
        // screen is visible; commitAllowingStateLoss lets the commit proceed even after the
        // activity's state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainFragmentLayout, fragment)
                .show(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * i is the resultCode from onActivityResult. Codes 4 and 5 first record the first payment's
     * form together with the code; any other code leaves the activity as it is.
     */
    private void runPreValidation(PagamentoTransacao pt, int i) {
        try {
            PreValidacaoResponse resultInvoice = presenter.preValidate(pt, i);

            switch (resultInvoice.getResultCode()) {
                case 4:
                    presenter.setPaymentMethod(pt.pagamentos.get(0).tnyFormaPagamento, 4);
                    presenter.launchPaymentActivity(resultInvoice.getVchGuidPreValidacao());
                    break;
                case 5:
                    presenter.setPaymentMethod(pt.pagamentos.get(0).tnyFormaPagamento, 5);
                    // Fragment transactions must run on the UI thread, so the QR screen is posted
                    // there.
                    runOnUiThread(() -> showQrCodePayment(resultInvoice.getVchUrlQrCodePagamento(), resultInvoice.getVchInvoice()));
                    break;
                case -5:
                    finishWithResponse(resultInvoice);
                    break;
            }
        } catch (Exception e) {
            // Any failure is shown for 5 seconds, after which cancelFromDelay ends verification
            // through onVerificationEnded.
            showMessage(e.getMessage(), 5);
        }
    }

    private void displayMessage(String msg, int time) {
        loadingDialog = LoadingFragment.newInstance(msg);
        addFragment(loadingDialog);

        // time is in seconds: 5 posts the cancel after 5000 ms. Zero or less (showProgress passes
        // -1) leaves the message up until it is replaced or the activity finishes.
        if (time > 0)
            new Handler().postDelayed(() -> cancelFromDelay(), time * 1000);
    }

    @Override
    public void setResultAndFinish(
            int requestCode, int resultCode, Intent data) {

        presenter.setRunning(false);
        controller.getSelection().onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void showQrCode(Ticket ticket, Boolean verifying) {
        // Status polling starts before the QR fragment is shown; its cancel listener ends
        // verification.
        presenter.startVerifyStatus(ticket.getId(), verifying);

        TextLayout fpt = TextLayout.newInstance(
                ticket.getAmount(),
                ticket.getDescription(),
                ticket.getCode());
        fpt.setConfirmed(controller.isConfirmed());
        fpt.setListeners(null, () -> cancelFromPaymentFragment());

        addFragment(fpt);
    }

    @Override
    public void onVerificationEnded() {
        presenter.setRunning(false);

        BetRequest.ResultListener selection = controller.getSelection();
        finish();

        if (StringUtils.isEmpty(controller.getCode())) {
            Intent returnedIntent = new Intent();
            returnedIntent.putExtra("guidPreValidacao", controller.getCode());
            selection.onResultCode(-4, returnedIntent);
        } else {
            selection.onResultCode(-3, null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_out, R.anim.slide_back_in);
    }

    @Override
    public void startActivityForResult2(Intent it, int requestCode) {
        // When no activity can handle the intent, nothing starts and no result will come back.
        if (it.resolveActivity(getPackageManager()) != null)
            startActivityForResult(it, requestCode);
    }

    public void showQrCodePayment(String url, String invoice) {
        // Called on the UI thread from runPreValidation; the invoice check starts before the
        // fragment showing the URL is added.
        presenter.startInvoiceCheck(controller.getCode(), invoice);

        TextLayout vqr = TextLayout.newInstance(
                controller.getAmount(),
                url,
                controller.getStatus());
        vqr.setListeners(null, () -> cancelFromQrFragment());
        addFragment(vqr);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {

        // Stays null when data is null; branches 1, 4 and 5 read the first payment, so they need a
        // "DadosPagamento" parcel with at least one payment.
        PagamentoTransacao dadosPagamentoRetorno = null;

        BetRequest.ResultListener selection = controller.getSelection();

        if (data != null)
            dadosPagamentoRetorno = data.getParcelableExtra("DadosPagamento");

        // Request 3 is handled on its own: 0 becomes -3 for the listener, -2 finishes without
        // notifying, and anything else is passed through; every case finishes.
        if (requestCode == 3) {
            if (resultCode == 0) {
                selection.onResultCode(-3, null);
                finish();
            } else if (resultCode == -2) {
                finish();
            } else {
                selection.onActivityResult(requestCode, resultCode, data);
                finish();
            }

            return;
        }

        // When the controller has a game or bingo, positive codes go to pre-validation, so the
        // switch sees 1, 4 and 5 only otherwise. Codes not listed in the switch do nothing.
        if (resultCode > 0 && controller.hasGameOrBingo())
            processPaymentInBackground(dadosPagamentoRetorno, resultCode);
        else {
            switch (resultCode) {
                case -2:
                    selection.onResultCode(-2, null);
                    finish();
                    break;
                case -1:
                    setResultAndFinish(requestCode, resultCode, data);
                    break;
                case 0:
                    onVerificationEnded();
                    break;
                case 1:
                case 5:
                    // For example, 1 shows "Autorizando pagamento ..." and 5 shows "Gerando código
                    // de pagamento"; the alternate flavor replaces both with one text.
                    String defaultMessage = (resultCode == 1)
                            ? "Autorizando pagamento ..."
                            : "Gerando código de pagamento";

                    defaultMessage = (SportingApplication.getInstance().isAlternateFlavor())
                            ? "Processando pagamento ... " : defaultMessage;
                    showProgress(defaultMessage);
                    controller.setMaxItems(dadosPagamentoRetorno.pagamentos.get(0).tnyFormaPagamento);
                    controller.setRetryCount(resultCode);
                    presenter.startQrCodeRequest(
                            controller.getFlag(),
                            controller.getTimestamp(),
                            controller.getStatus(),
                            controller.isConfirmed());
                    break;
                case 4:
                    controller.setMaxItems(dadosPagamentoRetorno.pagamentos.get(0).tnyFormaPagamento);
                    // Passes a random number from 0 to 999998 as text, where pre-validation case 4
                    // passes the pre-validation GUID.
                    presenter.launchPaymentActivity(String.valueOf(new Random().nextInt(999999)));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_pagamento);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        fragments = new ArrayList<>();
        presenter = new PaymentPresenter(this, controller);
        action = getIntent().getIntExtra("acao", -1);

        // This progress message has no timeout because showProgress passes -1.
        showProgress((SportingApplication.getInstance().isAlternateFlavor()) ? "Aguarde" : "Processando ...");
        presenter.proceedPayment();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Disconnects a selected printer each time the activity stops; any exception is
            // swallowed so onStop always completes.
            if (new PrinterManager().findSelectedPrinter() != null)
                new PrinterManager().disconnect();
        } catch (Exception ex) {
        }
    }

    @Override
    public void goBack() {
        // For any other action, goBack does nothing.
        if (action == 0 || action == 3)
            dispatchAction(action);
    }

    private void cancelFromPaymentFragment() {
        onVerificationEnded();
    }

    private void cancelFromQrFragment() {
        onVerificationEnded();
    }

    private void cancelFromDelay() {
        onVerificationEnded();
    }

    @Override
    public void showMessage(String msg, int time) {
        // Callers may be on any thread, such as the pre-validation worker, so the fragment work is
        // posted to the UI thread.
        runOnUiThread(() -> displayMessage(msg, time));
    }

    @Override
    public void showProgress(String msg) {
        showMessage(msg, -1);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void dispatchAction(Integer action) {
        presenter.openPaymentMethodActivity(action);
    }
}
