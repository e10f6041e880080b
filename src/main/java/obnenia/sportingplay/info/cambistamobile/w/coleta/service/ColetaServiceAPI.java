package obnenia.sportingplay.info.cambistamobile.w.coleta.service;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import x9.m_2;

import y9.a_2;

/**
 * Creates the HTTP client setup for the collection service. Both builders put the same
 * connectivity check in front of every request.
 */
public class ColetaServiceAPI {

    public static final String URL = "http://dev-server.example/";
    public static final String URL_TEST = "http://dev-server.example/";
    public static final String URL_PROD = "https://api-server.example/";



    /**
     * The base address is fixed to URL_PROD. BuildColetaService takes the base address as a
     * parameter instead.
     */
    public m_2 BuildService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.a(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original;
                Log.v("ContentValues", request.h().toString());

                // Refuse the request when there is no connectivity
                if (!SportingApplication.getInstance().isNetworkAvailable()) {
                    Log.v("ContentValues", "Verifique sua conexão com a Internet");
                    // Throwing IOException here stops the call before chain.proceed, so nothing
                    // goes out while the device reports no network.
                    throw new IOException("Verifique sua conexão com a Internet");
                } else {
                    Response response = chain.proceed(request);
                    return response;
                }
            }
        });

        OkHttpClient client = httpClient.build();

        m_2 retrofit = new m_2.b_2().b(URL_PROD).a(a_2.d()).f(client).d();

        return retrofit;
    }

    /**
     * Same client setup as BuildService. The URL parameter hides the class constant of the same
     * name inside this method.
     */
    public m_2 BuildColetaService(final String URL) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.a(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original;
                Log.v("ContentValues", request.h().toString());

                // Refuse the request when there is no connectivity
                if (!SportingApplication.getInstance().isNetworkAvailable()) {
                    Log.v("ContentValues", "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                } else {
                    Response response = chain.proceed(request);
                    return response;
                }
            }
        });

        OkHttpClient client = httpClient.build();

        m_2 retrofit = new m_2.b_2().b(URL).a(a_2.d()).f(client).d();

        return retrofit;
    }

    /**
     * Numeric result codes for operations. For example, BloquearTerminal carries 3, and
     * EnvioCancelado is the only negative code (-1).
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
