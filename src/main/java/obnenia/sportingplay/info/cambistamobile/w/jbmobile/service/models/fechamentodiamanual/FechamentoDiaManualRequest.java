/*
 * Holds a FechamentoDiaManualBody and sends it asynchronously through the gateway's
 * fechamentoDiaManual call. The reply arrives only through the Retrofit callback. requestResponse
 * is a plain holder that the caller fills through its setter if it wants the result kept here.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class FechamentoDiaManualRequest {
    private FechamentoDiaManualBody requestBody;
    private FechamentoDiaManualResponse requestResponse;

    public FechamentoDiaManualRequest(FechamentoDiaManualBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null once the request is queued. A NullPointerException anywhere in the chain
     * leading to the gateway call is caught and turned into a ResponseBase with code "001" and a
     * retry message, so a non-null return signals that nothing was sent.
     */
    public ResponseBase transFechamentoDiaManual(Callback<FechamentoDiaManualResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService()
                    .fechamentoDiaManual(requestBody)
                    .enqueue(callback);

            return null;

        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public FechamentoDiaManualBody getRequestBody() {
        return requestBody;
    }

    public FechamentoDiaManualResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(FechamentoDiaManualBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(FechamentoDiaManualResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
