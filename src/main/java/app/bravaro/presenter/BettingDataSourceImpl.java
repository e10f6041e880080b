/*
 * Implements BettingDataSource over the application's greenDAO session. The single MitsConfig and
 * ConfiguracaoLocalidade rows are read through unique queries, and updateLastPule rewrites that
 * same MitsConfig row. Game type resolution is delegated to GameTypeLoader rather than the
 * database.
 */
package app.bravaro.presenter;

import app.betting3.GameTypeLoader;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import app.dao.ObneniaDaoSession;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class BettingDataSourceImpl implements BettingDataSource {

    /**
     * Taken from the application singleton when the object is built, so SportingApplication must
     * already be running.
     */
    ObneniaDaoSession store = SportingApplication.getInstance().getDatabase();

    @Override
    public void updateLastPule(long newPuleId) {
        // Relies on exactly one MitsConfig row: greenDAO's unique returns null when there is none
        // and throws when there are several.
        MitsConfig mit = store.getMitsConfigDao().queryBuilder().unique();
        mit.setLngUltimaPule(newPuleId);
        store.getMitsConfigDao().update(mit);
    }

    private TipoJogo resolveGameType(TipoJogo tipoJogo) {
        return GameTypeLoader.loadGameDetails(tipoJogo);
    }

    @Override
    public ApostaRifa applyGameType(ApostaRifa bet) {
        // Changes the given bet in place and returns that same object.
        bet.setTipoJogo(resolveGameType(bet.getTipoJogo()));
        return bet;
    }

    @Override
    public MitsConfig getMitsConfig() {
        return store.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalidadeConfig() {
        return store.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return store.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getGameMessages(List<Long> gameIds) {
        // Matches the given ids against the mensagemId column.
        return store.getMensagemTipoJogoDao()
                .queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(gameIds))
                .list();
    }
}
