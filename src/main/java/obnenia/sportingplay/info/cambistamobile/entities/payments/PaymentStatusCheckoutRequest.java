/*
 * Asks the service hub for the payment status of one invoice, with the reply typed as
 * StatusPagamentoQRCodeResponse. transConsultarStatusCheckout passes the invoice string as the
 * only argument and waits for the answer. It returns null on code 000 and stores the reply for
 * getRequestResponse; every other outcome comes back as an ErroOdin.
 */
package obnenia.sportingplay.info.cambistamobile.entities.payments;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeResponse;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentStatusCheckoutRequest {

    /**
     * Passed unchanged to getQrPaymentStatus. It is not checked for null or blank here.
     */
    private String invoice;

    private StatusPagamentoQRCodeResponse requestResponse;

    public PaymentStatusCheckoutRequest(String invoice) {
        this.invoice = invoice;
    }

    public ErroOdin transConsultarStatusCheckout() {
        Call<StatusPagamentoQRCodeResponse> call;
        try {
            // A NullPointerException while building the call becomes code 001 without contacting
            // the server.
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .getQrPaymentStatus(invoice);
        } catch (NullPointerException nullPointer) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            StatusPagamentoQRCodeResponse body = (StatusPagamentoQRCodeResponse) response.body();

            if (body == null) {
                // Only IOException is caught below, so a JsonParseException from this parse
                // propagates to the caller.
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Kept only on code 000, so a failed check leaves any earlier successful status in
                // place.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());

                return null;
            } else {
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public StatusPagamentoQRCodeResponse getRequestResponse() {
        return requestResponse;
    }
}
