package app.concurso.quantity;

/**
 * Told the quantity of contests each time the QuantityInputView changes it.
 */
public interface QuantityListener {
    void onQuantityChanged(int quantity);
}
