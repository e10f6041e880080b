/*
 * Wraps one LancamentosDiaBody and queues its fetch through the application-wide coleta service.
 * The resulting LancamentosDiaResponse is delivered only to the supplied Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class LancamentosDiaRequest {

    private LancamentosDiaBody requestBody;
    private LancamentosDiaResponse requestResponse;

    public LancamentosDiaRequest(LancamentosDiaBody body) {
        this.requestBody = body;
    }

    /**
     * A null return means the request was queued and the answer will reach the callback later. A
     * non-null return means it never left the device.
     */
    public ResponseBase getLancamentosDia(final Callback<LancamentosDiaResponse> callback) {

        try {
            SportingApplication.getInstance().getColetaService().getLancamentosDia( this.requestBody )
                    .enqueue( callback );

            return null;

        } catch (NullPointerException e) {
            return new ResponseBase( "001", "Tente Novamente", true );
        }
    }

    public LancamentosDiaBody getRequestBody() {
        return requestBody;
    }

    public LancamentosDiaResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(LancamentosDiaBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(LancamentosDiaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
