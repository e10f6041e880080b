/*
 * Holds one entry of the settings list in a configuration reply: operator, point and section
 * codes, tokens, network endpoints and contact text. It is a plain bean with a getter and a setter
 * for every field. toString renders the whole object as JSON through Gson. Gson matches JSON keys
 * to field names, so renaming a field changes its key unless a SerializedName is added, as is done
 * for localidade_ID.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Suppresses the unused-declaration warnings for the accessors.
 */
@SuppressWarnings("UnusedDeclaration")
public class MitsConfigServiceModel {

    /**
     * This field name starts with an uppercase letter, and Gson uses it exactly as written for the
     * JSON key.
     */
    private String Configuracao_Id;
    private boolean bitAtivo;
    private boolean bitBloqueado;
    private String chrCodigoOperador;
    private String chrCodigoPonto;
    private String chrCodigoSecao;
    /**
     * The numeric fields are primitive longs and the flags are primitive booleans, so keys missing
     * from the JSON leave them at 0 and false rather than null.
     */
    private long intPorta;
    private long lngUltimaPule;
    /**
     * Parsing accepts either localidade_ID or Localidade_ID, and if both appear the one processed
     * last wins. Serialization always writes localidade_ID.
     */
    @SerializedName(value = "localidade_ID", alternate = "Localidade_ID")
    private long localidade_ID;
    private long sntTipo;
    /**
     * Kept as unparsed text.
     */
    private String strDataServidor;
    private String strToken;
    private String strTokenBingo;
    private String strMensagemDia;
    /**
     * Stored as a long here, whereas MitsConfigBody keeps its own tnyContextoInicial as text and
     * parses it to an int.
     */
    private long tnyContextoInicial;
    private String vchEndereco;
    private String vchIP;
    private String vchKey;
    private String vchNomeOperador;
    private String vchSerial;
    private String vchSigla;
    private String vchTelefone;
    private String vchURL;
    private String vchURLMobile;

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public String getConfiguracao_Id() {
        return Configuracao_Id;
    }

    public long getIntPorta() {
        return intPorta;
    }

    public long getLngUltimaPule() {
        return lngUltimaPule;
    }

    /**
     * Returns the value read under either key spelling allowed by the annotation on the field.
     */
    public long getLocalidade_ID() {
        return localidade_ID;
    }

    public long getSntTipo() {
        return sntTipo;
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

    public long getTnyContextoInicial() {
        return tnyContextoInicial;
    }

    public String getVchEndereco() {
        return vchEndereco;
    }

    public String getVchIP() {
        return vchIP;
    }

    public String getVchKey() {
        return vchKey;
    }

    public String getVchNomeOperador() {
        return vchNomeOperador;
    }

    public String getVchSerial() {
        return vchSerial;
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

    public boolean isBitAtivo() {
        return bitAtivo;
    }

    public boolean isBitBloqueado() {
        return bitBloqueado;
    }

    /**
     * Setters only replace the field; nothing is validated or normalised.
     */
    public void setBitAtivo(boolean bitAtivo) {
        this.bitAtivo = bitAtivo;
    }

    public void setBitBloqueado(boolean bitBloqueado) {
        this.bitBloqueado = bitBloqueado;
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

    public void setConfiguracao_Id(String configuracao_Id) {
        Configuracao_Id = configuracao_Id;
    }

    public void setIntPorta(long intPorta) {
        this.intPorta = intPorta;
    }

    public void setLngUltimaPule(long lngUltimaPule) {
        this.lngUltimaPule = lngUltimaPule;
    }

    /**
     * Writes the same field that Gson fills from localidade_ID or Localidade_ID.
     */
    public void setLocalidade_ID(long localidade_ID) {
        this.localidade_ID = localidade_ID;
    }

    public void setSntTipo(long sntTipo) {
        this.sntTipo = sntTipo;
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

    public void setTnyContextoInicial(long tnyContextoInicial) {
        this.tnyContextoInicial = tnyContextoInicial;
    }

    public void setVchEndereco(String vchEndereco) {
        this.vchEndereco = vchEndereco;
    }

    public void setVchIP(String vchIP) {
        this.vchIP = vchIP;
    }

    public void setVchKey(String vchKey) {
        this.vchKey = vchKey;
    }

    public void setVchNomeOperador(String vchNomeOperador) {
        this.vchNomeOperador = vchNomeOperador;
    }

    public void setVchSerial(String vchSerial) {
        this.vchSerial = vchSerial;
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
     * Builds a new Gson on each call. With default settings, null fields are left out of the text,
     * while zero numbers and false flags still appear.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
