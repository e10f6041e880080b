/*
 * Answers the game-type queries with greenDAO, using the database session the application holds
 * when the repository is constructed. Each query that lists game types sorts them by
 * SntOrdemTerminal, ascending, and they differ mainly in which flag columns must be 0 or 1.
 * Details are loaded through GameTypeLoader.
 */
package app.games;

import app.betting3.GameTypeLoader;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;

import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;
import com.greendao.model.TipoJogoRepeticaoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GameTypeRepositoryImpl implements GameTypeRepository {

    /**
     * Field initialisers run in order, so daoSession is already set when tipoJogoDao reads from
     * it; swapping the two lines would fail at construction.
     */
    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    private TipoJogoDao tipoJogoDao = daoSession.getTipoJogoDao();

    /**
     * Matches TipoJogo.SntTipoJogo against TipoJogoRepeticao.SntTipoJogoRepeticao, with its
     * SntTipoJogo equal to previousGameType. Only BitApostaUnica 0 types qualify.
     */
    @Override
    public List<TipoJogo> getRepeatedGameTypes(long previousGameType) {
        QueryBuilder<TipoJogo> query = daoSession.getTipoJogoDao().queryBuilder();

        // The first where filters TipoJogo. The where after join applies to the joined
        // TipoJogoRepeticao rows.
        query
                .where(TipoJogoDao.Properties.BitApostaUnica.eq(0))
                .join(TipoJogoDao.Properties.SntTipoJogo, TipoJogoRepeticao.class, TipoJogoRepeticaoDao.Properties.SntTipoJogoRepeticao)
                .where(TipoJogoRepeticaoDao.Properties.SntTipoJogo.eq(previousGameType));

        return query
                .orderAsc(TipoJogoDao.Properties.SntOrdemTerminal)
                .list();
    }

    @Override
    public List<TipoJogo> getActiveGameTypes() {
        // Only BitInstantaneo is checked, so instant types with other flags set, such as
        // single-bet, are included.
        return tipoJogoDao.queryBuilder()
                .where(TipoJogoDao.Properties.BitInstantaneo.eq(1))
                .orderAsc(TipoJogoDao.Properties.SntOrdemTerminal)
                .list();
    }

    @Override
    public List<TipoJogoExtracaoExcecao> getExtractionExceptions(long extractionId) {
        return daoSession
                .getTipoJogoExtracaoExcecaoDao()
                .queryBuilder()
                .where(TipoJogoExtracaoExcecaoDao.Properties.TnyExtracao.eq(extractionId))
                .list();
    }

    @Override
    public List<TipoJogo> getDefaultGameTypes() {
        // Excludes single-bet, contest, instant, raffle, gift and BitZenbeza types, leaving the
        // plain types GameSelectorImpl offers beside existing bets.
        return tipoJogoDao.queryBuilder()
                .where(TipoJogoDao.Properties.BitApostaUnica.eq(0),
                        TipoJogoDao.Properties.BitConcurso.eq(0),
                        TipoJogoDao.Properties.BitInstantaneo.eq(0),
                        TipoJogoDao.Properties.BitRifa.eq(0),
                        TipoJogoDao.Properties.BitBrinde.eq(0),
                        TipoJogoDao.Properties.BitZenbeza.eq(0)
                )
                .orderAsc(TipoJogoDao.Properties.SntOrdemTerminal)
                .list();
    }

    /**
     * Same filter as getDefaultGameTypes except that BitApostaUnica is not checked, so single-bet
     * types remain. GameSelectorImpl uses this list when no bet has been placed yet.
     */
    @Override
    public List<TipoJogo> getAvailableGameTypes() {
        return daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.BitConcurso.eq(0),
                        TipoJogoDao.Properties.BitInstantaneo.eq(0),
                        TipoJogoDao.Properties.BitRifa.eq(0),
                        TipoJogoDao.Properties.BitZenbeza.eq(0),
                        TipoJogoDao.Properties.BitBrinde.eq(0)
                ).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal)
                .list();
    }

    @Override
    public boolean hasRepeatedGameTypes() {
        // Loads every repetition row only to test whether the table is empty.
        List<TipoJogoRepeticao> repeatedTypes = daoSession.getTipoJogoRepeticaoDao().loadAll();
        return repeatedTypes != null && repeatedTypes.size() > 0;
    }

    @Override
    public List<TipoJogoDiaSemana> getWeekdaySchedules() {
        return daoSession.getTipoJogoDiaSemanaDao().loadAll();
    }

    @Override
    public TipoJogo fillDetails(TipoJogo gameType) {
        return GameTypeLoader.loadGameDetails(gameType);
    }

    @Override
    public List<TipoJogo> getSpecialGameTypes() {
        // Gift types, which GameSelectorImpl adds to the default list when the bet value reaches
        // the locality minimum.
        return tipoJogoDao.queryBuilder()
                .where(TipoJogoDao.Properties.BitBrinde.eq(1))
                .orderAsc(TipoJogoDao.Properties.SntOrdemTerminal)
                .list();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        // unique() gives null when no row exists and throws when there is more than one.
        return daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }
}
