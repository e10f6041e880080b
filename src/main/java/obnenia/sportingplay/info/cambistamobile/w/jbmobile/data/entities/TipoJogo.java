/*
 * Holds every column of one game type row, plus lists of related rows that loaders attach
 * afterwards, and moves the row between Android components as a Parcelable. The 76 column fields
 * are declared, passed to the full constructor, written by writeToParcel and read back by the
 * Parcel constructor in one fixed order. That order is the parcel format, so the writer and reader
 * must change together. The no-argument constructor leaves every number at zero and every String,
 * the boxed id and all lists null. Getters and setters pass values straight through without checks
 * or copies.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

/**
 * One game type (modalidade) as stored in TIPO_JOGO by TipoJogoDao. The columns follow the DAO's
 * order. The lists hold the rows of the TipoJogo* tables that belong to this game type; they are
 * not stored in TIPO_JOGO nor parcelled, and stay null until a loader sets them.
 */
public class TipoJogo implements Parcelable {

    /**
     * A maximum bet at or above this value counts as no limit set.
     */
    public static final double VALOR_MAX_DEFAULT = 99999;

    /**
     * Boxed, so it can be null. The parcel code writes it with writeValue, which keeps null, where
     * writeLong could not.
     */
    private Long id;
    /**
     * A String identifier kept alongside the numeric id. Both are parcelled, in separate
     * positions.
     */
    private String TipoJogo_Id;
    private long sntTipoJogo;
    private String vchSigla;
    private String vchNome;
    private long bitPermiteSequencia;
    private long tnyUnidade;
    private long tnyTamanhoMin;
    private long tnyTamanhoMax;
    private long tnyNumeroMin;
    private long tnyNumeroMax;
    private long tnyQtdRepPermitidas;
    private long tnyCombinacao;
    private long bitTipoJogoUnico;
    private long bitApostaUnica;
    private long bitSurpresinha;
    /**
     * JogoValorFixoActivity sets each common prize's value to this amount.
     */
    private double numValorFixo;
    private long tnyTipoCalculoRepeticao;
    private long tnyTipoCalculoSerie;
    private long sntFatorFixo;
    private long sntIDTabelaInversao;
    private long bitMultQtdPremios;
    private long bitMultQtdSequencia;
    private long bitFatorExponencial;
    private long bitPredatavel;
    private long bitApenasPremiosFixos;
    private long tnyUnidadeImpressao;
    private long sntQtdItensLinha;
    private String chrSeparador;
    private long Mensagem_ID;
    private long Imagem_ID;
    private long tnyQtdFixaPremio;
    private long bitInstantaneo;
    private long bitApenasPremioComPonto;
    private long bitOnline;
    private long bitPermiteOffline;
    private long sntTipoJogoExibicao;
    private long tnyTipoInversao;
    private long bitPermiteMultiploValorFixo;
    private long bitRifa;
    private long bitBrinde;
    private long tnyQtdMinimaPremio;
    private long tnyQtdMaximaPremio;
    private long bitApostaLinhaUnica;
    private String strPremioSeco;
    private long intQtdMaxPule;
    private long intQtdMinPule;
    private double numValorMinimoPule;
    private long intQtdMaxSequencia;
    private long tnyPremioMaior;
    private long tnyPremioMenor;
    private String sdtModificacao;
    private long bitConcurso;
    private double numValorMinimoAposta;
    private long bitZenbeza;
    private long bitApenasSurpresinha;
    private long sntOrdemTerminal;
    private long tnyTipoRateioPadrao;
    private long bitEsconderNoMenu;
    private long bitValidacaoExterna;
    private long sntTipoJogoSistema;
    private long bitDefesaOnline;
    private double numValorMaximoPremioFixo;
    private long bitPermiteApenasT;
    private long bitPermiteT;
    private long TipoJogoCategoria_ID;
    private long bitNumeroDefault;
    private String vchNumeroDefault;
    private String vchNomeAgrupamento;
    private long TipoJogoTipoInput_ID;
    /**
     * One of only two int fields among the columns; the other is bitMobileExibeTelaModalidade.
     * Both use writeInt and readInt, not the long variants.
     */
    private int bitME;
    private long bitExibeValorRateado;
    private long CategoriaExibicao_ID;
    /**
     * Compared against VALOR_MAX_DEFAULT. For example, 150000 reads as no cap, and 500 is a real
     * cap.
     */
    private double numValorMaximoAposta;
    private long intQtdCotas;
    private int bitMobileExibeTelaModalidade;

    /**
     * These lists are filled only through their setters, and each setter stores the given list by
     * reference.
     */
    private List<TipoJogoPremioFixo> lstTipoJogoPremioFixo;
    private List<TipoJogoTamanhoFixo> lstTipoJogoTamanhoFixo;
    private List<TipoJogoRepeticao> lstTipoJogoRepeticao;
    private List<TipoJogoItem> lstItem;
    private List<NumeroCotacao> lstCotadas;
    private List<Integer> lstComposicaoTipoJogo;
    private List<Integer> lstComposicaoCotacao;
    private List<Integer> lstTipoJogoComposto;
    private List<Integer> lstTipoJogoFatorExponencial;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel always has false here, whatever
     * the source had.
     */
    private boolean possuiItemFilho;

