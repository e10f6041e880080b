/*
 * Declares the lookups the bet presenter needs: full game details, a game type by id, and the
 * stored configuration rows.
 */
package app.bet;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

public interface GameDataSource {

    TipoJogo resolveGame(TipoJogo game);

    MitsConfig getMitsConfig();

    TipoJogo findGameType(int id);

    ConfiguracaoLocalidade getLocalityConfig();
}
