/*
 * Request body for VendaBingo, extending BaseBingoBody. It carries identifiers, card quantity and
 * total, payment data, origin fields, a terminal timestamp, a token and device location details.
 * The constructor sets string defaults and the allowed location providers. fillLocationData then
 * overwrites the coordinates and provider from the last known location, sets publicIP from
 * StunClient and copies the last location date from the first stored Configuracao. The constructor
 * leaves latitude, longitude, publicIP and lastLocationDate unset, so fillLocationData or the
 * matching setters must run before sending if those values matter.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo;

import android.location.Location;

import app.betting3.LocationTracker;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;

import java.util.List;

import net.valnolia.StunClient;

import org.apache.commons.lang3.time.DateFormatUtils;

import address.PublicAddress;

public class VendaBingoBody extends BaseBingoBody {

    private String chrCodigoPonto;
    private long bancaId;
    private String chrSerial;
    private long salaId;
    private long rodadaId;
    private String chrCodigoSecao;
    private int intQtdCartelas;
    /**
     * Its accessors are named isPreValidacao() and setPreValidacao, without the "is" prefix in the
     * setter.
     */
    private boolean isPreValidacao;
    private double numTotalVenda;
    private String vchCodVenda;
    private PagamentoTransacao dadosPagamento;
    private String vchNomePonto;
    private String vchQrCode;
    private String vchGuidPreValidacao;
    /**
     * Stays at 0.0 until fillLocationData finds a location or a setter supplies a value, so an
     * unset coordinate reads the same as a real zero.
     */
    private double numLatitude;
    private double numLongitude;
    private String chrCodigoOperador;
    private String vchLocalizacaoProvider;
    /**
     * These four origin fields are only stored through setters. Nothing here derives them from the
     * serial, operator, point or banca fields.
     */
    private String chrSerialOrigem;
    private String chrCodigoOperadorOrigem;
    private String chrCodigoPontoOrigem;
    private long bancaOrigemId;
    /**
     * Caller-supplied text; unlike lastLocationDate, this class does not format it.
     */
    private String sdtDataHoraTerminal;
    private String strToken;
    private String publicIP;
    private String lastLocationDate;

    public VendaBingoBody() {
        // A single space, not an empty string like the other string defaults, so vchCodVenda is
        // never empty unless a setter replaces it.
        vchCodVenda = " ";
        vchQrCode = "";

        vchGuidPreValidacao = "";

        // Holds the allowed provider list until fillLocationData finds a location and swaps in
        // that location's single provider.
        vchLocalizacaoProvider = LocationTracker.getAllowedProviders();

        strToken = "";
    }

    /**
     * The location and public address steps are optional. A null location keeps the earlier
     * coordinates and provider, and a null address keeps publicIP. The configuration step is not
     * optional.
     */
    public void fillLocationData() {
        //obtendo localizacao

        Location location = LocationTracker.getLastLocation();
        if (location != null) {
            this.setNumLatitude(location.getLatitude());
            this.setNumLongitude(location.getLongitude());
            this.setVchLocalizacaoProvider(location.getProvider());
        }

        PublicAddress deviceInfo = StunClient.getPublicAddress();
        if (deviceInfo != null) {
            // publicIP takes the PublicAddress's toString text as it is.
            this.publicIP = deviceInfo.toString();
        }

        // Only the first stored Configuracao is read. An empty table makes get(0) throw
        // IndexOutOfBoundsException before lastLocationDate is touched, and the location and
        // publicIP values have already been set by then.
        List<Configuracao> configs = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll();

        Configuracao configuracao = configs.get(0);

        // When the stored configuration or its date is null, lastLocationDate keeps its earlier
        // value. Otherwise it is formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
        if (configuracao != null && configuracao.getLastLocationDate() != null) {
            String date = DateFormatUtils.format(configuracao.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
            this.lastLocationDate = date;
        }

    }

    public long getBancaId() {
        return bancaId;
    }

    public long getBancaOrigemId() {
        return bancaOrigemId;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public String getChrCodigoOperadorOrigem() {
        return chrCodigoOperadorOrigem;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrCodigoPontoOrigem() {
        return chrCodigoPontoOrigem;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public String getChrSerialOrigem() {
        return chrSerialOrigem;
    }

    public PagamentoTransacao getDadosPagamento() {
        return dadosPagamento;
    }

    public int getIntQtdCartelas() {
        return intQtdCartelas;
    }

    public String getLastLocationDate() {
        return lastLocationDate;
    }

    public double getNumLatitude() {
        return numLatitude;
    }

    public double getNumLongitude() {
        return numLongitude;
    }

    public double getNumTotalVenda() {
        return numTotalVenda;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public long getRodadaId() {
        return rodadaId;
    }

    public long getSalaId() {
        return salaId;
    }

    public String getSdtDataHoraTerminal() {
        return sdtDataHoraTerminal;
    }

    public String getStrToken() {
        return strToken;
    }

    public String getVchCodVenda() {
        return vchCodVenda;
    }

    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public String getVchLocalizacaoProvider() {
        return vchLocalizacaoProvider;
    }

    public String getVchNomePonto() {
        return vchNomePonto;
    }

    public String getVchQrCode() {
        return vchQrCode;
    }

    public boolean isPreValidacao() {
        return isPreValidacao;
    }

    public void setBancaId(long mBancaId) {
        this.bancaId = mBancaId;
    }

    public void setBancaOrigemId(long mBancaOrigemId) {
        this.bancaOrigemId = mBancaOrigemId;
    }

    public void setChrCodigoOperador(String mChrCodigoOperador) {
        this.chrCodigoOperador = mChrCodigoOperador;
    }

    public void setChrCodigoOperadorOrigem(String mChrCodigoOperadorOrigem) {
        this.chrCodigoOperadorOrigem = mChrCodigoOperadorOrigem;
    }

    public void setChrCodigoPonto(String mChrCodigoPonto) {
        this.chrCodigoPonto = mChrCodigoPonto;
    }

    public void setChrCodigoPontoOrigem(String mChrCodigoPontoOrigem) {
        this.chrCodigoPontoOrigem = mChrCodigoPontoOrigem;
    }

    public void setChrCodigoSecao(String mChrCodigoSecao) {
        this.chrCodigoSecao = mChrCodigoSecao;
    }

    public void setChrSerial(String mChrSerial) {
        this.chrSerial = mChrSerial;
    }

    public void setChrSerialOrigem(String mChrSerialOrigem) {
        this.chrSerialOrigem = mChrSerialOrigem;
    }

    public void setDadosPagamento(PagamentoTransacao mDadosPagamento) {
        this.dadosPagamento = mDadosPagamento;
    }

    public void setIntQtdCartelas(int mIntQtdCartelas) {
        this.intQtdCartelas = mIntQtdCartelas;
    }

    public void setLastLocationDate(String lastLocationDate) {
        this.lastLocationDate = lastLocationDate;
    }

    public void setNumLatitude(double mNumLatitude) {
        this.numLatitude = mNumLatitude;
    }

    public void setNumLongitude(double mNumLongitude) {
        this.numLongitude = mNumLongitude;
    }

    public void setNumTotalVenda(double mNumTotalVenda) {
        this.numTotalVenda = mNumTotalVenda;
    }

    public void setPreValidacao(boolean preValidacao) {
        isPreValidacao = preValidacao;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public void setRodadaId(long mRodadaId) {
        this.rodadaId = mRodadaId;
    }

    public void setSalaId(long mSalaId) {
        this.salaId = mSalaId;
    }

    public void setSdtDataHoraTerminal(String mSdtDataHoraTerminal) {
        this.sdtDataHoraTerminal = mSdtDataHoraTerminal;
    }

    public void setStrToken(String mStrToken) {
        this.strToken = mStrToken;
    }

    public void setVchCodVenda(String mVchCodVenda) {
        this.vchCodVenda = mVchCodVenda;
    }

    public void setVchGuidPreValidacao(String mVchGuidPreValidacao) {
        this.vchGuidPreValidacao = mVchGuidPreValidacao;
    }

    public void setVchLocalizacaoProvider(String mVchLocalizacaoProvider) {
        this.vchLocalizacaoProvider = mVchLocalizacaoProvider;
    }

    public void setVchNomePonto(String mVchNomePonto) {
        this.vchNomePonto = mVchNomePonto;
    }

    public void setVchQrCode(String mVchQrCode) {
        this.vchQrCode = mVchQrCode;
    }
}
