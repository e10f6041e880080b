/*
 * Declares the storage operations the bet presenter code relies on: recording the last pule id,
 * resolving a bet's game type and reading configuration, payment methods and game messages.
 */
package app.bravaro.presenter;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface BettingDataSource {

    /**
     * Persists the new id as the latest pule.
     */
    void updateLastPule(long newPuleId);

    ApostaRifa applyGameType(ApostaRifa bet);

    MitsConfig getMitsConfig();

    ConfiguracaoLocalidade getLocalidadeConfig();

    List<MeioPagamento> getPaymentMethods();

    List<MensagemTipoJogo> getGameMessages(List<Long> gameIds);
}
