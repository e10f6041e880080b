/*
 * Storage access needed for betting: the single config records, payment methods, messages filtered
 * by game-type ids, recording the last pule, and normalizing a raffle's game type.
 */
package betting;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface BetRepository {
    void setLastPule(long lastPule);
    /**
     * Returns the raffle, so callers can chain on the result.
     */
    ApostaRifa normalizeRifa(ApostaRifa rifa);
    MitsConfig getMitsConfig();
    ConfiguracaoLocalidade getLocalityConfig();
    List<MeioPagamento> getPaymentMethods();
    List<MensagemTipoJogo> getMessagesByGameTypes(List<Long> ids);
}
