/*
 * Presenter-side operations for the bet slip screen: validating, counting and removing bets,
 * checking the minimum value and limits, placing and sending a game, showing the payout, and
 * handling activity results forwarded from the screen.
 */
package app.betting5;

import android.content.Intent;

import app.cart.CartView;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface JalveDorContract {

    boolean areBetsValid(List<Aposta> bets);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean hasUnpaidBets(List<Aposta> bets);

    void placeBet(long isUserPermittedUsePasswordToSell, double sorteioAtual, List<Aposta> listaApostas, List<Extracao> listaLocalidades, String tituloJogo);

    int countValidBets(List<Aposta> listApostas);

    boolean checkMinimumValue(List<Aposta> listApostas, double apostaMinima);

    void sendGame(JogoBody jogoBody, boolean isUserPermittedUseNegativePool);

    void removeBets(List<Aposta> selectedBets);

    void displayPayout(CartView cartView, boolean isUserPermittedViewPayout);

    boolean hasBetsAboveLimit(List<Aposta> list);

    int getBetCount();
}
