/*
 * Builds Retrofit clients for the collection service. Each build makes a fresh OkHttp client whose
 * interceptor logs every request URL and fails the request with an IOException when the
 * application reports no network. That client is paired with a Gson converter. BuildService always
 * targets URL_PROD, while BuildColetaService takes the base address from its argument; both pass
 * the address through ApiClient.serverUrl first. The enum maps operation outcomes to the integer
 * codes 0, 3, 9 and -1.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service;

import api.ApiClient;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class ColetaServiceAPI {

    public static final String URL = "http://dev-server.example/";
    public static final String URL_TEST = "http://dev-server.example/";
    public static final String URL_PROD = "https://api-server.example/";



    public Retrofit BuildService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Runs before every request on this client. Throwing here fails the call without touching
        // the network, so an enqueued call receives the IOException in its failure callback.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                Log.v("ContentValues", request.url().toString());

                // Refuse the request when there is no connectivity
                if (!SportingApplication.getInstance().isNetworkAvailable()) {
                    Log.v("ContentValues", "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                } else {
                    return chain.proceed(request);
                }
            }
        });

        OkHttpClient client = httpClient.build();

        // The base address comes from URL_PROD, not from the URL or URL_TEST constants.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiClient.serverUrl(URL_PROD)).addConverterFactory(GsonConverterFactory.create()).client(client).build();

        return retrofit;
    }

    /**
     * The URL parameter hides the class constant of the same name, so only the argument decides
     * the base address.
     */
    public Retrofit BuildColetaService(final String URL) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                Log.v("ContentValues", request.url().toString());

                // Refuse the request when there is no connectivity
                if (!SportingApplication.getInstance().isNetworkAvailable()) {
                    Log.v("ContentValues", "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                } else {
                    return chain.proceed(request);
                }
            }
        });

        OkHttpClient client = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiClient.serverUrl(URL)).addConverterFactory(GsonConverterFactory.create()).client(client).build();

        return retrofit;
    }

    /**
     * Each constant carries its code in the public, mutable value field; ordinal() does not match
     * these codes.
     */
    public enum eRetornoOperacao {
        Ok(0),
        BloquearTerminal(3),
        DefesaOnline(9),
        EnvioCancelado(-1);

        public int value;

        eRetornoOperacao(int value) {
            this.value = value;
        }
    }
}
