package api;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the config hub (ConfigAPI), of the JB gateway and of the local
 * server, and keeps the versions the terminal reports.
 *
 * <p>Every server address goes through serverUrl: a run that sets the system property
 * cambista.servers (a base URL) has the scheme, host and port of each address replaced by it,
 * each address keeping its own path; cambista.stun (host:port) names the STUN server. Unset, the
 * addresses stay as the code names them.</p>
 */
public class ApiClient {

    public static final String version = "01.00.00";
    public static final String versao = version;
    public static final String versaoTerminal = version;
    public static final String VERSION_APP = version;
    public static final String appVersion = version;

    /**
     * Technician password asked when a terminal is configured by locality before any locality
     * configuration (with its chrSenhaTec) is stored. None is issued with this build, so that
     * check refuses every password.
     */
    public static final String techPassword = null;

    private static final String HUB_URL = "https://confmob.example/";

    private static final int timeout = 180;

    /**
     * Values of intRetorno in the gateway's replies (the same codes as
     * ColetaServiceAPI.eRetornoOperacao).
     */
    public enum ResponseCode {
        Ok(0),
        DefesaOnline(9);

        public int value;

        ResponseCode(int value) {
            this.value = value;
        }
    }

    /**
     * The address a run sends to: with cambista.servers set, its scheme, host and port replace
     * those of url, and the path of url stays. Otherwise url as it is.
     */
    public static String serverUrl(String url) {
        String servers = System.getProperty("cambista.servers");
        HttpUrl target = servers == null ? null : HttpUrl.parse(servers);
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        if (target == null || address == null)
            return url;
        return address.newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }

    /**
     * The STUN server named by cambista.stun (host:port), or null when the run names none.
     */
    public static InetSocketAddress stunServer() {
        String stun = System.getProperty("cambista.stun");
        if (stun == null)
            return null;
        int colon = stun.lastIndexOf(':');
        return new InetSocketAddress(stun.substring(0, colon), Integer.parseInt(stun.substring(colon + 1)));
    }

    private static OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Log.v(SportingApplication.getLogTag(), request.url().toString());
                        if (!SportingApplication.getInstance().isNetworkAvailable()) {
                            throw new IOException("Verifique sua conexão com a Internet");
                        }
                        return chain.proceed(request);
                    }
                }).build();
    }

    private static Retrofit build(String url) {
        return new Retrofit.Builder().baseUrl(serverUrl(url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildHttpClient()).build();
    }

    /**
     * A service of the config hub.
     */
    public static <T> T create(Class<T> service) {
        return build(HUB_URL).create(service);
    }

    /**
     * A service of the server at url (the JB gateway rows of MitsConfigServico).
     */
    public static <T> T createService(Class<T> service, String url) {
        return build(url).create(service);
    }

    public Retrofit createHubClient() {
        return build(HUB_URL);
    }

    public Retrofit createGatewayClient(String url) {
        return build(url);
    }

    public Retrofit createLocalClient(String url) {
        return build(url);
    }
}
