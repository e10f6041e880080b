/*
 * Declares what a new-bet presenter offers its screen: sending a game request or a bet, showing a
 * Comprovante, finishing the bet, reading a sequence and the locality config, and totalling a list
 * of bets.
 */
package app.betting6;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

/**
 * Abstract presenter interface that handles a new bet logic
 */
public interface TicketPresenter {
    void sendGame(JogoBody request, boolean shouldPrint);

    void sendBetRequest(ApostaConcursoEnvioModel envioModel);
    void showReceipt(Comprovante comprovante);
    /**
     * Takes the same parameters as Activity.onActivityResult, so the hosting activity can pass its
     * result straight over.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    long getSequence();
    void finishBet();

    ConfiguracaoLocalidade getLocality();

    double calculateTotal(List<Aposta> betList);
}
