/*
 * Request body for fetching a pre-ticket. It sets only the inherited client ID, converted from a
 * long to text, and the serial, then keeps the pre-ticket string. Sistema_ID starts at 1 unless
 * setSistema_ID changes it. The token, operator and point code are left unset here.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

public class ETicketBody extends BodyBase {

    private int Sistema_ID = 1;
    private String vchPreTicket;

    public ETicketBody(long client_id, String vchSerial, String vchPreTicket) {
        setCliente_ID(String.valueOf(client_id));
        setChrSerial(vchSerial);

        this.vchPreTicket = vchPreTicket;
    }

    public int getSistema_ID() {
        return Sistema_ID;
    }

    public String getVchPreTicket() {
        return vchPreTicket;
    }

    public void setSistema_ID(int sistema_ID) {
        Sistema_ID = sistema_ID;
    }

    public void setVchPreTicket(String vchPreTicket) {
        this.vchPreTicket = vchPreTicket;
    }
}
