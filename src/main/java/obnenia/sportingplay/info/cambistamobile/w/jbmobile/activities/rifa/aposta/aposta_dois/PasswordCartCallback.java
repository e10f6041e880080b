/*
 * Cart-validation callback used once a password has been accepted. It reaches the activity through
 * the PasswordConfirmListener that created it and forwards errors, warnings, context and the
 * isFlag check exactly as ActivityCartCallback does.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.content.Context;

import app.betting3.RaffleBets;

class PasswordCartCallback implements RaffleBets.CartCallback {
    PasswordConfirmListener listener;

    PasswordCartCallback(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void showError(String message) {
        this.listener.activity.showError2(message);
    }

    @Override
    public Context getContext() {
        return this.listener.activity.getContext();
    }

    @Override
    public void showWarning(String message) {
        this.listener.activity.promptPassword(message);
    }

    @Override
    public boolean isValidationEnabled() {
        return this.listener.activity.presenter.isFlag();
    }
}
