/*
 * Raffle and game lookups for RaffleResolver. In RaffleRepository, findGames matches the ids
 * against the game's display type.
 */
package app.raffle3;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

public interface RaffleDataSource {
    List<Rifa> findRaffles(int dataGroup);

    List<TipoJogo> findGames(List<Long> tipoJogoLogicoIds);
}
