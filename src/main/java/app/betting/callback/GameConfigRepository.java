/*
 * Reads and updates the locally stored configuration rows behind the BetConfigSource interface. It
 * uses the database session taken from the application instance at construction. Each getter runs
 * a new query on every call, so results follow the current database contents.
 */
package app.betting.callback;

import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class GameConfigRepository implements BetConfigSource {
    ObneniaDaoSession store;
    public GameConfigRepository() {
        store = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public void setLastUpdate(long data){
        // Loads the single MitsConfig row, changes only its last-pule number and writes it back,
        // so the row must already exist.
        MitsConfig mitsConfig = store.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(data);
        store.getMitsConfigDao().update(mitsConfig);
    }

    @Override
    public double getCommissionRate() {
        // The rate returned is the blocking value field (getNumValorBloqueio) of the single
        // locality configuration row.
        return store.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorBloqueio();
    }

    @Override
    public MitsConfig getMitsConfig() {
        return store.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocaleConfig() {
        return store.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return store.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getGameMessages(List<Long> ids){
        // Returns only the messages whose mensagemId appears in ids.
        return store.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(ids)).list();
    }
}
