package app.api;

import android.location.Location;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AccessOdin;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import x9.m_2;

public class ServiceFactory {
    private Boolean devMode = false;

    private static Integer connectTimeout = 40;

    private static Integer readTimeout = connectTimeout;

    private static Integer writeTimeout = readTimeout;
    private static AccessOdin accessOdin;

    private OkHttpClient.Builder applyTls(OkHttpClient.Builder builder) {
        TlsVersion v = TlsVersion.TLS_1_0;
        try {
            String[] protocols = SSLContext.getDefault().getDefaultSSLParameters().getProtocols();
            if (Arrays.asList(protocols).contains(TlsVersion.TLS_1_0.
                    javaName())) {
                v = TlsVersion.TLS_1_0;
            }
            if (Arrays.asList(protocols).contains(TlsVersion.TLS_1_1.
                    javaName())) {
                v = TlsVersion.TLS_1_1;
            }
            if (Arrays.asList(protocols).contains(TlsVersion.TLS_1_2.
                    javaName())) {
                v = TlsVersion.TLS_1_2;
            }
        } catch (NoSuchAlgorithmException e) {
            v = TlsVersion.TLS_1_0;
        }

        builder.connectionSpecs(Collections.singletonList(
                new ConnectionSpec.Builder(ConnectionSpec.f).tlsVersions(v).a().build()));
        return builder;
    }

    private String getBaseHost(){
        String host = "service.example/";

        if (SportingApplication.getInstance().isFirstTenant()) {
            host = "first-tenant.example/";
        } else if (SportingApplication.getInstance().isSecondTenant()) {
            host = "second-tenant.example/";
        } else if (SportingApplication.getInstance().isPreto()) {
            host = "third-tenant.example/";
        }
        return host;
    }

    private void logResponse(Response response){
        if (response != null) {
            Handshake handshake = response.handshake();
            if (handshake != null) {
                CipherSuite cipherSuite = handshake.cipherSuite();
                TlsVersion tlsVersion = handshake.tlsVersion();

                Log.v(SportingApplication.getLogTag(), "TLS: " + tlsVersion + ", CipherSuite: " + cipherSuite);
            }
        }
    }

    public m_2 createApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.c(connectTimeout, TimeUnit.SECONDS);
        builder.h(readTimeout, TimeUnit.SECONDS);
        builder.g(writeTimeout, TimeUnit.SECONDS);

