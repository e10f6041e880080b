/*
 * Reads betting limits from the locale configuration in the application's database session. Each
 * getter runs a fresh query for the single configuration row, so a changed configuration takes
 * effect on the next call.
 */
package app.betting7;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import app.dao.ObneniaDaoSession;

public class LocaleBetLimits implements BetLimits {
    private ObneniaDaoSession sessionStore;

    public LocaleBetLimits() {
        // The session is fetched once, so the application instance must exist before construction.
        sessionStore = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public double getBlockingValue() {
        return sessionStore.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorBloqueio();
    }

    @Override
    public long getRateioChangeFlag() {
        return sessionStore.getConfiguracaoLocalidadeDao().queryBuilder().unique().getBitPermiteAlterarTipoRateio();
    }

    @Override
    public double getMaxBetValue() {
        return sessionStore.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorMaxAposta();
    }
}
