/*
 * Acts as the process-wide Android Application: at startup it sets up crash reporting, fonts, the
 * local greenDAO database, Retrofit clients, device identifiers and team logos, then exposes them
 * through static getters that need no Context. onCreate fills the static fields in a fixed order,
 * so most getters return null or empty values until it has run. The gateway, coleta, local and api
 * clients stay null unless matching service rows with URLs are stored in the database, or until
 * their setters are called. Brand checks compare a fixed "smart_red" literal, so their answers are
 * set per build and drive font choice, lobby display and layout helpers. Shared bet-building state
 * (id lists, maps, cart and Zenbeza sale) lives in lazily created static holders.
 */
package obnenia.sportingplay.info.cambistamobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.api.AuthApi;
import app.api.IntegrationLoginApi;
import app.api.SportingPlayApi;
import app.api.ServiceFactory;
import app.betting3.DisplayScaling;
import app.betting3.LocationTracker;
import app.betting3.PrinterSettings;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.dao.DaoMaster;
import app.format.ApkDownloader;
import app.logo.LogoImageLoader;
import app.logo.LogosManager;
import app.sync2.ConfigSync2;

import api.ApiClient;
import api.ConfigApi;
import api.JogoApi;

import obnenia.sportingplay.info.cambistamobile.entities.ListarEsportesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AddonSporting;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEBody;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.ColetaServiceAPI;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.IColetaService;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import com.greendao.model.ImpressoraDao;
import com.greendao.model.MitsConfigServicoDao;

import android.support.v4.content.ContextCompat;

