/*
 * Reads the locality configuration through the application's shared greenDAO session, which is
 * taken once when the object is constructed.
 */
package app.valsavia;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import app.dao.ObneniaDaoSession;

public class LocalidadeConfigRepositoryImpl implements LocalidadeConfigRepository {
    private ObneniaDaoSession daoSession;

    public LocalidadeConfigRepositoryImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracao() {
        // greenDAO's unique() returns null when the table is empty and throws when more than one
        // row exists, so this expects exactly one configuration row.
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }
}