    /**
     * Takes the 76 columns in declaration order and assigns each one. It does not touch the lists
     * or possuiItemFilho, which stay null and false.
     */
    public TipoJogo(Long id, String TipoJogo_Id, long sntTipoJogo, String vchSigla, String vchNome, long bitPermiteSequencia, long tnyUnidade, long tnyTamanhoMin, long tnyTamanhoMax, long tnyNumeroMin, long tnyNumeroMax, long tnyQtdRepPermitidas, long tnyCombinacao, long bitTipoJogoUnico, long bitApostaUnica, long bitSurpresinha, double numValorFixo, long tnyTipoCalculoRepeticao, long tnyTipoCalculoSerie, long sntFatorFixo, long sntIDTabelaInversao, long bitMultQtdPremios, long bitMultQtdSequencia, long bitFatorExponencial, long bitPredatavel, long bitApenasPremiosFixos, long tnyUnidadeImpressao, long sntQtdItensLinha, String chrSeparador, long Mensagem_ID, long Imagem_ID, long tnyQtdFixaPremio, long bitInstantaneo, long bitApenasPremioComPonto, long bitOnline, long bitPermiteOffline, long sntTipoJogoExibicao, long tnyTipoInversao, long bitPermiteMultiploValorFixo, long bitRifa, long bitBrinde, long tnyQtdMinimaPremio, long tnyQtdMaximaPremio, long bitApostaLinhaUnica, String strPremioSeco, long intQtdMaxPule, long intQtdMinPule, double numValorMinimoPule, long intQtdMaxSequencia, long tnyPremioMaior, long tnyPremioMenor, String sdtModificacao, long bitConcurso, double numValorMinimoAposta, long bitZenbeza, long bitApenasSurpresinha, long sntOrdemTerminal, long tnyTipoRateioPadrao, long bitEsconderNoMenu, long bitValidacaoExterna, long sntTipoJogoSistema, long bitDefesaOnline, double numValorMaximoPremioFixo, long bitPermiteApenasT, long bitPermiteT, long TipoJogoCategoria_ID, long bitNumeroDefault, String vchNumeroDefault, String vchNomeAgrupamento, long TipoJogoTipoInput_ID, int bitME, long bitExibeValorRateado, long CategoriaExibicao_ID, double numValorMaximoAposta, long intQtdCotas, int bitMobileExibeTelaModalidade) {
        this.id = id;
        this.TipoJogo_Id = TipoJogo_Id;
        this.sntTipoJogo = sntTipoJogo;
        this.vchSigla = vchSigla;
        this.vchNome = vchNome;
        this.bitPermiteSequencia = bitPermiteSequencia;
        this.tnyUnidade = tnyUnidade;
        this.tnyTamanhoMin = tnyTamanhoMin;
        this.tnyTamanhoMax = tnyTamanhoMax;
        this.tnyNumeroMin = tnyNumeroMin;
        this.tnyNumeroMax = tnyNumeroMax;
        this.tnyQtdRepPermitidas = tnyQtdRepPermitidas;
        this.tnyCombinacao = tnyCombinacao;
        this.bitTipoJogoUnico = bitTipoJogoUnico;
        this.bitApostaUnica = bitApostaUnica;
        this.bitSurpresinha = bitSurpresinha;
        this.numValorFixo = numValorFixo;
        this.tnyTipoCalculoRepeticao = tnyTipoCalculoRepeticao;
        this.tnyTipoCalculoSerie = tnyTipoCalculoSerie;
        this.sntFatorFixo = sntFatorFixo;
        this.sntIDTabelaInversao = sntIDTabelaInversao;
        this.bitMultQtdPremios = bitMultQtdPremios;
        this.bitMultQtdSequencia = bitMultQtdSequencia;
        this.bitFatorExponencial = bitFatorExponencial;
        this.bitPredatavel = bitPredatavel;
        this.bitApenasPremiosFixos = bitApenasPremiosFixos;
        this.tnyUnidadeImpressao = tnyUnidadeImpressao;
        this.sntQtdItensLinha = sntQtdItensLinha;
        this.chrSeparador = chrSeparador;
        this.Mensagem_ID = Mensagem_ID;
        this.Imagem_ID = Imagem_ID;
        this.tnyQtdFixaPremio = tnyQtdFixaPremio;
        this.bitInstantaneo = bitInstantaneo;
        this.bitApenasPremioComPonto = bitApenasPremioComPonto;
        this.bitOnline = bitOnline;
        this.bitPermiteOffline = bitPermiteOffline;
        this.sntTipoJogoExibicao = sntTipoJogoExibicao;
        this.tnyTipoInversao = tnyTipoInversao;
        this.bitPermiteMultiploValorFixo = bitPermiteMultiploValorFixo;
        this.bitRifa = bitRifa;
        this.bitBrinde = bitBrinde;
        this.tnyQtdMinimaPremio = tnyQtdMinimaPremio;
        this.tnyQtdMaximaPremio = tnyQtdMaximaPremio;
        this.bitApostaLinhaUnica = bitApostaLinhaUnica;
        this.strPremioSeco = strPremioSeco;
        this.intQtdMaxPule = intQtdMaxPule;
        this.intQtdMinPule = intQtdMinPule;
        this.numValorMinimoPule = numValorMinimoPule;
        this.intQtdMaxSequencia = intQtdMaxSequencia;
        this.tnyPremioMaior = tnyPremioMaior;
        this.tnyPremioMenor = tnyPremioMenor;
        this.sdtModificacao = sdtModificacao;
        this.bitConcurso = bitConcurso;
        this.numValorMinimoAposta = numValorMinimoAposta;
        this.bitZenbeza = bitZenbeza;
        this.bitApenasSurpresinha = bitApenasSurpresinha;
        this.sntOrdemTerminal = sntOrdemTerminal;
        this.tnyTipoRateioPadrao = tnyTipoRateioPadrao;
        this.bitEsconderNoMenu = bitEsconderNoMenu;
        this.bitValidacaoExterna = bitValidacaoExterna;
        this.sntTipoJogoSistema = sntTipoJogoSistema;
        this.bitDefesaOnline = bitDefesaOnline;
        this.numValorMaximoPremioFixo = numValorMaximoPremioFixo;
        this.bitPermiteApenasT = bitPermiteApenasT;
        this.bitPermiteT = bitPermiteT;
        this.TipoJogoCategoria_ID = TipoJogoCategoria_ID;
        this.bitNumeroDefault = bitNumeroDefault;
        this.vchNumeroDefault = vchNumeroDefault;
        this.vchNomeAgrupamento = vchNomeAgrupamento;
        this.TipoJogoTipoInput_ID = TipoJogoTipoInput_ID;
        this.bitME = bitME;
        this.bitExibeValorRateado = bitExibeValorRateado;
        this.CategoriaExibicao_ID = CategoriaExibicao_ID;
        this.numValorMaximoAposta = numValorMaximoAposta;
        this.intQtdCotas = intQtdCotas;
        this.bitMobileExibeTelaModalidade = bitMobileExibeTelaModalidade;
    }

