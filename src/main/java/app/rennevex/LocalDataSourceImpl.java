/*
 * Serves local data from the application's database session, fetched once in the constructor, and
 * passes bet loading to a static raffle-bet loader; configuration lookups expect single-row
 * tables.
 */
package app.rennevex;

import app.betting3.RaffleBets;

import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.util.List;

public class LocalDataSourceImpl implements LocalDataSource {
    private ObneniaDaoSession daoSession;

    public LocalDataSourceImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public boolean shouldUpdateConfig() {
        // Reads the update flag from the one location-configuration row the query expects.
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique().getAtualizaConfiguracoes();
    }

    @Override
    public MitsConfig getMitsConfig() {
       return daoSession.getMitsConfigDao().queryBuilder().unique();
    }

    /**
     * For example, modo 1 passes false then true; any value outside 0 to 2 passes false for both.
     */
    @Override
    public List<ApostaRifa> loadBets(int modo) throws Exception {
        // modo 0 and 1 each select one kind of bet, modo 2 selects both
        return RaffleBets.loadRaffleBets(modo == 0 || modo == 2, modo == 1 || modo == 2);
    }

    @Override
    public ConfiguracaoLocalidade getLocalConfig() {
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public long getLastPule() {
        // Takes the first MitsConfig row from a full load; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        return daoSession.getMitsConfigDao().loadAll().get(0).getLngUltimaPule();
    }
}
