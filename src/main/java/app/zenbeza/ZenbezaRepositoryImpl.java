/*
 * Answers the bolão presenter's queries from the shared greenDAO session. A bolão lookup filters
 * on the sale window by comparing the stored dates as strings with a yyyy-MM-dd HH:mm value. It
 * tries the name match first, then falls back to any bolão on sale.
 */
package app.zenbeza;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

public class ZenbezaRepositoryImpl implements ZenbezaRepository {

    private ObneniaDaoSession daoSession;

    public ZenbezaRepositoryImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public Zenbeza findZenbeza(String now, String zenbezaCode) {
        // The window is start ≤ now < end. The code is used as a LIKE pattern, so % and _ inside
        // it act as wildcards. When several rows match, the first one listed wins, and no ordering
        // is requested.
        List<Zenbeza> bolaos = daoSession.getZenbezaDao().queryBuilder()
                .where(ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(now),
                        ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(now),
                        ZenbezaDao.Properties.VchNomeZenbeza.like(zenbezaCode))
                .list();
        if (bolaos.size() > 0) {
            return bolaos.get(0);
        } else {
            return findZenbezaByIdentifier(now);
        }
    }


    /**
     * Same filtering on now as findZenbeza but without the code; returns null when nothing matches.
     */
    public Zenbeza findZenbezaByIdentifier(String now) {
        List<Zenbeza> bolaos = daoSession.getZenbezaDao().queryBuilder().where(
                ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(now),
                ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(now)
        ).list();
        if (bolaos.size() > 0) {
            return bolaos.get(0);
        }
        return null;
    }

    @Override
    public TipoJogo findTipoJogo(long tipoJogoId) {
        // unique() gives null for an unknown id and throws if the id matches more than one row.
        return daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(tipoJogoId))
                .unique();
    }

    @Override
    public long nextPuleNumber() {
        // Reads the last pule from the first config row and adds one without storing it. An empty
        // config table throws IndexOutOfBoundsException.
        return daoSession.getMitsConfigDao().loadAll().get(0).getLngUltimaPule() + 1;
    }

    @Override
    public TipoJogoPremioFixo findTipoJogoPremioFixo(long tipoJogoId) {
        return daoSession.getTipoJogoPremioFixoDao().queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogoId))
                .unique();
    }
}
