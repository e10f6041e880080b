/*
 * Answers the presenter's lookups from the application's database session, taken once at
 * construction; resolveGame is handed to GameTypeLoader instead.
 */
package app.bet;

import app.betting3.GameTypeLoader;
import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import com.greendao.model.TipoJogoDao;

public class GameDataSourceImpl implements GameDataSource {
    private ObneniaDaoSession daoSession;
    public GameDataSourceImpl() {
        daoSession= SportingApplication.getInstance().getDatabase();
    }

    @Override
    public TipoJogo resolveGame(TipoJogo game) {
        return GameTypeLoader.loadGameDetails(game);
    }

    @Override
    public MitsConfig getMitsConfig() {
        return daoSession.getMitsConfigDao().queryBuilder()
                .limit(1)
                .unique();
    }

    @Override
    public TipoJogo findGameType(int game) {
        // Matches on the SntTipoJogo column; greenDAO's unique returns null when no row matches,
        // and onNumberInput skips such ids.
        return daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(game))
                .limit(1)
                .unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        // There is no limit(1) here, so greenDAO's unique throws if more than one locality row is
        // stored.
        return daoSession.getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
    }
}
