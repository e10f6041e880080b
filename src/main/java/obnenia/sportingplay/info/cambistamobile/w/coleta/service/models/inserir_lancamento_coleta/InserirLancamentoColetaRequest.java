/*
 * Wraps one InserirLancamentoColetaBody and starts its asynchronous submission through the
 * application-wide coleta service. The outcome goes to a Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class InserirLancamentoColetaRequest {

    private InserirLancamentoColetaBody requestBody;
    /**
     * Nothing in this class fills this field; it holds only what a caller stores through
     * setRequestResponse.
     */
    private InserirLancamentoColetaResponse requestResponse;

    public InserirLancamentoColetaRequest(InserirLancamentoColetaBody body) {
        this.requestBody = body;
    }

    /**
     * Returns null once the call is queued. The server's answer or a network failure arrives later
     * through the callback, not through this return value.
     */
    public ResponseBase inserirLancamento(final Callback<InserirLancamentoColetaResponse> callback) {

        try {
            SportingApplication.getInstance().getColetaService().inserirLancamento(this.requestBody)
                    .enqueue(callback);

            return null;

        }catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public InserirLancamentoColetaBody getRequestBodyInsert() {
        return requestBody;
    }

    public InserirLancamentoColetaResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBodyInsert(InserirLancamentoColetaBody requestBodyInsert) {
        this.requestBody = requestBodyInsert;
    }

    public void setRequestResponse(InserirLancamentoColetaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
