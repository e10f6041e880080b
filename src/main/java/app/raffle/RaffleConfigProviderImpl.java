/*
 * Returns the local configuration row through the database session taken from the application at
 * construction; each call queries again, so database changes show on the next call.
 */
package app.raffle;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

public class RaffleConfigProviderImpl implements RaffleConfigProvider {
    private ObneniaDaoSession services;

    public RaffleConfigProviderImpl() {
        this.services = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public ConfiguracaoLocalidade getLocalConfig() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }
}
