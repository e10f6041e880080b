/*
 * Wraps one ColetorLocalizacaoBody and sends it asynchronously through the application's
 * collection service, handing the outcome to the caller's Retrofit callback.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import retrofit2.Call;
import retrofit2.Callback;

public class ColetorLocalizacaoRequest {
    private ColetorLocalizacaoBody requestBody;
    /**
     * Not filled by transEnviaLocalizacao; only its setter stores a value.
     */
    private ColetorLocalizacaoResponse requestResponse;

    public ColetorLocalizacaoRequest(ColetorLocalizacaoBody body) {
        requestBody = body;
    }

    /**
     * Returns null once the call is queued, and the real result arrives later in the callback. A
     * NullPointerException while getting the service or building the call instead yields a
     * jbmobile ResponseBase with code 001 and the error flag set.
     */
    public ResponseBase transEnviaLocalizacao(Callback<ColetorLocalizacaoResponse> callback) {
        try {
            SportingApplication sportingApplication = SportingApplication.getInstance();

            Call<ColetorLocalizacaoResponse> requestColetaCall = sportingApplication.getColetaService().inserirColetorLocalizacao(requestBody);
            requestColetaCall.enqueue(callback);
            return null;

        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }


    public ColetorLocalizacaoBody getRequestBody() {
        return requestBody;
    }

    public ColetorLocalizacaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ColetorLocalizacaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ColetorLocalizacaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
