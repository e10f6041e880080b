/*
 * Declares the operations a presenter offers to a BetView: attaching that view, forwarding
 * activity results, sending and submitting bets, showing games, validating input and reading or
 * setting confirmation, position, pule id and counters. Only the contract is given here; the
 * interface enforces no order of calls.
 */
package app.bravaro.presenter;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetPresenter {

    void attachView(BetView view);

    /**
     * Takes the same three arguments as Android's Activity.onActivityResult, so a hosting activity
     * can pass its results straight through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendBet(ApostaEnvioModel request);

    void submitGame(JogoBody jogoBody, boolean tipoApostaRapida);

    void showGame(String rifaNao, boolean flagApostaRapida, TipoJogo newTipoJogo, boolean bRepeteAposta);

    boolean validateInput(String editTextValue);

    Aposta getBet(int gameId);

    int getCount();

    void reset();

    /**
     * Boxed Boolean in both the setter and the getter, so by its type the confirmation state may
     * also be null.
     */
    void setConfirmed(Boolean flag);

    Boolean isConfirmed();

    ApostaRifa getCurrentRifa();

    double getMaxBet();

    void setPosition(int oPosition);

    void setPule(long puleId);

    void confirm();
}
