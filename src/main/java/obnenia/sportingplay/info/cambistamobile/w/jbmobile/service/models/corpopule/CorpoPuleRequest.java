/*
 * Holds a CorpoPuleBody and sends it asynchronously through the gateway's consultarCorpoPule call.
 * The outcome reaches only the supplied Retrofit callback. requestResponse is never filled by the
 * call itself, only through its setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class CorpoPuleRequest {
    private CorpoPuleBody requestBody;
    private CorpoPuleResponse requestResponse;

    public CorpoPuleRequest(CorpoPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null once the call is queued. A NullPointerException raised while reaching the
     * application, gateway or call instead returns a retry ResponseBase with code "001", so
     * callers must treat a non-null result as an immediate failure.
     */
    public ResponseBase transCorpoPule(Callback<CorpoPuleResponse> callback) {
        try {
            SportingApplication.getInstance().getGatewayService().consultarCorpoPule(requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public CorpoPuleBody getRequestBody() {
        return requestBody;
    }

    public CorpoPuleResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(CorpoPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(CorpoPuleResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
