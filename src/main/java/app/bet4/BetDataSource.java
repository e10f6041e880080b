/*
 * Declares the storage reads BetManager relies on. In BetDataRepository, single-row lookups may
 * return null, while list lookups return every row for the id.
 */
package app.bet4;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import java.util.List;

/**
 * Lookups for one game type's configuration, keyed by game type id.
 */
public interface BetDataSource {

    List<TipoJogoTamanhoFixo> findTamanhosFixos(long tipoJogoId);

    List<ConcursoData> findConcursoData(long tipoJogoId);

    TipoJogo findTipoJogo(long tipoJogoId);

    /**
     * Takes no id: it returns the one global config row rather than data for a game type.
     */
    MitsConfig findMitsConfig();

    TipoJogoPremioFixo findPremioFixo(long tipoJogoId);
}
