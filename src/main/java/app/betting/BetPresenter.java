package app.betting;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;

/** Abstracts the bet submission and payment result handling. */
public interface BetPresenter {

    /** Sends the prepared bet to the server (runs pre-validation or full submission as configured). */
    void sendBet(ApostaEnvioModel aposta);

    /** Handles an activity result returned from the payment flow. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
