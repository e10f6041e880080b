/*
 * Mutable holder for one online bet entry, set and read through plain accessors with no checks or
 * conversion. JogoResponse carries a list of these in arrApostaOnline, which the Gson converter
 * used by JogoRequest fills by writing these fields directly, matched by name to JSON keys, so
 * renaming a field silently leaves it at its default.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo;

public class ApostaOnline {
    private String chrSerial;
    private long intNumeroPule;
    /**
     * Held as a double, so amounts are binary floating-point values and may not sum to exact
     * cents.
     */
    private double numValor;
    private String sdtDataJogo;
    private long sntTipoJogo;
    private int tnyExtracao;
    private String vchNumero;
    private String vchPremio;

    public String getChrSerial() {
        return chrSerial;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public double getNumValor() {
        return numValor;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public int getTnyExtracao() {
        return tnyExtracao;
    }

    public String getVchNumero() {
        return vchNumero;
    }

    public String getVchPremio() {
        return vchPremio;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setNumValor(double numValor) {
        this.numValor = numValor;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyExtracao(int tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setVchNumero(String vchNumero) {
        this.vchNumero = vchNumero;
    }

    public void setVchPremio(String vchPremio) {
        this.vchPremio = vchPremio;
    }
}
