/*
 * Builds Retrofit clients on OkHttp for four kinds of backend. Each client gets the same static
 * timeouts and an interceptor that throws an IOException when the application reports no network;
 * otherwise it adds an AuthSnet Authorization header to every URL except the login paths. Base
 * URLs come from the tenant host or devMode through ApiClient.serverUrl. For the business server
 * they come instead from the host, port and security flag of the static AccessOdin, so
 * setAccessOdin has to run before createServerBusinessService. When a client's URL is https, or
 * the business server is marked secure, applyTls limits connections to one TLS version, and
 * logResponse records the negotiated handshake.
 */
package app.api;

import android.location.Location;
import android.util.Log;

import api.ApiClient;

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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * Per-instance switch read by getBaseUrl and getSecureBaseUrl. It stays false until setDevMode
     * is called, and it only affects clients built after the change.
     */
    private Boolean devMode = false;

    /**
     * Timeouts are in seconds and shared by every client built here. readTimeout and writeTimeout
     * copy the value at class initialisation, so reassigning connectTimeout later leaves the other
     * two at 40.
     */
    private static Integer connectTimeout = 40;

    private static Integer readTimeout = connectTimeout;

    private static Integer writeTimeout = readTimeout;
    /**
     * Static, so a value set through any ServiceFactory instance is seen by all of them.
     * createServerBusinessService dereferences it without a check, so it must be set first.
     */
    private static AccessOdin accessOdin;

    /**
     * Picks the highest of TLS 1.0, 1.1 and 1.2 that the default SSLContext lists. The three
     * checks run in ascending order, so each later match overwrites the earlier one. Example:
     * protocols {"TLSv1", "TLSv1.1", "TLSv1.2"} end at TLS_1_2, while {"TLSv1"} alone ends at
     * TLS_1_0.
     */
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
            // With no default SSL context, or with none of the three names listed, the version
            // stays at TLS 1.0.
            v = TlsVersion.TLS_1_0;
        }

        // Replaces the builder's connection specs with this single spec, which allows exactly one
        // TLS version and every enabled cipher suite. Because no cleartext spec is left in the
        // list, callers apply this only when the URL is https or the server is marked secure.
        builder.connectionSpecs(Collections.singletonList(
                new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(v).allEnabledCipherSuites().build()));
        return builder;
    }

    /**
     * The tenant checks run in order, so the first flag that is true wins; when none is true the
     * default host is kept. Each host ends in "/", and the interceptors append auth paths such as
     * "auth/login" directly after the resulting base URL.
     */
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

    /**
     * A handshake exists only for TLS connections, so plain http responses log nothing.
     */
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

    /**
     * Builds a new OkHttpClient and Retrofit on every call; nothing is cached between calls.
     */
    public Retrofit createApiService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.url().toString());
                // Runs before chain.proceed, so no connection is attempted while offline, and
                // Retrofit reports the IOException to the caller as a failed call.
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                // Compares the complete URL string, query included, with the base URL returned by
                // SportingApplication.getClientFactory() plus the path. A query string or a
                // different base URL therefore misses this branch and reaches the access-token
                // branch instead.
                if (request.url().toString().
                        equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/getAccessToken"))) {

                    // Token exchange: the header carries the auth user's authorization code and
                    // sequence number plus the default client id. header() replaces any
                    // Authorization already on the request, and method(request.method(),
                    // request.body()) keeps the original verb and body.
                    response = chain.proceed(request.newBuilder()
                            .header("Authorization", "AuthSnet " +
                                    "authorizationCode=" + SportingApplication.getInstance().getAuthUser().getAuthorizationCode() +
                                    ", idCliente=" + SportingApplication.getDefaultId()
                                    + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())
                            .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())

                            .method(request.method(), request.body()).build());

                    logResponse(response);
                } else if (!(request.url().toString()
                        .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/login")) ||
                        request.url().toString()
                                .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "auth/login/integracao")) ||
                        request.url().toString()
                                .equals(new String(SportingApplication.getClientFactory().getBaseUrl() + "sp/usuario/login/integracao")))) {
                    // Every URL other than the three login paths gets the current access token.
                    // The token is read from the client factory on each request, so a token stored
                    // after the client was built is still used.
                    response = chain.proceed(request.newBuilder()

                            .header("Authorization", "AuthSnet " + "accessToken=" +
                                    SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId()
                            )
                            .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())

                            .method(request.method(), request.body()).build());

                    logResponse(response);
                } else {
                    // Login requests go out unchanged, with no Authorization or app version
                    // header.
                    response = chain.proceed(request);

                    logResponse(response);
                }

                return response;
            }

        });

        // The check is a plain substring test on the base URL.
        if (getBaseUrl().contains("https")) {
            builder = applyTls(builder);
        }

        OkHttpClient client = builder.build();

        return new Retrofit.Builder().baseUrl(getBaseUrl()).addConverterFactory(GsonConverterFactory.create())
                .client(client).build();
    }

    /**
     * Follows the same three-way branching as createApiService, but it matches against
     * getSecureBaseUrl and adds the device coordinates when a location can be read. Unlike
     * createApiService, it does not log the request URL.
     */
    public Retrofit createLocationApiService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {
                Response response;

                Request request = chain.request();

                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                if (request.url().toString()
                        .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/getAccessToken"))) {
                    Request authRequest;
                    try {
                        // Double.toString writes the coordinates in decimal form, so a latitude of
                        // -23.5 is sent as "-23.5".
                        Location l = SportingApplication.getLogoLoader().getLocation();
                        authRequest = request.newBuilder()
                                .addHeader("Authorization", "AuthSnet " + "authorizationCode="
                                        + SportingApplication.getInstance().getAuthUser().getAuthorizationCode()
                                        + ", idCliente=" + SportingApplication.getDefaultId()
                                        + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())

                                .addHeader("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                .addHeader("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .method(request.method(), request.body())
                                .build();
                    } catch (Exception e) {
                        // Without a location the request goes out without the coordinate headers
                        authRequest = request.newBuilder()
                                .addHeader("Authorization", "AuthSnet " + "authorizationCode="
                                        + SportingApplication.getInstance().getAuthUser().getAuthorizationCode()
                                        + ", idCliente=" + SportingApplication.getDefaultId()
                                        + ", sequencial=" + SportingApplication.getInstance().getAuthUser().getSequencial())
                                .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .method(request.method(), request.body()).build();
                    }
                    response = chain.proceed(authRequest);

                    logResponse(response);
                } else if (!(request.url().toString()
                        .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/login")) ||
                        request.url().toString()
                                .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "auth/login/integracao")) ||
                        request.url().toString()
                                .equals(new String(SportingApplication.getClientFactory().getSecureBaseUrl() + "sp/usuario/login/integracao")))) {
                    Request authRequest;
                    try {

                        // Any exception from fetching or reading the location, such as a null
                        // location at getLatitude, moves control to the catch block below.
                        Location l = SportingApplication.getLogoLoader().getLocation();

                        authRequest = request.newBuilder()
                                .header("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId()
                                )

                                .addHeader("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                .addHeader("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .method(request.method(), request.body()).build();
                    } catch (Exception e) {
                        // Same fallback as in the token branch: the request keeps the access token
                        // and app version and drops only the two coordinate headers.
                        authRequest = request.newBuilder()
                                .header("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                                .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                                .method(request.method(), request.body())
                                .build();
                    }
                    response = chain.proceed(authRequest);

                    logResponse(response);

                } else {
                    // The login paths on the secure base URL pass through untouched.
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

        return new Retrofit.Builder().baseUrl(getSecureBaseUrl()).addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

    }

    /**
     * Applies no URL branching: every request gets the access token, JSON content-type and Accept
     * headers, the app version and, when the location can be read, the coordinates.
     */
    public Retrofit createServerBusinessService() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {
                Response response;
                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.url().toString());
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                Request authRequest;
                try {

                    Location l = SportingApplication.getLogoLoader().getLocation();

                    authRequest = request.newBuilder()
                            .header("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                                    .addHeader("content-type", "application/json")
                                    .addHeader("Accept", "application/json")
                                    .addHeader("X-Spt-Latitude", Double.toString(l.getLatitude()))
                                    .addHeader("X-Spt-Longitude", Double.toString(l.getLongitude()))
                                    .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                            .method(request.method(), request.body())
                            .build();
                } catch (Exception e) {
                    // Reached when reading the location throws; this rebuilds the same request
                    // without the two coordinate headers.
                    authRequest = request.newBuilder()
                            .header("Authorization", "AuthSnet " + "accessToken="
                                    + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                    + ",  idCliente=" + SportingApplication.getDefaultId())
                            .addHeader("content-type", "application/json")
                            .addHeader("Accept", "application/json")
                            .addHeader("X-Spt-App-Version", SportingApplication.getAppVersion())
                            .method(request.method(), request.body()).build();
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
        // The host, port and flag are read once, here. Changing accessOdin afterwards does not
        // move an already built client, although each request still reads the current token
        // through the client factory.
        return new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl(protocol + accessOdin.getServerBusiness().getHost() +
                        (accessOdin.getServerBusiness().getSecurity() ? "" : ":" +
                                accessOdin.getServerBusiness().getPorta().toString()))).addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

    }

    // Client for a fixed server on the local network, without TLS
    public Retrofit createLocalService() {

        // Adds no TLS spec, no response logging and no app version header. The interceptor only
        // checks the network and sets the access token.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain)
                    throws IOException {

                Request request = chain.request();
                Log.v(SportingApplication.getLogTag(), request.url().toString());
                if (!SportingApplication.getInstance().isNetworkAvailable()){
                    Log.v(SportingApplication.getLogTag(), "Verifique sua conexão com a Internet");
                    throw new IOException("Verifique sua conexão com a Internet");
                }

                // header() replaces any Authorization the request already carries.
                Response response = chain.proceed(request.newBuilder()
                        .header("Authorization", "AuthSnet " + "accessToken="
                                + SportingApplication.getClientFactory().getAccessOdin().getAccessToken()
                                + ",  idCliente=" + SportingApplication.getDefaultId())
                        .method(request.method(), request.body()).build());

                return response;

            }

        });

        OkHttpClient client = builder.build();
        // The base address is fixed in the code and does not depend on devMode, the tenant or
        // accessOdin.
        return new Retrofit.Builder().baseUrl(ApiClient.serverUrl("http://192.168.25.25:10000")).addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

    }

    /**
     * Only later calls on this instance see the change. The interceptors match auth paths against
     * the URL of SportingApplication.getClientFactory(), so that factory's devMode is the one that
     * governs matching.
     */
    public void setDevMode(Boolean devMode) {
        this.devMode = devMode;
    }

    public String getBaseUrl(){
        String host = getBaseHost();

        if (devMode) {
            return ApiClient.serverUrl("https://test-backend.example/");
        } else {
            return ApiClient.serverUrl("https://"+host);
        }
    }

    /**
     * Derives its value the same way as getBaseUrl. It is the base for createLocationApiService
     * and for that client's auth path comparisons.
     */
    public String getSecureBaseUrl(){
        String host = getBaseHost();

        if (devMode) {
            return ApiClient.serverUrl("https://test-backend.example/");
        } else {
            return ApiClient.serverUrl("https://"+host);
        }
    }

    public AccessOdin getAccessOdin() {
        return accessOdin;
    }

    /**
     * Although this is an instance method, it writes the static field, so the reference it stores
     * replaces the value for every ServiceFactory.
     */
    public void setAccessOdin(AccessOdin accessOdin) {
        ServiceFactory.accessOdin = accessOdin;
    }
}
