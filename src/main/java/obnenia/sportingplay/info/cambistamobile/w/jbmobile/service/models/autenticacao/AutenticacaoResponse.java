/*
 * Carries the data returned by an authentication call, adding to ResponseBase lists of entities
 * and scalar values for the operator, section, point, tokens, server dates and flags. The class
 * has no logic beyond plain getters and setters, and a few fields have only a getter. Each getter
 * returns the stored list reference itself, so a caller that adds to or clears a returned list
 * changes this response. Primitive fields read 0 until set, and the boxed Integer and Long fields,
 * like the lists without an initializer, read null.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemProgramadaMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.PuleApostadorChave;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.util.LinkedList;
import java.util.List;

/**
 * Nothing here overrides or calls anything in ResponseBase, so whatever ResponseBase holds is set
 * and read through its own members.
 */
public class AutenticacaoResponse extends ResponseBase {
    private List<Zenbeza> arrZenbeza;
    /**
     * arrConcurso and arrConcursoGame share the ConcursoData type but are separate fields with
     * separate accessors, so filling one never fills the other.
     */
    private List<ConcursoData> arrConcurso;
    private List<Rifa> arrRifa;
    private List<Menu> arrMenu;
    private List<Extracao> arrExtracoes;
    private List<ConcursoData> arrConcursoGame;
    /**
     * Holds the same element type as arrZenbeza and is kept separate from it, like the other
     * ME-suffixed fields.
     */
    private List<Zenbeza> arrZenbezaME;
    private ConfiguracaoLocalidade objConfig;
    private List<TipoEnvioComprovante> lstTipoEnvioComprovante;
    /**
     * Each ExtracaoDataResponse entry pairs one date string with its own Extracao list. That list
     * is separate from the flat arrExtracoes above.
     */
    private List<ExtracaoDataResponse> arrProgramacaoExtracao;
    /**
     * Starts as an empty LinkedList and has no setter in this class, so code here never leaves it
     * null. Entries are added through the list that getArrMensagemMobile returns.
     */
    private List<MensagemMobile> arrMensagemMobile = new LinkedList<>();
    /**
     * Like arrMensagemMobile, this starts empty and has no setter here, so
     * getArrMensagemProgramada gives back this same list for callers to fill or read.
     */
    private List<MensagemProgramadaMobile> arrMensagemProgramada = new LinkedList<>();
    /**
     * Unlike the two message lists above, this has no initializer and stays null until
     * setArrImagemPropaganda is called.
     */
    private List<ImagemPropaganda> arrImagemPropaganda;
    private List<PuleApostadorChave> arrPuleApostadorChave;

    private String strDataAFechar;
    /**
     * Held as a long although named with a tny prefix, and reads 0 until setTnySituacaoDia is
     * called.
     */
    private long tnySituacaoDia;
    private String strDataServidor;
    private String strToken;
    private String strMensagemDia;
    /**
     * bitBloqueado and bitAtualiza are longs that start at 0. The getters pass the raw number
     * through, and no value range is checked.
     */
    private long bitBloqueado;
    private long bitAtualiza;
    private String vchEndereco;
    private String vchNomeSecao;
    private String vchLoginIntegrador;
    private String vchNomeOperador;
    private long intNumeroVersao;
    private String vchTelefone;
    private String vchNomePonto;
    private String chrCodigoOperador;
    /**
     * Each ME-suffixed code or name field is stored apart from its plain counterpart. Setting
     * chrCodigoOperador, for example, leaves chrCodigoOperadorME unchanged.
     */
    private String chrCodigoOperadorME;
    private String chrCodigoSecao;
    private String chrCodigoSecaoME;
    private String chrCodigoPonto;
    private String chrCodigoPontoME;
    private String strTokenBingo;
    private String vchNomePontoME;
    private String vchSigla;
    /**
     * Boxed and given only a getter here, so it reads null unless something outside these
     * accessors assigns it.
     */
    private Integer bitLobbyTelaInicialMobile;
    /**
     * A boxed Long, so it can be null, unlike the primitive lngUltimaPule below, which reads 0
     * when unset.
     */
    private Long intTestePingPeriod;
    private long lngUltimaPule;
    /**
     * The field name starts with a capital letter, while the setter parameter starts with a
     * lower-case one. That difference is what lets the setter assign it without this.
     */
    private Long Banca_ID_Integracao;
    /**
     * bitPermiteColeta and bitVendeBingoME are ints, not booleans, and read 0 until their setters
     * run.
     */
    private int bitPermiteColeta;

    private int bitVendeBingoME;

    public List<ExtracaoDataResponse> getArrProgramacaoExtracao() {
        return arrProgramacaoExtracao;
    }

