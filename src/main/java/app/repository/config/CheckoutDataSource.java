/*
 * Declares the storage calls the raffle checkout relies on. They cover locality and terminal
 * settings, the payment methods on offer, game-type messages looked up by id, and saving the
 * latest pule number.
 */
package app.repository.config;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.util.List;

public interface CheckoutDataSource
{
    ConfiguracaoLocalidade getConfigLocalidade();
    MitsConfig getMitsConfig();
    List<MeioPagamento> getPaymentMethods();
    List<MensagemTipoJogo> getMessagesByIds(List<Long> ids);
    /**
     * Saves a pule number. The transmit callback passes the server's number plus the count of
     * selected dates minus one.
     */
    void updateNumeroPule(long pule);
}
