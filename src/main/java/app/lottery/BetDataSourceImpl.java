/*
 * Answers the betting-flow queries from the local greenDAO database, which it takes from the
 * application singleton at construction. Configuration lookups read the first row of their table,
 * so each assumes the table holds a row; an empty table makes get(0) throw
 * IndexOutOfBoundsException. Rounds, bet messages and game types come from filtered queries, and
 * setLastPuleTime is the only write.
 */
package app.lottery;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ConcursoDataDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.TipoJogoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.constants.DaySituation;

public class BetDataSourceImpl implements BetDataSource {

    private ObneniaDaoSession daoSession;
    private ConcursoDataDao concursoDao;

    /**
     * The application must already hold its database when this runs, since both DAO references are
     * taken once here and reused by every call.
     */
    public BetDataSourceImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
        concursoDao = daoSession.getConcursoDataDao();
    }

    @Override
    public boolean isBettingBlocked() {
        // Yields true whenever the day's situation is anything but CLOSED; only on a closed day
        // does the locality's pre-dated flag decide.
        if (isDayOpen()) {
            return true;
        } else {
            return isPreApostaPermitida();
        }

    }

    @Override
    public boolean isDayOpen() {
        MitsConfig config = daoSession.getMitsConfigDao().queryBuilder().list().get(0);
        return config.getTnySituacaoDia() != DaySituation.CLOSED;
    }

    public boolean isPreApostaPermitida() {
        ConfiguracaoLocalidade localidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().list().get(0);
        // The flag is stored as a number, so any value other than 1 counts as not allowed.
        return localidade.getBitPermitePreDatadoDiaFechado() == 1;
    }

    @Override
    public void setLastPuleTime(long lastPuleTime) {
        // unique() expects at most one configuration row here, while the other readers just take
        // the first row of a list.
        MitsConfig mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(lastPuleTime);
        daoSession.getMitsConfigDao().update(mitsConfig);
    }

    @Override
    public boolean hasMultipleCopies() {
        return daoSession.getConfiguracaoLocalidadeDao().loadAll().get(0).getTnyNumViasPule() > 1;
    }

    @Override
    public long getExtraCopies() {
        // One copy is the base receipt, so 3 configured copies give 2 extra and 1 copy gives 0.
        return daoSession.getConfiguracaoLocalidadeDao().loadAll().get(0).getTnyNumViasPule() - 1;
    }

    @Override
    public List<ConcursoData> findRounds(String time, int hour, long tipoJogoId) {
        QueryBuilder<ConcursoData> queryBuilder = concursoDao.queryBuilder();
        // Matches rounds of the game type on a later date, or on the same date with a sales limit
        // of at least the hour: with hour 14, same-day limits 14 and 15 match and 13 does not.
        // Dates compare as stored values, so string dates order correctly only in a format that
        // sorts lexicographically.
        queryBuilder.where(
                ConcursoDataDao.Properties.SntTipojogo.eq(tipoJogoId),
                queryBuilder.or(
                        ConcursoDataDao.Properties.SdtData.gt(time),
                        queryBuilder.and(
                                ConcursoDataDao.Properties.SdtData.eq(time),
                                ConcursoDataDao.Properties.IntLimiteVenda.ge(hour)
                        )));
        return queryBuilder.list();
    }

    @Override
    public MitsConfig getMitsConfig() {
        return daoSession.getMitsConfigDao().loadAll().get(0);
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return daoSession.getConfiguracaoLocalidadeDao().loadAll().get(0);
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return daoSession.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getBetMessages(List<Long> mensagemIds) {
        return daoSession.getMensagemTipoJogoDao().queryBuilder()
                .where(MensagemTipoJogoDao.Properties.mensagemId.in(mensagemIds))
                .list();
    }

    @Override
    public TipoJogo getGameTypeById(long gameTypeId) {
        QueryBuilder<TipoJogo> queryBuilder = daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(gameTypeId));
        // Returns null when no game type has that id.
        return queryBuilder.unique();
    }

}
