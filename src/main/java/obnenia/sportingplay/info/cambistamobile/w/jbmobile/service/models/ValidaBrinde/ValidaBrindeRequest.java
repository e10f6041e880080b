/*
 * Sends a ValidaBrindeBody through the gateway service's validarNumeroBrinde method and enqueues
 * the call with the caller's callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Call;
import retrofit2.Callback;

public class ValidaBrindeRequest {

    private ValidaBrindeBody requestBody;

    public ValidaBrindeRequest(ValidaBrindeBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null once the call is enqueued. If a NullPointerException is thrown while the
     * service is fetched or the call is built or enqueued, it returns a ResponseBase with code 001
     * and a retry message instead. Callers must therefore check the return value as well as wait
     * on the callback.
     */
    public ResponseBase transaction(Callback<ValidaBrindeResponse> callback) {
        try {
            Call<ValidaBrindeResponse> call = SportingApplication.getInstance().getGatewayService().validarNumeroBrinde(requestBody);
            call.enqueue(callback);
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }

        return null;
    }
}
