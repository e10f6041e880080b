/*
 * Supplies the locality configuration that the raffle router uses as its fallback.
 */
package app.valsavia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

public interface LocalidadeConfigRepository {
    ConfiguracaoLocalidade getConfiguracao();
}
