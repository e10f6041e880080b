/*
 * Issues one blocking gateway request for game-type configuration, built from the stored body. It
 * returns a ResponseBase for errors, or null once the decoded ConfiguracaoTipoJogoResponse has
 * been saved in requestResponse. Callers check for null and then read getRequestResponse to obtain
 * the lists and TipoJogo object.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfiguracaoTipoJogoRequest {

    private ConfiguracaoTipoJogoBody requestBody;
    private ConfiguracaoTipoJogoResponse requestResponse;


    public ConfiguracaoTipoJogoRequest(ConfiguracaoTipoJogoBody requestBody) {
        this.requestBody = requestBody;
    }

    public ResponseBase transBaixaConfiguracaoTipoJogo() {
        final Call<ConfiguracaoTipoJogoResponse> ConfiguracaoTipoJogoBodyCall;
        try {
            // A NullPointerException raised while reaching the gateway becomes retry code 001, so
            // a missing service never propagates.
            ConfiguracaoTipoJogoBodyCall =
                    SportingApplication
                            .getInstance()
                            .getGatewayService()
                            .getConfiguracaoTipoJogo(this.requestBody);
        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }

        try {
            // Synchronous execution ties up the calling thread, so a background thread is required
            // on Android.
            Response<ConfiguracaoTipoJogoResponse> response = ConfiguracaoTipoJogoBodyCall.execute();

            ConfiguracaoTipoJogoResponse body = response.body();

            // Without a body the status was non-2xx, so the error stream is read and decoded into
            // ResponseBase to preserve the server's code and message.
            if (body == null) {
                Gson gson = new Gson();
                return gson.fromJson(new String(response.errorBody().bytes()), ResponseBase.class);
            } else if (body.isError()) {
                return new ResponseBase(body.getCodResposta(), body.getStrErrorMessage(), true);
            } else {
                // Only a non-error reply is stored, which makes getRequestResponse meaningful only
                // after a null return.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseBase("001", "Tente Novamente", true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ConfiguracaoTipoJogoBody getRequestBody() {
        return requestBody;
    }

    public ConfiguracaoTipoJogoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConfiguracaoTipoJogoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConfiguracaoTipoJogoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
