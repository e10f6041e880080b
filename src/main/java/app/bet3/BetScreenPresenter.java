/*
 * Declares the presenter side of a bet screen. A view is attached through setView, and the other
 * methods cover sending bets and games, listing and removing bets, the loading state, activity
 * results, the bet limit and code validation.
 */
package app.bet3;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

public interface BetScreenPresenter {
    void sendBet(ApostaEnvioModel aposta);
    void sendGame(JogoBody jogoBody, boolean retorno);
    void setView(BetScreenView view);
    void clearBet();
    void setLoading(Boolean isLoading);
    void refreshScreen();
    /**
     * Removal is offered by id here and by position in removeAt; which list each acts on is left
     * to the implementation.
     */
    void removeBet(long id);
    Aposta getBet(int pos);
    void removeAt(int idx);
    int getCount();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    double getBetLimit();
    ApostaRifa getCurrentBet();
    void openGame(String prefixo, boolean isNumeric, TipoJogo tpj, boolean bitPainelLateral);
    boolean isEnabled();
    boolean validateCode(String cod);
}