    /**
     * Starts with zeros and nulls. Callers fill it field by field through the setters.
     */
    public TipoJogo() {
    }

    /**
     * May return null, on an object built with the no-argument constructor or when the id was null
     * when parcelled.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTipoJogo_Id() {
        return TipoJogo_Id;
    }

    public void setTipoJogo_Id(String TipoJogo_Id) {
        this.TipoJogo_Id = TipoJogo_Id;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public String getVchSigla() {
        return vchSigla;
    }

    public void setVchSigla(String vchSigla) {
        this.vchSigla = vchSigla;
    }

    /**
     * JogoValorFixoActivity uses this as the action bar title, so a null here gives an empty
     * title.
     */
    public String getVchNome() {
        return vchNome;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }

    public long getBitPermiteSequencia() {
        return bitPermiteSequencia;
    }

    public void setBitPermiteSequencia(long bitPermiteSequencia) {
        this.bitPermiteSequencia = bitPermiteSequencia;
    }

    public long getTnyUnidade() {
        return tnyUnidade;
    }

    public void setTnyUnidade(long tnyUnidade) {
        this.tnyUnidade = tnyUnidade;
    }

    public long getTnyTamanhoMin() {
        return tnyTamanhoMin;
    }

    public void setTnyTamanhoMin(long tnyTamanhoMin) {
        this.tnyTamanhoMin = tnyTamanhoMin;
    }

    public long getTnyTamanhoMax() {
        return tnyTamanhoMax;
    }

    public void setTnyTamanhoMax(long tnyTamanhoMax) {
        this.tnyTamanhoMax = tnyTamanhoMax;
    }

    public long getTnyNumeroMin() {
        return tnyNumeroMin;
    }

    public void setTnyNumeroMin(long tnyNumeroMin) {
        this.tnyNumeroMin = tnyNumeroMin;
    }

    public long getTnyNumeroMax() {
        return tnyNumeroMax;
    }

    public void setTnyNumeroMax(long tnyNumeroMax) {
        this.tnyNumeroMax = tnyNumeroMax;
    }

    public long getTnyQtdRepPermitidas() {
        return tnyQtdRepPermitidas;
    }

    public void setTnyQtdRepPermitidas(long tnyQtdRepPermitidas) {
        this.tnyQtdRepPermitidas = tnyQtdRepPermitidas;
    }

    public long getTnyCombinacao() {
        return tnyCombinacao;
    }

    public void setTnyCombinacao(long tnyCombinacao) {
        this.tnyCombinacao = tnyCombinacao;
    }

    public long getBitTipoJogoUnico() {
        return bitTipoJogoUnico;
    }

    public void setBitTipoJogoUnico(long bitTipoJogoUnico) {
        this.bitTipoJogoUnico = bitTipoJogoUnico;
    }

    public long getBitApostaUnica() {
        return bitApostaUnica;
    }

    public void setBitApostaUnica(long bitApostaUnica) {
        this.bitApostaUnica = bitApostaUnica;
    }

    public long getBitSurpresinha() {
        return bitSurpresinha;
    }

    public void setBitSurpresinha(long bitSurpresinha) {
        this.bitSurpresinha = bitSurpresinha;
    }

    /**
     * Read by the fixed-value prize screen each time it opens, so a change made here shows the
     * next time that screen is created.
     */
    public double getNumValorFixo() {
        return numValorFixo;
    }

    public void setNumValorFixo(double numValorFixo) {
        this.numValorFixo = numValorFixo;
    }

