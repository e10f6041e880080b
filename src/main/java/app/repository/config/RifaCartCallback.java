/*
 * Declares the cart-side entry points for raffle checkout: confirming the cart, preparing and
 * opening the result screen, and taking activity results.
 */
package app.repository.config;

import android.content.Intent;

import app.cart.CartView;

public interface RifaCartCallback
{
    void confirmCart(CartView cartView);
    void prepareResultActivity(CartView cartView);
    void openResultActivity(CartView cartView);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
