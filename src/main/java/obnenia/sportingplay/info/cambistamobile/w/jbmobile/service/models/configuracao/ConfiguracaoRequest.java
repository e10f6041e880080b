package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfiguracaoRequest {
    private ConfiguracaoBody requestBody;
    private ConfiguracaoResponse requestResponse;

    public ConfiguracaoRequest(ConfiguracaoBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns an error ResponseBase for build failures, IO failures and server-flagged errors. Otherwise it
     * returns null, and requestResponse is set only when the server flagged no error.
     */
    public ResponseBase transBaixaConfiguracao() {
        Call<ConfiguracaoResponse> requestCall;
        try {
            requestCall = SportingApplication.getInstance().getGatewayService().getConfiguracao(requestBody);
        } catch (NullPointerException nulException) {
            // A NullPointerException while getting the gateway service becomes the generic "001"
            // retry reply.
            return new ResponseBase("001", "Tente Novamente", true);
        }
        try {
            Response<ConfiguracaoResponse> execResponse = requestCall.execute();
            ConfiguracaoResponse response = execResponse.body();

            if (response == null) {
                // The body is null on non-success replies, so the error payload is parsed as a
                // ResponseBase.
                return new Gson().fromJson(new String(execResponse.errorBody().bytes()), ResponseBase.class);
            }

            if (!response.isError()) {
                this.requestResponse = response;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
            } else {
                return new ResponseBase(response.getCodResposta(), response.getStrErrorMessage(), true);
            }
        } catch (IOException ioException) {
            // IO failures are printed and become the generic "001" retry reply. State failures are
            // only printed, and the method then returns null just as on success.
            ioException.printStackTrace();
            return new ResponseBase("001", "Tente Novamente", true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ConfiguracaoBody getRequestBody() {
        return requestBody;
    }

    public ConfiguracaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConfiguracaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConfiguracaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
