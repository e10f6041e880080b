/*
 * Callback contract for whatever handles a bet: it receives the game body and confirmation state,
 * sends the bet, exposes the current bet and prizes, and is told when prizes are calculated or an
 * Android activity returns a result.
 */
package app.betting.callback;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

public interface BetResultListener {
    void setGameBody(JogoBody body, boolean isJackpot);

    boolean isValid(String tag);

    void setConfirmed(Boolean isConfirmed);

    int getCount();

    void sendBet(ApostaEnvioModel envio);

    Aposta getBet();

    ArrayList<PremioValor> getPrizes();

    /**
     * The return amount is passed alongside the prize list.
     */
    void onPrizesCalculated(List<PremioValor> prizes, double retorno);

    /**
     * Has the same parameters as Android's Activity.onActivityResult, so a result can be passed
     * straight through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
