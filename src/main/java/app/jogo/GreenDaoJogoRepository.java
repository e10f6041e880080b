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

import u9.j_2;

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

    public List<ConcursoSorteio> findConcursosSorteio(ConcursoData concursoData) {
        j_2<ConcursoSorteio> concursoSorteioQueryBuilder = concursoSorteioDao.N();
        concursoSorteioQueryBuilder
                .y(ConcursoSorteioDao.Properties.sdtData.a(concursoData.getSdtData()),
                        ConcursoSorteioDao.Properties.sntConcurso.a(concursoData.getSntConcurso()));
        return concursoSorteioQueryBuilder.q();
    }

    public void setUltimaPule(long ultimaPule) {
        // Only the last-pule number changes. The rest of the config is written back as it was
        // read.
        MitsConfig config = session.getMitsConfigDao().N().w();
        config.setLngUltimaPule(ultimaPule);
        session.getMitsConfigDao().R(config);
    }

    public boolean hasMultiplasVias() {
        // Uses the first ConfiguracaoLocalidade. When none is stored, get(0) throws.
        ConfiguracaoLocalidade config = session.getConfiguracaoLocalidadeDao().E().get(0);
        // e.g. tnyNumViasPule 3 gives true here and 2 from getNumViasExtras. A value of 1 means a
        // single copy.
        return config.getTnyNumViasPule() > 1;
    }

    public long getNumViasExtras() {
        ConfiguracaoLocalidade config = session.getConfiguracaoLocalidadeDao().E().get(0);
        // A stored 0 gives -1, so check hasMultiplasVias first.
        return config.getTnyNumViasPule() - 1;
    }

    @Override
    public List<ConcursoData> findConcursos(String sdtConcurso, int hora, long jogoId) {

        j_2<ConcursoData> dataQueryBuilder = concursoDataDao.N();
        // Matches the game id, plus one of two date conditions on sdtConcurso. The second also
        // checks intLimiteVenda against hora.
        dataQueryBuilder.y(ConcursoDataDao.Properties.sntTipojogo.a(jogoId),
                dataQueryBuilder.s(ConcursoDataDao.Properties.sdtData.c(sdtConcurso),
                        dataQueryBuilder.b(ConcursoDataDao.Properties.sdtData.a(sdtConcurso),
                                ConcursoDataDao.Properties.intLimiteVenda.b(hora))
                )
        );

        return dataQueryBuilder.q();

    }

    @Override
    public MitsConfig getMitsConfig() {
        return session.getMitsConfigDao().E().get(0);
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return session.getConfiguracaoLocalidadeDao().E().get(0);
    }

    @Override
    public List<MeioPagamento> getMeiosPagamento() {
        return session.getMeioPagamentoDao().E();
    }

    @Override
    public List<MensagemTipoJogo> findMensagensTipoJogo(List<Long> mensagensId) {
        return session.getMensagemTipoJogoDao().N()
                .y(MensagemTipoJogoDao.Properties.mensagemId.d(mensagensId))
                .q();
    }

    @Override
    public TipoJogo findTipoJogo(long tipoJogoId) {
        return session.getTipoJogoDao().N()
                .y(TipoJogoDao.Properties.SntTipoJogo.a(tipoJogoId))
                .w();
    }

}
