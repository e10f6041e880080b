/*
 * Read and write operations on the locally stored betting data: game types, quotation rows,
 * payment methods, game-type messages and the single configuration records. BettingDataSourceImpl
 * provides them over the app's greenDAO session.
 */
package app.betting5;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import java.util.List;

public interface BettingDataSource {
    List<TipoJogoExtracaoExcecao> findExceptionsByGame(long sntTipoJogo);

    /**
     * The implementation returns one quotation per game string across all the given extractions.
     */
    List<NumeroCotacao> buildQuotations(TipoJogo tipoJogo, List<Extracao> extractions);

    void saveLastPool(long lngPule);

    List<String> findQuotedGames();

    TipoJogo findGameType();

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getLocalityConfig();

    List<MeioPagamento> findPaymentMethods();

    List<MensagemTipoJogo> findMessagesByType(List<Long> mensagens);
}
