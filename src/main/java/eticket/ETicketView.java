/*
 * Receives the built bets and the draw results, keyed either by a game-type code or by the
 * pre-ticket's display name.
 */
package eticket;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;

import java.util.List;

public interface ETicketView {
    void showResultsByGameType(long sntTipoJogo, List<PreEticket.ExtracaoData> results);
    void showBets(List<Aposta> apostas);
    void showPreTicketResults(String nomeExibicao, List<PreEticket.ExtracaoData> extracaoData);
}
