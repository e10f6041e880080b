/*
 * Gives checkout code access to locally stored configuration through the application's greenDAO
 * session. The first MitsConfig and locality rows are read once in the constructor and returned
 * from memory afterwards. Payment methods, game-type messages and the last pule number are read or
 * written directly on each call.
 */
package app.repository.config;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

public class ConfigRepositoryImpl implements CheckoutDataSource {

    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    private MitsConfig mitsConfig;
    private ConfiguracaoLocalidade localityConfig;

    public ConfigRepositoryImpl() {
        // limit(1).unique() yields the first row, or null when the table is empty.
        this.mitsConfig = daoSession.getMitsConfigDao().queryBuilder().limit(1).unique();
        this.localityConfig = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();
    }

    @Override
    public void updateNumeroPule(long numChancela) {
        // Reads the config row again instead of using the cached mitsConfig, then stores
        // numChancela as the last pule number by updating that row.
        MitsConfig mits = daoSession.getMitsConfigDao().queryBuilder().unique();
        mits.setLngUltimaPule(numChancela);
        daoSession.getMitsConfigDao().update(mits);
    }

    @Override
    public MitsConfig getMitsConfig() {
        return this.mitsConfig;
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return daoSession.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getMessagesByIds(List<Long> values) {
        // Selects the messages whose mensagemId is any of the given ids; ids with no match are
        // simply absent from the result.
        return daoSession.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(values)).list();
    }

    @Override
    public ConfiguracaoLocalidade getConfigLocalidade() {
        return this.localityConfig;
    }
}
