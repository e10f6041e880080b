/*
 * Declares what a bet-entry screen offers its caller. This covers building a bet from a position
 * and a prize list, checking input, sending a game or a bet submission, forwarding activity
 * results, toggling the enabled state, and showing prizes with their total.
 */
package app.bet.presenter;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

public interface JalveDorView {
    Aposta buildAposta(int position, List<PremioValor> premioValorList);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void sendJogo(JogoBody jogoBody, boolean isPule);

    boolean isValidInput(String op);

    void setEnabled(Boolean b);

    int getCodigo();

    void enviarAposta(ApostaEnvioModel envioModel);

    Aposta getAposta();

    ArrayList<PremioValor> getPremios();

    void showPrizes(List<PremioValor> prizeList, double totalPrize);
}
