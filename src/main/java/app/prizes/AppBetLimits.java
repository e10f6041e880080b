/*
 * Supplies bet limit settings by reading the single locality configuration row through the
 * application's database session, querying again on every call.
 */
package app.prizes;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

public class AppBetLimits implements BetLimitSettings {
     /**
      * The session is taken once, when the object is created, so the application instance must
      * already hold its database.
      */
     ObneniaDaoSession appComponent = SportingApplication.getInstance().getDatabase();
    @Override
    public double getBlockLimit() {
       return appComponent.getConfiguracaoLocalidadeDao().queryBuilder().unique().getNumValorBloqueio();
    }

    @Override
    public long getMobileOnlyPointPrize() {
        return appComponent.getConfiguracaoLocalidadeDao().queryBuilder().unique().getBitMobileApenasPremioComPonto();
    }
}