    public long getTnyTipoCalculoRepeticao() {
        return tnyTipoCalculoRepeticao;
    }

    public void setTnyTipoCalculoRepeticao(long tnyTipoCalculoRepeticao) {
        this.tnyTipoCalculoRepeticao = tnyTipoCalculoRepeticao;
    }

    public long getTnyTipoCalculoSerie() {
        return tnyTipoCalculoSerie;
    }

    public void setTnyTipoCalculoSerie(long tnyTipoCalculoSerie) {
        this.tnyTipoCalculoSerie = tnyTipoCalculoSerie;
    }

    public long getSntFatorFixo() {
        return sntFatorFixo;
    }

    public void setSntFatorFixo(long sntFatorFixo) {
        this.sntFatorFixo = sntFatorFixo;
    }

    public long getSntIDTabelaInversao() {
        return sntIDTabelaInversao;
    }

    public void setSntIDTabelaInversao(long sntIDTabelaInversao) {
        this.sntIDTabelaInversao = sntIDTabelaInversao;
    }

    public long getBitMultQtdPremios() {
        return bitMultQtdPremios;
    }

    public void setBitMultQtdPremios(long bitMultQtdPremios) {
        this.bitMultQtdPremios = bitMultQtdPremios;
    }

    public long getBitMultQtdSequencia() {
        return bitMultQtdSequencia;
    }

    public void setBitMultQtdSequencia(long bitMultQtdSequencia) {
        this.bitMultQtdSequencia = bitMultQtdSequencia;
    }

    public long getBitFatorExponencial() {
        return bitFatorExponencial;
    }

    public void setBitFatorExponencial(long bitFatorExponencial) {
        this.bitFatorExponencial = bitFatorExponencial;
    }

    public long getBitPredatavel() {
        return bitPredatavel;
    }

    public void setBitPredatavel(long bitPredatavel) {
        this.bitPredatavel = bitPredatavel;
    }

    public long getBitApenasPremiosFixos() {
        return bitApenasPremiosFixos;
    }

    public void setBitApenasPremiosFixos(long bitApenasPremiosFixos) {
        this.bitApenasPremiosFixos = bitApenasPremiosFixos;
    }

    public long getTnyUnidadeImpressao() {
        return tnyUnidadeImpressao;
    }

    public void setTnyUnidadeImpressao(long tnyUnidadeImpressao) {
        this.tnyUnidadeImpressao = tnyUnidadeImpressao;
    }

    public long getSntQtdItensLinha() {
        return sntQtdItensLinha;
    }

    public void setSntQtdItensLinha(long sntQtdItensLinha) {
        this.sntQtdItensLinha = sntQtdItensLinha;
    }

    public String getChrSeparador() {
        return chrSeparador;
    }

    public void setChrSeparador(String chrSeparador) {
        this.chrSeparador = chrSeparador;
    }

    public long getMensagem_ID() {
        return Mensagem_ID;
    }

    public void setMensagem_ID(long Mensagem_ID) {
        this.Mensagem_ID = Mensagem_ID;
    }

    public long getImagem_ID() {
        return Imagem_ID;
    }

    public void setImagem_ID(long Imagem_ID) {
        this.Imagem_ID = Imagem_ID;
    }

    public long getTnyQtdFixaPremio() {
        return tnyQtdFixaPremio;
    }

    public void setTnyQtdFixaPremio(long tnyQtdFixaPremio) {
        this.tnyQtdFixaPremio = tnyQtdFixaPremio;
    }

    public long getBitInstantaneo() {
        return bitInstantaneo;
    }

    public void setBitInstantaneo(long bitInstantaneo) {
        this.bitInstantaneo = bitInstantaneo;
    }

    public long getBitApenasPremioComPonto() {
        return bitApenasPremioComPonto;
    }

    public void setBitApenasPremioComPonto(long bitApenasPremioComPonto) {
        this.bitApenasPremioComPonto = bitApenasPremioComPonto;
    }

    public long getBitOnline() {
        return bitOnline;
    }

    public void setBitOnline(long bitOnline) {
        this.bitOnline = bitOnline;
    }

    public long getBitPermiteOffline() {
        return bitPermiteOffline;
    }

    public void setBitPermiteOffline(long bitPermiteOffline) {
        this.bitPermiteOffline = bitPermiteOffline;
    }

    public long getSntTipoJogoExibicao() {
        return sntTipoJogoExibicao;
    }

    public void setSntTipoJogoExibicao(long sntTipoJogoExibicao) {
        this.sntTipoJogoExibicao = sntTipoJogoExibicao;
    }

    public long getTnyTipoInversao() {
        return tnyTipoInversao;
    }

    public void setTnyTipoInversao(long tnyTipoInversao) {
        this.tnyTipoInversao = tnyTipoInversao;
    }

    public long getBitPermiteMultiploValorFixo() {
        return bitPermiteMultiploValorFixo;
    }

    public void setBitPermiteMultiploValorFixo(long bitPermiteMultiploValorFixo) {
        this.bitPermiteMultiploValorFixo = bitPermiteMultiploValorFixo;
    }

    public long getBitRifa() {
        return bitRifa;
    }

    public void setBitRifa(long bitRifa) {
        this.bitRifa = bitRifa;
    }

    public long getBitBrinde() {
        return bitBrinde;
    }

