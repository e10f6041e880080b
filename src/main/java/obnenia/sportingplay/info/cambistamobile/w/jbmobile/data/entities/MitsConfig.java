/*
 * Holds one flat set of configuration values, meant to be filled either by Gson from JSON or by
 * the positional constructor, and then read through getters. It keeps no logic beyond storing and
 * returning fields. The only mapping rule is the @SerializedName on localidade_ID, which accepts
 * two JSON key spellings. The static int constants are shared values for callers to compare
 * against. Several fields named as flags are held as int or long rather than boolean, so callers
 * must compare them numerically.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import com.google.gson.annotations.SerializedName;

public class MitsConfig {
    /**
     * These fields are static, so Gson ignores them: they never appear in serialized JSON and are
     * never overwritten by it.
     */
    public static final int MEIO_MOBILE = 2;
    public static final int GRUPO_CLIENTE_W = 0;
    public static final int GRUPO_CLIENTE_MAGO = 1;
    public static final int[] CLIENTS_DEV = {90, 1};
    /**
     * This is the only boxed numeric field, so it can be null. The other numbers default to 0 when
     * JSON omits them.
     */
    private Long id;
    private String vchIP;
    private long intPorta;
    /**
     * Gson writes this field under "localidade_ID". When reading, it also accepts "Localidade_ID",
     * so both key casings fill the same long.
     */
    @SerializedName(
            value = "localidade_ID",
            alternate = "Localidade_ID"
    )
    private long localidade_ID;
    private String vchKey;
    private String vchURL;
    /**
     * Two getters read this field, getBitBloqueado and isBitBloqueado, and they return the same
     * value.
     */
    private boolean bitBloqueado;
    private String chrCodigoOperador;
    private String vchNomeOperador;
    private String chrCodigoPonto;
    private long lngUltimaPule;
    private String strDataServidor;
    private String strMensagemDia;
    private String strToken;
    private String vchEndereco;
    private String vchSigla;
    private String vchTelefone;
    private String vchURLMobile;
    private String strTokenBingo;
    private String chrCodigoSecao;
    /**
     * It is exposed through both getLoginOk and isLoginOk, which return the same value.
     */
    private boolean loginOk;
    private String vchIPDownload;
    private long intPortaDownload;
    private String vchPassword;
    private String vchUsuarioLE;
    private long tnyFormatoImpressaoValendo;
    private String vchPasswordLE;
    private long tnySituacaoDia;
    private String strDataAFechar;
    private boolean conferencia;
    private int tnyContextoInicial;
    /**
     * Held as long, not boolean, so the value is carried through as the number received rather
     * than coerced to true or false.
     */
    private long bitPermiteLoteriaEsportiva;
    private String vchNomePontoME;
    private String vchNomePonto;
    /**
     * Held as int rather than boolean, like bitLobbyTelaInicialMobile below.
     */
    private int bitPermiteColeta;
    private long intTestePingPeriod;
    private String tokenConfiguracao;
    private int bitLobbyTelaInicialMobile;
    private String vchNomeSecao;

    /**
     * The parameters are positional and follow the field declaration order. Many neighbours share
     * a type, for example vchKey and vchURL, or vchNomePontoME and vchNomePonto. Swapping any such
     * pair still compiles but stores the values in the wrong fields.
     */
    public MitsConfig(Long id, String vchIP, long intPorta, long localidade_ID, String vchKey, String vchURL, boolean bitBloqueado, String chrCodigoOperador, String vchNomeOperador, String chrCodigoPonto, long lngUltimaPule, String strDataServidor, String strMensagemDia, String strToken, String vchEndereco, String vchSigla, String vchTelefone, String vchURLMobile, String strTokenBingo, String chrCodigoSecao, boolean loginOk, String vchIPDownload, long intPortaDownload, String vchPassword, String vchUsuarioLE, long tnyFormatoImpressaoValendo, String vchPasswordLE, long tnySituacaoDia, String strDataAFechar, boolean conferencia, int tnyContextoInicial, long bitPermiteLoteriaEsportiva, String vchNomePontoME, String vchNomePonto, int bitPermiteColeta, long intTestePingPeriod, String tokenConfiguracao, int bitLobbyTelaInicialMobile, String vchNomeSecao) {
        this.id = id;
        this.vchIP = vchIP;
        this.intPorta = intPorta;
        this.localidade_ID = localidade_ID;
        this.vchKey = vchKey;
        this.vchURL = vchURL;
        this.bitBloqueado = bitBloqueado;
        this.chrCodigoOperador = chrCodigoOperador;
        this.vchNomeOperador = vchNomeOperador;
        this.chrCodigoPonto = chrCodigoPonto;
        this.lngUltimaPule = lngUltimaPule;
        this.strDataServidor = strDataServidor;
        this.strMensagemDia = strMensagemDia;
        this.strToken = strToken;
        this.vchEndereco = vchEndereco;
        this.vchSigla = vchSigla;
        this.vchTelefone = vchTelefone;
        this.vchURLMobile = vchURLMobile;
        this.strTokenBingo = strTokenBingo;
        this.chrCodigoSecao = chrCodigoSecao;
        this.loginOk = loginOk;
        this.vchIPDownload = vchIPDownload;
        this.intPortaDownload = intPortaDownload;
        this.vchPassword = vchPassword;
        this.vchUsuarioLE = vchUsuarioLE;
        this.tnyFormatoImpressaoValendo = tnyFormatoImpressaoValendo;
        this.vchPasswordLE = vchPasswordLE;
        this.tnySituacaoDia = tnySituacaoDia;
        this.strDataAFechar = strDataAFechar;
        this.conferencia = conferencia;
        this.tnyContextoInicial = tnyContextoInicial;
        this.bitPermiteLoteriaEsportiva = bitPermiteLoteriaEsportiva;
        this.vchNomePontoME = vchNomePontoME;
        this.vchNomePonto = vchNomePonto;
        this.bitPermiteColeta = bitPermiteColeta;
        this.intTestePingPeriod = intTestePingPeriod;
        this.tokenConfiguracao = tokenConfiguracao;
        this.bitLobbyTelaInicialMobile = bitLobbyTelaInicialMobile;
        this.vchNomeSecao = vchNomeSecao;
    }

    /**
     * Gson uses this constructor when it deserializes. Fields absent from the JSON keep their Java
     * defaults: null, 0 or false.
     */
    public MitsConfig() {
    }

    public boolean getBitBloqueado() {
        return bitBloqueado;
    }

    /**
     * Returns the raw int. Callers must compare it with a number, because it is not a boolean.
     */
    public int getBitLobbyTelaInicialMobile() {
        return bitLobbyTelaInicialMobile;
    }

    public int getBitPermiteColeta() {
        return bitPermiteColeta;
    }

    /**
     * Returns a long, so a flag-style check must compare it with a number.
     */
    public long getBitPermiteLoteriaEsportiva() {
        return bitPermiteLoteriaEsportiva;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public boolean getConferencia() {
        return conferencia;
    }

    /**
     * May return null. Assigning the result to a primitive long then throws NullPointerException
     * on unboxing.
     */
    public Long getId() {
        return id;
    }

    public long getIntPorta() {
        return intPorta;
    }

    public long getIntPortaDownload() {
        return intPortaDownload;
    }

    public long getIntTestePingPeriod() {
        return intTestePingPeriod;
    }

    public long getLngUltimaPule() {
        return lngUltimaPule;
    }

    /**
     * Returns the value from either JSON key spelling accepted by the annotation.
     */
    public long getLocalidade_ID() {
        return localidade_ID;
    }

    /**
     * Same field as isLoginOk.
     */
    public boolean getLoginOk() {
        return loginOk;
    }

    public String getStrDataAFechar() {
        return strDataAFechar;
    }

    public String getStrDataServidor() {
        return strDataServidor;
    }

    public String getStrMensagemDia() {
        return strMensagemDia;
    }

    public String getStrToken() {
        return strToken;
    }

    public String getStrTokenBingo() {
        return strTokenBingo;
    }

    /**
     * The int width differs from most other numeric codes here, which are long.
     */
    public int getTnyContextoInicial() {
        return tnyContextoInicial;
    }

    public long getTnyFormatoImpressaoValendo() {
        return tnyFormatoImpressaoValendo;
    }

    public long getTnySituacaoDia() {
        return tnySituacaoDia;
    }

    public String getTokenConfiguracao() {
        return tokenConfiguracao;
    }

    public String getVchEndereco() {
        return vchEndereco;
    }

    public String getVchIP() {
        return vchIP;
    }

    public String getVchIPDownload() {
        return vchIPDownload;
    }

    public String getVchKey() {
        return vchKey;
    }

    public String getVchNomeOperador() {
        return vchNomeOperador;
    }

    public String getVchNomePonto() {
        return vchNomePonto;
    }

    public String getVchNomePontoME() {
        return vchNomePontoME;
    }

    public String getVchNomeSecao() {
        return vchNomeSecao;
    }

    public String getVchPassword() {
        return vchPassword;
    }

    public String getVchPasswordLE() {
        return vchPasswordLE;
    }

    public String getVchSigla() {
        return vchSigla;
    }

    public String getVchTelefone() {
        return vchTelefone;
    }

    public String getVchURL() {
        return vchURL;
    }

    public String getVchURLMobile() {
        return vchURLMobile;
    }

    public String getVchUsuarioLE() {
        return vchUsuarioLE;
    }

    /**
     * Same field as getBitBloqueado. Both exist so that bean tools using either naming convention
     * find it.
     */
    public boolean isBitBloqueado() {
        return bitBloqueado;
    }

    public boolean isLoginOk() {
        return loginOk;
    }

    /**
     * Updates the value seen by both getBitBloqueado and isBitBloqueado.
     */
    public void setBitBloqueado(boolean bitBloqueado) {
        this.bitBloqueado = bitBloqueado;
    }

    /**
     * Stores any int, with no range check, so values other than 0 and 1 pass through.
     */
    public void setBitLobbyTelaInicialMobile(int bitLobbyTelaInicialMobile) {
        this.bitLobbyTelaInicialMobile = bitLobbyTelaInicialMobile;
    }

    public void setBitPermiteColeta(int bitPermiteColeta) {
        this.bitPermiteColeta = bitPermiteColeta;
    }

    /**
     * Stores any long unchanged, with no normalization to 0 or 1.
     */
    public void setBitPermiteLoteriaEsportiva(long bitPermiteLoteriaEsportiva) {
        this.bitPermiteLoteriaEsportiva = bitPermiteLoteriaEsportiva;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setChrCodigoSecao(String chrCodigoSecao) {
        this.chrCodigoSecao = chrCodigoSecao;
    }

    public void setConferencia(boolean conferencia) {
        this.conferencia = conferencia;
    }

    /**
     * Accepts null, which puts the object back in its unset-id state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIntPorta(long intPorta) {
        this.intPorta = intPorta;
    }

    public void setIntPortaDownload(long intPortaDownload) {
        this.intPortaDownload = intPortaDownload;
    }

    /**
     * Stored as given, with no check for zero or negative values.
     */
    public void setIntTestePingPeriod(long intTestePingPeriod) {
        this.intTestePingPeriod = intTestePingPeriod;
    }

    public void setLngUltimaPule(long lngUltimaPule) {
        this.lngUltimaPule = lngUltimaPule;
    }

    /**
     * Gson serializes this value under the key "localidade_ID", whichever spelling it was read
     * from.
     */
    public void setLocalidade_ID(long localidade_ID) {
        this.localidade_ID = localidade_ID;
    }

    /**
     * Updates the value returned by both getLoginOk and isLoginOk.
     */
    public void setLoginOk(boolean loginOk) {
        this.loginOk = loginOk;
    }

    public void setStrDataAFechar(String strDataAFechar) {
        this.strDataAFechar = strDataAFechar;
    }

    public void setStrDataServidor(String strDataServidor) {
        this.strDataServidor = strDataServidor;
    }

    public void setStrMensagemDia(String strMensagemDia) {
        this.strMensagemDia = strMensagemDia;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public void setStrTokenBingo(String strTokenBingo) {
        this.strTokenBingo = strTokenBingo;
    }

    /**
     * Takes an int, matching the field, while tnyFormatoImpressaoValendo and tnySituacaoDia use
     * long.
     */
    public void setTnyContextoInicial(int tnyContextoInicial) {
        this.tnyContextoInicial = tnyContextoInicial;
    }

    public void setTnyFormatoImpressaoValendo(long tnyFormatoImpressaoValendo) {
        this.tnyFormatoImpressaoValendo = tnyFormatoImpressaoValendo;
    }

    public void setTnySituacaoDia(long tnySituacaoDia) {
        this.tnySituacaoDia = tnySituacaoDia;
    }

    public void setTokenConfiguracao(String tokenConfiguracao) {
        this.tokenConfiguracao = tokenConfiguracao;
    }

    public void setVchEndereco(String vchEndereco) {
        this.vchEndereco = vchEndereco;
    }

    public void setVchIP(String vchIP) {
        this.vchIP = vchIP;
    }

    public void setVchIPDownload(String vchIPDownload) {
        this.vchIPDownload = vchIPDownload;
    }

    public void setVchKey(String vchKey) {
        this.vchKey = vchKey;
    }

    public void setVchNomeOperador(String vchNomeOperador) {
        this.vchNomeOperador = vchNomeOperador;
    }

    public void setVchNomePonto(String vchNomePonto) {
        this.vchNomePonto = vchNomePonto;
    }

    public void setVchNomePontoME(String vchNomePontoME) {
        this.vchNomePontoME = vchNomePontoME;
    }

    public void setVchNomeSecao(String vchNomeSecao) {
        this.vchNomeSecao = vchNomeSecao;
    }

    /**
     * Stored as received. Like every other instance field, Gson includes it when this object is
     * serialized.
     */
    public void setVchPassword(String vchPassword) {
        this.vchPassword = vchPassword;
    }

    public void setVchPasswordLE(String vchPasswordLE) {
        this.vchPasswordLE = vchPasswordLE;
    }

    public void setVchSigla(String vchSigla) {
        this.vchSigla = vchSigla;
    }

    public void setVchTelefone(String vchTelefone) {
        this.vchTelefone = vchTelefone;
    }

    public void setVchURL(String vchURL) {
        this.vchURL = vchURL;
    }

    public void setVchURLMobile(String vchURLMobile) {
        this.vchURLMobile = vchURLMobile;
    }

    /**
     * Plain assignment. Null is accepted and is what Gson leaves when the key is missing.
     */
    public void setVchUsuarioLE(String vchUsuarioLE) {
        this.vchUsuarioLE = vchUsuarioLE;
    }
}
