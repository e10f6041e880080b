package app.bingo.sale;

/**
 * The operations the sale screen calls on its presenter: card quantity, total, printing and the
 * room and round labels.
 */
public interface BingoSaleControls {

    void setQuantity(int quantity);

    double getTotal();

    void printTickets();

    void add(int quantity);

    int getQuantity();

    String getRoundTime();

    String getSalaName();
}
