/*
 * Supplies the bingo locality id and section code, choosing between two stored configuration rows
 * that the constructor loads once.
 */
package app.bingo;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

public class BingoLocalityProvider implements LocalityProvider {

    private MitsConfig mitsConfig;
    private ConfiguracaoLocalidade localityConfig;

    public BingoLocalityProvider() {
        ObneniaDaoSession dbSession = SportingApplication.getInstance().getDatabase();

        // get(0) takes the first row and throws IndexOutOfBoundsException when the table is empty.
        mitsConfig = dbSession.getMitsConfigDao().loadAll().get(0);
        localityConfig = dbSession.getConfiguracaoLocalidadeDao().loadAll().get(0);
    }

    @Override
    public long getLocalityId() {
        // Uses Banca_ID_Integracao only when BitVendeBingoME is 1 and that id is set; for example,
        // a flag of 0 gives MitsConfig's Localidade_ID.
        return localityConfig.getBitVendeBingoME() == 1
                && localityConfig.getBanca_ID_Integracao() != null
                ? localityConfig.getBanca_ID_Integracao()
                : mitsConfig.getLocalidade_ID();
    }

    @Override
    public String getSectionCode() {
        // The same rule applies here, except that an empty ChrCodigoSecaoME also falls back to
        // MitsConfig's code.
        return localityConfig.getBitVendeBingoME() == 1
                && localityConfig.getChrCodigoSecaoME() != null
                && !localityConfig.getChrCodigoSecaoME().equals("")
                ? localityConfig.getChrCodigoSecaoME()
                : mitsConfig.getChrCodigoSecao();
    }
}
