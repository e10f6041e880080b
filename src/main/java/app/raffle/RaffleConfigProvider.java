/*
 * Supplies the local configuration record used to choose a raffle screen.
 */
package app.raffle;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

public interface RaffleConfigProvider {
    ConfiguracaoLocalidade getLocalConfig();
}
