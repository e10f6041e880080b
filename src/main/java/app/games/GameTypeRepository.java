/*
 * Read-only access to game-type data: lists of game types selected by flag, repetition rules,
 * extraction exceptions, weekday schedules and the locality config, plus loading a game type's
 * details.
 */
package app.games;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;

import java.util.List;

public interface GameTypeRepository {

    /**
     * previousGameType is the SntTipoJogo of the game type a repeat follows.
     */
    List<TipoJogo> getRepeatedGameTypes(long previousGameType);

    List<TipoJogo> getActiveGameTypes();

    List<TipoJogoExtracaoExcecao> getExtractionExceptions(long extractionId);

    List<TipoJogo> getDefaultGameTypes();

    List<TipoJogo> getAvailableGameTypes();

    boolean hasRepeatedGameTypes();

    List<TipoJogoDiaSemana> getWeekdaySchedules();

    TipoJogo fillDetails(TipoJogo gameType);

    List<TipoJogo> getSpecialGameTypes();

    ConfiguracaoLocalidade getLocalityConfig();
}
