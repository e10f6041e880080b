/*
 * Downloads quoted bets synchronously through the gateway service using a ConfiguracaoCotadasBody,
 * and keeps the parsed reply for later reading. The caller runs transBaixaCotadas on a thread that
 * can block. On a null result, the list is read through getRequestResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.GsonBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfiguracaoCotadasRequest {
    private ConfiguracaoCotadasBody requestBody;
    private ConfiguracaoCotadasResponse requestResponse;

    public ConfiguracaoCotadasRequest(ConfiguracaoCotadasBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns an error ResponseBase for build failures, network failures and server-flagged errors. Otherwise it
     * returns null, with the quoted bets kept in requestResponse only when the server flagged no
     * error.
     */
    public ResponseBase transBaixaCotadas() {
        Call<ConfiguracaoCotadasResponse> requestCall;
        try {
            // If the application, the gateway or the call it builds throws NullPointerException,
            // the generic retry error "001" is returned before anything is sent.
            requestCall = SportingApplication.getInstance().getGatewayService().getConfiguracaoCotadas(requestBody);
        } catch (NullPointerException nulException) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
        try {
            // execute blocks until the reply arrives, and a transport failure surfaces as
            // IOException.
            Response<ConfiguracaoCotadasResponse> execResponse = requestCall.execute();
            ConfiguracaoCotadasResponse response = execResponse.body();

            if (response == null) {
                // When no body was parsed, the raw error text is read into a plain ResponseBase
                // using the same date pattern as the request body, then returned unchanged.
                return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(new String(execResponse.errorBody().bytes()), ResponseBase.class);
            }

            if (!response.isError()) {
                this.requestResponse = response;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
            } else {
                return new ResponseBase(response.getCodResposta(), response.getStrErrorMessage(), true);
            }
        } catch (IOException ioException) {
            // Network failures are printed and become the generic "001" retry reply.
            ioException.printStackTrace();
            return new ResponseBase("001", "Tente Novamente", true);
        } catch (IllegalStateException e) {
            // An IllegalStateException is only printed, and control falls through to return null
            // as on success. Callers should therefore check getRequestResponse for null.
            e.printStackTrace();
        }
        return null;
    }

    public ConfiguracaoCotadasBody getRequestBody() {
        return requestBody;
    }

    public ConfiguracaoCotadasResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ConfiguracaoCotadasBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ConfiguracaoCotadasResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
