/*
 * Implements ConfigDataSource by querying the app database for its MitsConfig and
 * ConfiguracaoGeral rows. When no row exists, each getter falls back to a fixed default. The
 * setter writes through PrinterSettings rather than the DAO.
 */
package app.config;

import app.betting3.PrinterSettings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public class TerminalConfigAccess implements ConfigDataSource {

    @Override
    public long getLocalidadeId() {
        // unique() expects at most one MitsConfig row. With none, -1 is returned, and load() shows
        // no locality because it only passes on ids above zero.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        if (mitsConfig != null) {
            return mitsConfig.getLocalidade_ID();
        }
        return -1;
    }

    @Override
    public int getContextoInicial() {
        ConfiguracaoGeral configGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
        if (configGeral != null) {
            return configGeral.getTnyContextoInicial();
        }
        // With no general config row, 0 is returned, which load() treats as an editable terminal
        // and enables saving.
        return 0;
    }
    
    @Override
    public boolean isConferencia(){
        // The list is queried twice and the first row is taken, so several MitsConfig rows do not
        // matter here.
        if(  SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list().size() > 0){
            MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list().get(0);
            return mitsConfig.getConferencia();
        }
        return false;
    }

    @Override
    public void setContextoInicial(int contexto) {
        // No null check is made here. load() calls this only after getContextoInicial returned
        // something other than 0 or 1, and that can only come from an existing row.
        ConfiguracaoGeral configGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
        configGeral.setTnyContextoInicial(contexto);
        PrinterSettings.saveGeneralConfig(configGeral);
    }
}
