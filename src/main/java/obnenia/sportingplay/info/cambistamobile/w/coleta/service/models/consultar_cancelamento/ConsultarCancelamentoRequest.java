/*
 * Wraps a ConsultarCancelamentoBody and queues it on the coleta service's consultarCancelamento
 * call, obtained via the SportingApplication singleton. The response list is delivered to the
 * caller's Callback once the call completes. The method's return value only reports a failure to
 * queue.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class ConsultarCancelamentoRequest {
    private ConsultarCancelamentoResponse requestResponse;
    private ConsultarCancelamentoBody requestBody;

    public ConsultarCancelamentoRequest(ConsultarCancelamentoBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null after enqueue succeeds. If a NullPointerException occurs anywhere along the
     * getInstance, getColetaService and enqueue chain, it returns ResponseBase("001", "Tente
     * Novamente", true), and the callback is then never called.
     */
    public ResponseBase getConsultarCancelamento(Callback<ConsultarCancelamentoResponse> callback) {
        try {
            SportingApplication.getInstance().getColetaService().consultarCancelamento(this.requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }


    public ConsultarCancelamentoBody getRequestBody() {
        return requestBody;
    }

    public ConsultarCancelamentoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConsultarCancelamentoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConsultarCancelamentoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