        builder.a(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.h().toString());
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                if (request.h().toString().
                        equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/getAccessToken"))) {

                    response = chain.proceed(request.newBuilder()
                            .c("Authorization", "AuthSnet " +
                                    "authorizationCode=" + SportingApplication.getInstance().getAuthUser().getAuthorizationCode() +
                                    ", idCliente=" + SportingApplication.getDefaultId()
                                    + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())
                            .a("X-Spt-App-Version", SportingApplication.getAppVersion())

                            .e(request.f(), request.a()).build());

                    logResponse(response);
                } else if (!(request.h().toString()
                        .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/login")) ||
                        request.h().toString()
                                .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/login/integracao")) ||
                        request.h().toString()
                                .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "sp/usuario/login/integracao")))) {
                    response = chain.proceed(request.newBuilder()

                            .c("Authorization", "AuthSnet " + "accessToken=" +
                                    SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId()
                            )
                            .a("X-Spt-App-Version", SportingApplication.getAppVersion())

                            .e(request.f(), request.a()).build());

                    logResponse(response);
                } else {
                    response = chain.proceed(request);

                    logResponse(response);
                }

                return response;
            }

        });

        if (getBaseUrl().contains("https")) {
            builder = applyTls(builder);
        }

        OkHttpClient client = builder.build();

        return new m_2.b_2().b(getBaseUrl()).a(y9.a_2.d())
                .f(client).d();
    }

    public m_2 createLocationApiService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.c(connectTimeout, TimeUnit.SECONDS);
        builder.h(readTimeout, TimeUnit.SECONDS);
        builder.g(writeTimeout, TimeUnit.SECONDS);

        builder.a(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {
                Response response;

                Request request = chain.request();

                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                if (request.h().toString()
                        .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/getAccessToken"))) {
                    Request authRequest;
                    try {
                        Location l = SportingApplication.getLogoLoader().getLocation();
                        authRequest = request.newBuilder()
                                .a("Authorization", "AuthSnet " + "authorizationCode="
                                        + SportingApplication.getInstance().getAuthUser().getAuthorizationCode()
                                        + ", idCliente=" + SportingApplication.getDefaultId()
                                        + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())

                                .a("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                .a("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .e(request.f(), request.a())
                                .build();
                    } catch (Exception e) {
                        // Without a location the request goes out without the coordinate headers
                        authRequest = request.newBuilder()
                                .a("Authorization", "AuthSnet " + "authorizationCode="
                                        + SportingApplication.getInstance().getAuthUser().getAuthorizationCode()
                                        + ", idCliente=" + SportingApplication.getDefaultId()
                                        + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())
                                .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .e(request.f(), request.a()).build();
                    }
                    response = chain.proceed(authRequest);

                    logResponse(response);
                } else if (!(request.h().toString()
                        .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/login")) ||
                        request.h().toString()
                                .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/login/integracao")) ||
                        request.h().toString()
                                .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "sp/usuario/login/integracao")))) {
                    Request authRequest;
                    try {

                        Location l = SportingApplication.getLogoLoader().getLocation();

                        authRequest = request.newBuilder()
                                .c("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId()
                                )

                                .a("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                .a("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .e(request.f(), request.a()).build();
                    } catch (Exception e) {
                        authRequest = request.newBuilder()
                                .c("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                                .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .e(request.f(), request.a())
                                .build();
                    }
                    response = chain.proceed(authRequest);

                    logResponse(response);

                } else {
                    response = chain.proceed(request);

                    logResponse(response);
                }

                return response;
            }

        });

        if (getSecureBaseUrl().contains("https")) {
            builder = applyTls(builder);
        }

        OkHttpClient client = builder.build();

        return new m_2.b_2().b(getSecureBaseUrl()).a(y9.a_2.d())
                .f(client).d();

    }

    public m_2 createServerBusinessService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.c(connectTimeout, TimeUnit.SECONDS);
        builder.h(readTimeout, TimeUnit.SECONDS);
        builder.g(writeTimeout, TimeUnit.SECONDS);

        builder.a(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {
                Response response;
                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.h().toString());
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                Request authRequest;
                try {

                    Location l = SportingApplication.getLogoLoader().getLocation();

                    authRequest = request.newBuilder()
                            .c("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                                    .a("content-type", "application/json")
                                    .a("Accept", "application/json")
                                    .a("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                    .a("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                    .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                            .e(request.f(), request.a())
                            .build();
                } catch (Exception e) {
                    authRequest = request.newBuilder()
                            .c("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                            .a("content-type", "application/json")
                            .a("Accept", "application/json")
                            .a("X-Spt-App-Version", SportingApplication.getAppVersion())
                            .e(request.f(), request.a()).build();
                }
                response = chain.proceed(authRequest);

                logResponse(response);
                return response;
            }

        });

        String protocol = "http://";
        if (accessOdin.getServerBusiness().getSecurity()){
            builder = applyTls(builder);
            protocol = "https://";
        }

        OkHttpClient client = builder.build();
        return new m_2.b_2()
                .b(protocol + accessOdin.getServerBusiness().getHost() +
                        (accessOdin.getServerBusiness().getSecurity() ? "" : ":" +
                                accessOdin.getServerBusiness().getPorta().toString())).a(y9.a_2.d())
                .f(client).d();

    }

    // Client for a fixed server on the local network, without TLS
    public m_2 createLocalService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.c(connectTimeout, TimeUnit.SECONDS);
        builder.h(readTimeout, TimeUnit.SECONDS);
        builder.g(writeTimeout, TimeUnit.SECONDS);

        builder.a(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {

                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.h().toString());
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                Response response = chain.proceed(request.newBuilder()
                        .c("Authorization", "AuthSnet " + "accessToken="
                                + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                + ",  idCliente=" + SportingApplication.getDefaultId())
                        .e(request.f(), request.a()).build());

                return response;

            }

        });

        OkHttpClient client = builder.build();
        return new m_2.b_2().b("http://192.168.25.25:10000").a(y9.a_2.d())
                .f(client).d();

    }

    public void setDevMode(Boolean devMode) {
        this.devMode = devMode;
    }

    public String getBaseUrl(){
        String host = getBaseHost();

        if (devMode) {
            return "https://test-backend.example/";
        } else {
            return "https://"+host;
        }
    }

    public String getSecureBaseUrl(){
        String host = getBaseHost();

        if (devMode) {
            return "https://test-backend.example/";
        } else {
            return "https://"+host;
        }
    }

    public AccessOdin getAccessOdin() {
        return accessOdin;
    }

    public void setAccessOdin(AccessOdin accessOdin) {
        ServiceFactory.accessOdin = accessOdin;
    }
}
