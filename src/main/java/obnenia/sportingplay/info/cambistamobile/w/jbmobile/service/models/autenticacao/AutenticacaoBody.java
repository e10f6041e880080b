/*
 * Builds the login payload sent by AutenticacaoRequest: operator credentials together with a
 * snapshot of the terminal, its stored configuration, mobile network, SIM, location, clock and app
 * version. Both main constructors read the first stored MitsConfig and ConfiguracaoGeral rows and
 * query the TelephonyManager for the network operator name. They map that name through
 * ApnRegistry, then finish by handing the object to DeviceInfo.fillDeviceInfo. One constructor
 * carries integrator login and token with an empty password. The other carries login and password
 * with empty integrator fields, and a third adds a configuration token on top of it. The getters
 * and setters only read and write single fields.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;

import app.betting3.ApnRegistry;
import app.betting3.LocationTracker;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import api.ApiClient;

import app.bets.DeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AutenticacaoBody {

    private String strLogin;
    private String strSenha;
    /**
     * Filled from MitsConfig.getLocalidade_ID() in both constructors, never from a caller
     * argument.
     */
    private long Cliente_ID;
    private String chrSerial;
    private String sntOperadora;
    /**
     * Latitude and longitude keep Java's default 0.0 when no last location is available, so
     * 0.0/0.0 can mean no fix rather than a real position.
     */
    private double numLatitude;
    private double numLongitude;
    private String strCodigoChip;
    private String strAPN;
    private double dblCapacidadeBateria;
    private long longMemoriaRam;
    private long longAmarzenanamento;
    private String strMarca;
    private String strModelo;
    private String strFabricante;
    private String strVersao;
    private int intSDK;
    private String vchBase_os;
    private String vchLoginIntegrador;
    private String vchTokenIntegrador;
    private String vchRelease;
    private String sdtDataHoraTerminal;
    private int intCameraResolucaowidth;
    private int intCameraResolucaoHeight;
    private int intTelaResolucaoWidth;
    private int intTelaResolucaoHeight;
    private int intTelaDPI;
    private String strPrinter;
    /**
     * Initialised from LocationTracker.getAllowedProviders() before any constructor body runs. It
     * is replaced by the provider of the last location only when one is found, so without a fix it
     * still holds that value.
     */
    private String vchLocalizacaoProvider = LocationTracker.getAllowedProviders();
    private String strVersaoExibicao;
    private String strTokenConfiguracao;
    private String nomeOperadora;

    /**
     * Integrator variant: the integrator login and token come from the caller and strSenha is set
     * to the empty string. Every device and configuration field is collected the same way as in
     * the two-argument constructor, except that the location comes from
     * LocationTracker.getLastLocation().
     */
    public AutenticacaoBody(String rVchLoginIntegrador,String rVchTokenIntegrador, String rstrLogin){

        // Both lists need at least one stored row. The first row of each supplies the localidade
        // ID and the serial, and an empty table makes get(0) fail before the body assigns
        // anything.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        ConfiguracaoGeral configuracaoGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll().get(0);
        // The pattern gives a 24-hour timestamp in the device's default time zone, so a 3 pm
        // reading is written with hour 15. It is taken once, when the body is built, not when it
        // is sent.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TelephonyManager tm = (TelephonyManager) SportingApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operadora = tm.getNetworkOperatorName();
        // The raw operator name is kept in nomeOperadora, while the lookup result supplies the
        // code in sntOperadora. Because net.operatorCode is read directly, findByOperator has to
        // return a config for the current operator name.
        ApnRegistry.ApnConfig net = ApnRegistry.findByOperator(operadora);
        this.vchLoginIntegrador = rVchLoginIntegrador;
        this.vchTokenIntegrador = rVchTokenIntegrador;
        this.strVersao = ApiClient.version;
        this.Cliente_ID = mitsConfig.getLocalidade_ID();
        this.chrSerial = configuracaoGeral.getVchSerial();
        this.sntOperadora = net.operatorCode;
        this.strCodigoChip = DeviceInfo.getSimSerial(SportingApplication.getInstance().getBaseContext());
        // APN and printer are sent as a single space, not as empty or null.
        this.strAPN = " ";
        this.strPrinter = " ";
        this.sdtDataHoraTerminal = dateFormat.format(new Date());
        this.strModelo = DeviceInfo.getModel();
        this.strFabricante = DeviceInfo.getManufacturer();
        this.strLogin = rstrLogin;
        this.strSenha = "";
        this.nomeOperadora = operadora;

        Location location = LocationTracker.getLastLocation();
        if(location != null){
            this.setNumLatitude(location.getLatitude());
            this.setNumLongitude(location.getLongitude());
            this.setVchLocalizacaoProvider(location.getProvider());
        }
        // The display version comes from DeviceInfo.getAppVersion(), separate from strVersao,
        // which holds ApiClient.version.
        this.strVersaoExibicao = DeviceInfo.getAppVersion();
        // Called last so it sees every field set above; the object is passed out while still
        // inside its constructor.
        DeviceInfo.fillDeviceInfo(this);
    }

    /**
     * Builds the login/password body through the two-argument constructor, then sets
     * strTokenConfiguracao, which the other constructors leave null.
     */
    public AutenticacaoBody(String rStrLogin, String rStrSenha, String tokenConfiguracao, boolean tokenini){
        this(rStrLogin, rStrSenha);
        this.strTokenConfiguracao = tokenConfiguracao;
    }

    /**
     * Login/password variant: the integrator login and token are set to empty strings and the
     * location comes from LocationTracker.fetchLastLocation(). Otherwise the same fields are
     * filled from the same sources as in the integrator constructor.
     */
    public AutenticacaoBody(String rStrLogin, String rStrSenha){

        // Same precondition as the other constructor: each table must hold at least one row.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        ConfiguracaoGeral configuracaoGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll().get(0);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TelephonyManager tm = (TelephonyManager) SportingApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operadora = tm.getNetworkOperatorName();
        ApnRegistry.ApnConfig net = ApnRegistry.findByOperator(operadora);

        this.strLogin = rStrLogin;
        this.strSenha = rStrSenha;
        this.strVersao = ApiClient.version;
        this.Cliente_ID = mitsConfig.getLocalidade_ID();
        this.chrSerial = configuracaoGeral.getVchSerial();
        this.sntOperadora = net.operatorCode;
        this.strCodigoChip = DeviceInfo.getSimSerial(SportingApplication.getInstance().getBaseContext());
        this.strAPN = " ";
        this.strPrinter = " ";
        this.sdtDataHoraTerminal = dateFormat.format(new Date());
        this.strModelo = DeviceInfo.getModel();
        this.strFabricante = DeviceInfo.getManufacturer();
        this.vchLoginIntegrador = "";
        this.vchTokenIntegrador = "";
        this.nomeOperadora = operadora;

        Location location = LocationTracker.fetchLastLocation();
        if(location != null){
            this.setNumLatitude(location.getLatitude());
            this.setNumLongitude(location.getLongitude());
            this.setVchLocalizacaoProvider(location.getProvider());
        }
        this.strVersaoExibicao = DeviceInfo.getAppVersion();
        DeviceInfo.fillDeviceInfo(this);
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public long getCliente_ID() {
        return Cliente_ID;
    }

    public double getNumLatitude() {
        return numLatitude;
    }

    public double getNumLongitude() {
        return numLongitude;
    }

    public String getSdtDataHoraTerminal() {
        return sdtDataHoraTerminal;
    }

    public String getSntOperadora() {
        return sntOperadora;
    }

    public String getStrAPN() {
        return strAPN;
    }

    public String getStrCodigoChip() {
        return strCodigoChip;
    }

    public String getStrFabricante() {
        return strFabricante;
    }

    public String getStrLogin() {
        return strLogin;
    }

    public String getStrModelo() {
        return strModelo;
    }

    public String getStrPrinter() {
        return strPrinter;
    }

    public String getStrSenha() {
        return strSenha;
    }

    public String getStrVersao() {
        return strVersao;
    }

    public String getVchLocalizacaoProvider() {
        return vchLocalizacaoProvider;
    }

    public String getVchLoginIntegrador() {
        return vchLoginIntegrador;
    }

    public String getVchTokenIntegrador() {
        return vchTokenIntegrador;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public void setCliente_ID(long cliente_ID) {
        Cliente_ID = cliente_ID;
    }

    /**
     * The battery, memory, storage, SDK, screen and camera fields have setters but no getters.
     * They are not assigned by this class's constructors, so they stay 0 until code outside the
     * class calls these setters.
     */
    public void setDblCapacidadeBateria(double dblCapacidadeBateria) {
        this.dblCapacidadeBateria = dblCapacidadeBateria;
    }

    public void setIntCameraResolucaoHeight(int intCameraResolucaoHeight) {
        this.intCameraResolucaoHeight = intCameraResolucaoHeight;
    }

    public void setIntCameraResolucaowidth(int intCameraResolucaowidth) {
        this.intCameraResolucaowidth = intCameraResolucaowidth;
    }

    public void setIntSDK(int intSDK) {
        this.intSDK = intSDK;
    }

    public void setIntTelaDPI(int intTelaDPI) {
        this.intTelaDPI = intTelaDPI;
    }

    public void setIntTelaResolucaoHeight(int intTelaResolucaoHeight) {
        this.intTelaResolucaoHeight = intTelaResolucaoHeight;
    }

    public void setIntTelaResolucaoWidth(int intTelaResolucaoWidth) {
        this.intTelaResolucaoWidth = intTelaResolucaoWidth;
    }

    public void setLongAmarzenanamento(long longAmarzenanamento) {
        this.longAmarzenanamento = longAmarzenanamento;
    }

    public void setLongMemoriaRam(long longMemoriaRam) {
        this.longMemoriaRam = longMemoriaRam;
    }

    public void setNumLatitude(double numLatitude) {
        this.numLatitude = numLatitude;
    }

    public void setNumLongitude(double numLongitude) {
        this.numLongitude = numLongitude;
    }

    public void setSdtDataHoraTerminal(String sdtDataHoraTerminal) {
        this.sdtDataHoraTerminal = sdtDataHoraTerminal;
    }

    public void setSntOperadora(String sntOperadora) {
        this.sntOperadora = sntOperadora;
    }

    public void setStrAPN(String strAPN) {
        this.strAPN = strAPN;
    }

    public void setStrCodigoChip(String strCodigoChip) {
        this.strCodigoChip = strCodigoChip;
    }

    public void setStrFabricante(String strFabricante) {
        this.strFabricante = strFabricante;
    }

    public void setStrLogin(String strLogin) {
        this.strLogin = strLogin;
    }

    public void setStrMarca(String strMarca) {
        this.strMarca = strMarca;
    }

    public void setStrModelo(String strModelo) {
        this.strModelo = strModelo;
    }

    public void setStrPrinter(String strPrinter) {
        this.strPrinter = strPrinter;
    }

    public void setStrSenha(String strSenha) {
        this.strSenha = strSenha;
    }

    public void setStrVersao(String strVersao) {
        this.strVersao = strVersao;
    }

    public void setVchBase_os(String vchBase_os) {
        this.vchBase_os = vchBase_os;
    }

    public void setVchLocalizacaoProvider(String vchLocalizacaoProvider) {
        this.vchLocalizacaoProvider = vchLocalizacaoProvider;
    }

    public void setVchLoginIntegrador(String vchLoginIntegrador) {
        this.vchLoginIntegrador = vchLoginIntegrador;
    }

    public void setVchRelease(String vchRelease) {
        this.vchRelease = vchRelease;
    }

    public void setVchTokenIntegrador(String vchTokenIntegrador) {
        this.vchTokenIntegrador = vchTokenIntegrador;
    }
}