    public void setBitBrinde(long bitBrinde) {
        this.bitBrinde = bitBrinde;
    }

    public long getTnyQtdMinimaPremio() {
        return tnyQtdMinimaPremio;
    }

    public void setTnyQtdMinimaPremio(long tnyQtdMinimaPremio) {
        this.tnyQtdMinimaPremio = tnyQtdMinimaPremio;
    }

    public long getTnyQtdMaximaPremio() {
        return tnyQtdMaximaPremio;
    }

    public void setTnyQtdMaximaPremio(long tnyQtdMaximaPremio) {
        this.tnyQtdMaximaPremio = tnyQtdMaximaPremio;
    }

    public long getBitApostaLinhaUnica() {
        return bitApostaLinhaUnica;
    }

    public void setBitApostaLinhaUnica(long bitApostaLinhaUnica) {
        this.bitApostaLinhaUnica = bitApostaLinhaUnica;
    }

    public String getStrPremioSeco() {
        return strPremioSeco;
    }

    public void setStrPremioSeco(String strPremioSeco) {
        this.strPremioSeco = strPremioSeco;
    }

    public long getIntQtdMaxPule() {
        return intQtdMaxPule;
    }

    public void setIntQtdMaxPule(long intQtdMaxPule) {
        this.intQtdMaxPule = intQtdMaxPule;
    }

    public long getIntQtdMinPule() {
        return intQtdMinPule;
    }

    public void setIntQtdMinPule(long intQtdMinPule) {
        this.intQtdMinPule = intQtdMinPule;
    }

    public double getNumValorMinimoPule() {
        return numValorMinimoPule;
    }

    public void setNumValorMinimoPule(double numValorMinimoPule) {
        this.numValorMinimoPule = numValorMinimoPule;
    }

    public long getIntQtdMaxSequencia() {
        return intQtdMaxSequencia;
    }

    public void setIntQtdMaxSequencia(long intQtdMaxSequencia) {
        this.intQtdMaxSequencia = intQtdMaxSequencia;
    }

    public long getTnyPremioMaior() {
        return tnyPremioMaior;
    }

    public void setTnyPremioMaior(long tnyPremioMaior) {
        this.tnyPremioMaior = tnyPremioMaior;
    }

    public long getTnyPremioMenor() {
        return tnyPremioMenor;
    }

    public void setTnyPremioMenor(long tnyPremioMenor) {
        this.tnyPremioMenor = tnyPremioMenor;
    }

    public String getSdtModificacao() {
        return sdtModificacao;
    }

    public void setSdtModificacao(String sdtModificacao) {
        this.sdtModificacao = sdtModificacao;
    }

    public long getBitConcurso() {
        return bitConcurso;
    }

    public void setBitConcurso(long bitConcurso) {
        this.bitConcurso = bitConcurso;
    }

    public double getNumValorMinimoAposta() {
        return numValorMinimoAposta;
    }

    public void setNumValorMinimoAposta(double numValorMinimoAposta) {
        this.numValorMinimoAposta = numValorMinimoAposta;
    }

    public long getBitZenbeza() {
        return bitZenbeza;
    }

    public void setBitZenbeza(long bitZenbeza) {
        this.bitZenbeza = bitZenbeza;
    }

    public long getBitApenasSurpresinha() {
        return bitApenasSurpresinha;
    }

    public void setBitApenasSurpresinha(long bitApenasSurpresinha) {
        this.bitApenasSurpresinha = bitApenasSurpresinha;
    }

    public long getSntOrdemTerminal() {
        return sntOrdemTerminal;
    }

    public void setSntOrdemTerminal(long sntOrdemTerminal) {
        this.sntOrdemTerminal = sntOrdemTerminal;
    }

    public long getTnyTipoRateioPadrao() {
        return tnyTipoRateioPadrao;
    }

    public void setTnyTipoRateioPadrao(long tnyTipoRateioPadrao) {
        this.tnyTipoRateioPadrao = tnyTipoRateioPadrao;
    }

    public long getBitEsconderNoMenu() {
        return bitEsconderNoMenu;
    }

    public void setBitEsconderNoMenu(long bitEsconderNoMenu) {
        this.bitEsconderNoMenu = bitEsconderNoMenu;
    }

    public long getBitValidacaoExterna() {
        return bitValidacaoExterna;
    }

    public void setBitValidacaoExterna(long bitValidacaoExterna) {
        this.bitValidacaoExterna = bitValidacaoExterna;
    }

    public long getSntTipoJogoSistema() {
        return sntTipoJogoSistema;
    }

    public void setSntTipoJogoSistema(long sntTipoJogoSistema) {
        this.sntTipoJogoSistema = sntTipoJogoSistema;
    }

    public long getBitDefesaOnline() {
        return bitDefesaOnline;
    }

    public void setBitDefesaOnline(long bitDefesaOnline) {
        this.bitDefesaOnline = bitDefesaOnline;
    }

    /**
     * Doubles hold binary approximations. For example, 0.1 + 0.2 gives 0.30000000000000004, so
     * exact equality tests on these amounts can fail.
     */
    public double getNumValorMaximoPremioFixo() {
        return numValorMaximoPremioFixo;
    }

    public void setNumValorMaximoPremioFixo(double numValorMaximoPremioFixo) {
        this.numValorMaximoPremioFixo = numValorMaximoPremioFixo;
    }

