package app.cart;

/**
 * Notified when the cart changes
 */

public interface CartChangeListener {
    /**
     * Called synchronously on the thread that changed the cart.
     */
    void onItemRemoved();
    void onCartCleared();
    void onItemAdded();
}
