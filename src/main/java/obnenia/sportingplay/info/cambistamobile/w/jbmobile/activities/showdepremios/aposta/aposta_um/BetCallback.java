/*
 * Adapts the activity to the cart callback that RaffleBets.validateCart uses. Validation is
 * enabled once the presenter reports it is confirmed. Errors go to showError2, and warnings open
 * the password prompt, whose Ok button validates the cart again through PasswordListener.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.Context;

import app.betting3.RaffleBets;

class BetCallback implements RaffleBets.CartCallback {
    final ShowPremiosApostaUmActivity activity;

    BetCallback(ShowPremiosApostaUmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isValidationEnabled() {
        return activity.presenter.isConfirmed();
    }

    @Override
    public void showError(String warnings) {
        activity.showError2(warnings);
    }

    @Override
    public Context getContext() {
        return activity.getContext();
    }

    @Override
    public void showWarning(String warnings) {
        activity.showPasswordPrompt(warnings);
    }
}
