/*
 * Declares read access to locally stored data: configuration entities, whether configuration
 * should be updated, the last pule number, and bets chosen by an integer mode that may throw on
 * failure.
 */
package app.rennevex;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public interface LocalDataSource {
    MitsConfig getMitsConfig();
    boolean shouldUpdateConfig();
    List<ApostaRifa> loadBets(int modo) throws Exception;
    ConfiguracaoLocalidade getLocalConfig();
    long getLastPule();
}
