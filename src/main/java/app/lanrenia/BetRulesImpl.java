/*
 * Answers each betting-rule query by reading the local configuration row through the database
 * session taken from the application at construction. Every getter runs its own query, so a value
 * changed in the database is seen on the next call, and each getter relies on the query returning
 * one configuration row.
 */
package app.lanrenia;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

public class BetRulesImpl implements BetRules {
    ObneniaDaoSession services;

    public BetRulesImpl() {
        // The session comes from the application singleton, so the application must be set up
        // before this constructor runs.
        this.services = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public double getBlockValue() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorBloqueio();
    }

    @Override
    public long getRateioChangeFlag() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getBitPermiteAlterarTipoRateio();
    }

    @Override
    public long getOnlyPointPrizeFlag() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getBitMobileApenasPremioComPonto();
    }

    @Override
    public double getMaxBetValue() {
        return services.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorMaxAposta();
    }
}
