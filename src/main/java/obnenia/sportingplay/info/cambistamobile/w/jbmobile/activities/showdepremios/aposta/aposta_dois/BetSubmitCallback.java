/*
 * Adapts the activity to RaffleBets.CartCallback for the cart validation started in printCartBets.
 * Errors go to showError2, and warnings open a password prompt through askPassword. Validation is
 * enabled whenever the bet view reports confirmation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

import android.content.Context;

import app.betting3.RaffleBets;

class BetSubmitCallback
        implements RaffleBets.CartCallback {
    BetSubmitCallback(ShowPremiosApostaDoisActivity activity) {
        owner = activity;
    }

    @Override
    public void showError(String error) {
        owner.showError2(error);
    }

    @Override
    public Context getContext() {
        return owner.getContext();
    }

    @Override
    public void showWarning(String message) {
        owner.askPassword(message);
    }

    @Override
    public boolean isValidationEnabled() {
        return owner.betView.getConfirmation();
    }

    final ShowPremiosApostaDoisActivity owner;
}
