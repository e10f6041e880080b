/*
 * Sends one bet to the server asynchronously by building a dedicated HTTP client and Retrofit
 * service from the stored base URL and enqueuing the JogoBody, with the server reply going to the
 * caller's callback rather than into requestResponse. A shared CachedState counter is set to 1
 * before each send and blocks further sends while it stays 1, so it must be set back elsewhere
 * before the next bet can go out.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo;

import android.util.Log;

import api.ApiClient;
import api.JogoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import app.betting3.CachedState;
import app.betting3.ErrorLogger;

import org.apache.commons.lang3.time.DateFormatUtils;

import retrofit2.Callback;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class JogoRequest {

    private JogoBody requestBody;
    private JogoResponse requestResponse;

    public JogoRequest(JogoBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns null both when the bet was enqueued and when a duplicate was refused, and a
     * retryable "001" response when anything in the block throws.
     */
    public ResponseBase transJogo(final Callback<JogoResponse> callback){

        try {
            Log.d("[TRANSJOGO]", "Status: " + CachedState.getInstance().getCount());
            // A status of 1 means a bet is already being sent
            if (CachedState.getInstance().getCount() != 1){
                // Set before any setup so a second call arriving during this send is refused.
                CachedState.getInstance().setCount(1);
                // limit(1) lets unique() return the first config row even if several are stored.
                MitsConfig config =
                        SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique();
                int tmpGlobalTimeOutSetting = 180;
                // The pool keeps zero idle connections, and each connect, write and read waits up
                // to 180 seconds before failing.
                final OkHttpClient client = new OkHttpClient.Builder()
                        .connectionPool(new ConnectionPool(0, tmpGlobalTimeOutSetting, TimeUnit.SECONDS))
                        .connectTimeout(tmpGlobalTimeOutSetting, TimeUnit.SECONDS)
                        .writeTimeout(tmpGlobalTimeOutSetting, TimeUnit.SECONDS)
                        .readTimeout(tmpGlobalTimeOutSetting, TimeUnit.SECONDS).build();

                String baseUrl = config.getVchURL();
                new Retrofit.Builder()
                        .baseUrl(ApiClient.serverUrl(baseUrl))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                        .create(JogoApi.class)
                        .jogo(requestBody)
                        .enqueue(callback);
                // enqueue returns at once, so this logs when the bet was queued, not when the
                // server answered.
                Log.d("----->TRANSJOGO_ENVIO", DateFormatUtils.format(new Date(), "dd/MM/yyyy HH:mm:ss"));
            }else{
                // The duplicate is only logged, and the callback is never invoked for it.
                ErrorLogger.logMessage("Tentativa de envio duplicado.", "Pule: " + requestBody.getIntNumeroPule() + ", Data: " + requestBody.getSdtDataHoraTerminal());
            }
        } catch (Exception e) {
            ErrorLogger.logMessage("Erro processaJogo", e.getMessage());
            return new ResponseBase("001", "Tente Novamente", true);
        }

        return null;
    }

    public JogoBody getRequestBody() {
        return requestBody;
    }

    public JogoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(JogoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(JogoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
