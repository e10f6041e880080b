/*
 * Reads and updates locally stored betting configuration through the app's database session, which
 * the constructor fetches once from the application singleton. The lottery config and the locality
 * config are each read as a single row with unique(). Payment methods load in full, and game-type
 * messages are filtered by a list of message ids.
 */
package app.bet.presenter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.greendao.model.MensagemTipoJogoDao;

import app.dao.ObneniaDaoSession;

import java.util.List;

public class BettingConfigRepository implements BettingConfigSource {

    ObneniaDaoSession appComponent;

    public BettingConfigRepository() {
        // The application instance and its database must exist before construction, and every
        // method below shares this one session.
        appComponent = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public void setUltimaPule(long lastPule) {
        // Read-modify-write: loads the single config row, changes only the last pule number, then
        // writes the whole entity back.
        MitsConfig mitsConfig = appComponent
                .getMitsConfigDao()
                .queryBuilder()
                .unique();
        mitsConfig.setLngUltimaPule(lastPule);
        appComponent
                .getMitsConfigDao()
                .update(mitsConfig);
    }

    @Override
    public double getValorBloqueio() {
        // Uses the same single-row lookup as getConfiguracaoLocalidade but returns only its block
        // value.
        return appComponent
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique().getNumValorBloqueio();
    }

    @Override
    public MitsConfig getMitsConfig() {
        return appComponent
                .getMitsConfigDao()
                .queryBuilder()
                .unique();
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return appComponent
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
    }

    @Override
    public List<MeioPagamento> getMeiosPagamento() {
        return appComponent
                .getMeioPagamentoDao()
                .loadAll();
    }

    @Override
    public List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> lngMensagemId) {
        // Keeps only the messages whose mensagemId is one of the given ids, using an IN condition
        // on that property.
        return appComponent
                .getMensagemTipoJogoDao()
                .queryBuilder()
                .where(MensagemTipoJogoDao.Properties.mensagemId.in(lngMensagemId))
                .list();
    }
}
