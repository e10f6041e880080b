/*
 * Maps each ticket status to a fixed integer id from 1 to 5, read through getId.
 */
package app.codes;

public enum TicketStatus {
    WAITING_FOR_RESULT(1),
    TICKET_CANCELED(2),
    TICKET_AWARDED(3),
    TICKET_NOT_AWARDED(4),
    TICKET_NOT_VALID(5);

    private int id;

    TicketStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
