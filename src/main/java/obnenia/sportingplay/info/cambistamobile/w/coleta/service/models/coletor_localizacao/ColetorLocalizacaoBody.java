/*
 * Request body for the location send: adds coordinates, device model and location provider to the
 * BodyBase header. The no-argument form fills only the model and the allowed providers, leaving
 * the coordinates at 0.0. The Location form also copies the header fields from the stored
 * MitsConfig row and the device serial.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao;

import android.location.Location;

import app.betting3.LocationTracker;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.BodyBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.bets.DeviceInfo;

public class ColetorLocalizacaoBody extends BodyBase {

    private double numLongitude;
    private double numLatitude;
    private String vchModelo;
    private String vchLocalizacaoProvider;

    public ColetorLocalizacaoBody() {
        vchLocalizacaoProvider = LocationTracker.getAllowedProviders();
        vchModelo = DeviceInfo.getModel();
    }

    /**
     * Needs a non-null location and a stored MitsConfig row; if the query returns null, the first
     * getter call throws NullPointerException.
     */
    public ColetorLocalizacaoBody(Location location) {

        vchLocalizacaoProvider = LocationTracker.getAllowedProviders();
        vchModelo = DeviceInfo.getModel();

        MitsConfig mits = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        setChrCodigoOperador(mits.getChrCodigoOperador());
        setChrSerial(DeviceInfo.getSerialFromConfig());
        // The client id field is filled from the config's locality id.
        setCliente_ID(mits.getLocalidade_ID());
        setChrCodigoPonto(mits.getChrCodigoPonto());
        setStrToken(mits.getStrToken());

        numLatitude = location.getLatitude();
        numLongitude = location.getLongitude();
        // Overwrites the allowed-providers value set above with the provider that produced this
        // fix.
        vchLocalizacaoProvider = location.getProvider();

    }

    public double getNumLatitude() {
        return numLatitude;
    }

    public double getNumLongitude() {
        return numLongitude;
    }

    public String getVchLocalizacaoProvider() {
        return vchLocalizacaoProvider;
    }

    public String getVchModelo() {
        return vchModelo;
    }

    public void setNumLatitude(double numLatitude) {
        this.numLatitude = numLatitude;
    }

    public void setNumLongitude(double numLongitude) {
        this.numLongitude = numLongitude;
    }

    public void setVchLocalizacaoProvider(String vchLocalizacaoProvider) {
        this.vchLocalizacaoProvider = vchLocalizacaoProvider;
    }

    public void setVchModelo(String vchModelo) {
        this.vchModelo = vchModelo;
    }
}
