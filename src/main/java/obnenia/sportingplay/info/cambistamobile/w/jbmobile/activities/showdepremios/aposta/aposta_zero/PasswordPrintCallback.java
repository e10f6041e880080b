/*
 * Connects RaffleBets.CartCallback to the activity during cart validation started from the
 * password dialog. It reaches the activity through the listener that created it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.content.Context;

import app.betting3.RaffleBets;

class PasswordPrintCallback implements RaffleBets.CartCallback {

            final PasswordDialogListener listener;

            PasswordPrintCallback(PasswordDialogListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean isValidationEnabled() {
                // Validation is on only when the presenter reports that the user is authorized.
                return listener.activity.presenter.getAutorizado();
            }

            @Override
            public void showError(String message) {
                listener.activity.showError2(message);
            }

            @Override
            public Context getContext() {
                return listener.activity.getContext();
            }

            @Override
            public void showWarning(String message) {
                // A warning reopens the password prompt with the message as its title, so the user
                // must confirm again.
                listener.activity.askPassword(message);
            }

        }
