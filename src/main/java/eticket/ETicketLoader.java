/*
 * Contract for fetching and presenting an e-ticket by its code, reporting failure as IOException.
 */
package eticket;

import java.io.IOException;

public interface ETicketLoader {
    void load(String ticketCode) throws IOException;
}
