/*
 * Declares the presenter contract for a bet slip. It receives a view through attachView, loads a
 * game, and adds, selects, removes, counts, clears, refreshes and saves bets as Aposta objects. It
 * also exposes a separate raffle bet and a code check.
 */
package app.jalvedor;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.text.ParseException;
import java.util.List;

public interface JalveDorPresenter {
    void attachView(JalveDorView view);
    void loadGame(JogoBody game, boolean show);
    void placeBet(String message, boolean hide, TipoJogo type, boolean fatorial);
    void selectBet(int pos);
    void removeBet(long id);
    Aposta getBetAt(int pos);
    void clearBets();
    int countBets();
    Aposta getCurrentBet();
    ApostaRifa getRaffleBet();
    void setLoading(Boolean b);
    /**
     * Declared to throw ParseException, so callers must catch or propagate a failure to parse text
     * while the bet list for the chosen game is saved.
     */
    void saveBet(long selectedGame, double cost, List<Aposta> betList, String userName) throws ParseException;
    boolean validateCode(String code);
    void refreshBets();
}
