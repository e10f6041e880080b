/*
 * Wraps an ExcluirLancamentoColetaBody and queues it on the coleta service's excluirLancamento
 * call, obtained from the SportingApplication singleton. The server's reply comes back
 * asynchronously through the Callback. requestBody can be replaced through its setter before the
 * call is made.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class ExcluirLancamentoColetaRequest {
    private ExcluirLancamentoColetaResponse requestResponse;
    private ExcluirLancamentoColetaBody requestBody;

    public ExcluirLancamentoColetaRequest(ExcluirLancamentoColetaBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * A null return means the deletion request was queued and its result will arrive at the
     * callback. A ResponseBase with code "001" means a NullPointerException stopped the request,
     * and the callback will never run.
     */
    public ResponseBase excluirLancamento(Callback<ExcluirLancamentoColetaResponse> callback) {
        try {
            SportingApplication.getInstance().getColetaService().excluirLancamento(this.requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ExcluirLancamentoColetaBody getRequestBody() {
        return requestBody;
    }

    public ExcluirLancamentoColetaResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ExcluirLancamentoColetaBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ExcluirLancamentoColetaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
