/*
 * ResponseOdin subtype carrying a single cashout amount as a boxed Float, which stays null until
 * set.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseOdin;

public class RequestCashoutResponse extends ResponseOdin {
    Float cashout;

    //Getters

    public Float getCashout() {
        return cashout;
    }

    //Setters

    public void setCashout(Float cashout) {
        this.cashout = cashout;
    }
}
