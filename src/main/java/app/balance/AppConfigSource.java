/*
 * Reads the first MitsConfig row from the application's database session, which is fetched once
 * when the object is built.
 */
package app.balance;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.dao.ObneniaDaoSession;

/**
 * ConfigSource implementation for App related purposes
 */
public class AppConfigSource implements ConfigSource {

    private ObneniaDaoSession services;

    public AppConfigSource() {
        services = SportingApplication.getInstance().getDatabase();
    }

    public MitsConfig getConfig() {
        // An empty MitsConfig table makes get(0) throw IndexOutOfBoundsException.
        return services.getMitsConfigDao().loadAll().get(0);
    }
}
