/*
 * Wraps one ResumoPontoBody and queues getResumoPonto on the application-wide coleta service.
 * Results reach the caller only through the given Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class ResumoPontoRequest {

    private ResumoPontoBody requestBody;
    private ResumoPontoResponse requestResponse;

    public ResumoPontoRequest(ResumoPontoBody body) {
        this.requestBody = body;
    }

    /**
     * Returns null when queued. On a NullPointerException it returns a local ResponseBase with
     * code 001 and the flag true, and in that case the callback is never invoked.
     */
    public ResponseBase getResumoPonto(final Callback<ResumoPontoResponse> callback) {

        try {
            SportingApplication.getInstance().getColetaService().getResumoPonto( this.requestBody )
                    .enqueue( callback );

            return null;

        } catch (NullPointerException e) {
            return new ResponseBase( "001", "Tente Novamente", true );
        }
    }

    public ResumoPontoBody getRequestBody() {
        return requestBody;
    }

    /**
     * This class never assigns requestResponse; it stays null unless a caller stores one.
     */
    public ResumoPontoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ResumoPontoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ResumoPontoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
