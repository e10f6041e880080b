/*
 * Reads each configuration record from the app's greenDAO session, fetched once at construction.
 */
package cancelamento;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.dao.ObneniaDaoSession;

public class ConfigProviderImpl implements ConfigProvider{
    ObneniaDaoSession daoSession;

    public ConfigProviderImpl() {
        this.daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public MitsConfig getMitsConfig() {
        // With no filter, unique() returns null for an empty table and throws if the table holds
        // more than one row, so a single row is expected.
        return this.daoSession.getMitsConfigDao()
                .queryBuilder()
                .unique();
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return this.daoSession.getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
    }
}
