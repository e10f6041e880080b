/*
 * Reads and updates configuration rows through the application's database session, fetched once
 * when the object is created. Each getter runs a new query and calls unique(), which returns null
 * when no row matches. The locality getters dereference that result at once, so an empty table
 * makes them throw NullPointerException.
 */
package app.bet5;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.dao.ObneniaDaoSession;
import app.submit.BetSubmitter;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class ConfigSourceImpl implements ConfigSource, BetSubmitter.ConfigProvider {

    private ObneniaDaoSession services = SportingApplication.getInstance().getDatabase();

    /**
     * Read-modify-write of the single MitsConfig row: stores the pulse value and writes the whole
     * entity back.
     */
    @Override
    public void setLastPulse(long pulse) {
        MitsConfig mitsConfig = services.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(pulse);
        services.getMitsConfigDao().update(mitsConfig);
    }

    /**
     * Serves BetSubmitter.ConfigProvider with the same row getMitsConfig2 returns.
     */
    @Override
    public MitsConfig getMitsConfig() {
        return getMitsConfig2();
    }

    @Override
    public double getBlockedValue() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorBloqueio();
    }

    @Override
    public MitsConfig getMitsConfig2() {
        return services.getMitsConfigDao().queryBuilder().unique();
    }


    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    /**
     * Returns the messages whose mensagemId is in ids, using an SQL IN clause.
     */
    @Override
    public List<MensagemTipoJogo> getMessagesByIds(List<Long> ids) {
        return services.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(ids)).list();
    }

    @Override
    public long getAllowRateioChange() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getBitPermiteAlterarTipoRateio();
    }

    @Override
    public double getMaxBetValue() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorMaxAposta();
    }
}
