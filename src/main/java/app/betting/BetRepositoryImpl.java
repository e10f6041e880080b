/*
 * Reads and writes the betting data the presenter needs through one greenDAO session: the single
 * MITS and location configuration rows, the payment methods, the messages for given game types,
 * and the last pule number. Each call queries the database directly, with nothing cached here.
 */
package app.betting;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

/**
 * Concrete implementation of {@link BetRepository} backed by the GreenDao DAOs
 * from {@link SportingApplication#getDatabase()}.
 */
public class BetRepositoryImpl implements BetRepository {

    /**
     * Fetched once when the repository is built; every method below goes through this same
     * session.
     */
    ObneniaDaoSession dataComponent = SportingApplication.getInstance().getDatabase();

    // ── MITS ─────────────────────────────────────────────────────────────────

    @Override
    public MitsConfig getMitsConfig() {
        // unique() yields null when no row exists and throws when more than one matches, so
        // exactly one stored configuration row is expected.
        return dataComponent.getMitsConfigDao().queryBuilder().unique();
    }

    // ── Configuration ────────────────────────────────────────────────────────

    @Override
    public ConfiguracaoLocalidade getLocalidadeConfig() {
        return dataComponent.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    // ── Payment methods ───────────────────────────────────────────────────────

    @Override
    public List<MeioPagamento> getMeiosPagamento() {
        return dataComponent.getMeioPagamentoDao().loadAll();
    }

    // ── Game-type messages ────────────────────────────────────────────────────

    @Override
    public List<MensagemTipoJogo> getMensagensTipoJogo(List<Long> mensagemIds) {
        // Loads every message whose ID is in the list; the presenter only calls this with a
        // non-empty list.
        return dataComponent.getMensagemTipoJogoDao().queryBuilder()
            .where(MensagemTipoJogoDao.Properties.mensagemId.in(mensagemIds))
            .list();
    }

    // ── Last pule ─────────────────────────────────────────────────────────────

    @Override
    public void setUltimaPule(long numeroPule) {
        // Read-modify-write on the single configuration row: only the last pule changes, and a
        // later call, such as the one for a promotion pule, replaces the earlier value.
        MitsConfig mitsConfig = dataComponent.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(numeroPule);
        dataComponent.getMitsConfigDao().update(mitsConfig);
    }
}
