/*
 * Declares the screen operations the raffle checkout presenter calls: loader, cart access and
 * edits, reset and finish, dialogs and WhatsApp sending.
 */
package app.repository.config;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface RifaCheckoutView
{
    void showLoader(boolean show);

    List<Aposta> getCartItems();
    void removeAposta(Aposta aposta);

    void clearCart();
    void refreshCart();
    void resetView();
    void finishCheckout();

    void showMessageDialog(String title, String msg);
    void showDialog(String title, String msg, boolean cancellable, Runnable positive, Runnable negative);
    void showRetryDialog(String msg, Runnable positive, Runnable negative);
    void showError(String msg);
    void sendWhatsApp(String msg, int type);


    Context getContext();

    /**
     * The total that the presenter passes to the payment flow, both at the first launch and on
     * each restart.
     */
    double getValorTotal();
}
