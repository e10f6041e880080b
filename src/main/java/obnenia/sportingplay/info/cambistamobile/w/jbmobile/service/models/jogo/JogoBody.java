/*
 * Collects the fields of one submission record: caller-supplied values, fixed defaults and some
 * device context gathered when the object is built. Every constructor first asks StunClient for a
 * public address and reads the first stored Configuracao row for its last location date. The three
 * parameterized constructors then copy the caller's values and set the remaining fields to fixed
 * defaults. They finish by reading LocationTracker's last location and the display version from
 * DeviceInfo. After construction, plain getters and setters read or replace single fields without
 * checks, so no field is ever recomputed from another.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo;

import android.location.Location;

import app.betting3.LocationTracker;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;

import api.ApiClient;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.time.DateFormatUtils;

import net.valnolia.StunClient;

import java.util.List;

import address.PublicAddress;

public class JogoBody {

    private long Cliente_ID;
    private String chrSerial;
    private String strToken;
    /**
     * Each parameterized constructor sets this to 0; only setPule_ID gives it another value.
     */
    private long Pule_ID;
    private long Banca_ID;
    private String sdtDataHoraTerminal;
    private String sdtDataJogo;
    private String sdtDataHora;
    /**
     * Comes from the caller and is stored as long, while intNumeroPulePai below is an int, so
     * values copied between the two must fit in an int.
     */
    private long intNumeroPule;
    private int tnyExtracao;
    /**
     * The constructors copy this count and the total below exactly as given; nothing here derives
     * them from arrApostas, so callers must keep all three consistent.
     */
    private int sntQuantidadeApostas;
    private double numValorApostas;
    private String chrCodigoPonto;
    private String chrCodigoOperador;
    private String sdtDataCancelada;
    private boolean bitPromocional;
    private boolean bitCancelada;
    /**
     * Starts at 0 in each parameterized constructor and is changed only through
     * setSntQuantidadeEnvios.
     */
    private int sntQuantidadeEnvios;
    /**
     * The parameterized constructors fill this from ApiClient.VERSION_APP, a different source from
     * vchVersaoTerminalExibicao, which comes from DeviceInfo.
     */
    private String vchVersaoTerminal;
    private boolean bitPredatado;
    private boolean bitOffLine;
    private boolean bitInvalidada;
    private boolean bitPremiada;
    private boolean bitInformacoesCorrompidas;
    /**
     * Sorteio_ID, intQtdeTickets, sntTipoJogo and LoteRifa_ID are all set to 0 by every
     * parameterized constructor; callers that need other values must use the setters afterwards.
     */
    private int Sorteio_ID;
    private int intQtdeTickets;
    private boolean bitInstantaneo;
    private String sdtDataCobrancaJI;
    private boolean bitDefesaOnline;
    private int sntTipoJogo;
    private int LoteRifa_ID;
    private boolean bitSMS;
    private String vchTelefone;
    private String vchNomeCliente;
    private String vchCodigoResgate;
    /**
     * Set to true by each parameterized constructor but left at the Java default false by the
     * no-arg constructor.
     */
    private boolean bitEnvioOnline;
    private int Rifa_ID;
    private int intPercentualBonus;
    private int intNumeroPulePai;
    private String vchCodigoSeguranca;
    private String chrCodigoSecao;
    private double numValorComissao;
    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list by the
     * caller are visible through this object.
     */
    private List<ApostaServiceModel> arrApostas;
    /**
     * This initializer runs at every construction, before any constructor body. It therefore
     * survives in the no-arg constructor and whenever LocationTracker.getLastLocation returns
     * null; otherwise the constructor replaces it with the fix's provider.
     */
    private String vchLocalizacaoProvider = LocationTracker.getAllowedProviders();

    /**
     * Stays null when StunClient.getPublicAddress returns null; otherwise it holds the address's
     * toString form.
     */
    private String publicIP;
    /**
     * Either null or a 19-character local-time string in the pattern yyyy-MM-dd HH:mm:ss, with a
     * 24-hour zero-padded clock, so a time of 9:05:03 in the evening is written as 21:05:03.
     */
    private String lastLocationDate;
    private List<ExtracaoDataAposta> arrExtracaoData;
    private boolean isMobile = true;

    private int TipoEnvioComprovante_ID;
    /**
     * The empty default is overwritten by every parameterized constructor with its vchPuleOrigem
     * argument, which may itself be null.
     */
    private String vchPuleOrigem = "";
    private boolean bitImpressaoRemota;
    private boolean bitValidacaoExterna;

    private boolean bitPreValidacao;
    /**
     * No constructor sets this, so it stays null unless setPagamentoTransacao is called.
     */
    private PagamentoTransacao pagamentoTransacao;

    /**
     * A separate list from arrExtracaoData; it is filled only through setArrExtracoes and is null
     * until then.
     */
    private List<Integer> arrExtracoes;

    /**
     * Both coordinates stay 0.0 when no last location is available, so 0.0 and 0.0 together cannot
     * be told apart from a fix that really reported those coordinates.
     */
    private double numLongitude;
    private double numLatitude;

    /**
     * Stays empty in the no-arg constructor; the parameterized constructors replace it with
     * DeviceInfo.getAppVersion().
     */
    private String vchVersaoTerminalExibicao = "";

    /**
     * strComprovante, vchGuidPreValidacao and vchPreTicket are set only through their setters, so
     * the first and last start as null and the GUID field starts empty.
     */
    private String strComprovante;
    private String vchGuidPreValidacao = "";
    private String vchPreTicket;

    /**
     * These two starting values, 25 and 1, are never touched by any constructor and change only
     * through their setters.
     */
    private long tnyMeioPagamentoTransacao = 25;
    private long tnyGrupoMeioPagamento = 1;
    private String vchDocumentoIdentificacao = "";


    /**
     * None of the fields from here to bitBS3 is touched by a constructor; they keep 0 or false
     * until their setters are called.
     */
    private int intQtdConcursos;
    private boolean blnAssociaFilhos;
    private long intNumeroZenbeza;
    private long intNumeroConcurso;
    private boolean bitBS3;

    /**
     * Fills only the device context, publicIP and lastLocationDate. Every other field keeps its
     * declared initializer or Java default, so latitude and longitude are 0.0, the lists are null
     * and bitEnvioOnline is false.
     */
    public JogoBody() {

        /**
         * Getting device public address
         */
        PublicAddress stunAddress = StunClient.getPublicAddress();
        // A null result from StunClient leaves publicIP as null rather than an empty string.
        if (stunAddress != null) {
            this.setPublicIP(stunAddress.toString());
        }

        /**
         * Getting last location date time
         */
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
        // loadAll().get(0) needs at least one stored Configuracao row; on an empty list List.get
        // throws IndexOutOfBoundsException and construction fails. This check only covers a null
        // first row or a row without a last location date.
        if (configuracao != null && configuracao.getLastLocationDate() != null) {
            // Formats with the device's default time zone, so the same stored instant yields
            // different strings on devices set to different zones.
            this.lastLocationDate = DateFormatUtils.format(configuracao.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Builds the record from caller values, forces the remaining ticket fields to fixed defaults,
     * and then adds the current location and display version. The device-context steps run first,
     * so a failure to read Configuracao throws before any caller value is stored.
     */
    public JogoBody(long Cliente_ID, String chrSerial, String strToken, long Banca_ID,
                    String sdtDataHoraTerminal, String sdtDataJogo, String sdtDataHora,
                    long intNumeroPule, int sntQuantidadeApostas, double numValorApostas,
                    String chrCodigoPonto, String chrCodigoOperador, boolean bitPredatado,
                    boolean bitInstantaneo, String sdtDataCobrancaJI, boolean bitDefesaOnline,
                    String vchCodigoSeguranca, List<ApostaServiceModel> arrApostas,
                    List<ExtracaoDataAposta> arrExtracaoData, int TipoEnvioComprovante_ID,
                    boolean bitImpressaoRemota, boolean bitValidacaoExterna, String vchPuleOrigem) {

        /**
         * Getting device public address
         */
        PublicAddress stunAddress = StunClient.getPublicAddress();
        if (stunAddress != null) {
            this.setPublicIP(stunAddress.toString());
        }

        /**
         * Getting last location date time
         */
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
        if (configuracao != null && configuracao.getLastLocationDate() != null) {
            this.lastLocationDate = DateFormatUtils.format(configuracao.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
        }

        // From here to the end of the assignments, each field is either copied from a parameter or
        // set to a fixed value; parameters are not validated, so null strings and null lists are
        // stored as they are.
        this.Cliente_ID = Cliente_ID;
        this.chrSerial = chrSerial;
        this.strToken = strToken;
        this.Pule_ID = 0;
        this.Banca_ID = Banca_ID;
        this.sdtDataHoraTerminal = sdtDataHoraTerminal;
        this.sdtDataJogo = sdtDataJogo;
        this.sdtDataHora = sdtDataHora;
        this.intNumeroPule = intNumeroPule;
        // tnyExtracao is fixed at 0 here even though arrExtracaoData is supplied; the extraction
        // data travels only in that list.
        this.tnyExtracao = 0;
        this.sntQuantidadeApostas = sntQuantidadeApostas;
        this.numValorApostas = numValorApostas;
        this.chrCodigoPonto = chrCodigoPonto;
        this.chrCodigoOperador = chrCodigoOperador;
        // sdtDataCancelada, vchTelefone, vchNomeCliente, vchCodigoResgate and chrCodigoSecao are
        // set to empty strings, not null, in this constructor.
        this.sdtDataCancelada = "";
        this.bitPromocional = false;
        this.bitCancelada = false;
        this.sntQuantidadeEnvios = 0;
        // Takes the version constant from ApiClient and not from the device, unlike
        // vchVersaoTerminalExibicao at the end of this constructor.
        this.vchVersaoTerminal = ApiClient.VERSION_APP;
        this.bitPredatado = bitPredatado;
        this.bitOffLine = false;
        this.bitInvalidada = false;
        this.bitPremiada = false;
        this.bitInformacoesCorrompidas = false;
        this.Sorteio_ID = 0;
        this.intQtdeTickets = 0;
        this.bitInstantaneo = bitInstantaneo;
        this.sdtDataCobrancaJI = sdtDataCobrancaJI;
        this.bitDefesaOnline = bitDefesaOnline;
        this.sntTipoJogo = 0;
        this.LoteRifa_ID = 0;
        this.bitSMS = false;
        this.vchTelefone = "";
        this.vchNomeCliente = "";
        this.vchCodigoResgate = "";
        this.bitEnvioOnline = true;
        // This overload has no raffle parameter, so Rifa_ID is fixed at 0; the overload that takes
        // rifaId is needed to send a raffle identifier.
        this.Rifa_ID = 0;
        this.intPercentualBonus = 0;
        this.intNumeroPulePai = 0;
        this.vchCodigoSeguranca = vchCodigoSeguranca;
        this.chrCodigoSecao = "";
        this.numValorComissao = 0.0;
        // Both lists are stored by reference, so the caller must not reuse or clear them before
        // this object has been used.
        this.arrApostas = arrApostas;
        this.arrExtracaoData = arrExtracaoData;
        this.TipoEnvioComprovante_ID = TipoEnvioComprovante_ID;
        this.bitImpressaoRemota = bitImpressaoRemota;
        this.bitValidacaoExterna = bitValidacaoExterna;
        this.vchPuleOrigem = vchPuleOrigem;

        // Read after the field assignments, so a non-null fix overwrites the provider set by the
        // field initializer; when the result is null, latitude and longitude stay 0.0.
        Location location = LocationTracker.getLastLocation();
        if (location != null) {
            setNumLatitude(location.getLatitude());
            setNumLongitude(location.getLongitude());

            // Replaces the value from LocationTracker.getAllowedProviders() with the provider that
            // produced this particular fix.
            setVchLocalizacaoProvider(location.getProvider());
        }

        // Stored separately from vchVersaoTerminal, so the two version fields can differ.
        this.vchVersaoTerminalExibicao = DeviceInfo.getAppVersion();
    }

    /**
     * Same steps as the previous overload, except that Rifa_ID comes from rifaId. Note that rifaId
     * sits between bitImpressaoRemota and bitValidacaoExterna in the parameter order, so call
     * sites must keep that order.
     */
    public JogoBody(long Cliente_ID, String chrSerial, String strToken, long Banca_ID,
                    String sdtDataHoraTerminal, String sdtDataJogo, String sdtDataHora,
                    long intNumeroPule, int sntQuantidadeApostas, double numValorApostas,
                    String chrCodigoPonto, String chrCodigoOperador, boolean bitPredatado,
                    boolean bitInstantaneo, String sdtDataCobrancaJI, boolean bitDefesaOnline,
                    String vchCodigoSeguranca, List<ApostaServiceModel> arrApostas,
                    List<ExtracaoDataAposta> arrExtracaoData, int TipoEnvioComprovante_ID,
                    boolean bitImpressaoRemota, int rifaId,
                    boolean bitValidacaoExterna, String vchPuleOrigem) {

        /**
         * Getting device public address
         */
        PublicAddress stunAddress = StunClient.getPublicAddress();
        // As in the other constructors, publicIP stays null when no address is returned.
        if (stunAddress != null) {
            this.setPublicIP(stunAddress.toString());
        }

        /**
         * Getting last location date time
         */
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
        // Needs the same non-empty Configuracao table; an empty list makes get(0) throw before any
        // field below is assigned.
        if (configuracao != null && configuracao.getLastLocationDate() != null) {
            this.lastLocationDate = DateFormatUtils.format(configuracao.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
        }

        this.Cliente_ID = Cliente_ID;
        this.chrSerial = chrSerial;
        this.strToken = strToken;
        this.Pule_ID = 0;
        this.Banca_ID = Banca_ID;
        this.sdtDataHoraTerminal = sdtDataHoraTerminal;
        this.sdtDataJogo = sdtDataJogo;
        this.sdtDataHora = sdtDataHora;
        this.intNumeroPule = intNumeroPule;
        this.tnyExtracao = 0;
        this.sntQuantidadeApostas = sntQuantidadeApostas;
        this.numValorApostas = numValorApostas;
        this.chrCodigoPonto = chrCodigoPonto;
        this.chrCodigoOperador = chrCodigoOperador;
        this.sdtDataCancelada = "";
        this.bitPromocional = false;
        this.bitCancelada = false;
        this.sntQuantidadeEnvios = 0;
        this.vchVersaoTerminal = ApiClient.VERSION_APP;
        this.bitPredatado = bitPredatado;
        this.bitOffLine = false;
        this.bitInvalidada = false;
        this.bitPremiada = false;
        this.bitInformacoesCorrompidas = false;
        this.Sorteio_ID = 0;
        this.intQtdeTickets = 0;
        this.bitInstantaneo = bitInstantaneo;
        this.sdtDataCobrancaJI = sdtDataCobrancaJI;
        this.bitDefesaOnline = bitDefesaOnline;
        this.sntTipoJogo = 0;
        this.LoteRifa_ID = 0;
        this.bitSMS = false;
        this.vchTelefone = "";
        this.vchNomeCliente = "";
        this.vchCodigoResgate = "";
        this.bitEnvioOnline = true;
        // This is the only assignment that differs from the first parameterized overload;
        // LoteRifa_ID is still fixed at 0.
        this.Rifa_ID = rifaId;
        this.intPercentualBonus = 0;
        this.intNumeroPulePai = 0;
        this.vchCodigoSeguranca = vchCodigoSeguranca;
        this.chrCodigoSecao = "";
        this.numValorComissao = 0.0;
        this.arrApostas = arrApostas;
        this.arrExtracaoData = arrExtracaoData;
        this.TipoEnvioComprovante_ID = TipoEnvioComprovante_ID;
        this.bitImpressaoRemota = bitImpressaoRemota;
        this.bitValidacaoExterna = bitValidacaoExterna;
        this.vchPuleOrigem = vchPuleOrigem;

        // With no last location, latitude and longitude remain 0.0 and the provider keeps its
        // initializer value.
        Location location = LocationTracker.getLastLocation();
        if (location != null) {
            setNumLatitude(location.getLatitude());
            setNumLongitude(location.getLongitude());

            setVchLocalizacaoProvider(location.getProvider());
        }

        // The display version comes from DeviceInfo, independent of ApiClient.VERSION_APP used
        // above.
        this.vchVersaoTerminalExibicao = DeviceInfo.getAppVersion();
    }

    /**
     * Same steps as the first parameterized overload, except that the client name and phone come
     * from the caller instead of being empty; Rifa_ID stays 0 here.
     */
    public JogoBody(long Cliente_ID, String chrSerial, String strToken, long Banca_ID,
                    String sdtDataHoraTerminal, String sdtDataJogo, String sdtDataHora,
                    long intNumeroPule, int sntQuantidadeApostas, double numValorApostas,
                    String chrCodigoPonto, String chrCodigoOperador, boolean bitPredatado,
                    boolean bitInstantaneo, String sdtDataCobrancaJI, boolean bitDefesaOnline,
                    String vchCodigoSeguranca, List<ApostaServiceModel> arrApostas,
                    List<ExtracaoDataAposta> arrExtracaoData, int TipoEnvioComprovante_ID,
                    boolean bitImpressaoRemota, boolean bitValidacaoExterna,
                    String vchNomeCliente, String vchTelefone, String vchPuleOrigem) {

        /**
         * Getting device public address
         */
        PublicAddress stunAddress = StunClient.getPublicAddress();
        // A null address leaves publicIP unset in this overload too.
        if (stunAddress != null) {
            this.setPublicIP(stunAddress.toString());
        }

        /**
         * Getting last location date time
         */
        Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
        // The first Configuracao row must exist; only a null row or a missing date is tolerated
        // here.
        if (configuracao != null && configuracao.getLastLocationDate() != null) {
            this.lastLocationDate = DateFormatUtils.format(configuracao.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
        }

        this.Cliente_ID = Cliente_ID;
        this.chrSerial = chrSerial;
        this.strToken = strToken;
        this.Pule_ID = 0;
        this.Banca_ID = Banca_ID;
        this.sdtDataHoraTerminal = sdtDataHoraTerminal;
        this.sdtDataJogo = sdtDataJogo;
        this.sdtDataHora = sdtDataHora;
        this.intNumeroPule = intNumeroPule;
        this.tnyExtracao = 0;
        this.sntQuantidadeApostas = sntQuantidadeApostas;
        this.numValorApostas = numValorApostas;
        this.chrCodigoPonto = chrCodigoPonto;
        this.chrCodigoOperador = chrCodigoOperador;
        this.sdtDataCancelada = "";
        this.bitPromocional = false;
        this.bitCancelada = false;
        this.sntQuantidadeEnvios = 0;
        this.vchVersaoTerminal = ApiClient.VERSION_APP;
        this.bitPredatado = bitPredatado;
        this.bitOffLine = false;
        this.bitInvalidada = false;
        this.bitPremiada = false;
        this.bitInformacoesCorrompidas = false;
        this.Sorteio_ID = 0;
        this.intQtdeTickets = 0;
        this.bitInstantaneo = bitInstantaneo;
        this.sdtDataCobrancaJI = sdtDataCobrancaJI;
        this.bitDefesaOnline = bitDefesaOnline;
        this.sntTipoJogo = 0;
        this.LoteRifa_ID = 0;
        this.bitSMS = false;
        // These two values come from the caller and may be null, whereas the other overloads store
        // empty strings.
        this.vchTelefone = vchTelefone;
        this.vchNomeCliente = vchNomeCliente;
        this.vchCodigoResgate = "";
        this.bitEnvioOnline = true;
        this.Rifa_ID = 0;
        this.intPercentualBonus = 0;
        this.intNumeroPulePai = 0;
        this.vchCodigoSeguranca = vchCodigoSeguranca;
        this.chrCodigoSecao = "";
        this.numValorComissao = 0.0;
        this.arrApostas = arrApostas;
        this.arrExtracaoData = arrExtracaoData;
        this.TipoEnvioComprovante_ID = TipoEnvioComprovante_ID;
        this.bitImpressaoRemota = bitImpressaoRemota;
        this.bitValidacaoExterna = bitValidacaoExterna;
        this.vchPuleOrigem = vchPuleOrigem;

        // Location handling is identical in all three parameterized constructors: a non-null fix
        // sets both coordinates and the provider.
        Location location = LocationTracker.getLastLocation();
        if (location != null) {
            setNumLatitude(location.getLatitude());
            setNumLongitude(location.getLongitude());

            setVchLocalizacaoProvider(location.getProvider());
        }

        // Set last, after all caller values and location data have been stored.
        this.vchVersaoTerminalExibicao = DeviceInfo.getAppVersion();
    }

    /**
     * Returns the stored list itself, so changes made through the returned list alter this
     * object's contents.
     */
    public List<ApostaServiceModel> getArrApostas() {
        return arrApostas;
    }

    /**
     * Replaces the whole list reference; sntQuantidadeApostas and numValorApostas are not updated
     * to match.
     */
    public void setArrApostas(List<ApostaServiceModel> arrApostas) {
        this.arrApostas = arrApostas;
    }

    public List<ExtracaoDataAposta> getArrExtracaoData() {
        return arrExtracaoData;
    }

    /**
     * Replaces only the extraction data list; arrExtracoes and tnyExtracao are left as they are.
     */
    public void setArrExtracaoData(List<ExtracaoDataAposta> arrExtracaoData) {
        this.arrExtracaoData = arrExtracaoData;
    }

    /**
     * Returns null unless setArrExtracoes has been called, because no constructor fills this list.
     */
    public List<Integer> getArrExtracoes() {
        return arrExtracoes;
    }

    public void setArrExtracoes(List<Integer> arrExtracoes) {
        this.arrExtracoes = arrExtracoes;
    }

    public long getBanca_ID() {
        return Banca_ID;
    }

    public void setBanca_ID(long banca_ID) {
        Banca_ID = banca_ID;
    }

    /**
     * This and the other flags from here on use get-prefixed boolean accessors, while bitBS3,
     * bitPreValidacao, bitValidacaoExterna and blnAssociaFilhos further down use is-prefixed ones.
     */
    public boolean getBitCancelada() {
        return bitCancelada;
    }

    public void setBitCancelada(boolean bitCancelada) {
        this.bitCancelada = bitCancelada;
    }

    public boolean getBitDefesaOnline() {
        return bitDefesaOnline;
    }

    public void setBitDefesaOnline(boolean bitDefesaOnline) {
        this.bitDefesaOnline = bitDefesaOnline;
    }

    public boolean getBitEnvioOnline() {
        return bitEnvioOnline;
    }

    /**
     * Overrides the true value set by the parameterized constructors, or the false default left by
     * the no-arg constructor.
     */
    public void setBitEnvioOnline(boolean bitEnvioOnline) {
        this.bitEnvioOnline = bitEnvioOnline;
    }

    public boolean getBitImpressaoRemota() {
        return bitImpressaoRemota;
    }

    public void setBitImpressaoRemota(boolean bitImpressaoRemota) {
        this.bitImpressaoRemota = bitImpressaoRemota;
    }

    public boolean getBitInformacoesCorrompidas() {
        return bitInformacoesCorrompidas;
    }

    public void setBitInformacoesCorrompidas(boolean bitInformacoesCorrompidas) {
        this.bitInformacoesCorrompidas = bitInformacoesCorrompidas;
    }

    public boolean getBitInstantaneo() {
        return bitInstantaneo;
    }

    public void setBitInstantaneo(boolean bitInstantaneo) {
        this.bitInstantaneo = bitInstantaneo;
    }

    public boolean getBitInvalidada() {
        return bitInvalidada;
    }

    public void setBitInvalidada(boolean bitInvalidada) {
        this.bitInvalidada = bitInvalidada;
    }

    public boolean getBitOffLine() {
        return bitOffLine;
    }

    public void setBitOffLine(boolean bitOffLine) {
        this.bitOffLine = bitOffLine;
    }

    public boolean getBitPredatado() {
        return bitPredatado;
    }

    public void setBitPredatado(boolean bitPredatado) {
        this.bitPredatado = bitPredatado;
    }

    public boolean getBitPremiada() {
        return bitPremiada;
    }

    public void setBitPremiada(boolean bitPremiada) {
        this.bitPremiada = bitPremiada;
    }

    public boolean getBitPromocional() {
        return bitPromocional;
    }

    public void setBitPromocional(boolean bitPromocional) {
        this.bitPromocional = bitPromocional;
    }

    public boolean getBitSMS() {
        return bitSMS;
    }

    public void setBitSMS(boolean bitSMS) {
        this.bitSMS = bitSMS;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public void setChrCodigoSecao(String chrCodigoSecao) {
        this.chrCodigoSecao = chrCodigoSecao;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public long getCliente_ID() {
        return Cliente_ID;
    }

    public void setCliente_ID(long cliente_ID) {
        Cliente_ID = cliente_ID;
    }

    public long getIntNumeroZenbeza() {
        return intNumeroZenbeza;
    }

    /**
     * Stores the value with no range check; this field and intNumeroConcurso are never set by a
     * constructor.
     */
    public void setIntNumeroZenbeza(long intNumeroZenbeza) {
        this.intNumeroZenbeza = intNumeroZenbeza;
    }

    public long getIntNumeroConcurso() {
        return intNumeroConcurso;
    }

    public void setIntNumeroConcurso(long intNumeroConcurso) {
        this.intNumeroConcurso = intNumeroConcurso;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    /**
     * Accepts any long, but a value copied into intNumeroPulePai must also fit in an int.
     */
    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public int getIntNumeroPulePai() {
        return intNumeroPulePai;
    }

    /**
     * Takes an int, so a pule number above Integer.MAX_VALUE held as a long would have to be
     * narrowed before being passed here.
     */
    public void setIntNumeroPulePai(int intNumeroPulePai) {
        this.intNumeroPulePai = intNumeroPulePai;
    }

    public int getIntPercentualBonus() {
        return intPercentualBonus;
    }

    public void setIntPercentualBonus(int intPercentualBonus) {
        this.intPercentualBonus = intPercentualBonus;
    }

    public int getIntQtdConcursos() {
        return intQtdConcursos;
    }

    public void setIntQtdConcursos(int intQtdConcursos) {
        this.intQtdConcursos = intQtdConcursos;
    }

    public int getIntQtdeTickets() {
        return intQtdeTickets;
    }

    public void setIntQtdeTickets(int intQtdeTickets) {
        this.intQtdeTickets = intQtdeTickets;
    }

    public int getLoteRifa_ID() {
        return LoteRifa_ID;
    }

    public void setLoteRifa_ID(int loteRifa_ID) {
        LoteRifa_ID = loteRifa_ID;
    }

    public double getNumLatitude() {
        return numLatitude;
    }

    /**
     * Also called by the parameterized constructors with the last fix's latitude; a later call
     * replaces that reading.
     */
    public void setNumLatitude(double numLatitude) {
        this.numLatitude = numLatitude;
    }

    public double getNumLongitude() {
        return numLongitude;
    }

    /**
     * Also called by the parameterized constructors with the last fix's longitude; setting only
     * one coordinate leaves the other unchanged.
     */
    public void setNumLongitude(double numLongitude) {
        this.numLongitude = numLongitude;
    }

    public double getNumValorApostas() {
        return numValorApostas;
    }

    public void setNumValorApostas(double numValorApostas) {
        this.numValorApostas = numValorApostas;
    }

    public double getNumValorComissao() {
        return numValorComissao;
    }

    public void setNumValorComissao(double numValorComissao) {
        this.numValorComissao = numValorComissao;
    }

    /**
     * Null unless setPagamentoTransacao has been called.
     */
    public PagamentoTransacao getPagamentoTransacao() {
        return pagamentoTransacao;
    }

    public void setPagamentoTransacao(PagamentoTransacao pagamentoTransacao) {
        this.pagamentoTransacao = pagamentoTransacao;
    }

    /**
     * Null when StunClient returned no address at construction and setPublicIP has not been called
     * since.
     */
    public String getPublicIP() {
        return publicIP;
    }

    /**
     * Also called by each constructor with the toString form of the address returned by
     * StunClient.
     */
    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public long getPule_ID() {
        return Pule_ID;
    }

    /**
     * Replaces the 0 that the parameterized constructors store.
     */
    public void setPule_ID(long pule_ID) {
        Pule_ID = pule_ID;
    }

    public int getRifa_ID() {
        return Rifa_ID;
    }

    /**
     * Lets callers of the overloads without rifaId set a raffle identifier after construction.
     */
    public void setRifa_ID(int rifa_ID) {
        Rifa_ID = rifa_ID;
    }

    public String getSdtDataCancelada() {
        return sdtDataCancelada;
    }

    public void setSdtDataCancelada(String sdtDataCancelada) {
        this.sdtDataCancelada = sdtDataCancelada;
    }

    public String getSdtDataCobrancaJI() {
        return sdtDataCobrancaJI;
    }

    public void setSdtDataCobrancaJI(String sdtDataCobrancaJI) {
        this.sdtDataCobrancaJI = sdtDataCobrancaJI;
    }

    public String getSdtDataHora() {
        return sdtDataHora;
    }

    public void setSdtDataHora(String sdtDataHora) {
        this.sdtDataHora = sdtDataHora;
    }

    public String getSdtDataHoraTerminal() {
        return sdtDataHoraTerminal;
    }

    public void setSdtDataHoraTerminal(String sdtDataHoraTerminal) {
        this.sdtDataHoraTerminal = sdtDataHoraTerminal;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public int getSntQuantidadeApostas() {
        return sntQuantidadeApostas;
    }

    public void setSntQuantidadeApostas(int sntQuantidadeApostas) {
        this.sntQuantidadeApostas = sntQuantidadeApostas;
    }

    public int getSntQuantidadeEnvios() {
        return sntQuantidadeEnvios;
    }

    public void setSntQuantidadeEnvios(int sntQuantidadeEnvios) {
        this.sntQuantidadeEnvios = sntQuantidadeEnvios;
    }

    public int getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setSntTipoJogo(int sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public int getSorteio_ID() {
        return Sorteio_ID;
    }

    public void setSorteio_ID(int sorteio_ID) {
        Sorteio_ID = sorteio_ID;
    }

    public String getStrComprovante() {
        return strComprovante;
    }

    public void setStrComprovante(String strComprovante) {
        this.strComprovante = strComprovante;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public int getTipoEnvioComprovante_ID() {
        return TipoEnvioComprovante_ID;
    }

    public void setTipoEnvioComprovante_ID(int tipoEnvioComprovante_ID) {
        TipoEnvioComprovante_ID = tipoEnvioComprovante_ID;
    }

    public int getTnyExtracao() {
        return tnyExtracao;
    }

    public void setTnyExtracao(int tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    /**
     * Returns 1 unless setTnyGrupoMeioPagamento has been called, because the constructors leave
     * the field initializer in place.
     */
    public long getTnyGrupoMeioPagamento() {
        return tnyGrupoMeioPagamento;
    }

    public void setTnyGrupoMeioPagamento(long tnyGrupoMeioPagamento) {
        this.tnyGrupoMeioPagamento = tnyGrupoMeioPagamento;
    }

    /**
     * Returns 25 unless setTnyMeioPagamentoTransacao has been called, for the same reason.
     */
    public long getTnyMeioPagamentoTransacao() {
        return tnyMeioPagamentoTransacao;
    }

    public void setTnyMeioPagamentoTransacao(long tnyMeioPagamentoTransacao) {
        this.tnyMeioPagamentoTransacao = tnyMeioPagamentoTransacao;
    }

    public String getVchCodigoResgate() {
        return vchCodigoResgate;
    }

    public void setVchCodigoResgate(String vchCodigoResgate) {
        this.vchCodigoResgate = vchCodigoResgate;
    }

    public String getVchCodigoSeguranca() {
        return vchCodigoSeguranca;
    }

    public void setVchCodigoSeguranca(String vchCodigoSeguranca) {
        this.vchCodigoSeguranca = vchCodigoSeguranca;
    }

    /**
     * Returns the empty-string default unless a document value has been set.
     */
    public String getVchDocumentoIdentificacao() {
        return vchDocumentoIdentificacao;
    }

    public void setVchDocumentoIdentificacao(String vchDocumentoIdentificacao) {
        this.vchDocumentoIdentificacao = vchDocumentoIdentificacao;
    }

    /**
     * Returns the empty-string default unless setVchGuidPreValidacao has been called.
     */
    public String getVchGuidPreValidacao() {
        return vchGuidPreValidacao;
    }

    public void setVchGuidPreValidacao(String vchGuidPreValidacao) {
        this.vchGuidPreValidacao = vchGuidPreValidacao;
    }

    /**
     * Returns the provider of the last fix if one existed at construction, otherwise the value
     * from LocationTracker.getAllowedProviders().
     */
    public String getVchLocalizacaoProvider() {
        return vchLocalizacaoProvider;
    }

    /**
     * Also called by the parameterized constructors with the provider of the last location fix.
     */
    public void setVchLocalizacaoProvider(String vchLocalizacaoProvider) {
        this.vchLocalizacaoProvider = vchLocalizacaoProvider;
    }

    public String getVchNomeCliente() {
        return vchNomeCliente;
    }

    public void setVchNomeCliente(String vchNomeCliente) {
        this.vchNomeCliente = vchNomeCliente;
    }

    public String getVchPreTicket() {
        return vchPreTicket;
    }

    public void setVchPreTicket(String vchPreTicket) {
        this.vchPreTicket = vchPreTicket;
    }

    public String getVchPuleOrigem() {
        return vchPuleOrigem;
    }

    /**
     * Replaces the value that every parameterized constructor copies from its vchPuleOrigem
     * argument.
     */
    public void setVchPuleOrigem(String vchPuleOrigem) {
        this.vchPuleOrigem = vchPuleOrigem;
    }

    public String getVchTelefone() {
        return vchTelefone;
    }

    public void setVchTelefone(String vchTelefone) {
        this.vchTelefone = vchTelefone;
    }

    /**
     * Null for objects built with the no-arg constructor until this setter's counterpart is
     * called; otherwise ApiClient.VERSION_APP.
     */
    public String getVchVersaoTerminal() {
        return vchVersaoTerminal;
    }

    /**
     * Replacing this leaves vchVersaoTerminalExibicao unchanged.
     */
    public void setVchVersaoTerminal(String vchVersaoTerminal) {
        this.vchVersaoTerminal = vchVersaoTerminal;
    }

    /**
     * False unless setBitBS3 has been called; no constructor sets it.
     */
    public boolean isBitBS3() {
        return bitBS3;
    }

    public void setBitBS3(boolean bitBS3) {
        this.bitBS3 = bitBS3;
    }

    /**
     * False unless setBitPreValidacao has been called; no constructor sets it.
     */
    public boolean isBitPreValidacao() {
        return bitPreValidacao;
    }

    public void setBitPreValidacao(boolean bitPreValidacao) {
        this.bitPreValidacao = bitPreValidacao;
    }

    /**
     * Reflects the bitValidacaoExterna constructor argument, or false after the no-arg
     * constructor.
     */
    public boolean isBitValidacaoExterna() {
        return bitValidacaoExterna;
    }

    public void setBitValidacaoExterna(boolean bitValidacaoExterna) {
        this.bitValidacaoExterna = bitValidacaoExterna;
    }

    /**
     * False unless setBlnAssociaFilhos has been called.
     */
    public boolean isBlnAssociaFilhos() {
        return blnAssociaFilhos;
    }

    public void setBlnAssociaFilhos(boolean blnAssociaFilhos) {
        this.blnAssociaFilhos = blnAssociaFilhos;
    }
}
