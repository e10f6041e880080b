/*
 * Supplies the block limit for prize calculation by querying the single locality configuration row
 * on every call, so a changed row takes effect on the next call.
 */
package prize;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import app.dao.ObneniaDaoSession;

/**
 * Obtém o valor de bloqueio de ConfiguracaoLocalidade.
 */

public class BlockValueProvider implements BlockValueSource {

    ObneniaDaoSession appService = SportingApplication.getInstance().getDatabase();

    @Override
    public double getBlockValue() {

        return ((ConfiguracaoLocalidade) appService.
                getConfiguracaoLocalidadeDao().queryBuilder().unique())
                .getNumValorBloqueio();

    }

}
