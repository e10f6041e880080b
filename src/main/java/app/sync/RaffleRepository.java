/*
 * Reads raffle bets and reads or updates configuration rows through the application's DAO session,
 * serving both the raffle screen's data source and the bet submitter's config provider.
 * Configuration tables are read with unique(), so each is expected to hold one row, and
 * getLocalityConfig just forwards to getLocalityConfig2.
 */
package app.sync;

import app.betting3.RaffleBets;
import app.betting3.ExtractionRules;

import app.submit.BetSubmitter;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

/**
 * Repositório local de rifas e configurações.
 */

public class RaffleRepository implements RaffleDataSource, BetSubmitter.ConfigProvider {

    private ObneniaDaoSession appService = SportingApplication.getInstance().getDatabase();

    @Override
    public boolean isUpdateConfigEnabled() {


        return appService.
                getConfiguracaoLocalidadeDao().queryBuilder().unique()
                .getAtualizaConfiguracoes();
    }

    @Override
    public List<ApostaRifa> getRaffles(int filterId) throws Exception {
        // Filter 0 turns on only the local report, 1 only the sent filter, 2 both; any other value
        // leaves both flags off.
        boolean withLocalReport = filterId == 0 || filterId == 2;
        boolean filterSent = filterId == 1 || filterId == 2;
        List<ApostaRifa> raffles = RaffleBets.loadRaffleBets(withLocalReport, filterSent);
        RaffleBets.removeBlockedDraws(raffles);
        // Open bets are added after removeBlockedDraws has run, so that step never filters them.
        if (ExtractionRules.noExtractionsOpen(null)) {
            List<ApostaRifa> openBets = RaffleBets.loadOpenBets();
            raffles.addAll(openBets);
        }
        return raffles;
    }

    @Override
    public void setLastPulse(long timestamp) {

        // Reads the MITS config row, sets its last pulse timestamp and writes it back, so the row
        // must already exist.
        MitsConfig mitsConfig = appService.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(timestamp);
        appService.getMitsConfigDao().update(mitsConfig);
    }

    @Override
    public MitsConfig getMitsConfig() {

        return  appService.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return  getLocalityConfig2();
    }

    @Override
    public List<MensagemTipoJogo> getMessagesByIds(List<Long> messageIds) {

        return appService.getMensagemTipoJogoDao().
                queryBuilder().
                where(MensagemTipoJogoDao.Properties.mensagemId.in(messageIds)).list();

    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig2() {

        return  appService.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public long getLastDrawTime() {

        // Reads the value setLastPulse writes, taking the first row of loadAll instead of a unique
        // query; an empty table makes get(0) throw.
        return appService.getMitsConfigDao().loadAll().get(0).getLngUltimaPule();
    }
}
