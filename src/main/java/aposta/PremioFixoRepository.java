/*
 * Reads fixed-prize data for one game type from the app's greenDAO session, which is fetched once
 * at construction.
 */
package aposta;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

public class PremioFixoRepository implements PremioFixoSource {
    ObneniaDaoSession daoSession;

    public PremioFixoRepository() {
        this.daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public double getValorPagoTamanhoFixo(long tipoJogo) {
        // Lists every fixed-size row for the game type with no ordering and returns the first
        // row's paid value, or 0.0 when the list is null or empty.
        List<TipoJogoTamanhoFixo> lista = this.daoSession.getTipoJogoTamanhoFixoDao()
                .queryBuilder()
                .where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(tipoJogo))
                .list();
        if(lista != null){
            if(lista.size() > 0){
                return lista.get(0).getNumValorPagoTamanhoFixo();
            }
        }
        return 0.0;
    }

    @Override
    public TipoJogoPremioFixo getPremioFixo(long tipoJogo) {
        // In greenDAO, unique() returns null when no row matches and throws when more than one
        // does. limit(1) keeps it to at most one row, so it returns either that row or null.
        return this.daoSession.getTipoJogoPremioFixoDao()
                .queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogo))
                .limit(1)
                .unique();
    }
}
