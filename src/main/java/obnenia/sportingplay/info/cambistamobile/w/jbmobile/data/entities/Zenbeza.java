/*
 * Holds twenty values for a zenbeza, which the full constructor copies straight in or the setters
 * fill one at a time. There is no logic beyond getters and setters, and no field depends on
 * another, so changing one never updates the rest.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

/**
 * Plain holder for a zenbeza's settings. Dates and times are kept as strings and are neither parsed
 * nor checked here. The bit* flags are longs, and any value is accepted, not just 0 or 1.
 */
public class Zenbeza {
    /**
     * The only boxed field, so it can be null, as the no-arg constructor leaves it; every other
     * number starts at zero.
     */
    private Long id;
    private long intNumeroZenbeza;
    /**
     * Stored as a long like the other bit* fields, so callers compare the raw value.
     */
    private long bitRepeticao;
    private String chrHoraLimiteZenbeza;
    /**
     * The prize and pule values are plain doubles, with no currency or rounding applied here.
     */
    private double numPremioAcumulado;
    private double numValorPule;
    private String sdtDataFinal;
    private String sdtDataHoraFimVenda;
    private String sdtDataHoraInicialVenda;
    private String sdtDataInicial;
    private String vchExtracoesZenbeza;
    private String vchMensagemZenbeza;
    private long sntTipoJogo;
    private long tnyExtracao;
    private String vchNomeZenbeza;
    private long bitME;
    private long bitSolicitaNome;
    private long bitSolicitaTelefone;
    /**
     * A count held in a long; no range is enforced.
     */
    private long tnyQtdRepPermitidas;
    private long bitImprimeGrupo;

    /**
     * Takes all twenty values in field order and stores each as given. Many neighbouring
     * parameters share a type, in runs of longs and of Strings, so swapped arguments still
     * compile.
     */
    public Zenbeza(Long id, long intNumeroZenbeza, long bitRepeticao, String chrHoraLimiteZenbeza, double numPremioAcumulado, double numValorPule, String sdtDataFinal, String sdtDataHoraFimVenda, String sdtDataHoraInicialVenda, String sdtDataInicial, String vchExtracoesZenbeza, String vchMensagemZenbeza, long sntTipoJogo, long tnyExtracao, String vchNomeZenbeza, long bitME, long bitSolicitaNome, long bitSolicitaTelefone, long tnyQtdRepPermitidas, long bitImprimeGrupo) {
        this.id = id;
        this.intNumeroZenbeza = intNumeroZenbeza;
        this.bitRepeticao = bitRepeticao;
        this.chrHoraLimiteZenbeza = chrHoraLimiteZenbeza;
        this.numPremioAcumulado = numPremioAcumulado;
        this.numValorPule = numValorPule;
        this.sdtDataFinal = sdtDataFinal;
        this.sdtDataHoraFimVenda = sdtDataHoraFimVenda;
        this.sdtDataHoraInicialVenda = sdtDataHoraInicialVenda;
        this.sdtDataInicial = sdtDataInicial;
        this.vchExtracoesZenbeza = vchExtracoesZenbeza;
        this.vchMensagemZenbeza = vchMensagemZenbeza;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyExtracao = tnyExtracao;
        this.vchNomeZenbeza = vchNomeZenbeza;
        this.bitME = bitME;
        this.bitSolicitaNome = bitSolicitaNome;
        this.bitSolicitaTelefone = bitSolicitaTelefone;
        this.tnyQtdRepPermitidas = tnyQtdRepPermitidas;
        this.bitImprimeGrupo = bitImprimeGrupo;
    }

    /**
     * Leaves id and every String null and every number zero, ready to be filled through the
     * setters.
     */
    public Zenbeza() {
    }

    /**
     * The getters hand back exactly what was stored, with no defaults or conversions applied.
     */
    public long getBitImprimeGrupo() {
        return bitImprimeGrupo;
    }

    public long getBitME() {
        return bitME;
    }

    public long getBitRepeticao() {
        return bitRepeticao;
    }

    public long getBitSolicitaNome() {
        return bitSolicitaNome;
    }

