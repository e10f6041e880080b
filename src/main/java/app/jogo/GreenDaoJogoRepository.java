/*
 * Implements JogoRepository on greenDAO. The two concurso DAOs are fetched once in the
 * constructor, and the other tables are reached through the session on each call. Single-row
 * tables (MitsConfig, ConfiguracaoLocalidade) are read as the first row of loadAll, so an empty
 * table throws IndexOutOfBoundsException. setUltimaPule uses unique() instead, which expects
 * exactly one MitsConfig row.
 */
package app.jogo;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ConcursoSorteioDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.TipoJogoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads and writes jogo data through the ObneniaDaoSession taken from SportingApplication at
 * construction, so the application must be initialised first.
 */
public class GreenDaoJogoRepository implements JogoRepository {

    private ObneniaDaoSession session;
    private ConcursoDataDao concursoDataDao;
    private ConcursoSorteioDao concursoSorteioDao;

    public GreenDaoJogoRepository() {
        session = SportingApplication.getInstance().getDatabase();
        concursoDataDao = session.getConcursoDataDao();
        concursoSorteioDao = session.getConcursoSorteioDao();
    }

    /**
     * The two where conditions are ANDed. The result is the sorteios that share both the date and
     * the concurso number of the given ConcursoData.
     */
    public List<ConcursoSorteio> findConcursosSorteio(ConcursoData concursoData) {
        QueryBuilder<ConcursoSorteio> concursoSorteioQueryBuilder = concursoSorteioDao.queryBuilder();
        concursoSorteioQueryBuilder
                .where(ConcursoSorteioDao.Properties.sdtData.eq(concursoData.getSdtData()),
                        ConcursoSorteioDao.Properties.sntConcurso.eq(concursoData.getSntConcurso()));
        return concursoSorteioQueryBuilder.list();
    }

    /**
     * greenDAO's unique() throws when more than one row matches and returns null when none does,
     * in which case setLngUltimaPule fails. With a single row it updates the same record that
     * getMitsConfig returns.
     */
    public void setUltimaPule(long ultimaPule) {
        MitsConfig config = session.getMitsConfigDao().queryBuilder().unique();
        config.setLngUltimaPule(ultimaPule);
        session.getMitsConfigDao().update(config);
    }

    /**
     * Reads the first ConfiguracaoLocalidade row and returns true only for two or more vias per
     * pule.
     */
    public boolean hasMultiplasVias() {
        ConfiguracaoLocalidade config = session.getConfiguracaoLocalidadeDao().loadAll().get(0);
        return config.getTnyNumViasPule() > 1;
    }

    /**
     * Vias minus one: 3 vias give 2 extras, 1 via gives 0, and a stored 0 gives -1.
     */
    public long getNumViasExtras() {
        ConfiguracaoLocalidade config = session.getConfiguracaoLocalidadeDao().loadAll().get(0);
        return config.getTnyNumViasPule() - 1;
    }

    /**
     * Returns the concursos of jogoId dated after sdtConcurso, plus those on that same date whose
     * sale limit is at least hora. For example, with hora 14 on the same date, a limit of 15 is
     * included and a limit of 13 is left out.
     */
    @Override
    public List<ConcursoData> findConcursos(String sdtConcurso, int hora, long jogoId) {

        QueryBuilder<ConcursoData> dataQueryBuilder = concursoDataDao.queryBuilder();
        dataQueryBuilder.where(ConcursoDataDao.Properties.SntTipojogo.eq(jogoId),
                dataQueryBuilder.or(ConcursoDataDao.Properties.SdtData.gt(sdtConcurso),
                        dataQueryBuilder.and(ConcursoDataDao.Properties.SdtData.eq(sdtConcurso),
                                ConcursoDataDao.Properties.IntLimiteVenda.ge(hora))
                )
        );

        return dataQueryBuilder.list();

    }

    @Override
    public MitsConfig getMitsConfig() {
        return session.getMitsConfigDao().loadAll().get(0);
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return session.getConfiguracaoLocalidadeDao().loadAll().get(0);
    }

    @Override
    public List<MeioPagamento> getMeiosPagamento() {
        return session.getMeioPagamentoDao().loadAll();
    }

    @Override
    public List<MensagemTipoJogo> findMensagensTipoJogo(List<Long> mensagensId) {
        return session.getMensagemTipoJogoDao().queryBuilder()
                .where(MensagemTipoJogoDao.Properties.mensagemId.in(mensagensId))
                .list();
    }

    /**
     * unique() gives null when no TipoJogo has that id.
     */
    @Override
    public TipoJogo findTipoJogo(long tipoJogoId) {
        return session.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(tipoJogoId))
                .unique();
    }

}
