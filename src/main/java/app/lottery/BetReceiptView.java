/*
 * Defines the contract of a bet-receipt screen: checking, counting and limiting bets, and finding
 * the current draw and its rounds. It also covers submitting and confirming a bet, printing the
 * receipt and showing progress. Only signatures are declared here, so every behavior comes from
 * the implementing class.
 */
package app.lottery;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface BetReceiptView {
    void submitBet(ApostaConcursoEnvioModel bet);

    boolean hasValidBets(List<Aposta> bets);

    int countBets(List<Aposta> bets);

    long getCurrentDrawId();

    List<ConcursoData> getRoundsForDraw(long drawId);

    boolean canSubmitBet(ApostaConcursoEnvioModel bet);

    /**
     * Takes the same parameters as Android's Activity.onActivityResult, so an implementation can
     * forward an activity's result to it unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void displayGame(JogoBody game, boolean visible);

    ConfiguracaoLocalidade getLocalityConfig();

    void setProgressVisible(Boolean visible);

    void setReceiptListener(ReceiptPrinter receiptPrinter);

    String getGameName(long gameTypeId);

    void printReceipt(Comprovante comprovante);

    boolean checkBetsLimit(List<Aposta> bets, double totalValue);

    void confirmBet(long methodId, double totalValue, List<Aposta> bets, List<ConcursoData> rounds, String currency);
}
