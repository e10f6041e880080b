/*
 * Reads game-type configuration from the application's greenDAO session. Each lookup filters one
 * table on its game type column and returns either every matching row or a single row. The four
 * DAOs are fetched once in the constructor, so the application database must already exist when
 * this is built. The config lookup goes back to the session on every call.
 */
package app.bet4;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import com.greendao.model.ConcursoDataDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import java.util.List;

public class BetDataRepository implements BetDataSource {

    private TipoJogoDao tipoJogoDao;

    private TipoJogoTamanhoFixoDao tipoJogoTamanhoFixoDao;

    private TipoJogoPremioFixoDao tipoJogoPremioFixoDao;

    private ConcursoDataDao concursoDataDao;

    /**
     * Every DAO comes from the same session, so all lookups in this class read through that one
     * session.
     */
    public BetDataRepository()
    {
        tipoJogoDao = SportingApplication.getInstance().getDatabase().getTipoJogoDao();
        tipoJogoTamanhoFixoDao = SportingApplication.getInstance().getDatabase().getTipoJogoTamanhoFixoDao();
        tipoJogoPremioFixoDao = SportingApplication.getInstance().getDatabase().getTipoJogoPremioFixoDao();
        concursoDataDao = SportingApplication.getInstance().getDatabase().getConcursoDataDao();
    }

    @Override
    public List<ConcursoData> findConcursoData(long tipoJogoId) {
        // Returns an empty list, not null, when no contest row has this game type.
        return concursoDataDao.queryBuilder().where(ConcursoDataDao.Properties.SntTipojogo.eq(tipoJogoId)).list();
    }

    @Override
    public List<TipoJogoTamanhoFixo> findTamanhosFixos(long tipoJogoId) {
        return tipoJogoTamanhoFixoDao.queryBuilder()
                                     .where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(tipoJogoId))
                                     .list();
    }

    @Override
    public TipoJogo findTipoJogo(long sntTipoJogoLogico) {
        // greenDAO's unique() gives null when nothing matches and throws when more than one row
        // shares the same SntTipoJogo value.
        return tipoJogoDao.queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(sntTipoJogoLogico)).unique();
    }

    @Override
    public MitsConfig findMitsConfig() {
        // Only the first stored config row is used. An empty table makes get(0) throw
        // IndexOutOfBoundsException.
        return SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    }

    @Override
    public TipoJogoPremioFixo findPremioFixo(long tipoJogoId) {
        // Same unique() rule as findTipoJogo: null for no fixed-prize row, an exception for two or
        // more.
        return tipoJogoPremioFixoDao.queryBuilder().where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogoId)).unique();
    }
}
