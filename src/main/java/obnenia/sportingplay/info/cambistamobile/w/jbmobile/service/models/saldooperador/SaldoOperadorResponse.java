/*
 * Holds the operator's two balances on top of the inherited ResponseBase error fields.
 * SaldoOperadorRequest keeps it only when isError() is false.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class SaldoOperadorResponse extends ResponseBase {

    private double numSaldoJogoDia;
    private double numSaldoPreDatado;

    public double getNumSaldoJogoDia() {
        return numSaldoJogoDia;
    }

    public double getNumSaldoPreDatado() {
        return numSaldoPreDatado;
    }

    public void setNumSaldoJogoDia(double numSaldoJogoDia) {
        this.numSaldoJogoDia = numSaldoJogoDia;
    }

    public void setNumSaldoPreDatado(double numSaldoPreDatado) {
        this.numSaldoPreDatado = numSaldoPreDatado;
    }
}
