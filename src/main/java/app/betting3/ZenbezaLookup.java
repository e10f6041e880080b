package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.ExtracaoDao;

import java.util.List;

public class ZenbezaLookup {
    /**
     * Returns the first zenbeza selling on the given day for this menu whose extracao is marked as
     * zenbeza, or null if there is none.
     */
    public static Zenbeza findZenbeza(String day, long menuId) {
        for (Zenbeza zenbeza : SportingApplication.getInstance().getDatabase().getZenbezaDao().queryBuilder().where(ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(day), ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(day), ZenbezaDao.Properties.BitME.eq(menuId)).list()) {
            if (isZenbezaExtracao(zenbeza.getTnyExtracao())) {
                return zenbeza;
            }
        }
        return null;
    }

    /**
     * True when any extracao row with this id has bitZenbeza 1. No rows, or a null list, gives
     * false.
     */
    public static boolean isZenbezaExtracao(long extracaoId) {
        List<Extracao> extracoes = SportingApplication.getInstance().getDatabase().getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(extracaoId)).list();
        boolean isZenbeza = false;
        if (extracoes != null && extracoes.size() > 0) {
            for (Extracao extracao : extracoes) {
                if (extracao.getTnyExtracao() == extracaoId) {
                    if (extracao.getBitZenbeza() == 1) {
                        isZenbeza = true;
                    }
                }
            }
        }
        return isZenbeza;
    }
}
