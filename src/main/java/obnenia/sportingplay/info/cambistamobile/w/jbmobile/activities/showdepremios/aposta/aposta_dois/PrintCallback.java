/*
 * Gives the same RaffleBets.CartCallback behaviour as BetSubmitCallback, but reaches the activity
 * through the PasswordConfirmListener that created it. A warning raised during validation after a
 * password therefore opens another password prompt through askPassword.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

import android.content.Context;

import app.betting3.RaffleBets;

class PrintCallback
        implements RaffleBets.CartCallback {
    PrintCallback(PasswordConfirmListener listener) {
        parent = listener;
    }

    @Override
    public void showError(String error) {
        parent.owner.showError2(error);
    }

    @Override
    public Context getContext() {
        return parent.owner.getContext();
    }

    @Override
    public void showWarning(String message) {
        parent.owner.askPassword(message);
    }

    @Override
    public boolean isValidationEnabled() {
        return parent.owner.betView.getConfirmation();
    }

    final PasswordConfirmListener parent;
}
