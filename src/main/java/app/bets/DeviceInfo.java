/*
 * Gathers device identity and hardware details, and offers small helpers for copying objects.
 * Identity lookups are fallback chains. getDeviceIdentifier chooses getPreferredDeviceId or
 * getStoredDeviceId by the application's isMago flag. Both read the first ConfiguracaoGeral row
 * from the app database, then try the IMEI and then the serial kept by BackupFileStore. Only
 * getStoredDeviceId may go on to the telephony chain of IMEI, Android ID and Wi‑Fi MAC.
 * fillDeviceInfo fills an AutenticacaoBody with screen, memory, storage, battery and camera
 * figures. The copy helpers duplicate objects by a Gson round trip or through a Parcel.
 */
package app.bets;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.betting3.BackupFileStore;
import app.betting3.ImpressoraHelper;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every member is static and the class keeps no state of its own; the identity methods read the
 * shared database through SportingApplication on each call.
 */
public final class DeviceInfo {

    /**
     * Runtime permission checked before any IMEI or SIM serial read; without it those reads are
     * skipped rather than attempted.
     */
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * Package names probed by getWhatsAppPackage; the first one is also the result when neither is
     * installed.
     */
    private static final String APP_WHATS = "com.whatsapp";
    private static final String APP_WHATS_B = "com.whatsapp.w4b";

