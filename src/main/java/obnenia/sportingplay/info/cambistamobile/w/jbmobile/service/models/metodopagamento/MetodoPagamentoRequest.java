/*
 * Sends the payment-method listing request to the gateway service with a blocking call and turns
 * each failure into a ResponseBase. The caller builds it with a MetodoPagamentoBody and calls
 * listarMetodosPagamento. A null return means success, and the parsed reply is then read through
 * getRequestResponse; any non-null return describes an error.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class MetodoPagamentoRequest {
    private MetodoPagamentoBody requestBody;
    private MetodoPagamentoResponse requestResponse;

    public MetodoPagamentoRequest(MetodoPagamentoBody body) {
        this.requestBody = body;
    }

    /**
     * Blocks the calling thread on call.execute, so it has to run off the Android main thread. It
     * returns null only on success, after storing the body in requestResponse.
     */
    public ResponseBase listarMetodosPagamento() {
        Call<MetodoPagamentoResponse> call;
        MetodoPagamentoResponse responseBody;
        try {
            // If any link in the application or service chain is null, the NullPointerException is
            // caught and reported as code 001 before any network call is made.
            call = SportingApplication.getInstance().getGatewayService().listarMetodosPagamento(requestBody);
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
        Response<MetodoPagamentoResponse> response;
        try {
            response = call.execute();
            responseBody = response.body();
            // When there is no parsed body, as on a non-success HTTP reply, the raw error body is
            // decoded as a ResponseBase instead.
            if (responseBody == null) {
                return new Gson().fromJson(new String(response.errorBody().bytes()), ResponseBase.class);
            } else if (responseBody.isError()) {
                return new ResponseBase(responseBody.getCodResposta(), responseBody.getStrErrorMessage(), true);
            }
            this.requestResponse = responseBody;
            Log.d(SportingApplication.getLogTag(), requestResponse.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseBase("001", "Tente Novamente", true);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            return new ResponseBase("001", "Tente Novamente", true);
        }
        return null;
    }

    public MetodoPagamentoBody getRequestBody() {
        return requestBody;
    }

    public MetodoPagamentoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(MetodoPagamentoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(MetodoPagamentoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
