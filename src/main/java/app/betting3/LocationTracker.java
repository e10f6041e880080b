/*
 * Tracks the device location in two ways. On the static side, startLocationUpdates registers a
 * listener that caches each fix in a static field and saves its latitude, longitude and time into
 * the first Configuracao row. getLastLocation returns that cached fix, or rebuilds one from the
 * saved coordinates, or asks the platform for the network provider's last fix. On the instance
 * side, built on a Context, the class checks that GPS or network location is on, otherwise posts a
 * dialog that leads to the location settings. Its setLocationUpdatesEnabled registers a listener
 * that stores each fix on the instance and runs a Retrofit call. Both sides read their update
 * interval in minutes from the ConfiguracaoLocalidade table.
 */
package app.betting3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import retrofit2.Call;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import app.dao.ObneniaDaoSession;

import java.io.IOException;
import java.util.Date;

public class LocationTracker {

    /**
     * Used only by setLocationUpdatesEnabled; isLocationEnabled fetches its own manager from
     * context.
     */
    LocationManager locationManager;
    /**
     * The latest fix from the instance listener; it stays null until the first update arrives.
     */
    private Location location;
    Context context;

    public LocationTracker(Context applicationContext) {
        locationManager = (LocationManager)applicationContext
                .getSystemService(applicationContext.LOCATION_SERVICE);
        context = applicationContext;
    }