    public long getBitPermiteApenasT() {
        return bitPermiteApenasT;
    }

    public void setBitPermiteApenasT(long bitPermiteApenasT) {
        this.bitPermiteApenasT = bitPermiteApenasT;
    }

    public long getBitPermiteT() {
        return bitPermiteT;
    }

    public void setBitPermiteT(long bitPermiteT) {
        this.bitPermiteT = bitPermiteT;
    }

    public long getTipoJogoCategoria_ID() {
        return TipoJogoCategoria_ID;
    }

    public void setTipoJogoCategoria_ID(long TipoJogoCategoria_ID) {
        this.TipoJogoCategoria_ID = TipoJogoCategoria_ID;
    }

    public long getBitNumeroDefault() {
        return bitNumeroDefault;
    }

    public void setBitNumeroDefault(long bitNumeroDefault) {
        this.bitNumeroDefault = bitNumeroDefault;
    }

    public String getVchNumeroDefault() {
        return vchNumeroDefault;
    }

    public void setVchNumeroDefault(String vchNumeroDefault) {
        this.vchNumeroDefault = vchNumeroDefault;
    }

    public String getVchNomeAgrupamento() {
        return vchNomeAgrupamento;
    }

    public void setVchNomeAgrupamento(String vchNomeAgrupamento) {
        this.vchNomeAgrupamento = vchNomeAgrupamento;
    }

    public long getTipoJogoTipoInput_ID() {
        return TipoJogoTipoInput_ID;
    }

    public void setTipoJogoTipoInput_ID(long TipoJogoTipoInput_ID) {
        this.TipoJogoTipoInput_ID = TipoJogoTipoInput_ID;
    }

    public int getBitME() {
        return bitME;
    }

    public void setBitME(int bitME) {
        this.bitME = bitME;
    }

    public long getBitExibeValorRateado() {
        return bitExibeValorRateado;
    }

    public void setBitExibeValorRateado(long bitExibeValorRateado) {
        this.bitExibeValorRateado = bitExibeValorRateado;
    }

    public long getCategoriaExibicao_ID() {
        return CategoriaExibicao_ID;
    }

    public void setCategoriaExibicao_ID(long CategoriaExibicao_ID) {
        this.CategoriaExibicao_ID = CategoriaExibicao_ID;
    }

    /**
     * Returns the stored cap unchanged. Treating 99999 or more as no cap is left to the caller
     * through VALOR_MAX_DEFAULT.
     */
    public double getNumValorMaximoAposta() {
        return numValorMaximoAposta;
    }

    public void setNumValorMaximoAposta(double numValorMaximoAposta) {
        this.numValorMaximoAposta = numValorMaximoAposta;
    }

    public long getIntQtdCotas() {
        return intQtdCotas;
    }

    public void setIntQtdCotas(long intQtdCotas) {
        this.intQtdCotas = intQtdCotas;
    }

    public int getBitMobileExibeTelaModalidade() {
        return bitMobileExibeTelaModalidade;
    }

