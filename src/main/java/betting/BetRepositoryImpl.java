/*
 * Implements BetRepository on the application's greenDAO session. The config lookups read a single
 * row with unique(), and setLastPule changes that same MitsConfig row. normalizeRifa delegates the
 * game-type work to GameTypeLoader.
 */
package betting;

import app.betting3.GameTypeLoader;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

public class BetRepositoryImpl implements BetRepository {

    ObneniaDaoSession dataManager;

    public BetRepositoryImpl() {
        // Gets the database session from the application singleton once, at construction.
        dataManager = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public void setLastPule(long pule) {
        // Read-modify-write: loads the one config row, sets the last pule, and then persists it
        // with update; without the update the change would stay only in the in-memory entity.
        MitsConfig config = dataManager.getMitsConfigDao().queryBuilder().unique();
        config.setLngUltimaPule(pule);
        dataManager.getMitsConfigDao().update(config);
    }

    private TipoJogo convertTipoJogo(TipoJogo tipoJogo) {
        return GameTypeLoader.loadGameDetails(tipoJogo);
    }

    @Override
    public ApostaRifa normalizeRifa(ApostaRifa rifa) {
        // The raffle is changed in place. Its game type is replaced by the result of
        // GameTypeLoader.loadGameDetails.
        rifa.setTipoJogo(convertTipoJogo(rifa.getTipoJogo()));
        return rifa;
    }

    @Override
    public MitsConfig getMitsConfig() {
        // greenDAO's unique() returns the single matching row, or null when the table is empty.
        return dataManager.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalityConfig() {
        return dataManager.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public List<MeioPagamento> getPaymentMethods() {
        return dataManager.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getMessagesByGameTypes(List<Long> ids) {
        // Keeps the rows whose mensagemId is in the given list, using an SQL IN clause.
        return dataManager.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.in(ids)).list();
    }

}
