/*
 * Wraps the client-configuration call to the sport service in two forms. The blocking form maps
 * failures to ResponseBase and keeps the successful reply. The queued form hands the reply to the
 * caller's Retrofit Callback. In both forms a null return means the call went ahead, and a
 * ResponseBase return describes an error. Only the blocking form fills requestResponse, so read
 * getRequestResponse after it returns null.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MitsConfigRequest {

    private MitsConfigBody requestBody;
    private MitsConfigReponse requestResponse;

    public MitsConfigRequest(MitsConfigBody body) {
        this.requestBody = body;
    }

    public ResponseBase transBuscarConfiguracao() {
        Call<MitsConfigReponse> call;
        MitsConfigReponse responseBody;
        try {
            call = SportingApplication.getInstance().getSportService().getConfiguracoesCliente(requestBody);
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
        Response<MitsConfigReponse> response;
        try {
            response = call.execute();
            responseBody = response.body();
            if (responseBody == null) {
                // Non-success replies carry no parsed body, so the raw error body is decoded as a
                // ResponseBase instead.
                return new Gson().fromJson(new String(response.errorBody().bytes()), ResponseBase.class);
            }
            if (responseBody.isError()) {
                return new ResponseBase(responseBody.getCodResposta(), responseBody.getStrErrorMessage(), true);
            } else {
                this.requestResponse = responseBody;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return new ResponseBase("001", ex.getMessage(), true);
        } catch (IllegalStateException ex) {
            return new ResponseBase("001", ex.getMessage(), true);
        }
        return null;
    }

    /**
     * Returns right after enqueue. Success and failure both arrive on the callback, and
     * requestResponse is left untouched.
     */
    public ResponseBase transBuscarConfiguracao(Callback<MitsConfigReponse> callback) {
        Call<MitsConfigReponse> call;
        try {
            call = SportingApplication.getInstance().getSportService().getConfiguracoesCliente(requestBody);
            call.enqueue(callback);
            return null;
        } catch (NullPointerException e) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public MitsConfigBody getRequestBody() {
        return requestBody;
    }

    public MitsConfigReponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(MitsConfigBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(MitsConfigReponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return requestBody.toString();
    }

}
