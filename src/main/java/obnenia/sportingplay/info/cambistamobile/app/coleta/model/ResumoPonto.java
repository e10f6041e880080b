/*
 * Mutable summary of one point: a code, a name, a map JSON string, the last-guide date as a raw
 * string, and three balance figures. The figures are primitive doubles, so any that were never set
 * read 0.0 instead of null. The class does not derive numSaldoAtual, numSaldoDia or numAcertadoDia
 * from each other; each holds only what its setter received.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

public class ResumoPonto {
    private String chrCodigoPonto;
    private String vchNome;
    private String vchMapJSON;
    /**
     * Kept as the string it was set with; no date parsing happens here.
     */
    private String sdtDataUltimaGuia;
    private double numSaldoAtual;
    private double numSaldoDia;
    private double numAcertadoDia;

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public double getNumAcertadoDia() {
        return numAcertadoDia;
    }

    public double getNumSaldoAtual() {
        return numSaldoAtual;
    }

    public double getNumSaldoDia() {
        return numSaldoDia;
    }

    public String getSdtDataUltimaGuia() {
        return sdtDataUltimaGuia;
    }

    public String getVchMapJSON() {
        return vchMapJSON;
    }

    public String getVchNome() {
        return vchNome;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setNumAcertadoDia(double numAcertadoDia) {
        this.numAcertadoDia = numAcertadoDia;
    }

    public void setNumSaldoAtual(double numSaldoAtual) {
        this.numSaldoAtual = numSaldoAtual;
    }

    public void setNumSaldoDia(double numSaldoDia) {
        this.numSaldoDia = numSaldoDia;
    }

    public void setSdtDataUltimaGuia(String sdtDataUltimaGuia) {
        this.sdtDataUltimaGuia = sdtDataUltimaGuia;
    }

    public void setVchMapJSON(String vchMapJSON) {
        this.vchMapJSON = vchMapJSON;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }
}
