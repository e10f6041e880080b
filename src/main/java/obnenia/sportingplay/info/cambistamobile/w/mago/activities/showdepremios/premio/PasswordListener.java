/*
 * Handles Ok in the password dialog by trimming the typed text and asking the activity's presenter
 * to check it. On a match it sets passwordConfirmed, so later submissions carry it, and reopens
 * the confirmation dialog; otherwise it shows an error.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.premio;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordListener implements DialogInterface.OnClickListener {

  final PremioShowPremiosActivity activity;
  final EditText input;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String enteredPassword = input.getText().toString().trim();

    if (activity.presenter.checkPassword(enteredPassword)) {
      activity.passwordConfirmed = true;
      activity.showConfirmDialog();
    } else {
      activity.showError("Senha incorreta.");
    }
  }

  PasswordListener(
      PremioShowPremiosActivity activity,
      EditText input) {
    this.activity = activity;
    this.input = input;
  }
}