    public void setArrProgramacaoExtracao(List<ExtracaoDataResponse> arrProgramacaoExtracao) {
        this.arrProgramacaoExtracao = arrProgramacaoExtracao;
    }

    /**
     * Returns the list created at construction, not a copy, and there is no matching setter.
     */
    public List<MensagemProgramadaMobile> getArrMensagemProgramada() {
        return arrMensagemProgramada;
    }

    public List<PuleApostadorChave> getArrPuleApostadorChave() {
        return arrPuleApostadorChave;
    }

    public void setArrPuleApostadorChave(List<PuleApostadorChave> arrPuleApostadorChave) {
        this.arrPuleApostadorChave = arrPuleApostadorChave;
    }

    public List<TipoEnvioComprovante> getLstTipoEnvioComprovante() {
        return lstTipoEnvioComprovante;
    }

    public void setLstTipoEnvioComprovante(List<TipoEnvioComprovante> lstTipoEnvioComprovante) {
        this.lstTipoEnvioComprovante = lstTipoEnvioComprovante;
    }

    /**
     * Returns null until setObjConfig has been called.
     */
    public ConfiguracaoLocalidade getObjConfig() {
        return objConfig;
    }

    public void setObjConfig(ConfiguracaoLocalidade objConfig) {
        this.objConfig = objConfig;
    }

    public List<ConcursoData> getArrConcurso() {
        return arrConcurso;
    }

    public void setArrConcurso(List<ConcursoData> arrConcurso) {
        this.arrConcurso = arrConcurso;
    }

    public void setArrRifa(List<Rifa> arrRifa) {
        this.arrRifa = arrRifa;
    }

    public List<Rifa> getArrRifa() {
        return arrRifa;
    }

    public List<Menu> getArrMenu() {
        return arrMenu;
    }

    public void setArrMenu(List<Menu> arrMenu) {
        this.arrMenu = arrMenu;
    }

    public List<Zenbeza> getArrZenbeza() {
        return arrZenbeza;
    }

    public void setArrZenbeza(List<Zenbeza> arrZenbeza) {
        this.arrZenbeza = arrZenbeza;
    }

    public List<ConcursoData> getArrConcursoGame() {
        return arrConcursoGame;
    }

    public void setArrConcursoGame(List<ConcursoData> arrConcursoGame) {
        this.arrConcursoGame = arrConcursoGame;
    }

    public List<Zenbeza> getArrZenbezaME() {
        return arrZenbezaME;
    }

    public void setArrZenbezaME(List<Zenbeza> arrZenbezaME) {
        this.arrZenbezaME = arrZenbezaME;
    }

    public List<Extracao> getArrExtracoes() {
        return arrExtracoes;
    }

    public void setArrExtracoes(List<Extracao> arrExtracoes) {
        this.arrExtracoes = arrExtracoes;
    }

    public String getStrDataAFechar() {
        return strDataAFechar;
    }

    public void setStrDataAFechar(String strDataAFechar) {
        this.strDataAFechar = strDataAFechar;
    }

    public long getTnySituacaoDia() {
        return tnySituacaoDia;
    }

    public void setTnySituacaoDia(long tnySituacaoDia) {
        this.tnySituacaoDia = tnySituacaoDia;
    }


    public String getStrDataServidor() {
        return strDataServidor;
    }

