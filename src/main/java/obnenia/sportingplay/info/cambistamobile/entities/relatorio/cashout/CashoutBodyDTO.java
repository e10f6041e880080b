/*
 * Mutable holder for the three values of a cashout body: an authentication string, the cashout
 * amount and the ticket id. With no constructor, it is filled through setters.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout;

public class CashoutBodyDTO {
    private String autentic;
    private double cashout;
    private Long idBilhete;

    //Getters

    public String getAutentic() {
        return autentic;
    }

    public double getCashout() {
        return cashout;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    //Setters

    public void setAutentic(String autentic) {
        this.autentic = autentic;
    }

    public void setCashout(double cashout) {
        this.cashout = cashout;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }
}