    public void setBitMobileExibeTelaModalidade(int bitMobileExibeTelaModalidade) {
        this.bitMobileExibeTelaModalidade = bitMobileExibeTelaModalidade;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes items changes this object's
     * list too. Returns null until a loader has set it.
     */
    public List<TipoJogoPremioFixo> getLstTipoJogoPremioFixo() {
        return lstTipoJogoPremioFixo;
    }

    /**
     * Stores the reference without copying. Later changes the caller makes to that list also show
     * up here.
     */
    public void setLstTipoJogoPremioFixo(List<TipoJogoPremioFixo> lstTipoJogoPremioFixo) {
        this.lstTipoJogoPremioFixo = lstTipoJogoPremioFixo;
    }

    public List<TipoJogoTamanhoFixo> getLstTipoJogoTamanhoFixo() {
        return lstTipoJogoTamanhoFixo;
    }

    public void setLstTipoJogoTamanhoFixo(List<TipoJogoTamanhoFixo> lstTipoJogoTamanhoFixo) {
        this.lstTipoJogoTamanhoFixo = lstTipoJogoTamanhoFixo;
    }

    public List<TipoJogoRepeticao> getLstTipoJogoRepeticao() {
        return lstTipoJogoRepeticao;
    }

    public void setLstTipoJogoRepeticao(List<TipoJogoRepeticao> lstTipoJogoRepeticao) {
        this.lstTipoJogoRepeticao = lstTipoJogoRepeticao;
    }

    public List<TipoJogoItem> getLstItem() {
        return lstItem;
    }

    public void setLstItem(List<TipoJogoItem> lstItem) {
        this.lstItem = lstItem;
    }

    /**
     * Returns null until set, and also after a parcel round trip, because the lists are not
     * parcelled.
     */
    public List<NumeroCotacao> getLstCotadas() {
        return lstCotadas;
    }

    public void setLstCotadas(List<NumeroCotacao> lstCotadas) {
        this.lstCotadas = lstCotadas;
    }

    public List<Integer> getLstComposicaoTipoJogo() {
        return lstComposicaoTipoJogo;
    }

    public void setLstComposicaoTipoJogo(List<Integer> lstComposicaoTipoJogo) {
        this.lstComposicaoTipoJogo = lstComposicaoTipoJogo;
    }

    public List<Integer> getLstComposicaoCotacao() {
        return lstComposicaoCotacao;
    }

    public void setLstComposicaoCotacao(List<Integer> lstComposicaoCotacao) {
        this.lstComposicaoCotacao = lstComposicaoCotacao;
    }

    public List<Integer> getLstTipoJogoComposto() {
        return lstTipoJogoComposto;
    }

    public void setLstTipoJogoComposto(List<Integer> lstTipoJogoComposto) {
        this.lstTipoJogoComposto = lstTipoJogoComposto;
    }

    public List<Integer> getLstTipoJogoFatorExponencial() {
        return lstTipoJogoFatorExponencial;
    }

    public void setLstTipoJogoFatorExponencial(List<Integer> lstTipoJogoFatorExponencial) {
        this.lstTipoJogoFatorExponencial = lstTipoJogoFatorExponencial;
    }

    /**
     * Only a setter exists for this field among the shown members.
     */
    public void setPossuiItemFilho(boolean possuiItemFilho) {
        this.possuiItemFilho = possuiItemFilho;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so the reader must use readValue at the
        // same position.
        dest.writeValue(this.id);
        // writeString accepts null, and readString gives null back for it.
        dest.writeString(this.TipoJogo_Id);
        dest.writeLong(this.sntTipoJogo);
        dest.writeString(this.vchSigla);
        dest.writeString(this.vchNome);
        dest.writeLong(this.bitPermiteSequencia);
        dest.writeLong(this.tnyUnidade);
        dest.writeLong(this.tnyTamanhoMin);
        dest.writeLong(this.tnyTamanhoMax);
        dest.writeLong(this.tnyNumeroMin);
        dest.writeLong(this.tnyNumeroMax);
        dest.writeLong(this.tnyQtdRepPermitidas);
        dest.writeLong(this.tnyCombinacao);
        dest.writeLong(this.bitTipoJogoUnico);
        dest.writeLong(this.bitApostaUnica);
        dest.writeLong(this.bitSurpresinha);
        // The first double in the sequence. Mixing writeDouble with readLong at this position
        // would turn every later field into garbage.
        dest.writeDouble(this.numValorFixo);
        dest.writeLong(this.tnyTipoCalculoRepeticao);
        dest.writeLong(this.tnyTipoCalculoSerie);
        dest.writeLong(this.sntFatorFixo);
        dest.writeLong(this.sntIDTabelaInversao);
        dest.writeLong(this.bitMultQtdPremios);
        dest.writeLong(this.bitMultQtdSequencia);
        dest.writeLong(this.bitFatorExponencial);
        dest.writeLong(this.bitPredatavel);
        dest.writeLong(this.bitApenasPremiosFixos);
        dest.writeLong(this.tnyUnidadeImpressao);
        dest.writeLong(this.sntQtdItensLinha);
        dest.writeString(this.chrSeparador);
        dest.writeLong(this.Mensagem_ID);
        dest.writeLong(this.Imagem_ID);
        dest.writeLong(this.tnyQtdFixaPremio);
        dest.writeLong(this.bitInstantaneo);
        dest.writeLong(this.bitApenasPremioComPonto);
        dest.writeLong(this.bitOnline);
        dest.writeLong(this.bitPermiteOffline);
        dest.writeLong(this.sntTipoJogoExibicao);
        dest.writeLong(this.tnyTipoInversao);
        dest.writeLong(this.bitPermiteMultiploValorFixo);
        dest.writeLong(this.bitRifa);
        dest.writeLong(this.bitBrinde);
        dest.writeLong(this.tnyQtdMinimaPremio);
        dest.writeLong(this.tnyQtdMaximaPremio);
        dest.writeLong(this.bitApostaLinhaUnica);
        dest.writeString(this.strPremioSeco);
        dest.writeLong(this.intQtdMaxPule);
        dest.writeLong(this.intQtdMinPule);
        dest.writeDouble(this.numValorMinimoPule);
        dest.writeLong(this.intQtdMaxSequencia);
        dest.writeLong(this.tnyPremioMaior);
        dest.writeLong(this.tnyPremioMenor);
        dest.writeString(this.sdtModificacao);
        dest.writeLong(this.bitConcurso);
        dest.writeDouble(this.numValorMinimoAposta);
        dest.writeLong(this.bitZenbeza);
        dest.writeLong(this.bitApenasSurpresinha);
        dest.writeLong(this.sntOrdemTerminal);
        dest.writeLong(this.tnyTipoRateioPadrao);
        dest.writeLong(this.bitEsconderNoMenu);
        dest.writeLong(this.bitValidacaoExterna);
        dest.writeLong(this.sntTipoJogoSistema);
        dest.writeLong(this.bitDefesaOnline);
        dest.writeDouble(this.numValorMaximoPremioFixo);
        dest.writeLong(this.bitPermiteApenasT);
        dest.writeLong(this.bitPermiteT);
        dest.writeLong(this.TipoJogoCategoria_ID);
        dest.writeLong(this.bitNumeroDefault);
        dest.writeString(this.vchNumeroDefault);
        dest.writeString(this.vchNomeAgrupamento);
        dest.writeLong(this.TipoJogoTipoInput_ID);
        // An int takes less space in the parcel than a long, so using readLong here would shift
        // every field after it.
        dest.writeInt(this.bitME);
        dest.writeLong(this.bitExibeValorRateado);
        dest.writeLong(this.CategoriaExibicao_ID);
        dest.writeDouble(this.numValorMaximoAposta);
        dest.writeLong(this.intQtdCotas);
        // The last entry. A new field must be added at the same position in both this method and
        // the Parcel constructor.
        dest.writeInt(this.bitMobileExibeTelaModalidade);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any change in order or type
     * breaks every field after the first mismatch.
     */
    protected TipoJogo(Parcel in) {
        // readValue returns an Object, so it is cast back to Long. A null written earlier comes
        // back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.TipoJogo_Id = in.readString();
        this.sntTipoJogo = in.readLong();
        this.vchSigla = in.readString();
        this.vchNome = in.readString();
        this.bitPermiteSequencia = in.readLong();
        this.tnyUnidade = in.readLong();
        this.tnyTamanhoMin = in.readLong();
        this.tnyTamanhoMax = in.readLong();
        this.tnyNumeroMin = in.readLong();
        this.tnyNumeroMax = in.readLong();
        this.tnyQtdRepPermitidas = in.readLong();
        this.tnyCombinacao = in.readLong();
        this.bitTipoJogoUnico = in.readLong();
        this.bitApostaUnica = in.readLong();
        this.bitSurpresinha = in.readLong();
        // Mirrors writeDouble for numValorFixo. The reads of the other doubles follow the same
        // pattern.
        this.numValorFixo = in.readDouble();
        this.tnyTipoCalculoRepeticao = in.readLong();
        this.tnyTipoCalculoSerie = in.readLong();
        this.sntFatorFixo = in.readLong();
        this.sntIDTabelaInversao = in.readLong();
        this.bitMultQtdPremios = in.readLong();
        this.bitMultQtdSequencia = in.readLong();
        this.bitFatorExponencial = in.readLong();
        this.bitPredatavel = in.readLong();
        this.bitApenasPremiosFixos = in.readLong();
        this.tnyUnidadeImpressao = in.readLong();
        this.sntQtdItensLinha = in.readLong();
        this.chrSeparador = in.readString();
        this.Mensagem_ID = in.readLong();
        this.Imagem_ID = in.readLong();
        this.tnyQtdFixaPremio = in.readLong();
        this.bitInstantaneo = in.readLong();
        this.bitApenasPremioComPonto = in.readLong();
        this.bitOnline = in.readLong();
        this.bitPermiteOffline = in.readLong();
        this.sntTipoJogoExibicao = in.readLong();
        this.tnyTipoInversao = in.readLong();
        this.bitPermiteMultiploValorFixo = in.readLong();
        this.bitRifa = in.readLong();
        this.bitBrinde = in.readLong();
        this.tnyQtdMinimaPremio = in.readLong();
        this.tnyQtdMaximaPremio = in.readLong();
        this.bitApostaLinhaUnica = in.readLong();
        this.strPremioSeco = in.readString();
        this.intQtdMaxPule = in.readLong();
        this.intQtdMinPule = in.readLong();
        this.numValorMinimoPule = in.readDouble();
        this.intQtdMaxSequencia = in.readLong();
        this.tnyPremioMaior = in.readLong();
        this.tnyPremioMenor = in.readLong();
        this.sdtModificacao = in.readString();
        this.bitConcurso = in.readLong();
        this.numValorMinimoAposta = in.readDouble();
        this.bitZenbeza = in.readLong();
        this.bitApenasSurpresinha = in.readLong();
        this.sntOrdemTerminal = in.readLong();
        this.tnyTipoRateioPadrao = in.readLong();
        this.bitEsconderNoMenu = in.readLong();
        this.bitValidacaoExterna = in.readLong();
        this.sntTipoJogoSistema = in.readLong();
        this.bitDefesaOnline = in.readLong();
        this.numValorMaximoPremioFixo = in.readDouble();
        this.bitPermiteApenasT = in.readLong();
        this.bitPermiteT = in.readLong();
        this.TipoJogoCategoria_ID = in.readLong();
        this.bitNumeroDefault = in.readLong();
        this.vchNumeroDefault = in.readString();
        this.vchNomeAgrupamento = in.readString();
        this.TipoJogoTipoInput_ID = in.readLong();
        // Matches the writeInt used for bitME. The reader must use readInt here to stay aligned
        // with the parcel.
        this.bitME = in.readInt();
        this.bitExibeValorRateado = in.readLong();
        this.CategoriaExibicao_ID = in.readLong();
        this.numValorMaximoAposta = in.readDouble();
        this.intQtdCotas = in.readLong();
        // The final read, which matches the last write in writeToParcel.
        this.bitMobileExibeTelaModalidade = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a TipoJogo from
     * a Parcel, so the field name must not change.
     */
    public static final Creator<TipoJogo> CREATOR = new Creator<TipoJogo>() {
        @Override
        public TipoJogo createFromParcel(Parcel source) {
            // Goes through the protected Parcel constructor, so the lists come back null.
            return new TipoJogo(source);
        }

        @Override
        public TipoJogo[] newArray(int size) {
            // Returns an array of the requested size with every element null, as Parcel expects
            // for typed arrays.
            return new TipoJogo[size];
        }
    };
}