    /**
     * getBestProvider is given these criteria with enabledOnly set to true, so only providers that
     * are switched on can be chosen.
     */
    private static Criteria buildCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);

        return criteria;
    }

    /**
     * Shared by all instances. The static listener and fetchLastLocation write it, and
     * resolveLastLocation reads it first.
     */
    private static Location lastKnownLocation;

    /**
     * The checks run in order: cached fix, then saved coordinates, then the platform. get(0)
     * throws when the Configuracao table is empty. Once the cache is set, the saved coordinates
     * are not read again; later fixes reach the cache only through the listener or
     * fetchLastLocation.
     */
    private static Location resolveLastLocation() {
        if (lastKnownLocation == null) {
            Configuracao config = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
            if (config.getLastLocationLat() == null) {
                Context appApplicationContext = SportingApplication.getInstance().getBaseContext();
                LocationManager locationManager = (LocationManager) appApplicationContext.getSystemService(appApplicationContext.LOCATION_SERVICE);

                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                        !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                    // Returns null without touching the cache, so the next call checks again.
                    return null; // Should't try to get location because it's disabled
                }
                // The assignment both caches and returns the network fix. If that fix is null the
                // cache stays empty, and the next call tries again.
                return lastKnownLocation = ((LocationManager) appApplicationContext.getSystemService(appApplicationContext.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // The provider name only labels where this Location came from; it has no accuracy,
            // time or other fields set.
            lastKnownLocation = new Location("internal_db");
            lastKnownLocation.setLatitude(config.getLastLocationLat());
            lastKnownLocation.setLongitude(config.getLastLocationLng());
        }

        return lastKnownLocation;
    }

    /**
     * Skips the cache and the saved coordinates and always asks the platform. When a provider is
     * on, it overwrites the cache with the result, even if that result is null.
     */
    public static Location fetchLastLocation() {
        Context appApplicationContext = SportingApplication.getInstance().getBaseContext();
        LocationManager locationManager = (LocationManager) appApplicationContext.getSystemService(appApplicationContext.LOCATION_SERVICE);

        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            return null; // Should't try to get location because it's disabled
        }
        return lastKnownLocation = ((LocationManager) appApplicationContext.getSystemService(appApplicationContext.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public static String getAllowedProviders() {
        // Returns the raw secure-setting value without parsing it.
        return Settings.Secure.getString(SportingApplication.getInstance().getBaseContext().getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    }

    /**
     * The lint check is suppressed, so the caller must already hold location permission; without
     * it, requestLocationUpdates throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static void startLocationUpdates(Context applicationContext) {
            // Goes on only when there is exactly one ConfiguracaoLocalidade row, which also lets
            // unique() below succeed. With zero or several rows it returns silently.
            if (SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().list().size() != 1) {
                return;
            }
            ConfiguracaoLocalidade c = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
            // Configured in minutes; -1 means the default of 1 minute. The 60L keeps the product
            // in long arithmetic, e.g. 5 gives 300000 ms.
            long intervalMinutesConfig = c.getIntTempoAtualizacaoLocalizacaoMobile();
            long millisIntervalMin = (intervalMinutesConfig == -1 ? 1 : intervalMinutesConfig) * 60L * 1000L;

            LocationManager locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
            if(locationManager == null) {
                return;
            }

            // Returns null when no enabled provider exists, and in that case nothing is
            // registered.
            String provider = locationManager.getBestProvider(buildCriteria(), true);
            if(provider == null) {
                return;
            }

            // Each call registers one more listener. Every fix updates the static cache and saves
            // its coordinates with the current time into the first Configuracao row.
            LocationListener locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    lastKnownLocation = location;
                    ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
                    Configuracao configuracao = session.getConfiguracaoDao().loadAll().get(0);
                    configuracao.setLastLocationLat(location.getLatitude());
                    configuracao.setLastLocationLng(location.getLongitude());
                    configuracao.setLastLocationDate(new Date());
                    session.getConfiguracaoDao().update(configuracao);
                }
                public void onProviderDisabled(String provider) {}
                public void onProviderEnabled(String provider) {}
                public void onStatusChanged(String provider, int status, Bundle extras) {}
            };
            // A minimum distance of 0 means updates are limited only by time. This overload
            // delivers callbacks on the calling thread's Looper, so it must be called from a
            // thread that has one.
            locationManager.requestLocationUpdates(provider, millisIntervalMin, 0f, locationListener);

    }

    /**
     * Set in setLocationUpdatesEnabled before the instance listener is registered, and run inside
     * that listener.
     */
    Call<Void> resultCallback;

    /**
     * Used when there is no ConfiguracaoLocalidade row or when its interval is -1.
     */
    private long defaultIntervalMinutes = 1;

    private LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationTracker.this.location = location;
            try {
                // execute() runs synchronously on the thread that receives location callbacks; an
                // IOException is only printed.
                resultCallback.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * The dialog is only posted to the main thread, so the check right after it normally gives the
     * same answer as the first. It returns false while location stays off.
     */
    public boolean ensureLocationEnabled() {
        if (!isLocationEnabled()) {
            showLocationDisabledDialog("");
        }
        return isLocationEnabled();
    }

    /**
     * Returns true only when sending is configured and location is still off after the dialog, so
     * true tells the caller to stop. With no config row, or when sending isn't configured, it
     * returns false.
     */
    public boolean shouldSendLocation(){

        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        boolean enviaLocalizacao = false;
        // A bit value of 1 or a positive interval turns sending on. For example, bit 0 with
        // interval 5 sends, while bit 0 with interval -1 does not.
        if(config != null && (config.getBitEnviaLocalizacaoMobile() == 1 || config.getIntTempoAtualizacaoLocalizacaoMobile() > 0)){
            enviaLocalizacao = true;
        }

        if (enviaLocalizacao) {
            // If it is configured, should enable GPS if not enabled.
            // Don't continue the current action until enabled
            return !ensureLocationEnabled();
        }

        return false;
    }

    /**
     * Passing true unregisters the instance listener. Passing false makes sure location is on,
     * stores callback and registers the listener. With the first config row's interval set to 0,
     * it returns before doing either.
     */
    public void setLocationUpdatesEnabled(boolean enabled, Call<Void> callback) {
        ConfiguracaoLocalidade config = null;
        if(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().size() > 0) {
            // loadAll() is used only to check that a row exists; limit(1) then picks the first
            // row.
            config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();
        }
        if(config != null && config.getIntTempoAtualizacaoLocalizacaoMobile() == 0) {
            // Não envia localização
            return;
        }else{
            if(enabled){
                locationManager.removeUpdates(locationListener);
            }
            else{

                // If it is configured, should enable GPS if not enabled.
                // Don't continue the current action until enabled
                if (!ensureLocationEnabled()) {
                    return;
                }

                resultCallback = callback;

                // For example, -1 or a missing row gives 1 minute (60000 ms), and 5 gives 300000
                // ms.
                long intervalMinutes = defaultIntervalMinutes;
                if(config != null && config.getIntTempoAtualizacaoLocalizacaoMobile() != -1) {
                    intervalMinutes = config.getIntTempoAtualizacaoLocalizacaoMobile();
                }

                String provider = locationManager.getBestProvider(buildCriteria(), true);
                if(provider == null) {
                    return;
                }

                // intervalMinutes is a long, so the product is computed in long arithmetic.
                locationManager.requestLocationUpdates(
                        provider,
                        intervalMinutes * 60 * 1000,
                        0,
                        locationListener
                );
            }
        }
    }

    /**
     * Returns true when either GPS or network location is on; both must be off for false.
     */
    public boolean isLocationEnabled(){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            return false;
        }

        return true;
    }

    /**
     * msg goes in front of the fixed text, so an empty msg leaves the message starting with a line
     * break. The dialog can't be cancelled by back or an outside tap; its only button opens the
     * system location settings. Showing it through the main Looper lets this method be called from
     * any thread.
     */
    public void showLocationDisabledDialog(String msg){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String message = msg + "\nSua configuração de localização está desligada.\nPor favor ative para usar este aplicativo.";

        alertDialogBuilder.setTitle("Ative a Localicação")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Configurações",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(callGPSSettingIntent);
                    }
                });

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder.show();
            }
        });
    }

    public static Location getLastLocation() {
        // Reads the shared static cache, not this instance's location.
        return resolveLastLocation();
    }

    public Location getLocation() {
        // Holds only fixes from the instance listener, and stays null until one arrives after
        // setLocationUpdatesEnabled(false, ...).
        return this.location;
    }

}
