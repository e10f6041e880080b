/*
 * Wraps one SaldoBody and queues getSaldo on the application-wide coleta service. The answer is
 * handed to the supplied Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class SaldoRequest {

    private SaldoBody requestBody;
    private SaldoResponse requestResponse;

    public SaldoRequest(SaldoBody body) {
        this.requestBody = body;
    }

    /**
     * A null result means queued. A non-null ResponseBase with code 001 and the flag true means a
     * NullPointerException stopped the call before it was queued.
     */
    public ResponseBase getSaldo(final Callback<SaldoResponse> callback) {

        try {
            SportingApplication.getInstance().getColetaService().getSaldo( this.requestBody )
                    .enqueue( callback );

            return null;

        } catch (NullPointerException e) {
            return new ResponseBase( "001", "Tente Novamente", true );
        }
    }

    public SaldoBody getRequestBody() {
        return requestBody;
    }

    /**
     * Only setRequestResponse fills this field; the request flow above does not.
     */
    public SaldoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(SaldoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(SaldoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

}
