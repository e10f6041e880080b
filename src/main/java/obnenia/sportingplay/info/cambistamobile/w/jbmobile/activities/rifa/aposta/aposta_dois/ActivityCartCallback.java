/*
 * Connects the raffle bet activity to RaffleBets cart validation. Errors go to the activity's
 * showError2, and warnings open its password prompt titled with the warning. Whether validation is
 * enabled is read from the presenter's isFlag.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.content.Context;

import app.betting3.RaffleBets;

class ActivityCartCallback implements RaffleBets.CartCallback {
    RifaApostaDoisActivity activity;

    ActivityCartCallback(RifaApostaDoisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showError(String error) {
        this.activity.showError2(error);
    }

    @Override
    public Context getContext() {
        return activity.getContext();
    }

    @Override
    public void showWarning(String warning) {
        this.activity.promptPassword(warning);
    }

    @Override
    public boolean isValidationEnabled() {
        return activity.presenter.isFlag();
    }
}
