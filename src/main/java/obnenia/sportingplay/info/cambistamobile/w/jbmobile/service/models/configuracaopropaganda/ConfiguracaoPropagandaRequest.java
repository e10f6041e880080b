/*
 * Fetches advertisement configuration through one blocking gateway call built from the stored
 * body. The result comes back as a ResponseBase, and a null return means the reply was saved in
 * requestResponse for getRequestResponse. Unlike the sibling requests, both IOException and
 * IllegalStateException fall through to the generic retry response. Because of that, every
 * exception path caught here yields code 001.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfiguracaoPropagandaRequest {

    private ConfiguracaoPropagandaBody requestBody;
    private ConfiguracaoPropagandaResponse requestResponse;


    public ConfiguracaoPropagandaRequest(ConfiguracaoPropagandaBody requestBody) {
        this.requestBody = requestBody;
    }

    public ResponseBase transBaixaConfiguracaoPropaganda() {
        final Call<ConfiguracaoPropagandaResponse> ConfiguracaoPropagandaBodyCall;
        try {
            // A null instance or gateway in this chain raises NullPointerException, which becomes
            // retry code 001.
            ConfiguracaoPropagandaBodyCall =
                    SportingApplication
                            .getInstance()
                            .getGatewayService()
                            .getConfiguracaoPropaganda(this.requestBody);
        } catch (NullPointerException ex) {
            return new ResponseBase("001", "Tente Novamente", true);
        }

        try {
            // The thread blocks here until the HTTP exchange completes or throws.
            Response<ConfiguracaoPropagandaResponse> response = ConfiguracaoPropagandaBodyCall.execute();

            ConfiguracaoPropagandaResponse body = response.body();

            // For a non-2xx status Retrofit gives no body, so the server's error JSON is decoded
            // as a plain ResponseBase.
            if (body == null) {
                Gson gson = new Gson();
                return gson.fromJson(new String(response.errorBody().bytes()), ResponseBase.class);
            } else if (body.isError()) {
                return new ResponseBase(body.getCodResposta(), body.getStrErrorMessage(), true);
            } else {
                // The body is stored only on a successful, non-error reply, so requestResponse
                // keeps any earlier value otherwise.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Reached after either caught exception, since the success and error branches above
        // already returned.
        return new ResponseBase("001", "Tente Novamente", true);
    }

    public ConfiguracaoPropagandaBody getRequestBody() {
        return requestBody;
    }

    public ConfiguracaoPropagandaResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConfiguracaoPropagandaBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConfiguracaoPropagandaResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
