/*
 * Wraps a PromocaoBody and queues it on the gateway's sortearPromocao call through Retrofit. The
 * reply arrives asynchronously at the given callback as a PromocaoResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class PromocaoRequest {

    private PromocaoBody requestBody;

    private PromocaoResponse requestResponse;

    public PromocaoRequest(PromocaoBody body) {
        this.requestBody = body;
    }

    /**
     * A null return only means the call was queued; the result comes through the callback. A
     * NullPointerException from the application, gateway or call chain is caught and returned as
     * ResponseBase("001", "Tente Novamente", true), so callers must check for non-null.
     */
    public ResponseBase transSortearPromocao(Callback<PromocaoResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().sortearPromocao(requestBody).enqueue(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public PromocaoBody getRequestBody() {
        return requestBody;
    }

    public PromocaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(PromocaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(PromocaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
