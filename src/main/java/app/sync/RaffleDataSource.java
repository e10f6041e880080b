/*
 * Abstracts reads of raffle bets and of the single-row locality and MITS configuration records;
 * only getRaffles declares a checked exception.
 */
package app.sync;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

/**
 * Acesso aos dados de rifas e configurações.
 */

public interface RaffleDataSource {
    MitsConfig getMitsConfig();
    boolean isUpdateConfigEnabled();
    /**
     * RaffleRepository maps filterId values 0, 1 and 2 to its loading flags.
     */
    List<ApostaRifa> getRaffles(int filterId) throws Exception;
    ConfiguracaoLocalidade getLocalityConfig2();
    long getLastDrawTime();
}
