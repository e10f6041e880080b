/*
 * Works like BetCallback, but reaches the activity through the PasswordListener that created it.
 * Validation run after a password entry therefore reports errors with showError2 and warnings by
 * opening another password prompt; validation counts as enabled once the presenter is confirmed.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.Context;

import app.betting3.RaffleBets;

class PasswordCallback implements RaffleBets.CartCallback {
    final PasswordListener listener;

    PasswordCallback(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isValidationEnabled() {
        return listener.activity.presenter.isConfirmed();
    }

    @Override
    public void showError(String warnings) {
        listener.activity.showError2(warnings);
    }

    @Override
    public Context getContext() {
        return listener.activity.getContext();
    }

    @Override
    public void showWarning(String warnings) {
        listener.activity.showPasswordPrompt(warnings);
    }
}
