/*
 * Reads and updates ticket settings in the local database: the MitsConfig row, the first
 * ConfiguracaoLocalidade row, payment methods and game-type messages. Each call queries its DAO
 * anew, so results reflect the tables at call time.
 */
package app.betting6;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ConcursoSorteioDao;
import com.greendao.model.MensagemTipoJogoDao;

import java.util.List;

import app.dao.ObneniaDaoSession;

/**
 * TicketDatasource implementation that returns basic configuration data
 */
public class TicketDataSourceImpl implements TicketDataSource {

    private ObneniaDaoSession services;
    private ConcursoDataDao concursoDataDao;
    private ConcursoSorteioDao concursoSorteioDao;

    /**
     * The session comes from the application singleton once, and the two concurso DAOs are taken
     * from it at construction.
     */
    public TicketDataSourceImpl() {
        services = SportingApplication.getInstance().getDatabase();
        this.concursoDataDao = services.getConcursoDataDao();
        this.concursoSorteioDao = services.getConcursoSorteioDao();
    }

    public void setLastPuleId(long puleID) {
        // unique() expects at most one MitsConfig row; the changed entity is written back with
        // update.
        MitsConfig mitsConfig = services.getMitsConfigDao().queryBuilder().unique();
        mitsConfig.setLngUltimaPule(puleID);
        services.getMitsConfigDao().update(mitsConfig);
    }

    public boolean hasMultipleTickets() {
        // With TnyNumViasPule 3 this returns true and getExtraTicketCount returns 2; with 1 they
        // give false and 0, and with 0 the count is -1.
        long tickets = services
                .getConfiguracaoLocalidadeDao()
                .loadAll().get(0).getTnyNumViasPule();
        return tickets > 1;
    }

    public long getExtraTicketCount() {
        return services
                .getConfiguracaoLocalidadeDao()
                .loadAll().get(0).getTnyNumViasPule() - 1L;
    }

    public MitsConfig getConfig() {
        // As in the other first-row getters, an empty table makes get(0) throw.
        return services
                .getMitsConfigDao()
                .loadAll().get(0);
    }

    public ConfiguracaoLocalidade getLocalityConfig() {
        return services
                .getConfiguracaoLocalidadeDao()
                .loadAll().get(0);
    }

    public List<MeioPagamento> getPaymentMethods() {
        return services
                .getMeioPagamentoDao()
                .loadAll();
    }

    public List<MensagemTipoJogo> getMessagesByGameType(List<Long> gameTypeList) {
        // The given ids are matched against mensagemId.
        return services
                .getMensagemTipoJogoDao()
                .queryBuilder().where(
                        MensagemTipoJogoDao.Properties.mensagemId.in(gameTypeList)
                ).list();
    }
}
