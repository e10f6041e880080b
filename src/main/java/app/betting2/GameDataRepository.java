/*
 * Declares read access to locally stored configuration, payment methods and game messages, one
 * write that records the last pule timestamp, and a step that fills in a bet's game type;
 * GameDataRepositoryImpl backs it with the app's greenDAO session.
 */
package app.betting2;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface GameDataRepository {
    /**
     * Implementations may change and return the same instance rather than a copy, as
     * GameDataRepositoryImpl does.
     */
    ApostaRifa applyGameType(ApostaRifa rifa);

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getLocalityConfig();

    List<MeioPagamento> getPaymentMethods();
    List<MensagemTipoJogo> getGameMessages(List<Long> gameIds);

    void setLastPule(long timestamp);
}
