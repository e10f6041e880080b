/*
 * ResponseOdin subtype with two extra fields. The autenticar flag is a boxed Boolean and can be
 * null, while the primitive cashout defaults to 0.0.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseOdin;

public class PreRequestCashoutResponse extends ResponseOdin {
    private Boolean autenticar;
    private double cashout;

    //Getters

    public Boolean getAutenticar() {
        return autenticar;
    }

    public double getCashout() {
        return cashout;
    }

    //Setters

    public void setAutenticar(Boolean autenticar) {
        this.autenticar = autenticar;
    }

    public void setCashout(double cashout) {
        this.cashout = cashout;
    }
}
