/*
 * Lists what the betting screen asks of its logic layer: filtering and validating bets, checking
 * balance and pending state, and submitting bets and games. It also builds draw summaries, shows
 * receipts and messages, and exposes the locale configuration, copy count and game type.
 * onActivityResult takes the same arguments as Android's activity-result callback, so results from
 * launched activities can be passed to it.
 */
package app.bet2;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.Date;
import java.util.List;

public interface BetPresenter {

    List<Aposta> filterBetsByRange(String field1, String field2, List<Aposta> apostas);

    void showMessage(String text);

    boolean validateBet(ApostaEnvioModel a);

    void submitBet(ApostaEnvioModel a);

    List<Aposta> filterBets(List<Aposta> confirmedBets);

    void clearBets();

    boolean isAllBetsValid(List<Aposta> apostas);

    /**
     * Same arguments as BetDataSource.getDraws: a draw date and the bets whose game type selects
     * draws.
     */
    List<Extracao> getDrawsForDate(Date draw_date, List<Aposta> apostas);

    boolean isGameValid(JogoBody j);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean hasPendingBets(List<Aposta> apostas);

    /**
     * Takes the total to be charged together with the bets that make it up.
     */
    boolean hasEnoughBalance(double total, List<Aposta> apostas);

    void showReceipt(Comprovante comprovante);

    void sendGame(JogoBody j, boolean showDialog);

    String buildDrawSummary(Extracao extr, List<Aposta> apostas);

    boolean isOnline();

    void addBet(Aposta a, List<Aposta> confirmedBets);

    ConfiguracaoLocalidade getLocaleConfig();

    long getCopyCount();

    TipoJogo getGameType();

}