    public long getBitSolicitaTelefone() {
        return bitSolicitaTelefone;
    }

    public String getChrHoraLimiteZenbeza() {
        return chrHoraLimiteZenbeza;
    }

    /**
     * Returns the boxed Long, which may be null; assigning it to a long unboxes it and throws
     * NullPointerException when it is null.
     */
    public Long getId() {
        return id;
    }

    public long getIntNumeroZenbeza() {
        return intNumeroZenbeza;
    }

    public double getNumPremioAcumulado() {
        return numPremioAcumulado;
    }

    public double getNumValorPule() {
        return numValorPule;
    }

    /**
     * String dates come back as stored, which may be null if they were never set.
     */
    public String getSdtDataFinal() {
        return sdtDataFinal;
    }

    public String getSdtDataHoraFimVenda() {
        return sdtDataHoraFimVenda;
    }

    public String getSdtDataHoraInicialVenda() {
        return sdtDataHoraInicialVenda;
    }

    public String getSdtDataInicial() {
        return sdtDataInicial;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public long getTnyQtdRepPermitidas() {
        return tnyQtdRepPermitidas;
    }

    /**
     * Returned as a single string; this class does not split it into separate values.
     */
    public String getVchExtracoesZenbeza() {
        return vchExtracoesZenbeza;
    }

    public String getVchMensagemZenbeza() {
        return vchMensagemZenbeza;
    }

    public String getVchNomeZenbeza() {
        return vchNomeZenbeza;
    }

    /**
     * Each setter overwrites one field and touches no other.
     */
    public void setBitImprimeGrupo(long bitImprimeGrupo) {
        this.bitImprimeGrupo = bitImprimeGrupo;
    }

    public void setBitME(long bitME) {
        this.bitME = bitME;
    }

    public void setBitRepeticao(long bitRepeticao) {
        this.bitRepeticao = bitRepeticao;
    }

    public void setBitSolicitaNome(long bitSolicitaNome) {
        this.bitSolicitaNome = bitSolicitaNome;
    }

    public void setBitSolicitaTelefone(long bitSolicitaTelefone) {
        this.bitSolicitaTelefone = bitSolicitaTelefone;
    }

    public void setChrHoraLimiteZenbeza(String chrHoraLimiteZenbeza) {
        this.chrHoraLimiteZenbeza = chrHoraLimiteZenbeza;
    }

    /**
     * Accepts null, which puts the entity back to having no id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIntNumeroZenbeza(long intNumeroZenbeza) {
        this.intNumeroZenbeza = intNumeroZenbeza;
    }

    public void setNumPremioAcumulado(double numPremioAcumulado) {
        this.numPremioAcumulado = numPremioAcumulado;
    }

    public void setNumValorPule(double numValorPule) {
        this.numValorPule = numValorPule;
    }

    public void setSdtDataFinal(String sdtDataFinal) {
        this.sdtDataFinal = sdtDataFinal;
    }

    public void setSdtDataHoraFimVenda(String sdtDataHoraFimVenda) {
        this.sdtDataHoraFimVenda = sdtDataHoraFimVenda;
    }

    public void setSdtDataHoraInicialVenda(String sdtDataHoraInicialVenda) {
        this.sdtDataHoraInicialVenda = sdtDataHoraInicialVenda;
    }

    public void setSdtDataInicial(String sdtDataInicial) {
        this.sdtDataInicial = sdtDataInicial;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setTnyQtdRepPermitidas(long tnyQtdRepPermitidas) {
        this.tnyQtdRepPermitidas = tnyQtdRepPermitidas;
    }

    public void setVchExtracoesZenbeza(String vchExtracoesZenbeza) {
        this.vchExtracoesZenbeza = vchExtracoesZenbeza;
    }

    public void setVchMensagemZenbeza(String vchMensagemZenbeza) {
        this.vchMensagemZenbeza = vchMensagemZenbeza;
    }

    public void setVchNomeZenbeza(String vchNomeZenbeza) {
        this.vchNomeZenbeza = vchNomeZenbeza;
    }
}
