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
        for (Zenbeza zenbeza : SportingApplication.getInstance().getDatabase().getZenbezaDao().N().y(ZenbezaDao.Properties.sdtDataHoraInicialVenda.f(day), ZenbezaDao.Properties.sdtDataHoraFimVenda.c(day), ZenbezaDao.Properties.bitMe.a(menuId)).q()) {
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
        List<Extracao> extracoes = SportingApplication.getInstance().getDatabase().getExtracaoDao().N().y(ExtracaoDao.Properties.tnyExtracao.a(extracaoId)).q();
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
