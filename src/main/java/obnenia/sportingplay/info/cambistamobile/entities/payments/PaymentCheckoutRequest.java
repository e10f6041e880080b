/*
 * Submits a payment checkout through the service hub and reports the outcome as an ErroOdin or a
 * stored PaymentCheckoutResponse. The caller supplies the body ready-made, and it is sent as
 * given. transPaymentCheckout runs the call synchronously and keeps the reply only when its code
 * is 000; getRequestResponse then returns it.
 */
package obnenia.sportingplay.info.cambistamobile.entities.payments;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutResponse;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentCheckoutRequest {

    /**
     * The caller's object is stored, not copied, so changes made to it before the call change what
     * is sent.
     */
    private PaymentCheckoutBody requestBody;

    private PaymentCheckoutResponse requestResponse;

    public PaymentCheckoutRequest(PaymentCheckoutBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null when codResposta is "000". Otherwise it returns an ErroOdin: code "001" if
     * building the call throws NullPointerException, the parsed errorBody().bytes() text if body() is null, or
     * the server's code and message.
     */
    public ErroOdin transPaymentCheckout() {
        Call<PaymentCheckoutResponse> call;

        try {
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .checkoutRetail(requestBody);
        } catch (NullPointerException nullPointer) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            // Blocks until the server answers. A transport failure throws IOException, which the
            // catch below maps to the network retry error.
            Response response = call.execute();

            PaymentCheckoutResponse body = (PaymentCheckoutResponse) response.body();

            if (body == null) {
                // Only IOException is caught in this method, so a JsonParseException from this
                // parse reaches the caller.
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // An empty error body parses to null and is replaced by the network retry error.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Storing only on success means getRequestResponse stays null after failures, or
                // keeps an earlier successful reply.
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

    public PaymentCheckoutResponse getRequestResponse() {
        return requestResponse;
    }
}
