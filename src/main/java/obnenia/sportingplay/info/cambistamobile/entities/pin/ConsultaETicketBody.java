/*
 * Request body for the e-ticket pre-consultation built by ConsultaETicketRequest; it carries the
 * single eticket value.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

public class ConsultaETicketBody {

    private String eticket;

    public ConsultaETicketBody(String eticket) {
        this.eticket = eticket;
    }

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }
}
