/*
 * Connects the activity to RaffleBets.CartCallback for the cart validation that printCart runs
 * after a draw is chosen. It has the same behavior as PasswordPrintCallback but holds the activity
 * directly.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero;

import android.content.Context;

import app.betting3.RaffleBets;

class PrintCallback implements RaffleBets.CartCallback {
        final ShowPremiosApostaZeroActivity activity;

        PrintCallback(ShowPremiosApostaZeroActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isValidationEnabled() {
            return activity.presenter.getAutorizado();
        }

        @Override
        public void showError(String message) {
            activity.showError2(message);
        }

        @Override
        public Context getContext() {
            return activity.getContext();
        }

        @Override
        public void showWarning(String message) {
            // A warning becomes a password prompt titled with the message; confirming that prompt
            // runs PasswordDialogListener.
            activity.askPassword(message);
        }

    }
