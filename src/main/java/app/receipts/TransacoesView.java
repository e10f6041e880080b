package app.receipts;

/**
 * The screen that lists the day's transactions and asks ReceiptController for their receipts.
 */
public interface TransacoesView {
}
