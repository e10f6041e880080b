/*
 * Wraps a ReimpressaoPuleBody and queues it on the gateway's reimpressaoPule call through
 * Retrofit. The reply is delivered asynchronously to the callback as a ReimpressaoPuleResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class ReimpressaoPuleRequest {

    private ReimpressaoPuleBody requestBody;

    /**
     * Nothing in this class fills this field; it holds whatever a caller passes to
     * setRequestResponse.
     */
    private ReimpressaoPuleResponse requestResponse;

    public ReimpressaoPuleRequest(ReimpressaoPuleBody body) {
        this.requestBody = body;
    }

    /**
     * Returns null once the call is enqueued; the result arrives only through the callback. A
     * NullPointerException anywhere in the application, gateway or call chain is caught, and
     * ResponseBase("001", "Tente Novamente", true) is returned instead.
     */
    public ResponseBase transReimpressaoPule(Callback<ReimpressaoPuleResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().reimpressaoPule(requestBody).enqueue(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ReimpressaoPuleBody getRequestBody() {
        return requestBody;
    }

    public ReimpressaoPuleResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ReimpressaoPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ReimpressaoPuleResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
