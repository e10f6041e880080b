/*
 * Contract for choosing which game types a new bet may use, given the bets already made, plus
 * checks on those bets' game-type flags and a call that loads a game type's details.
 */
package app.games;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface GameSelector {

    boolean hasSingleBet(List<Aposta> bets);

    List<TipoJogo> getFilteredGameTypes(long extractionId, List<Aposta> bets, double betValue, boolean isPredatable, boolean excludePuleGames);

    List<TipoJogo> removeExcludedGameTypes(long extractionId, List<TipoJogo> gameTypes);

    boolean hasUniqueGameType(List<Aposta> bets);

    TipoJogo loadDetails(TipoJogo gameType);

    boolean hasInstantBets(List<Aposta> bets);
}
