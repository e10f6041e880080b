/*
 * Supplies RaffleResolver with raffles and game types. Raffles come from the stored raffle bets,
 * chosen by a data group number and mapped to each bet's raffle. Game types are queried from the
 * application's greenDAO session by their display game type.
 */
package app.raffle3;

import app.betting3.ListFunctions;
import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import com.greendao.model.TipoJogoDao;

import java.util.ArrayList;
import java.util.List;

import app.dao.ObneniaDaoSession;

public class RaffleRepository implements RaffleDataSource {

    /**
     * The session is taken once, when the repository is created.
     */
    private ObneniaDaoSession daoSession =
            SportingApplication.getInstance().getDatabase();


    @Override
    public List<Rifa> findRaffles(int dataGroup) {
        // dataGroup 0 loads start bets, 1 loads result bets, 2 loads both, and any other value
        // asks for neither.
        boolean loadStart = (dataGroup == 0 || dataGroup == 2);
        boolean loadResult = (dataGroup == 1 || dataGroup == 2);

        try {
            List<ApostaRifa> bets = RaffleBets.loadRaffleBets(loadStart, loadResult);
            return ListFunctions.map(bets, b -> b.getRifa());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Rifa>();
        }
    }

    @Override
    public List<TipoJogo> findGames(List<Long> tipoJogoLogicoIds) {
        // Matches on SntTipoJogoExibicao, not SntTipoJogo.
        return daoSession.getTipoJogoDao()
                .queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogoExibicao.in(tipoJogoLogicoIds))
                .list();
    }
}
