package app.betting6;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.util.List;

/**
 * Interface that provides basic configuration metdhos
 */
public interface TicketDataSource {
    /**
     * Get mits configs
     * @return MitsConfig
     */
    MitsConfig getConfig();

    /**
     * Get locality configs
     * @return ConfiguracaoLocalidade
     */
    ConfiguracaoLocalidade getLocalityConfig();

    /**
     * Get payment methods available
     * @return List<MeioPagamento>
     */
    List<MeioPagamento> getPaymentMethods();

    /**
     * Get messages for the given game types
     * @return List<MensagemTipoJogo>
     */
    List<MensagemTipoJogo> getMessagesByGameType(List<Long> gameType);

    /**
     * Stores the given pule id in the configuration as the last one used.
     */
    void setLastPuleId(long puleID);

    /**
     * True when the locality is set to print more than one copy of a pule.
     */
    boolean hasMultipleTickets();
    /**
     * Copies beyond the first; a count of 3 gives 2.
     */
    long getExtraTicketCount();
}
