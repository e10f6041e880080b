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

import u9.j_2;

/**
 * Backed by the application's database session, which is fetched once when the instance is
 * created.
 */
public class GameTypeRepositoryImpl implements GameTypeRepository {

    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    private TipoJogoDao tipoJogoDao = daoSession.getTipoJogoDao();

    /**
     * Matches TipoJogo.SntTipoJogo against TipoJogoRepeticao.RepeatedTipoJogo, with BaseTipoJogo
     * equal to previousGameType. Only BitApostaUnica 0 types qualify.
     */
    @Override
    public List<TipoJogo> getRepeatedGameTypes(long previousGameType) {
        j_2<TipoJogo> query = daoSession.getTipoJogoDao().N();

        query
                .y(TipoJogoDao.Properties.BitApostaUnica.a(0))
                .o(TipoJogoDao.Properties.SntTipoJogo, TipoJogoRepeticao.class, TipoJogoRepeticaoDao.Properties.RepeatedTipoJogo)
                .a(TipoJogoRepeticaoDao.Properties.BaseTipoJogo.a(previousGameType));

        return query
                .t(TipoJogoDao.Properties.SortOrder)
                .q();
    }

    /**
     * Only types with BitInstantaneo 1. The default and available lists require 0, so these sets
     * never overlap.
     */
    @Override
    public List<TipoJogo> getActiveGameTypes() {
        return tipoJogoDao.N()
                .y(TipoJogoDao.Properties.BitInstantaneo.a(1))
                .t(TipoJogoDao.Properties.SortOrder)
                .q();
    }

    @Override
    public List<TipoJogoExtracaoExcecao> getExtractionExceptions(long extractionId) {
        return daoSession
                .getTipoJogoExtracaoExcecaoDao()
                .N()
                .y(TipoJogoExtracaoExcecaoDao.Properties.ExtracaoId.a(extractionId))
                .q();
    }

    /**
     * Same conditions as getAvailableGameTypes plus BitApostaUnica 0, so single-bet types never
     * appear here.
     */
    @Override
    public List<TipoJogo> getDefaultGameTypes() {
        return tipoJogoDao.N()
                .y(TipoJogoDao.Properties.BitApostaUnica.a(0),
                        TipoJogoDao.Properties.Hidden.a(0),
                        TipoJogoDao.Properties.BitInstantaneo.a(0),
                        TipoJogoDao.Properties.Disabled.a(0),
                        TipoJogoDao.Properties.BitBrinde.a(0),
                        TipoJogoDao.Properties.Blocked.a(0)
                )
                .t(TipoJogoDao.Properties.SortOrder)
                .q();
    }

    /**
     * Unlike getDefaultGameTypes, single-bet types are kept. GameSelectorImpl uses this list when
     * the slip is empty.
     */
    @Override
    public List<TipoJogo> getAvailableGameTypes() {
        return daoSession.getTipoJogoDao().N()
                .y(TipoJogoDao.Properties.Hidden.a(0),
                        TipoJogoDao.Properties.BitInstantaneo.a(0),
                        TipoJogoDao.Properties.Disabled.a(0),
                        TipoJogoDao.Properties.Blocked.a(0),
                        TipoJogoDao.Properties.BitBrinde.a(0)
                ).t(TipoJogoDao.Properties.SortOrder)
                .q();
    }

    @Override
    public boolean hasRepeatedGameTypes() {
        // A null result and an empty one both give false.
        List<TipoJogoRepeticao> repeatedTypes = daoSession.getTipoJogoRepeticaoDao().E();
        return repeatedTypes != null && repeatedTypes.size() > 0;
    }

    @Override
    public List<TipoJogoDiaSemana> getWeekdaySchedules() {
        return daoSession.getTipoJogoDiaSemanaDao().E();
    }

    @Override
    public TipoJogo fillDetails(TipoJogo gameType) {
        return GameTypeLoader.loadGameDetails(gameType);
    }

    /**
     * Gift types (BitBrinde 1), which the default and available lists leave out.
     */
    @Override
    public List<TipoJogo> getSpecialGameTypes() {
        return tipoJogoDao.N()
                .y(TipoJogoDao.Properties.BitBrinde.a(1))
                .t(TipoJogoDao.Properties.SortOrder)
                .q();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return daoSession.getConfiguracaoLocalidadeDao().N().w();
    }
}