import io.sentry.SentryEvent;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.valnolia.StunClient;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SportingApplication extends Application {
    /**
     * Scaled density from DisplayScaling, computed once in onCreate and applied back to the app
     * resources.
     */
    public static int screenDensity;
    private static SportingApplication instance;
    private static String appVersion = "";
    private static String magoVersion = "";
    private static String deviceId = "";
    private static String deviceModel = Build.MODEL;
    private static LocationTracker logoManager;
    /**
     * Set near the end of onCreate, so getAppContext(), and every helper that uses it, sees null
     * before that point.
     */
    private static Context appContext;
    private static ServiceFactory clientFactory;
    private static Retrofit primaryRegistry;
    private static Retrofit secondaryRegistry;
    private static Retrofit gatewayClient;
    private static Retrofit coletaClient;
    private static Retrofit apiClient;
    private static Retrofit serviceHub;
    private static Retrofit alternateHub;
    private static Retrofit localClient;
    private static Retrofit hubClient;
    private static ColetaServiceAPI coletaServiceApi = null;
    /**
     * Starts as false and seeds the three public Boolean flags below, so they all begin false.
     */
    private Boolean defaultFalse = false;
    public Boolean boolFirst = defaultFalse;
    public Boolean boolSecond = defaultFalse;
    public Boolean skipTelephonyDeviceId = defaultFalse;
    private static TelephonyManager telephonyManager;
    private static SubscriptionManager subscriptionManager;
    /**
     * Single greenDAO session opened in onCreate; every DAO lookup in this class goes through
     * getDatabase().
     */
    private ObneniaDaoSession database;
    private static AuthOdin authUser;
    private static Integer defaultTypeId = 1;
    private static Integer secondaryTypeId = 2;
    private static final Integer defaultId = 12;
    private static ApiClient rootFactory;
    /**
     * In-memory phone or login; getPhoneNumber prefers it over the remembered value in
     * PrinterSettings.
     */
    private static String cachedPhone = null;

    public static ListarEsportesResponse getSportsResponse() {
        return sportsResponse;
    }

    /**
     * Last sports list handed to setSportsResponse; kept only in memory, so it is null again after
     * the process restarts.
     */
    private static ListarEsportesResponse sportsResponse;
    public static boolean enabledFlag = true;

    public static SportingApplication getInstance() {
        return instance;
    }

    public static Retrofit getApiClient() {
        return apiClient;
    }

    public static Retrofit getGatewayClient() {
        return gatewayClient;
    }

    public static Retrofit getColetaClient() {
        return coletaClient;
    }

    public static String getAppDeviceId() {
        return deviceId;
    }

    public static ServiceFactory getClientFactory() {
        return clientFactory;
    }

    /**
     * Answers whether a completed MITS login is stored. If both the MitsConfig and
     * ConfiguracaoGeral tables are empty it returns false at once. Otherwise it reads the first
     * MitsConfig row and returns its login flag, or false when no such row exists. Any exception
     * from the DAO calls also yields false, so a broken or missing table reads as logged out
     * rather than crashing the caller.
     */
    public boolean hasMitsLogin() {
        try {
            if (getDatabase().getMitsConfigDao().loadAll().size() <= 0
                    && database.getConfiguracaoGeralDao().loadAll().size() <= 0)
                return false;

            MitsConfig cfg = getDatabase().getMitsConfigDao().queryBuilder()
                    .limit(1).unique();
            if (cfg == null)
                return false;
            return cfg.getLoginOk();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A service row with SntTipo 2 marks the secondary service; greenDAO's unique() returns null
     * when no row matches and throws when more than one does.
     */
    public boolean hasServicoSecundario() {
        MitsConfigServico cfg = getDatabase().getMitsConfigServicoDao().queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo.eq(2)).unique();
        return cfg != null;
    }

    public static void setSportsResponse(ListarEsportesResponse sportsResponse) {
        SportingApplication.sportsResponse = sportsResponse;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static Integer getDefaultTypeId() {
        return defaultTypeId;
    }

    public static Integer getSecondaryTypeId() {
        return secondaryTypeId;
    }

    public static String getLogTag() {
        return "SportingPlay";
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static void setApiClient(Retrofit apiClient) {
        SportingApplication.apiClient = apiClient;
    }

    /**
     * Switches between the logo view and the text view of the ad area, and hides the ad container
     * when needed. ctx must be an Activity, because it is cast to one to find the container view.
     * Hidden: text shown, logo gone. Not hidden: the reverse. Each view's visibility is set at
     * once and set again when its fade ends, so it ends correct even if the animation is cut
     * short. The container is hidden when oculto is true or when no ad images are stored.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void toggleAdVisibility(final boolean oculto,
                                          final View textoAds, final View LogoAds, Context ctx) {

        final FrameLayout animatedPanel = (FrameLayout) ((Activity) ctx).getWindow()
                .getDecorView().findViewById(android.R.id.content)
                .findViewById(R.id.le_btn_propaganda_container);

        int shortAnimTime = ctx.getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        if (LogoAds != null) {

            // Visibility is set before the fade starts so the view is in its target state right
            // away; onAnimationEnd repeats it after alpha reaches 0 or 1.
            LogoAds.setVisibility(oculto ? View.GONE : View.VISIBLE);
            LogoAds.animate().setDuration(shortAnimTime)
                    .alpha(oculto ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogoAds.setVisibility(oculto ? View.GONE
                            : View.VISIBLE);
                }
            });
        }
        if (textoAds != null) {

            textoAds.setVisibility(oculto ? View.VISIBLE : View.GONE);
            textoAds.animate().setDuration(shortAnimTime)
                    .alpha(oculto ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    textoAds.setVisibility(oculto ? View.VISIBLE
                            : View.GONE);
                }
            });
        }
        // Either views or the container may be missing from the layout; each one is changed only
        // when it is found or passed in.
        if (animatedPanel != null)
            animatedPanel
                    .setVisibility(oculto || !SportingApplication.hasSavedConfig() ? View.GONE
                            : View.VISIBLE);

    }

    /**
     * Keeps the phone in memory and also persists it as the remembered login, which needs
     * getAppContext() to be set already.
     */
    public static void setCachedPhone(String phone) {
        SportingApplication.cachedPhone = phone;
        PrinterSettings.saveRememberLogin(getAppContext(), phone);
    }

    public static ColetaServiceAPI getColetaServiceApi() {
        return coletaServiceApi;
    }

    /**
     * True when at least one ad image row is stored; the ad container is shown only then.
     */
    private static boolean hasSavedConfig() {
        return getInstance().getDatabase().getImagemPropagandaDao().loadAll()
                .size() != 0;
    }

    /**
     * Looks up the phone in three steps: a non-empty cached value first, then the remembered login
     * when the remember-user setting is on, and otherwise the cached value itself, which may be
     * null or empty.
     */
    public static String getPhoneNumber() {
        if (cachedPhone != null && cachedPhone.length() > 0) {
            return cachedPhone;
        }

        if (PrinterSettings.isRememberUser(getAppContext())) {
            return PrinterSettings.getRememberLogin(getAppContext());
        }

        return cachedPhone;
    }

    /**
     * Reads the SIM ICCID and returns an empty string when none can be read. On API 22 and above
     * it needs the subscription manager and READ_PHONE_STATE; it tries slot 0 first and uses slot
     * 1 only when slot 0 has no active subscription. On older releases it asks DeviceInfo, but
     * only when onCreate obtained a TelephonyManager, which happens only if the permission was
     * already granted at startup.
     */
    public static String getSimIccId() {
        String idIntegracao = "";

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && subscriptionManager != null) {

            if (ContextCompat.checkSelfPermission(getAppContext(),
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SubscriptionInfo sim1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                SubscriptionInfo sim2 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);

                if (sim1 != null)
                    idIntegracao = sim1.getIccId();
                else if (sim2 != null)
                    idIntegracao = sim2.getIccId();
            }
        } else if (telephonyManager != null) {
            idIntegracao = DeviceInfo.getSimSerial(getAppContext());
        }
        return idIntegracao;
    }

    /**
     * Brings up team logos in two stages: it first loads the cached logos synchronously, so they
     * are ready right after startup, and then asks for fresh data in the background. The callback
     * only logs whether the fetch worked. Any exception is caught and logged, so a logo failure
     * never stops onCreate.
     */
    private void initLogosManager() {
        android.util.Log.e("LogosManager", "========================================");
        android.util.Log.e("LogosManager", "=== initLogosManager: INICIANDO ===");
        android.util.Log.e("LogosManager", "========================================");
        Log.d(SportingApplication.getLogTag(), "=== initLogosManager: INICIANDO ===");
        try {
            android.util.Log.e("LogosManager", "Criando instâncias dos managers...");
            // Both the manager and the image loader are created from the Application context, so
            // they outlive any Activity.
            LogosManager manager = LogosManager.getInstanceWithContext(this);
            LogoImageLoader.obtain(this);
            android.util.Log.e("LogosManager", "Managers inicializados com sucesso");
            Log.d(SportingApplication.getLogTag(), "initLogosManager: Managers inicializados");

            // Carregar do cache primeiro
            android.util.Log.e("LogosManager", "Chamando loadFromCache()...");
            manager.loadFromCache();
            android.util.Log.e("LogosManager", "Após loadFromCache, isLoaded=" + manager.isLoaded());
            Log.d(SportingApplication.getLogTag(), "initLogosManager: Após loadFromCache, isLoaded=" + manager.isLoaded());

            // Buscar dados atualizados em background
            android.util.Log.e("LogosManager", "Chamando fetchLogosAsync()...");
            manager.fetchLogosAsync(new LogosManager.LogosCallback() {
                @Override
                public void onLogosFetched(boolean success) {
                    android.util.Log.e("LogosManager", "========================================");
                    android.util.Log.e("LogosManager", "onLogosLoaded callback: success=" + success);
                    android.util.Log.e("LogosManager", "isLoaded=" + manager.isLoaded());
                    android.util.Log.e("LogosManager", "========================================");
                    if (success) {
                        Log.d(SportingApplication.getLogTag(), "initLogosManager: Logos de times carregados com sucesso, isLoaded=" + manager.isLoaded());
                    } else {
                        Log.w(SportingApplication.getLogTag(), "initLogosManager: Falha ao carregar logos de times, isLoaded=" + manager.isLoaded());
                    }
                }
            });
            android.util.Log.e("LogosManager", "fetchLogosAsync chamado, aguardando resultado...");
        } catch (Exception e) {
            android.util.Log.e("LogosManager", "ERRO CRÍTICO ao inicializar LogosManager", e);
            Log.e(SportingApplication.getLogTag(), "initLogosManager: ERRO ao inicializar LogosManager", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once when b is true; b must not be null, since it is unboxed. Otherwise it
     * needs exactly one ConfiguracaoGeral row, because the row is read before b is checked and
     * dereferenced after. Both branches then give the same result whenever an addon is present.
     * Trace: addon null gives false; an addon with idIntegracao "" or null gives true; an addon
     * with a non-empty idIntegracao gives false. The initial-context value does not change the
     * outcome.
     */
    public static Boolean resolveIntegrationFlag(final Boolean b) {
        AddonSporting addon = instance.getAddon2();
        ConfiguracaoGeral cfg = getInstance().getDatabase()
                .getConfiguracaoGeralDao().queryBuilder()
                .unique();
        if (b)
            return true;

        if (cfg.getTnyContextoInicial() == 0 && addon != null) {
            if (addon.getIdIntegracao() != null && !addon.getIdIntegracao().isEmpty())
                return false;
            else
                return true;
        } else {
            if (addon == null)
                return false;

            if (addon.getIdIntegracao() != null && !addon.getIdIntegracao().isEmpty())
                return false;
            else
                return true;
        }

    }

    /**
     * Returns null until initServiceHub has built the serviceHub client; callers must check for
     * null.
     */
    public SportingPlayApi getServiceHubClient() {
        return serviceHub != null ? serviceHub.create(SportingPlayApi.class) : null;
    }

    /**
     * SntTipo 1 marks the primary service, whose URL onCreate also uses to build the gateway and
     * coleta clients.
     */
    public boolean hasServicoPrimario() {
        MitsConfigServico cfg = getDatabase().getMitsConfigServicoDao().queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo.eq(1)).unique();
        return cfg != null;
    }

    /**
     * Builds a LocationTracker when none exists, or replaces it when ensureLocationEnabled()
     * reports false. Each new tracker gets the same two calls in the same order: enable with no
     * callback, then disable with voidCallback. Needs getAppContext() to be set, so it must run
     * after onCreate.
     */
    public static void initLogoLoader() {
        if (logoManager == null) {
            logoManager = new LocationTracker(getAppContext());
            logoManager.setLocationUpdatesEnabled(true, null);
            logoManager.setLocationUpdatesEnabled(false, voidCallback);
        } else if (!logoManager.ensureLocationEnabled()) {
            logoManager = new LocationTracker(getAppContext());
            logoManager.setLocationUpdatesEnabled(true, null);
            logoManager.setLocationUpdatesEnabled(false, voidCallback);
        }
    }

    /**
     * Returns each event unchanged, so every event is sent; the Sentry SDK drops an event only
     * when this hook returns null.
     */
    private static SentryEvent filterSentryEvent(SentryEvent event, Object hint) {
        return event;
    }

    private static void configureSentry(SentryAndroidOptions options) {
        // The DSN goes through ApiClient.serverUrl like the other base URLs before Sentry receives
        // it.
        options.setDsn(ApiClient.serverUrl("https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0"));
        options.setBeforeSend((event, hint) -> {
            return filterSentryEvent(event, hint);
        });
    }

    private static ArrayList<Integer> gameIds;
    private static ArrayList<Integer> matchIds;
    private static VendaZenbezaLEBody zenbezaSale;
    private static HashMap<Integer, Integer> selectionMap;
    private static HashMap<Integer, Integer> counterMap;
    private static DadosCarrinho cart;

    @Override
    protected void attachBaseContext(Context context) {
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during the rest of startup.
        super.attachBaseContext(context);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first, so failures in the setup steps below are reported too.
        SentryAndroid.init(this, options -> {
            SportingApplication.configureSentry(options);
        });
        // The STUN lookup runs on its own thread because Android forbids network calls on the main
        // thread.
        new Thread(() -> {
            StunClient.getPublicAddress();
        }).start();

        Log.d(SportingApplication.getLogTag(), "SportingApplication.onCreate()");

        // instance must be set before anything below calls getInstance(), such as the font branch
        // and updatePrinterMargin.
        instance = this;
        appVersion = getResources().getString(R.string.versao_app);
        magoVersion = getResources().getString(R.string.mago_versao_label);
        String nome = "smart_red";

        // With nome fixed to "smart_red", none of the first three names match, and "smart_red"
        // contains "smart", so the keep-default branch runs and no Calligraphy default font is
        // set.
        if (nome.toLowerCase().contains("basic".toLowerCase())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath).build());
        } else if (nome.toLowerCase().equals("preto".toLowerCase())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/SairaCondensed-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath).build());
        } else if (nome.toLowerCase().equals("betsul".toLowerCase())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Nunito-Bold.ttf")
                    .setFontAttrId(R.attr.fontPath).build());
        } else if (nome.toLowerCase().contains("smart".toLowerCase())
                || isRestrictedBrand()) {
            // Mantém padrão
        } else {
            if (getInstance().isRestrictedBrand()) {
                CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Noto-Sans_Bold.ttf")
                        .setFontAttrId(R.attr.fontPath).build());
            } else {
                CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Lato-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath).build());
            }
        }

        // Dev mode comes from ConfigSync2.isTestMode(); if that throws, the exception is swallowed
        // and the factory keeps its own default. The mode is set before either service below is
        // created.
        clientFactory = new ServiceFactory();
        if (defaultFalse) {
            clientFactory.setDevMode(defaultFalse);
        } else {
            try {
                clientFactory
                        .setDevMode(ConfigSync2.isTestMode());
            } catch (Exception ex) {
            }
        }
        primaryRegistry = clientFactory.createLocationApiService();
        secondaryRegistry = clientFactory.createApiService();
        // greenDAO's DropCreateOpenHelper drops and recreates every table on a schema version
        // change, so stored data does not survive an upgrade.
        database = new DaoMaster(new DaoMaster.DropCreateOpenHelper(this,
                this.getString(R.string.dbName)).getWritableDb()).newSession();

        // Guarantees one Configuracao row exists, so later readers always find a row.
        if (database.getConfiguracaoDao().count() == 0)
            database.getConfiguracaoDao().insert(new Configuracao() {});

        // Runs only after the database session exists, because it reads the selected printer from
        // it.
        updatePrinterMargin();

        deviceId = DeviceInfo.getBestDeviceId(this);

        rootFactory = new ApiClient();
        coletaServiceApi = new ColetaServiceAPI();

        // The hub client is always built, so getSportService works after onCreate even when no
        // service URLs are stored.
        hubClient = rootFactory.createHubClient();

        PrinterSettings.importLegacyConfig();

        MitsConfigServico defaultAddress = getDatabase()
                .getMitsConfigServicoDao()
                .queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo
                        .eq(1)).unique();

        // Without a primary service row that has a URL, gatewayClient, localClient and
        // coletaClient stay null; getGatewayService and getColetaService then fail until the
        // setters supply clients.
        if (defaultAddress != null && defaultAddress.getVchURL() != null) {
            gatewayClient = rootFactory.createGatewayClient(defaultAddress.getVchURL());
            localClient = rootFactory.createLocalClient("http://192.168.1.31:49001/");
            coletaClient = coletaServiceApi.BuildColetaService(defaultAddress.getVchURL());
        }

        MitsConfigServico rewardAddress = getDatabase()
                .getMitsConfigServicoDao()
                .queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo
                        .eq(9)).unique();

        if (rewardAddress != null && rewardAddress.getVchURL() != null) {
            try {
                URI uri = new URI(rewardAddress.getVchURL());
                String novaStr = new URI(
                        uri.getScheme(),
                        uri.getAuthority(),
                        uri.getPath(),
                        null,
                        uri.getFragment()
                ).toString();

                setApiClient(new Retrofit.Builder()
                        .baseUrl(ApiClient.serverUrl(novaStr))
                        .addConverterFactory(GsonConverterFactory.create())

                        .client( new OkHttpClient())
                        .build());
            } catch (Exception ex) {
            }
        }

        ApkDownloader.selectDownloadDir();
        // If a newer APK has already been downloaded, its installer is opened at startup.
        if (ApkDownloader.hasNewerApk()) {
            ApkDownloader.openApk(getApplicationContext(),
                    ApkDownloader.findDownloadedFile());
        }
        // API 22 and above uses SubscriptionManager for per-slot SIM data; older releases get a
        // TelephonyManager only when READ_PHONE_STATE is already granted, which is what
        // getSimIccId relies on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
        }

        appContext = getApplicationContext();

        // The density is computed once and written back into the resources, so later layout math
        // uses the adjusted value.
        screenDensity = DisplayScaling.getScaledDensity(getResources());

        DisplayScaling.setResourcesDensity(getResources(), screenDensity);

        Log.e("SportingApplication", "ANTES de chamar initLogosManager()");
        initLogosManager();
        Log.e("SportingApplication", "DEPOIS de chamar initLogosManager()");

    }

    /**
     * With the fixed brand literal, isSmartRed() is true, so this returns false before reading
     * MitsConfig. For other brands the lobby shows only when the single MitsConfig row has a
     * non-zero lobby flag.
     */
    public boolean shouldShowLobby() {
        if (isSmartRed())
            return false;

        MitsConfig cfg = getDatabase().getMitsConfigDao().queryBuilder()
                .unique();
        return cfg != null && cfg.getBitLobbyTelaInicialMobile() != 0;
    }

    /**
     * A null active network counts as offline; connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5,
     * which Math.round turns into 28.
     */
    public static int getPixDimension(int size, Context c) {
        return Math
                .round(size
                        * c.getResources()
                        .getDisplayMetrics().density);

    }

    public final float getScreenWidthPx(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width in dp is pixels divided by density: 1080 px at density 3.0 gives 360 dp.
     */
    public final float getScreenWidthDp(final Context context) {
        final DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        return displayMetrics.widthPixels / displayMetrics.density;
    }

    public static float getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Each of these lazy holders creates its object on first use and returns the same shared
     * instance after that. Only the creation is synchronized on the class, not later reads or
     * writes, so callers that change the contents share the changes and must coordinate
     * themselves.
     */
    public static synchronized VendaZenbezaLEBody getZenbezaSale() {
        if (zenbezaSale == null)
            zenbezaSale = new VendaZenbezaLEBody();
        return zenbezaSale;
    }

    public static synchronized ArrayList<Integer> getGameIds() {
        if (gameIds == null)
            gameIds = new ArrayList<Integer>();
        return gameIds;
    }

    public static synchronized ArrayList<Integer> getMatchIds() {
        if (matchIds == null)
            matchIds = new ArrayList<Integer>();
        return matchIds;
    }

    public static synchronized HashMap<Integer, Integer> getSelectionMap() {
        if (selectionMap == null)
            selectionMap = new HashMap<Integer, Integer>();
        return selectionMap;
    }

    public static synchronized HashMap<Integer, Integer> getCounterMap() {
        if (counterMap == null)
            counterMap = new HashMap<Integer, Integer>();
        return counterMap;
    }

    public static synchronized DadosCarrinho getCart() {
        if (cart == null)
            cart = new DadosCarrinho();
        return cart;
    }

    /**
     * Sets the QR-code margin used by ReceiptPrinter from the printer chosen in the first
     * ConfiguracaoGeral row. A printer with fewer than 48 columns gets 125, so 32 columns gives
     * 125 and 48 gives 220. With no config row or no matching printer the margin keeps its
     * previous value.
     */
    public void updatePrinterMargin() {
        List<ConfiguracaoGeral> cg_list = this.getDatabase()
                .getConfiguracaoGeralDao().loadAll();
        if (cg_list.size() > 0) {
            ConfiguracaoGeral cg = cg_list.get(0);
            Impressora imp = this.getDatabase().getImpressoraDao().queryBuilder()
                    .where(ImpressoraDao.Properties.impressoraId.eq(cg.getImpressoraSelecionada()))
                    .limit(1).unique();

            if (imp != null) {
                if (imp.getIntQtdColunas() < 48) {
                    ReceiptPrinter.qtdMargemQrCode = 125;
                } else {
                    ReceiptPrinter.qtdMargemQrCode = 220;
                }
            }
        }

    }

    public AuthOdin getAuthUser() {
        return authUser;
    }

    public static String getStringById(final int id) {
        return SportingApplication.getInstance().getResources().getString(id);
    }

    /**
     * Both checks compare "smart_red" with other brand names, so in this build this returns false
     * and every helper that depends on it follows.
     */
    public boolean isRestrictedBrand() {
        return isLotese() || isLotoMunicipalSp();
    }

    /**
     * The tenant flags pick the Odin host in ServiceFactory; both are off in this build.
     */
    public boolean isFirstTenant() {
        return boolFirst;
    }

    public boolean isSecondTenant() {
        return boolSecond;
    }

    public boolean isPreto() {
        return "smart_red".toLowerCase()
                .equals("preto".toLowerCase());
    }

    public boolean isLotese() {
        return "smart_red".toLowerCase()
                .equals("lotese".toLowerCase());
    }

    public boolean isLototins() {
        return "smart_red".toLowerCase()
                .equals("lototins".toLowerCase());
    }

    /**
     * Compares the lower-cased literal with "smart_red" itself, so it is true in this build;
     * isMago and usesImpressoraActivity follow it.
     */
    public boolean isSmartRed() {
        return "smart_red".toLowerCase()
                .equals("smart_red");
    }

    public boolean isLotoMunicipalSp() {
        return "smart_red".toLowerCase()
                .equals("loto_municipal_sp".toLowerCase());
    }

    /**
     * The SmartRed build runs the Mago screens: its start screen, toolbar and printer screen.
     */
    public boolean isMago() {
        return isSmartRed();
    }

    public boolean usesImpressoraActivity() {
        return isMago();
    }

    /**
     * True here because "smart_red" contains "smart"; isSmartDevice uses the same test.
     */
    public boolean isLayoutSmart() {
        return "smart_red".toLowerCase().contains("smart");
    }

    public boolean isSmartDevice() {
        return "smart_red".toLowerCase().contains("smart");
    }

    public boolean isP4() {
        return "smart_red".toLowerCase()
                .equals("p4".toLowerCase());
    }

    public boolean isJbMobile() {
        return "smart_red".toLowerCase()
                .equals("jbmobile".toLowerCase());
    }

    /**
     * The brand checks below compare the fixed literal with brands other than "smart_red", so
     * they return false.
     */
    public boolean isAlternateBrand() {
        return isLototins();
    }

    public boolean isCompactReceipt() {
        return isRestrictedBrand();
    }

    public boolean isCompactMode() {
        return isRestrictedBrand();
    }

    public boolean isAlternativeLayout() {
        return isPreto();
    }

    public boolean isAlternateFlavor() {
        return isPreto();
    }

    public boolean usesAlternateCardTheme() {
        return isPreto();
    }

    public boolean usesPrimaryCardText() {
        return isRestrictedBrand();
    }

    public boolean isPosTerminal() {
        return isRestrictedBrand();
    }

    public boolean isGroupTerminal() {
        return isLotoMunicipalSp();
    }

    /**
     * The negation of isRestrictedBrand, so lottery is enabled in this build and isLoteriaOculta
     * is false.
     */
    public boolean isLoteriaHabilitada() {
        return !isRestrictedBrand();
    }

    public boolean isLoteriaOculta() {
        return isRestrictedBrand();
    }

    public static Integer getDefaultId() {
        return defaultId;
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so no cleanup should be placed here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(SportingApplication.getLogTag(), "SportingApplication.onTerminate()");
    }

    public static void setDeviceId(String deviceId) {
        SportingApplication.deviceId = deviceId;
    }

    public static ApiClient getRootFactory() {
        return rootFactory;
    }

    public static void setDefaultTypeId(Integer defaultTypeId) {
        SportingApplication.defaultTypeId = defaultTypeId;
    }

    public static LocationTracker getLogoLoader() {
        return logoManager;
    }

    /**
     * Must run before getServiceHubClient returns anything but null.
     */
    public void initServiceHub() {
        serviceHub = clientFactory.createServerBusinessService();

    }

    public void initAlternateHub() {
        alternateHub = clientFactory.createLocalService();
    }

    public static void setGatewayClient(Retrofit gatewayClient) {
        SportingApplication.gatewayClient = gatewayClient;
    }

    public static void setColetaClient(Retrofit coletaClient) {
        SportingApplication.coletaClient = coletaClient;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the addon of the current Odin access; any exception during the lookup is swallowed
     * and reads as null, the same as having no addon.
     */
    public AddonSporting getAddon2() {
        try {
            return clientFactory.getAccessOdin()
                    .getAddon();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Each service getter builds a new Retrofit proxy on every call and fails with a
     * NullPointerException while its underlying client is null.
     */
    public ConfigApi getSportService() {
        return hubClient.create(ConfigApi.class);
    }

    public JogoApi getGatewayService() {
        return gatewayClient.create(JogoApi.class);
    }

    public AuthApi getCoreService() {
        return primaryRegistry.create(AuthApi.class);
    }

    public IntegrationLoginApi getAuthService() {
        return secondaryRegistry
                .create(IntegrationLoginApi.class);
    }

    public IColetaService getColetaService() {

        return coletaClient
                .create(IColetaService.class);
    }

    /**
     * An instance method that writes a static field, so the user it sets is shared by every caller
     * of getAuthUser.
     */
    public void setAuthUser(AuthOdin authUser) {
        SportingApplication.authUser = authUser;
    }

    public static Timer timer = null;

    public ObneniaDaoSession getDatabase() {
        return database;
    }

    public static boolean readyFlag = true;
    public static boolean initialized = false;


    /**
     * Call stub given to the location tracker. execute() only logs the tracker's current location
     * and returns null. enqueue and cancel do nothing, clone returns null, and the status methods
     * always report not executed and not canceled.
     */
    public static Call<Void> voidCallback = new Call<Void>() {
        @Override
        public Response<Void> execute() {
            Log.d(SportingApplication.getLogTag(),
                    "execute: " + logoManager.getLocation().toString());
            return null;
        }

        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public void enqueue(Callback<Void> callback) {

        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public okhttp3.Request request() {
            return null;
        }

        @Override
        public okio.Timeout timeout() {
            return okio.Timeout.NONE;
        }

        @Override
        public Call<Void> clone() {
            return null;
        }
    };

}