    public static String getManufacturer() {
        return Build.MODEL != null ? Build.MANUFACTURER : "";
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * Returns getStoredDeviceId when it yields text. The telephony chain here only adds something
     * when getStoredDeviceId came back empty, which happens when the isMago or
     * skipTelephonyDeviceId flag stopped its last step.
     */
    public static String getBestDeviceId(Context context) {
        String serial = getStoredDeviceId(context);
        if (serial.length() > 0) {
            return serial;
        }
        return getTelephonyDeviceId(context);
    }

    /**
     * From API 23 (M) on, the IMEI is read only when READ_PHONE_STATE is granted, and the chain
     * goes IMEI, then Android ID, then the Wi‑Fi MAC without colons. Below M no permission check
     * is made.
     */
    public static String getTelephonyDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, PERMISSION_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (StringUtils.isNotBlank(telephonyManager.getDeviceId())) {
                    return telephonyManager.getDeviceId();
                } else {
                    if (StringUtils.isNotBlank(getAndroidId(context))) {
                        return getAndroidId(context);
                    } else {
                        return getWifiMacAddress(context);
                    }
                }
            } else {
                if (StringUtils.isNotBlank(getAndroidId(context))) {
                    return getAndroidId(context);
                } else {
                    return getWifiMacAddress(context);
                }
            }
        } else {
            if (StringUtils.isNotBlank(telephonyManager.getDeviceId())) {
                return telephonyManager.getDeviceId();
            } else {
                // On older releases the Android ID is taken whenever it is non-null, even if
                // blank, so the MAC is reached only when it is null.
                if (getAndroidId(context) != null) {
                    return getAndroidId(context);
                } else {
                    return getWifiMacAddress(context);
                }
            }
        }
    }

    /**
     * Strips the separators, so a MAC of aa:bb:cc:dd:ee:ff comes back as aabbccddeeff.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        mac = mac.replace(":", "");
        return mac;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
    }

    /**
     * Used on the isMago path. The asset number (strPatrimonio) from the first configuration row
     * wins, then the IMEI, then the backup serial, and an empty string means none was found.
     * Unlike getStoredDeviceId it never falls back to Android ID or MAC.
     */
    public static String getPreferredDeviceId(Context context) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        if (db.getConfiguracaoGeralDao().loadAll().size() > 0) {
            ConfiguracaoGeral configGeral = db.getConfiguracaoGeralDao().loadAll().get(0);
            if (configGeral.getStrPatrimonio() != null && configGeral.getStrPatrimonio().length() > 0) {
                return configGeral.getStrPatrimonio();
            }
        }
        String imei = getDeviceImei(context);
        if (imei.length() > 0) {
            return imei;
        }
        String backup = new BackupFileStore().getSerialBackup();
        if (backup.length() > 0) {
            return backup;
        }
        return "";
    }

    public static String getDeviceIdentifier(Context context) {
        if (SportingApplication.getInstance().isMago()) {
            return getPreferredDeviceId(context);
        } else {
            return getStoredDeviceId(context);
        }
    }

    /**
     * Callers get an empty string only when every source was empty and one of the two flags
     * stopped the telephony fallback.
     */
    public static String getStoredDeviceId(Context context) {
        // Priority 1: Serial from configuration
        String configSerial = getSerialFromConfig();
        if (configSerial.length() > 0) {
            return configSerial;
        }

        // Priority 2: IMEI (via getDeviceImei)
        String identifier = getDeviceImei(context);
        if (identifier.length() > 0) {
            return identifier;
        }

        // Priority 3: SerialBackup
        String serialBackup = new BackupFileStore().getSerialBackup();
        if (serialBackup.length() > 0) {
            return serialBackup;
        }

        // Priority 4: Telephony method, only when neither flag is set
        if (SportingApplication.getInstance().isMago() || SportingApplication.getInstance().skipTelephonyDeviceId) {
            return "";
        }

        return getTelephonyDeviceId(context);
    }

    /**
     * Only the first ConfiguracaoGeral row is consulted; an empty table, a null serial or an empty
     * serial all give an empty string, never null.
     */
    public static String getSerialFromConfig() {
        List<ConfiguracaoGeral> configs = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
        ConfiguracaoGeral conf = configs.size() > 0 ? configs.get(0) : null;
        if (conf != null && conf.getVchSerial() != null && conf.getVchSerial().length() > 0) {
            return conf.getVchSerial();
        }
        return "";
    }

    /**
     * Returns the IMEI only when READ_PHONE_STATE is granted and the value is non-blank; every
     * other case yields an empty string, so callers can test length() without a null check.
     */
    public static String getDeviceImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, PERMISSION_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (StringUtils.isNotBlank(telephonyManager.getDeviceId())) {
                return telephonyManager.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Starts from an empty string, so a missing permission returns that without touching the SIM;
     * with the permission the manager's value is passed through as it is.
     */
    public static String getSimSerial(Context context) {
        String simSerialNumber = "";
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, PERMISSION_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simSerialNumber = telephonyManager.getSimSerialNumber();
        }
        return simSerialNumber;
    }

    /**
     * Under the isMago flag the version comes from the mago_versao string resource instead of the
     * application's own version.
     */
    public static String getAppVersion() {
        if(SportingApplication.getInstance().isMago()) {
            return SportingApplication.getInstance().getResources().getString(R.string.mago_versao);
        }
        return SportingApplication.getAppVersion();
    }

    /**
     * Prefers APP_WHATS and falls to APP_WHATS_B only when the first is not installed and the
     * second is; when neither is installed it returns APP_WHATS, so the result is never empty.
     */
    public static String getWhatsAppPackage(Context context) {
        String pacoteAPP = APP_WHATS;
        if (ImpressoraHelper.pacoteInstalado(APP_WHATS, context.getApplicationContext().getPackageManager())) {
            pacoteAPP = APP_WHATS;
        } else {
            if (ImpressoraHelper.pacoteInstalado(APP_WHATS_B, context.getApplicationContext().getPackageManager())) {
                pacoteAPP = APP_WHATS_B;
            }
            else{
                pacoteAPP = APP_WHATS;
            }
        }
        return pacoteAPP;
    }

    /**
     * Serialises obj to JSON and parses it back as c, so any type with matching field names can be
     * mapped; Gson skips transient and static fields, so those come back at their defaults.
     */
    public static <T> T convertViaJson(Object obj, Class<T> c) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(obj), c);
    }

    /**
     * Produces an independent deep copy of the fields Gson serialises, so edits to the copy do not
     * reach the original or its nested objects.
     */
    public static Aposta copyAposta(Aposta aposta) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(aposta), Aposta.class);
    }

    /**
     * One Gson instance serves the whole list; each element is copied in order into a new
     * ArrayList, and an empty input gives an empty list.
     */
    public static List<Aposta> copyApostas(List<Aposta> apostas) {
        Gson gson = new Gson();
        List<Aposta> novo = new ArrayList<>();
        for (Aposta aposta : apostas) {
            novo.add(gson.fromJson(gson.toJson(aposta), Aposta.class));
        }
        return novo;
    }

    /**
     * Writes p into a pooled Parcel, rewinds to position 0 and reads it back using p's class
     * loader, which the Parcelable creator needs to rebuild the type. The finally block recycles
     * the parcel even when reading throws.
     */
    public static <T extends Parcelable> T copyParcelable(T p) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(p, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(p.getClass().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static <T extends Parcelable> List<T> copyParcelables(List<T> list) {
        List<T> novo = new ArrayList<>();
        for (T item : list) {
            novo.add(copyParcelable(item));
        }
        return novo;
    }

    /**
     * Reaches the platform's internal PowerProfile class by reflection to read the battery's rated
     * capacity; any failure, such as the class or method being absent, is printed and 0 is
     * returned.
     */
    public static double getBatteryCapacity(Context c) {
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Constructor powerProfileConstructor = powerProfileClass.getDeclaredConstructor(Context.class);
            Object powerProfile = powerProfileConstructor.newInstance(c);
            Method batteryCapacityMethod = powerProfileClass.getMethod("getBatteryCapacity");
            double batteryCapacity = (Double) batteryCapacityMethod.invoke(powerProfile);
            return batteryCapacity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Works from the application context, so callers pass only the body. Storage is block size
     * times total block count of the partition holding the system root directory, e.g. 4096 ×
     * 2,000,000 = 8,192,000,000 bytes.
     */
    public static void fillDeviceInfo(AutenticacaoBody body) {
        body.setStrMarca(Build.BRAND);
        DisplayMetrics dm = SportingApplication.getAppContext().getResources().getDisplayMetrics();
        body.setIntTelaDPI(dm.densityDpi);
        body.setIntTelaResolucaoHeight(dm.heightPixels);
        body.setIntTelaResolucaoWidth(dm.widthPixels);
        body.setDblCapacidadeBateria(getBatteryCapacity(SportingApplication.getAppContext()));
        ActivityManager activityManager = (ActivityManager) SportingApplication.getAppContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        body.setLongMemoriaRam(memoryInfo.totalMem);
        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        body.setLongAmarzenanamento(bytesAvailable);
        // Integer.MIN_VALUE marks that no camera size was found; it stays when there is no back
        // camera or none of them could be opened.
        body.setIntCameraResolucaoHeight(Integer.MIN_VALUE);
        body.setIntCameraResolucaowidth(Integer.MIN_VALUE);
        body.setIntSDK(Build.VERSION.SDK_INT);
        // BASE_OS exists only from API 23, so on older devices that field is left unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            body.setVchBase_os(Build.VERSION.BASE_OS);
        }
        body.setVchRelease(Build.VERSION.RELEASE);
        int numCameras = Camera.getNumberOfCameras();
        // Tracks the largest picture area across all back cameras; starting at Long.MIN_VALUE lets
        // the first size seen always win.
        long shutMaximum = Long.MIN_VALUE;
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing== Camera.CameraInfo.CAMERA_FACING_BACK) {
                try{
                    Camera cam = Camera.open(i);
                    List<Camera.Size> socketSizeList = cam.getParameters().getSupportedPictureSizes();
                    for(Camera.Size size : socketSizeList){
                        // Height is widened to long before multiplying, so large sizes cannot
                        // overflow int. For example 4000×3000 = 12,000,000 beats 1920×1080 =
                        // 2,073,600, so height 3000 and width 4000 are stored.
                        long shutr = (long) size.height * size.width;
                        if(shutMaximum < shutr){
                            body.setIntCameraResolucaoHeight(size.height);
                            body.setIntCameraResolucaowidth(size.width);
                            shutMaximum = shutr;
                        }
                    }
                    cam.release();
                }
                catch (Exception ex){
                    // camera unavailable: keep the largest size found so far
                }
            }
        }
    }

    /**
     * Reads Localidade_ID from the first MitsConfig row, narrowed to int, and returns 0 when the
     * table is empty. The query runs twice: once for the size check and once to fetch the row.
     */
    public static int getLocalityId() {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        if (db.getMitsConfigDao().queryBuilder().list().size() > 0) {
            return (int) db.getMitsConfigDao().queryBuilder().list().get(0).getLocalidade_ID();
        }
        return 0;
    }
}
