/*
 * Declares reads of the stored configuration rows, payment methods and messages, an update of the
 * last draw id, and applyGameType, which returns the bet with its TipoJogo set.
 */
package app.bet3;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface LotteryConfigRepository {
    void setLastDrawId(long lastDrawId);
    ApostaRifa applyGameType(ApostaRifa ap);
    MitsConfig getConfig();
    ConfiguracaoLocalidade getLocalityConfig();
    List<MeioPagamento> getPaymentMethods();
    /**
     * The chaves list selects messages by their id.
     */
    List<MensagemTipoJogo> getMessages(List<Long> chaves);
}
