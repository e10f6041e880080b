/*
 * Reply for the saldo boletim call. Unlike the other responses here, which expose one public
 * payload field, it spreads the result over private scalar fields on top of ResponseBase,
 * reachable only through the getter and setter pairs. A field that is never assigned keeps the
 * Java default: 0L for Boletim_ID, 0.0 for each double and null for the three strings. A zero
 * alone therefore cannot tell an absent value from a real one.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class SaldoBoletimResponse extends ResponseBase {

    /**
     * Boletim_ID, Creditos, GuiaAnterior and Valor begin with a capital letter, so their setters
     * assign without this. The parameter name differs from the field only in case.
     */
    private long Boletim_ID;
    private double Creditos;
    private double GuiaAnterior;
    private double Valor;
    private String chrCodigoPonto;
    /**
     * All amounts are doubles, so sums built from them can pick up binary rounding; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double numCmisBingo;
    private double numCmisFutebol;
    private double numCmisME;
    private double numCmisRecarga;
    private double numPremioBingo;
    private double numPremioME;
    private double numTotalPremiosFutebol;
    private double numTotalVendaFutebol;
    private double numValorComissao;
    private double numValorRecarga;
    private double numValorSaldo;
    private double numVendaBingo;
    private double numVendaME;
    /**
     * The date is held as a plain string and is never parsed here, so its format is whatever
     * arrives.
     */
    private String sdtData;
    private double valorPremio;
    private String vchNome;

    /**
     * Getters only return stored values. Nothing is computed from other fields, so totals such as
     * numValorSaldo are taken as given rather than derived from the other amounts.
     */
    public long getBoletim_ID() {
        return Boletim_ID;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public double getCreditos() {
        return Creditos;
    }

    public double getGuiaAnterior() {
        return GuiaAnterior;
    }

    public double getNumCmisBingo() {
        return numCmisBingo;
    }

    public double getNumCmisFutebol() {
        return numCmisFutebol;
    }

    public double getNumCmisME() {
        return numCmisME;
    }

    public double getNumCmisRecarga() {
        return numCmisRecarga;
    }

    public double getNumPremioBingo() {
        return numPremioBingo;
    }

    public double getNumPremioME() {
        return numPremioME;
    }

    public double getNumTotalPremiosFutebol() {
        return numTotalPremiosFutebol;
    }

    public double getNumTotalVendaFutebol() {
        return numTotalVendaFutebol;
    }

    public double getNumValorComissao() {
        return numValorComissao;
    }

    public double getNumValorRecarga() {
        return numValorRecarga;
    }

    public double getNumValorSaldo() {
        return numValorSaldo;
    }

    public double getNumVendaBingo() {
        return numVendaBingo;
    }

    public double getNumVendaME() {
        return numVendaME;
    }

    public String getSdtData() {
        return sdtData;
    }

    public double getValor() {
        return Valor;
    }

    public double getValorPremio() {
        return valorPremio;
    }

    public String getVchNome() {
        return vchNome;
    }

    /**
     * Setters overwrite without validation: negative, NaN or infinite amounts and null strings are
     * all accepted as they are.
     */
    public void setBoletim_ID(long boletim_ID) {
        Boletim_ID = boletim_ID;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setCreditos(double creditos) {
        Creditos = creditos;
    }

    public void setGuiaAnterior(double guiaAnterior) {
        GuiaAnterior = guiaAnterior;
    }

    public void setNumCmisBingo(double numCmisBingo) {
        this.numCmisBingo = numCmisBingo;
    }

    public void setNumCmisFutebol(double numCmisFutebol) {
        this.numCmisFutebol = numCmisFutebol;
    }

    public void setNumCmisME(double numCmisME) {
        this.numCmisME = numCmisME;
    }

    public void setNumCmisRecarga(double numCmisRecarga) {
        this.numCmisRecarga = numCmisRecarga;
    }

    public void setNumPremioBingo(double numPremioBingo) {
        this.numPremioBingo = numPremioBingo;
    }

    public void setNumPremioME(double numPremioME) {
        this.numPremioME = numPremioME;
    }

    public void setNumTotalPremiosFutebol(double numTotalPremiosFutebol) {
        this.numTotalPremiosFutebol = numTotalPremiosFutebol;
    }

    public void setNumTotalVendaFutebol(double numTotalVendaFutebol) {
        this.numTotalVendaFutebol = numTotalVendaFutebol;
    }

    public void setNumValorComissao(double numValorComissao) {
        this.numValorComissao = numValorComissao;
    }

    public void setNumValorRecarga(double numValorRecarga) {
        this.numValorRecarga = numValorRecarga;
    }

    public void setNumValorSaldo(double numValorSaldo) {
        this.numValorSaldo = numValorSaldo;
    }

    public void setNumVendaBingo(double numVendaBingo) {
        this.numVendaBingo = numVendaBingo;
    }

    public void setNumVendaME(double numVendaME) {
        this.numVendaME = numVendaME;
    }

    public void setSdtData(String sdtData) {
        this.sdtData = sdtData;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    public void setValorPremio(double valorPremio) {
        this.valorPremio = valorPremio;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }
}
