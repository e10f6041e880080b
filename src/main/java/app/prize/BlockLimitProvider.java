/*
 * Supplies the block limit from the single stored locality configuration row, reading it again
 * through the database session on every call rather than caching it.
 */
package app.prize;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.dao.ObneniaDaoSession;

/**
 * Reads the block limit from the stored locality configuration.
 */
public class BlockLimitProvider implements BlockLimitSource {

    ObneniaDaoSession localityService;

    public BlockLimitProvider() {
        localityService = SportingApplication.getInstance()
                .getDatabase();
    }

    @Override
    public double getBlockLimit() {
        // Returns the stored value as is; a value of 0 or below makes every prize check fail.
        return localityService.getConfiguracaoLocalidadeDao()
                        .queryBuilder().unique().getNumValorBloqueio();
    }
}
