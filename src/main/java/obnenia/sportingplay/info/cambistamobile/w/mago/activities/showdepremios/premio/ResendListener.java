/*
 * Handles the Reenviar button of the resend dialog. It calls BetSubmitter.sendOrCancel with the
 * stored bet body and false, where InvalidateListener passes true, and then closes the dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.premio;

import android.content.DialogInterface;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import app.submit.BetSubmitter;

class ResendListener implements DialogInterface.OnClickListener {

  final PremioShowPremiosActivity activity;
  final JogoBody body;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    BetSubmitter.sendOrCancel(body, false, activity);
    dialog.dismiss();
  }

  ResendListener(
      PremioShowPremiosActivity activity,
      JogoBody body) {
    this.activity = activity;
    this.body = body;
  }
}
