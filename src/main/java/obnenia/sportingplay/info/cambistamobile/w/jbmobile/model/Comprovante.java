/*
 * Gathers the data for one printable receipt on top of ComprovanteBaseModel: configuration
 * objects, messages, regular and raffle bets, a starting pule number and selected draw dates. It
 * also holds operator, serial, security code and date strings, report title, lines, column layout
 * and header type, bonus percentage, prize value, a JogoResponse, instant games, a Zenbeza card
 * and QR code text. Nearly every member is a plain accessor pair with no validation, and setters
 * keep passed objects and lists by reference. Only lstMensagens, strQrCode and strQrCodeAutoizador
 * start non-null. getMensagensExts is the only getter that substitutes a value when its field is
 * null.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoInstantaneo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import java.util.ArrayList;
import java.util.List;

public class Comprovante extends ComprovanteBaseModel {
    private int idGroupPagamento;
    private ConfiguracaoLocalidade configLocalidade;
    private MitsConfig config;
    /**
     * Starts as an empty list, so getLstMensagens returns non-null until setLstMensagens is given
     * null.
     */
    private List<MensagemTipoJogo> lstMensagens = new ArrayList<>();
    /**
     * Unlike lstMensagens this starts null; getMensagensExts hides that by returning an empty
     * list.
     */
    private List<MensagemMobile> mensagensExts;
    private List<Aposta> lstApostas;
    private List<ApostaRifa> lstApostaRifa;
    /**
     * Stored as given; nothing here advances it or ties it to the number of bets.
     */
    private long numeroPuleInicial;
    private List<ExtracaoDataAposta> lstExtracaoDataSelecionada;
    private String strOperador;
    private String strSerial;
    private String strCodigoSeguranca;
    private String strDataHora;
    private String strDataJogo;
    /**
     * A count kept as given; nothing here checks it against lstExtracao or
     * lstExtracaoDataSelecionada.
     */
    private int intQtdConcursos;
    private List<Extracao> lstExtracao;
    private String strRelTitulo;
    /**
     * The report fields strRelTitulo, arrRelLinhasImpressao, strRelConfiguracaoColunas and
     * tnyRelTipoHeader are set independently, and no check keeps the lines consistent with the
     * column configuration.
     */
    private List<LinhaImpressao> arrRelLinhasImpressao;
    private String strRelConfiguracaoColunas;
    private int tnyRelTipoHeader;
    /**
     * Stored as an int percentage; nothing here applies it to numValorPremio or any other amount.
     */
    private int intPercentualBonus;
    private double numValorPremio;
    private String strPonto;
    private Context context;
    private JogoResponse apostaRetorno;
    private List<JogoInstantaneo> arrJI;
    /**
     * A boxed Integer, so null (never set) is distinct from 0, and unboxing it while null throws
     * NullPointerException.
     */
    private Integer intNumeroCartelaZenbezaInicial;
    private Zenbeza zenbeza;
    /**
     * forcaImpressaoCompleta and isComprovanteAgrupado are explicitly false, which is also the
     * Java default.
     */
    private boolean forcaImpressaoCompleta = false;
    /**
     * Starts as an empty string, not null, so callers can test its length without a null check
     * until setStrQrCode(null) is called.
     */
    private String strQrCode = "";
    private String strQrCodeAutoizador = "";
    private boolean isComprovanteAgrupado = false;

    /**
     * Sets idGroupPagamento to 0, the value a new int field already holds; every other field keeps
     * its initializer or default.
     */
    public Comprovante() {
        this.idGroupPagamento = 0;
    }

    public MitsConfig getConfig() {
        return config;
    }

    public void setConfig(MitsConfig config) {
        this.config = config;
    }

    public List<MensagemTipoJogo> getLstMensagens() {
        return lstMensagens;
    }

    public void setLstMensagens(List<MensagemTipoJogo> lstMensagens) {
        this.lstMensagens = lstMensagens;
    }

    public List<Aposta> getLstApostas() {
        return lstApostas;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list are visible through
     * getLstApostas.
     */
    public void setLstApostas(List<Aposta> lstApostas) {
        this.lstApostas = lstApostas;
    }

    public List<ApostaRifa> getLstApostaRifa() {
        return lstApostaRifa;
    }

    public void setLstApostaRifa(List<ApostaRifa> lstApostaRifa) {
        this.lstApostaRifa = lstApostaRifa;
    }

    public long getNumeroPuleInicial() {
        return numeroPuleInicial;
    }

    public void setNumeroPuleInicial(long numeroPuleInicial) {
        this.numeroPuleInicial = numeroPuleInicial;
    }

    public String getStrSerial() {
        return strSerial;
    }

    public void setStrSerial(String strSerial) {
        this.strSerial = strSerial;
    }

    public String getStrCodigoSeguranca() {
        return strCodigoSeguranca;
    }

    public void setStrCodigoSeguranca(String strCodigoSeguranca) {
        this.strCodigoSeguranca = strCodigoSeguranca;
    }

    public String getStrDataHora() {
        return strDataHora;
    }

    public void setStrDataHora(String strDataHora) {
        this.strDataHora = strDataHora;
    }

    public int getIntQtdConcursos() {
        return intQtdConcursos;
    }

    public void setIntQtdConcursos(int intQtdConcursos) {
        this.intQtdConcursos = intQtdConcursos;
    }

    public List<LinhaImpressao> getArrRelLinhasImpressao() {
        return arrRelLinhasImpressao;
    }

    public void setArrRelLinhasImpressao(List<LinhaImpressao> arrRelLinhasImpressao) {
        this.arrRelLinhasImpressao = arrRelLinhasImpressao;
    }

    public String getStrRelTitulo() {
        return strRelTitulo;
    }

    public void setStrRelTitulo(String strRelTitulo) {
        this.strRelTitulo = strRelTitulo;
    }

    public String getStrRelConfiguracaoColunas() {
        return strRelConfiguracaoColunas;
    }

    public void setStrRelConfiguracaoColunas(String strRelConfiguracaoColunas) {
        this.strRelConfiguracaoColunas = strRelConfiguracaoColunas;
    }

    public int getTnyRelTipoHeader() {
        return tnyRelTipoHeader;
    }

    public void setTnyRelTipoHeader(int tnyRelTipoHeader) {
        this.tnyRelTipoHeader = tnyRelTipoHeader;
    }

    public String getStrDataJogo() {
        return strDataJogo;
    }

    public void setStrDataJogo(String strDataJogo) {
        this.strDataJogo = strDataJogo;
    }

    public List<Extracao> getLstExtracao() {
        return lstExtracao;
    }

    public void setLstExtracao(List<Extracao> lstExtracao) {
        this.lstExtracao = lstExtracao;
    }

    public List<ExtracaoDataAposta> getLstExtracaoDataSelecionada() {
        return lstExtracaoDataSelecionada;
    }

    public void setLstExtracaoDataSelecionada(List<ExtracaoDataAposta> lstExtracaoDataSelecionada) {
        this.lstExtracaoDataSelecionada = lstExtracaoDataSelecionada;
    }

    public List<MensagemMobile> getMensagensExts() {
        // When the field is null, each call returns a new empty list that is not stored, so
        // additions to it are lost: getMensagensExts().add(m) followed by getMensagensExts() still
        // yields an empty list. Once a list is set, the stored list itself is returned.
        if (mensagensExts == null) {
            return new ArrayList<MensagemMobile>();
        }
        return mensagensExts;
    }

    public void setMensagensExts(List<MensagemMobile> mensagensExts) {
        this.mensagensExts = mensagensExts;
    }

    public ConfiguracaoLocalidade getConfigLocalidade() {
        return configLocalidade;
    }

    public void setConfigLocalidade(ConfiguracaoLocalidade configLocalidade) {
        this.configLocalidade = configLocalidade;
    }

    public int getIntPercentualBonus() {
        return intPercentualBonus;
    }

    public void setIntPercentualBonus(int intPercentualBonus) {
        this.intPercentualBonus = intPercentualBonus;
    }

    public double getNumValorPremio() {
        return numValorPremio;
    }

    public void setNumValorPremio(double numValorPremio) {
        this.numValorPremio = numValorPremio;
    }

    public String getStrPonto() {
        return strPonto;
    }

    public void setStrPonto(String strPonto) {
        this.strPonto = strPonto;
    }

    public String getStrOperador() {
        return strOperador;
    }

    public void setStrOperador(String strOperador) {
        this.strOperador = strOperador;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Single-line accessors for the JogoResponse, stored without copying or validation.
     */
    public JogoResponse getApostaRetorno() { return apostaRetorno; }

    public void setApostaRetorno(JogoResponse apostaRetorno) { this.apostaRetorno = apostaRetorno; }

    public List<JogoInstantaneo> getArrJI() {
        return arrJI;
    }

    public void setArrJI(List<JogoInstantaneo> arrJI) {
        this.arrJI = arrJI;
    }

    /**
     * May return null when no starting card number was set.
     */
    public Integer getIntNumeroCartelaZenbezaInicial() {
        return intNumeroCartelaZenbezaInicial;
    }

    public void setIntNumeroCartelaZenbezaInicial(Integer intNumeroCartelaZenbezaInicial) {
        this.intNumeroCartelaZenbezaInicial = intNumeroCartelaZenbezaInicial;
    }

    public Zenbeza getZenbeza() {
        return zenbeza;
    }

    public void setZenbeza(Zenbeza zenbeza) {
        this.zenbeza = zenbeza;
    }

    public int getIdGroupPagamento() {
        return idGroupPagamento;
    }

    public void setIdGroupPagamento(int idGroupPagamento) {
        this.idGroupPagamento = idGroupPagamento;
    }

    public boolean isForcaImpressaoCompleta() {
        return forcaImpressaoCompleta;
    }

    public void setForcaImpressaoCompleta(boolean forcaImpressaoCompleta) {
        this.forcaImpressaoCompleta = forcaImpressaoCompleta;
    }

    public String getStrQrCode() {
        return strQrCode;
    }

    public void setStrQrCode(String strQrCode) {
        this.strQrCode = strQrCode;
    }

    /**
     * The getter reuses the field name isComprovanteAgrupado, while the setter drops the is prefix
     * as setComprovanteAgrupado.
     */
    public boolean isComprovanteAgrupado() {
        return isComprovanteAgrupado;
    }

    /**
     * Assigns without this, which works because the parameter comprovanteAgrupado differs from the
     * field isComprovanteAgrupado.
     */
    public void setComprovanteAgrupado(boolean comprovanteAgrupado) {
        isComprovanteAgrupado = comprovanteAgrupado;
    }

    public String getStrQrCodeAutoizador() {
        return strQrCodeAutoizador;
    }
}
