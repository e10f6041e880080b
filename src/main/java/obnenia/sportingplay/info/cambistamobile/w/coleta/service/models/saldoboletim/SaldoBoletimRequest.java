/*
 * Wraps one SaldoBoletimBody and queues getSaldoBoletim on the application-wide coleta service.
 * The SaldoBoletimResponse reaches the caller only through the Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class SaldoBoletimRequest {

    private SaldoBoletimBody requestBody;
    private SaldoBoletimResponse requestResponse;

    public SaldoBoletimRequest(SaldoBoletimBody body) {
        this.requestBody = body;
    }

    /**
     * Returns null after queuing. If a NullPointerException occurs while reaching or calling the
     * service, it returns a local ResponseBase with code 001 and the flag true, and the callback
     * is not called.
     */
    public ResponseBase getSaldoBoletim(final Callback<SaldoBoletimResponse> callback) {

        try {
            SportingApplication.getInstance().getColetaService().getSaldoBoletim( this.requestBody )
                    .enqueue( callback );

            return null;

        } catch (NullPointerException e) {
            return new ResponseBase( "001", "Tente Novamente", true );
        }
    }

    public SaldoBoletimBody getRequestBody() {
        return requestBody;
    }

    /**
     * Never filled by the request flow; it holds only what setRequestResponse stores.
     */
    public SaldoBoletimResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(SaldoBoletimBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(SaldoBoletimResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
