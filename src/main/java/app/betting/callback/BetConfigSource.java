/*
 * Abstracts where betting configuration comes from, so callers read settings, payment options,
 * messages and a commission rate through one interface and record when that data was last
 * refreshed.
 */
package app.betting.callback;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.util.List;

public interface BetConfigSource {
    MitsConfig getMitsConfig ();

    ConfiguracaoLocalidade getLocaleConfig ();

    List<MeioPagamento> getPaymentMethods();

    /**
     * Messages are looked up for the list of operators passed in.
     */
    List<MensagemTipoJogo> getGameMessages(List<Long> operators);

    /**
     * Returned as a plain double; this interface does not fix its scale.
     */
    double getCommissionRate();

    void setLastUpdate (long timestamp);
}
