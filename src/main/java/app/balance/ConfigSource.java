package app.balance;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

/**
 * Interface that provides basic configuration data
 */
public interface ConfigSource {
    /**
     * Get the stored Mits configuration
     *
     * @return MitsConfig
     */
    MitsConfig getConfig();
}
