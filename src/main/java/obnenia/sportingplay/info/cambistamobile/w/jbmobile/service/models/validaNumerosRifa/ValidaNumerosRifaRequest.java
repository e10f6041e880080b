/*
 * Wraps a ValidaNumerosRifaBody and sends it asynchronously through the application's gateway
 * service. transValidaNumerosRifa enqueues the call, so the server's answer reaches the supplied
 * Retrofit callback, not the return value. If a NullPointerException occurs while reaching the
 * gateway, it returns a ResponseBase with code "001" instead. requestResponse is written only by
 * its setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class ValidaNumerosRifaRequest {

    private ValidaNumerosRifaBody requestBody;
    private ValidaNumerosRifaResponse requestResponse;

    public ValidaNumerosRifaRequest(ValidaNumerosRifaBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * A null return only means the call was queued; success or failure must be read in the
     * callback.
     */
    public ResponseBase transValidaNumerosRifa(Callback<ValidaNumerosRifaResponse> callback) {
        try {
            SportingApplication.getInstance().getGatewayService().validaNumerosRifa(requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ValidaNumerosRifaBody getRequestBody() {
        return requestBody;
    }

    public ValidaNumerosRifaResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ValidaNumerosRifaBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ValidaNumerosRifaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
