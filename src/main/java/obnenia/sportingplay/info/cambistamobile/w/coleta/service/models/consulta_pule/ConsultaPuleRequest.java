/*
 * Wraps a ConsultaPuleBody and queues it on the coleta service's consultaPule call, obtained from
 * the SportingApplication singleton. The ConsultaPuleResponse arrives asynchronously at the
 * supplied Callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

import retrofit2.Callback;

public class ConsultaPuleRequest {
    private ConsultaPuleResponse requestResponse;
    private ConsultaPuleBody requestBody;

    public ConsultaPuleRequest(ConsultaPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * A null return means the call was queued. A non-null ResponseBase with code "001" means a
     * NullPointerException stopped the call before enqueue, and the callback will not fire.
     */
    public ResponseBase consultaPule(Callback<ConsultaPuleResponse> callback) {
        try {
            SportingApplication.getInstance().getColetaService().consultaPule(this.requestBody).enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ConsultaPuleBody getRequestBody() {
        return requestBody;
    }

    public ConsultaPuleResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConsultaPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConsultaPuleResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
