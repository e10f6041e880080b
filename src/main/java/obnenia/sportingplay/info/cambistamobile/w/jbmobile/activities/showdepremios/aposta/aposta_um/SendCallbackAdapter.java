/*
 * Connects RaffleBets cart checks in the password-send flow to the activity. Validation follows
 * the presenter's isConfirmed, and a warning reopens the password prompt with its text as the
 * title. Errors are passed to showError2.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.Context;

import app.betting3.RaffleBets;

class SendCallbackAdapter implements RaffleBets.CartCallback {
    final ShowPremiosApostaTresActivity activity;

    SendCallbackAdapter(ShowPremiosApostaTresActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return this.activity.getContext();
    }

    @Override
    public boolean isValidationEnabled() {
        return this.activity.presenter.isConfirmed();
    }

    @Override
    public void showWarning( String message) {
        this.activity.requestPassword(message);
    }

    @Override
    public void showError(String message) {
        this.activity.showError2(message);
    }
}
