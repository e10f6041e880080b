/*
 * Declares the lookups a betting flow needs from local data: game types and their items, sizes and
 * fixed prizes, contest and extraction dates, Zenbeza entries, Rifa, configuration records and the
 * last pule number. GameRepositoryImpl answers each one from the local database or through static
 * helpers.
 */
package app.bets2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import java.util.List;

public interface GameRepository {

    /**
     * The implementation matches the display column SntTipoJogoExibicao, not SntTipoJogo, and
     * returns null when nothing matches.
     */
    TipoJogo findGameTypeById(int gameId);

    boolean isDayOpen();

    List<ConcursoData> getConcursoDates(long termId);

    List<ExtracaoData> getExtracaoDates(String selectedDate);

    List<Zenbeza> getActiveBoloes();

    Rifa findRifa(long termId);

    boolean hasZenbezaExtracao(long extracaoId);

    /**
     * True when the day is open, or when pre-dated bets are allowed on a closed day.
     */
    boolean canBetPreDated();

    List<TipoJogoItem> getGameItems(long gameId);

    boolean hasZenbezaMenu();

    List<TipoJogoTamanhoFixo> getFixedSizeTypes(long gameId);

    /**
     * Delegates to a loader that fills in the details of the given game type.
     */
    TipoJogo resolveGameType(TipoJogo gameType);

    boolean isMultiBanca();

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getLocalConfig();

    Zenbeza findZenbeza(String selectedDate, long zenbezaId);

    /**
     * Read from the first MitsConfig row.
     */
    long getLastPule();

    TipoJogoPremioFixo findPremioFixo(long gameId);
}
