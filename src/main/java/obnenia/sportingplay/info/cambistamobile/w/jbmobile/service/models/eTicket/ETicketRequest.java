/*
 * Holds an ETicketBody and queues it through the gateway's getPreTicket call. Results are
 * delivered only to the Retrofit callback, and requestResponse stays unset unless
 * setRequestResponse is called.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Callback;

public class ETicketRequest {

    private ETicketBody requestBody;
    private ETicketResponse requestResponse;

    public ETicketRequest(ETicketBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null once the call is enqueued. If a NullPointerException occurs while resolving the
     * application, gateway service or call, it returns a ResponseBase with code "001" and a retry
     * message instead. A non-null return therefore means the request was never sent.
     */
    public ResponseBase getPreEticket(Callback<ETicketResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService()
                    .getPreTicket(requestBody)
                    .enqueue(callback);

            return null;

        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ETicketBody getRequestBody() {
        return requestBody;
    }

    public ETicketResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ETicketBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ETicketResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
