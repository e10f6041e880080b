/*
 * Wraps a ConfirmarCancelamentoBody and sends it through the coleta service's
 * confirmarCancelamento call, which is looked up on the SportingApplication singleton. The result
 * is delivered asynchronously to the caller's Retrofit Callback. The return value only signals
 * whether the call could be queued. requestResponse is a plain holder that the caller fills
 * through its setter.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class ConfirmarCancelamentoRequest {
    private ConfirmarCancelamentoResponse requestResponse;
    private ConfirmarCancelamentoBody requestBody;

    public ConfirmarCancelamentoRequest(ConfirmarCancelamentoBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null when the call was queued; the actual outcome reaches the callback later.
     * Returns a ResponseBase with code "001" and message "Tente Novamente" when a
     * NullPointerException is thrown, for example by a null application instance or a null
     * service. In that case the callback is never invoked, so callers must check for a non-null
     * return.
     */
    public ResponseBase getConfirmarCancelamento(Callback<ConfirmarCancelamentoResponse> callback) {
        try {
            SportingApplication.getInstance().getColetaService().confirmarCancelamento(this.requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ConfirmarCancelamentoBody getRequestBody() {
        return requestBody;
    }

    public ConfirmarCancelamentoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConfirmarCancelamentoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConfirmarCancelamentoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
