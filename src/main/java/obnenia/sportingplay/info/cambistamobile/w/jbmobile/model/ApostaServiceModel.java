/*
 * Flat holder for one bet's fields: number, game type and parent type, game date as text, several
 * monetary amounts, pule and serial fields, quota counts, grouping and input-index fields, and
 * several flags. It has only the default constructor and no logic. Every field is reached through
 * a plain getter and setter, and nothing relates the fields to each other.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class ApostaServiceModel {

    private String vchNumero;
    private long sntTipoJogo;
    private long sntTipoJogoPai;
    /**
     * The game date is held as a String, so nothing here parses it or checks its format.
     */
    private String sdtDataJogo;
    private long Aposta_ID;
    /**
     * numValor, numValorImpressao, numValorTotal, numValorComissao and numValorMegaBola are
     * independent doubles; setting one never updates another.
     */
    private double numValor;
    private double numValorImpressao;
    private int CategoriaExibicao_ID;
    private String chrSerial;
    /**
     * bitSurpresinha and bitPadraoInvalido are booleans whose getters use the get prefix, while
     * bitRepeticao and bitT are ints, so any int value, not only 0 or 1, can be stored in them.
     */
    private boolean bitSurpresinha;
    private int bitRepeticao;
    private int bitT;
    private long intNumeroPule;
    private double numValorTotal;
    private String vchPremio;
    private double numValorComissao;
    private double numValorMegaBola;
    /**
     * intQtdCotas and intQtdCotasTipoJogo are separate counts, with no check that either is
     * positive or that one bounds the other.
     */
    private int intQtdCotas;
    private int intQtdCotasTipoJogo;
    private int intAgrupamento;
    private int intIndiceInput;
    /**
     * Explicitly initialized to 0, which equals the Java default for a long field.
     */
    private long sntQtdMultiploValorFixo = 0;
    private boolean bitPadraoInvalido;

    public String getVchNumero() {
        return vchNumero;
    }

    public void setVchNumero(String vchNumero) {
        this.vchNumero = vchNumero;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public long getSntTipoJogoPai() {
        return sntTipoJogoPai;
    }

    public void setSntTipoJogoPai(long sntTipoJogoPai) {
        this.sntTipoJogoPai = sntTipoJogoPai;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public long getAposta_ID() {
        return Aposta_ID;
    }

    /**
     * Assigns without this because the parameter aposta_ID differs in case from the field
     * Aposta_ID; renaming either to match would make this line assign the parameter to itself.
     */
    public void setAposta_ID(long aposta_ID) {
        Aposta_ID = aposta_ID;
    }

    public double getNumValor() {
        return numValor;
    }

    public void setNumValor(double numValor) {
        this.numValor = numValor;
    }

    public int getCategoriaExibicao_ID() {
        return CategoriaExibicao_ID;
    }

    /**
     * Same case difference as setAposta_ID: the field is CategoriaExibicao_ID and the parameter is
     * categoriaExibicao_ID.
     */
    public void setCategoriaExibicao_ID(int categoriaExibicao_ID) {
        CategoriaExibicao_ID = categoriaExibicao_ID;
    }

    public boolean getBitSurpresinha() {
        return bitSurpresinha;
    }

    public void setBitSurpresinha(boolean bitSurpresinha) {
        this.bitSurpresinha = bitSurpresinha;
    }

    /**
     * Returns the raw int; callers decide what nonzero values mean.
     */
    public int getBitRepeticao() {
        return bitRepeticao;
    }

    public void setBitRepeticao(int bitRepeticao) {
        this.bitRepeticao = bitRepeticao;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public double getNumValorImpressao() {
        return numValorImpressao;
    }

    public void setNumValorImpressao(double numValorImpressao) {
        this.numValorImpressao = numValorImpressao;
    }

    public double getNumValorTotal() {
        return numValorTotal;
    }

    public void setNumValorTotal(double numValorTotal) {
        this.numValorTotal = numValorTotal;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public int getBitT() {
        return bitT;
    }

    public void setBitT(int bitT) {
        this.bitT = bitT;
    }

    public String getVchPremio() {
        return vchPremio;
    }

    public void setVchPremio(String vchPremio) {
        this.vchPremio = vchPremio;
    }

    public double getNumValorComissao() {
        return numValorComissao;
    }

    public void setNumValorComissao(double numValorComissao) {
        this.numValorComissao = numValorComissao;
    }

    public double getNumValorMegaBola() {
        return numValorMegaBola;
    }

    public void setNumValorMegaBola(double numValorMegaBola) {
        this.numValorMegaBola = numValorMegaBola;
    }

    public int getIntQtdCotas() {
        return intQtdCotas;
    }

    public void setIntQtdCotas(int intQtdCotas) {
        this.intQtdCotas = intQtdCotas;
    }

    public int getIntQtdCotasTipoJogo() {
        return intQtdCotasTipoJogo;
    }

    public void setIntQtdCotasTipoJogo(int intQtdCotasTipoJogo) {
        this.intQtdCotasTipoJogo = intQtdCotasTipoJogo;
    }

    public int getIntAgrupamento() {
        return intAgrupamento;
    }

    public void setIntAgrupamento(int intAgrupamento) {
        this.intAgrupamento = intAgrupamento;
    }

    public int getIntIndiceInput() {
        return intIndiceInput;
    }

    public void setIntIndiceInput(int intIndiceInput) {
        this.intIndiceInput = intIndiceInput;
    }

    public long getSntQtdMultiploValorFixo() {
        return sntQtdMultiploValorFixo;
    }

    public void setSntQtdMultiploValorFixo(long sntQtdMultiploValorFixo) {
        this.sntQtdMultiploValorFixo = sntQtdMultiploValorFixo;
    }

    public boolean getBitPadraoInvalido() {
        return this.bitPadraoInvalido;
    }

    public void setBitPadraoInvalido(boolean bitPadraoInvalido) {
        this.bitPadraoInvalido = bitPadraoInvalido;
    }
}
