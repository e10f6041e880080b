package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import com.greendao.model.TipoJogoDiaSemanaDao;

import java.util.List;

public final class JogoNameResolver {

    /**
     * Returns the name of the first bet's game type that has week days configured
     * but none matching the given date, or an empty string when there is none.
     */
    public static String findNomeJogo(final List<Aposta> lstAposta, final String nomeJogo) {
        String tmpJogo = "";
        for (final Aposta aposta : lstAposta) {
            // Queries the database once per bet.
            for (TipoJogoDiaSemana jogoDiaSemana : SportingApplication.getInstance()
                    .getDatabase()
                    .getTipoJogoDiaSemanaDao()
                    .queryBuilder()
                    .where(TipoJogoDiaSemanaDao.Properties.SntTipoJogo.eq(aposta.getTipoJogo().getSntTipoJogo()))
                    .list()) {
                // A matching week day clears the name and stops this bet's scan. A bet with no
                // configured days leaves the name empty and is skipped.
                if (jogoDiaSemana.getTnyDiaSemana() == GameTypeLoader
                        .getWeekDay(nomeJogo)) {
                    tmpJogo = "";
                    break;
                }
                tmpJogo = aposta.getTipoJogo().getVchNome();
            }
            if (!tmpJogo.equals("")) {
                return tmpJogo;
            }
        }
        return tmpJogo;
    }
}
