/*
 * Reads game types, their fixed-size payout rows and the config row through the app's greenDAO
 * session, which the constructor fetches once along with two DAOs. Each game-type lookup builds a
 * new query on every call. Resolving a type's full details is handed to GameTypeLoader.
 */
package eticket;

import app.betting3.GameTypeLoader;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

public class DaoGameTypeRepository implements GameTypeRepository {

    private TipoJogoPremioFixoDao premioFixoDao;
    private TipoJogoTamanhoFixoDao tamanhoFixoDao;
    ObneniaDaoSession daoSession;

    public DaoGameTypeRepository() {
        // Needs the application instance and its database to exist already. The session is kept
        // because the per-call lookups below take their DAOs from it.
        daoSession = SportingApplication.getInstance().getDatabase();
        this.premioFixoDao = daoSession.getTipoJogoPremioFixoDao();
        this.tamanhoFixoDao = daoSession.getTipoJogoTamanhoFixoDao();
    }

    @Override
    public List<TipoJogoTamanhoFixo> findFixedSizes(long sntTipoJogo) {

        // Returns every fixed-size row for the given game-type code, or an empty list when there
        // are none.
        return tamanhoFixoDao.queryBuilder()
                .where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(sntTipoJogo))
                .list();
    }

    @Override
    public TipoJogo resolveGameType(TipoJogo tipoJogo) {
        return GameTypeLoader.loadGameDetails(tipoJogo);
    }


    @Override
    public TipoJogo findByNumber(int number) {
        // Matches the display-number column, not the code column that findByCode uses. unique()
        // gives null when no row matches and throws when more than one does.
        return daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogoExibicao.eq(number))
                .unique();
    }

    @Override
    public TipoJogo findByCode(int code) {
        return daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(code))
                .unique();
    }

    @Override
    public MitsConfig getMitsConfig() {
        // Expects at most one config row, and gives null when the table is empty.
        return daoSession.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public long getLastPule() {
        // Uses the first loaded row. An empty config table makes get(0) throw
        // IndexOutOfBoundsException.
        return daoSession.getMitsConfigDao().loadAll().get(0).getLngUltimaPule();
    }
}
