/*
 * Reads configuration from the app's local database through SportingApplication's DAOs. For each
 * value it takes the first stored row of the table and falls back to a fixed default when no row
 * exists.
 */
package app.settings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public class MitsConfigProvider implements ConfigProvider {

    @Override
    public long getLocalityId() {
        MitsConfig cfg = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique();
        // With no MitsConfig row, the locality id is -1.
        return cfg != null ? cfg.getLocalidade_ID() : -1L;
    }

    @Override
    public int getInitialContextCode() {
        ConfiguracaoGeral cfg = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().limit(1).unique();
        // With no ConfiguracaoGeral row, the initial context code is 0.
        return cfg != null ? cfg.getTnyContextoInicial() : 0;
    }

    @Override
    public boolean isConferenceEnabled() {
        // Loads the full list twice, once to check it is not empty and once to read the first row.
        // Returns false when the table is empty.
        if (SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list().size() > 0) {
            return SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list().get(0)
                    .getConferencia();
        }
        return false;
    }
}
