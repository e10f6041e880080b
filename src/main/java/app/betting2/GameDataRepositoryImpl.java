/*
 * Implements GameDataRepository over the app-wide database session: each read goes straight to a
 * DAO, the configuration reads expect a single row, and applyGameType delegates to GameTypeLoader
 * to load full details for a bet's game type.
 */
package app.betting2;

import app.betting3.GameTypeLoader;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import app.dao.ObneniaDaoSession;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class GameDataRepositoryImpl implements GameDataRepository {
    /**
     * Taken from the application singleton when the repository is constructed, so that instance
     * must exist before this class is created.
     */
    ObneniaDaoSession betService = SportingApplication.getInstance().getDatabase();

    @Override
    public void setLastPule(long timestamp) {
        // Read-modify-write of the single config row; if no row matches, greenDAO's unique()
        // returns null and the setter call fails.
        MitsConfig mConfig = betService.getMitsConfigDao().queryBuilder().unique();
        mConfig.setLngUltimaPule(timestamp);
        betService.getMitsConfigDao().update(mConfig);
    }

    private TipoJogo resolveGameType(final TipoJogo game){
        return GameTypeLoader.loadGameDetails(game);
    }
    @Override
    public ApostaRifa applyGameType(ApostaRifa betEntitie){
        TipoJogo game = betEntitie.getTipoJogo();
        game = resolveGameType(game);
        betEntitie.setTipoJogo(game);
        return betEntitie;
    }

    @Override
    public MitsConfig getMitsConfig(){
        return betService.getMitsConfigDao().queryBuilder().unique();
    }
    @Override
    public ConfiguracaoLocalidade getLocalityConfig(){
        return betService.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }
    @Override
    public List<MeioPagamento> getPaymentMethods(){
        // Returns every payment method row, with no filter or ordering.
        return betService.getMeioPagamentoDao().loadAll();
    }
    @Override
    public List<MensagemTipoJogo> getGameMessages(List<Long> gameIds){
        // The ids are compared against the mensagemId column, so every message whose mensagemId is
        // in the list is returned.
        return betService.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(gameIds)).list();
    }
}
