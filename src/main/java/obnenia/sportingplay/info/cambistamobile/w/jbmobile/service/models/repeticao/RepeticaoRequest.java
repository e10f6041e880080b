/*
 * Wraps a RepeticaoBody and queues it on the gateway's repeteTransacao call through Retrofit. The
 * reply comes back asynchronously to the callback as a RepeticaoResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class RepeticaoRequest {

    private RepeticaoBody requestBody;

    /**
     * No method here assigns this field; only setRequestResponse fills it.
     */
    private RepeticaoResponse requestResponse;

    public RepeticaoRequest(RepeticaoBody body) {
        this.requestBody = body;
    }

    /**
     * A null return means the call was queued, and the callback receives the outcome. A
     * NullPointerException from the application, gateway or call chain is caught and becomes
     * ResponseBase("001", "Tente Novamente", true).
     */
    public ResponseBase transRepeticao(Callback<RepeticaoResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().repeteTransacao(requestBody).enqueue(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public RepeticaoBody getRequestBody() {
        return requestBody;
    }

    public RepeticaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(RepeticaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(RepeticaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
