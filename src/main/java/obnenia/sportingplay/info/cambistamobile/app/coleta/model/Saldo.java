/*
 * Mutable balance row for one point and the element type of the list that SaldoActivity hands to
 * SaldoAdapter, and through getSaldos to the presenter for totals and printing. The name is stored
 * in vchNome but exposed as getVchNomePonto and setVchNomePonto.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

public class Saldo{
    private String chrCodigoPonto;
    private String vchNome;
    private String sdtUltimaGuia;
    private double numValorGuia;
    /**
     * Boxed and explicitly null, so unlike numValorGuia and numValorAcertado it can show that no
     * value was set; callers must check it before unboxing.
     */
    private Double numValorLancamento = null;
    private double numValorAcertado;

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public double getNumValorAcertado() {
        return numValorAcertado;
    }

    public double getNumValorGuia() {
        return numValorGuia;
    }

    public Double getNumValorLancamento() {
        return numValorLancamento;
    }

    public String getSdtUltimaGuia() {
        return sdtUltimaGuia;
    }

    /**
     * The accessor is named VchNomePonto while the field is vchNome, so code that binds by field
     * and code that binds by getter see different names.
     */
    public String getVchNomePonto() {
        return vchNome;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setNumValorAcertado(double numValorAcertado) {
        this.numValorAcertado = numValorAcertado;
    }

    public void setNumValorGuia(double numValorGuia) {
        this.numValorGuia = numValorGuia;
    }

    public void setNumValorLancamento(Double numValorLancamento) {
        this.numValorLancamento = numValorLancamento;
    }

    public void setSdtUltimaGuia(String sdtUltimaGuia) {
        this.sdtUltimaGuia = sdtUltimaGuia;
    }

    public void setVchNomePonto(String vchNome) {
        this.vchNome = vchNome;
    }
}
