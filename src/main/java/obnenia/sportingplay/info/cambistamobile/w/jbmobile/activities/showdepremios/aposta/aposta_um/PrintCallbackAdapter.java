/*
 * Connects RaffleBets cart checks in the print flow to the activity. Context comes from the
 * activity, and validation follows the presenter's confirmed state. Warnings open the password
 * dialog through requestPassword, and errors go to showError2.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.content.Context;

import app.betting3.RaffleBets;

class PrintCallbackAdapter implements RaffleBets.CartCallback {
    final ShowPremiosApostaTresActivity activity;

    PrintCallbackAdapter(ShowPremiosApostaTresActivity activity) {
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
    public void showWarning(String error) {
        this.activity.requestPassword(error);
    }

    @Override
    public void showError(String error) {
        this.activity.showError2(error);
    }
}
