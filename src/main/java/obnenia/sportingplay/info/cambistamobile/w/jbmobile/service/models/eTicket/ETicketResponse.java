/*
 * Response for the pre-ticket call, adding one PreEticket field to ResponseBase. That field is
 * null until setPreTicket assigns it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class ETicketResponse extends ResponseBase {
    private PreEticket preTicket;

    public PreEticket getPreTicket() {
        return preTicket;
    }

    public void setPreTicket(PreEticket preTicket) {
        this.preTicket = preTicket;
    }
}
