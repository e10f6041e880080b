/*
 * Supplies the stored MitsConfig and ConfiguracaoLocalidade records that the cancellation
 * presenter reads at construction.
 */
package cancelamento;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public interface ConfigProvider {
    public MitsConfig getMitsConfig();
    public ConfiguracaoLocalidade getConfiguracaoLocalidade();
}
