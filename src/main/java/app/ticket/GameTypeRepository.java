/*
 * Reads game configuration rows from the application's shared database session through generated
 * DAO query builders, running a fresh query on every call with no caching. The constructor takes
 * the session from the application singleton, so that singleton must already hold its database
 * before this class is built. Lookups by game type filter on the SntTipoJogo column, while the two
 * config getters read tables expected to hold a single row.
 */
package app.ticket;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

public class GameTypeRepository implements GameConfigRepository {
    ObneniaDaoSession daoSession;
    private TipoJogoPremioFixoDao fixedPrizeDao;
    private TipoJogoTamanhoFixoDao fixedSizeDao;

    /**
     * Two DAOs are kept as fields; the other DAOs are fetched from the session on each call.
     */
    public GameTypeRepository() {
        daoSession = SportingApplication.getInstance().getDatabase();

        fixedPrizeDao = daoSession.getTipoJogoPremioFixoDao();
        fixedSizeDao = daoSession.getTipoJogoTamanhoFixoDao();
    }

    @Override
    public List<TipoJogoTamanhoFixo> getTamanhosFixos(long tipoJogoId) {
        return fixedSizeDao.queryBuilder()
                .where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(tipoJogoId))
                .list();
    }

    @Override
    public TipoJogo getTipoJogo(int tipoJogoExibicao) {
        // Matches on the display code rather than the primary key, and unique() expects at most
        // one matching row.
        return daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogoExibicao.eq(tipoJogoExibicao))
                .unique();
    }

    @Override
    public MitsConfig getConfig() {
        return daoSession.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getConfigLocalidade() {
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public TipoJogoPremioFixo getPremioFixo(long id) {
        return fixedPrizeDao.queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(id)).unique();
    }
}
