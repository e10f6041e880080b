/*
 * Storage operations the jogo screen needs: concurso and sorteio queries, the single config
 * records, payment methods, game messages and updates to the last pule number.
 */
package app.jogo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.List;

public interface JogoRepository {

    List<ConcursoSorteio> findConcursosSorteio(ConcursoData concursoData);

    MitsConfig getMitsConfig();

    void setUltimaPule(long ultimaPule);

    boolean hasMultiplasVias();

    /**
     * In GreenDaoJogoRepository this is the configured number of vias minus one.
     */
    long getNumViasExtras();

    /**
     * sdtConcurso and hora bound the result. In GreenDaoJogoRepository this means concursos on
     * later dates, or on that date with a sale limit of at least hora.
     */
    List<ConcursoData> findConcursos(String sdtConcurso, int hora, long jogoId);

    TipoJogo findTipoJogo(long tipoJogoId);

    ConfiguracaoLocalidade getConfiguracaoLocalidade();

    List<MeioPagamento> getMeiosPagamento();

    List<MensagemTipoJogo> findMensagensTipoJogo(List<Long> mensagensId);
}