    public void setStrDataServidor(String strDataServidor) {
        this.strDataServidor = strDataServidor;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public String getStrMensagemDia() {
        return strMensagemDia;
    }

    public void setStrMensagemDia(String strMensagemDia) {
        this.strMensagemDia = strMensagemDia;
    }

    /**
     * Returns the raw long. Callers must compare the number rather than
     * use it as a boolean.
     */
    public long getBitBloqueado() {
        return bitBloqueado;
    }

    /**
     * Stores any long as given. A value such as 2 is kept as 2, not reduced to 0 or 1.
     */
    public void setBitBloqueado(long bitBloqueado) {
        this.bitBloqueado = bitBloqueado;
    }

    /**
     * Same as getBitBloqueado: this returns a long, not a boolean.
     */
    public long getBitAtualiza() {
        return bitAtualiza;
    }

    public void setBitAtualiza(long bitAtualiza) {
        this.bitAtualiza = bitAtualiza;
    }

    public String getVchEndereco() {
        return vchEndereco;
    }

    public void setVchEndereco(String vchEndereco) {
        this.vchEndereco = vchEndereco;
    }

    public String getVchNomeSecao() {
        return vchNomeSecao;
    }

    public void setVchNomeSecao(String vchNomeSecao) {
        this.vchNomeSecao = vchNomeSecao;
    }

    public String getVchLoginIntegrador() {
        return vchLoginIntegrador;
    }

    public void setVchLoginIntegrador(String vchLoginIntegrador) {
        this.vchLoginIntegrador = vchLoginIntegrador;
    }

    public String getVchNomeOperador() {
        return vchNomeOperador;
    }

    public void setVchNomeOperador(String vchNomeOperador) {
        this.vchNomeOperador = vchNomeOperador;
    }

    /**
     * Returns a long although the field carries an int prefix. Assigning the result to an int
     * needs an explicit cast.
     */
    public long getIntNumeroVersao() {
        return intNumeroVersao;
    }

    public void setIntNumeroVersao(long intNumeroVersao) {
        this.intNumeroVersao = intNumeroVersao;
    }

    public String getVchTelefone() {
        return vchTelefone;
    }

    public void setVchTelefone(String vchTelefone) {
        this.vchTelefone = vchTelefone;
    }

    public String getVchNomePonto() {
        return vchNomePonto;
    }

    public void setVchNomePonto(String vchNomePonto) {
        this.vchNomePonto = vchNomePonto;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public void setChrCodigoSecao(String chrCodigoSecao) {
        this.chrCodigoSecao = chrCodigoSecao;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public String getStrTokenBingo() {
        return strTokenBingo;
    }

    public void setStrTokenBingo(String strTokenBingo) {
        this.strTokenBingo = strTokenBingo;
    }

    /**
     * Its setter, setVchNomePontoME, sits further down after the image accessors. The two still
     * work on the same field.
     */
    public String getVchNomePontoME() {
        return vchNomePontoME;
    }

    public List<ImagemPropaganda> getArrImagemPropaganda() {
        return arrImagemPropaganda;
    }

    public void setArrImagemPropaganda(List<ImagemPropaganda> arrImagemPropaganda) {
        this.arrImagemPropaganda = arrImagemPropaganda;
    }

    public void setVchNomePontoME(String vchNomePontoME) {
        this.vchNomePontoME = vchNomePontoME;
    }

    public String getVchSigla() {
        return vchSigla;
    }

    public void setVchSigla(String vchSigla) {
        this.vchSigla = vchSigla;
    }

    public String getChrCodigoPontoME() {
        return chrCodigoPontoME;
    }

    public void setChrCodigoPontoME(String chrCodigoPontoME) {
        this.chrCodigoPontoME = chrCodigoPontoME;
    }

    public String getChrCodigoSecaoME() {
        return chrCodigoSecaoME;
    }

    public void setChrCodigoSecaoME(String chrCodigoSecaoME) {
        this.chrCodigoSecaoME = chrCodigoSecaoME;
    }

    public String getChrCodigoOperadorME() {
        return chrCodigoOperadorME;
    }

    public void setChrCodigoOperadorME(String chrCodigoOperadorME) {
        this.chrCodigoOperadorME = chrCodigoOperadorME;
    }

    /**
     * Hands back the live list set up at construction, so changes made through it show in every
     * later call.
     */
    public List<MensagemMobile> getArrMensagemMobile() {
        return arrMensagemMobile;
    }

    /**
     * Returns an Integer that may be null. Unboxing it into an int, as in int v =
     * getBitLobbyTelaInicialMobile(), then throws a NullPointerException.
     */
    public Integer getBitLobbyTelaInicialMobile() {
        return bitLobbyTelaInicialMobile;
    }

    /**
     * May return null. Unboxing into a long throws a NullPointerException in that case, so check
     * for null first.
     */
    public Long getIntTestePingPeriod() {
        return intTestePingPeriod;
    }

    public void setIntTestePingPeriod(Long intTestePingPeriod) {
        this.intTestePingPeriod = intTestePingPeriod;
    }

    public long getLngUltimaPule() {
        return lngUltimaPule;
    }

    public void setLngUltimaPule(long lngUltimaPule) {
        this.lngUltimaPule = lngUltimaPule;
    }

    /**
     * May return null when no integration id was set, since the field is a boxed Long.
     */
    public Long getBanca_ID_Integracao() {
        return Banca_ID_Integracao;
    }

    public void setBanca_ID_Integracao(Long banca_ID_Integracao) {
        // The parameter name differs from the field only in case, so the plain assignment writes
        // the field and no this qualifier is needed.
        Banca_ID_Integracao = banca_ID_Integracao;
    }

    /**
     * Returns the raw int, so callers test a number such as != 0 rather than a boolean.
     */
    public int getBitPermiteColeta() {
        return bitPermiteColeta;
    }

    public void setBitPermiteColeta(int bitPermiteColeta) {
        this.bitPermiteColeta = bitPermiteColeta;
    }

    /**
     * Like getBitPermiteColeta, this returns an int that is 0 until set, not a boolean.
     */
    public int getBitVendeBingoME() {
        return bitVendeBingoME;
    }

    public void setBitVendeBingoME(int bitVendeBingoME) {
        this.bitVendeBingoME = bitVendeBingoME;
    }
}
