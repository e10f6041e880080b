/*
 * Answers the RepetirDataSource queries with greenDAO query builders on the application's single
 * database session. The session and two DAOs are taken once in the constructor and reused.
 * Configuration lookups read either the first row of a table or its only row. Game-type data is
 * filtered by sntTipoJogo, and extraction data by tnyExtracao.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import app.betting3.GameTypeLoader;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;
import com.greendao.model.TipoJogoItemDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import app.printing.MagoToolbarActivity;

import java.util.List;

import app.constants.DaySituation;

public class RepetirDataSourceImpl extends MagoToolbarActivity implements RepetirDataSource {

    private final ObneniaDaoSession daoSession;
    private final TipoJogoTamanhoFixoDao tamanhoFixoDao;
    private final TipoJogoPremioFixoDao premioFixoDao;

    /**
     * Takes the database from the SportingApplication singleton, so the application must be
     * created before this object is.
     */
    public RepetirDataSourceImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
        tamanhoFixoDao = daoSession.getTipoJogoTamanhoFixoDao();
        premioFixoDao = daoSession.getTipoJogoPremioFixoDao();
    }

    /**
     * True whenever the day is OPEN, or when the locality allows pre-dated bets on a closed
     * day. A closed day with that flag off gives false.
     */
    @Override
    public boolean isApostaPermitida() {
        // Short-circuits: the locality setting is only queried when the day is closed.
        return
                !isDiaEncerrado()
                        ||
                        isPreDatadoDiaFechadoPermitido();
    }

    @Override
    public boolean isDiaEncerrado() {
        MitsConfig mitsConfig;
        // Takes the first MitsConfig row, so the table must hold at least one row; on an empty
        // table get(0) throws IndexOutOfBoundsException. Any situation other than OPEN counts as
        // closed.
        mitsConfig = daoSession.getMitsConfigDao()
                .queryBuilder().list().get(0);
        return !(mitsConfig.getTnySituacaoDia() == DaySituation.OPEN);
    }

    @Override
    public List<TipoJogoExtracaoExcecao> getExtracaoExcecoes(long extracaoCodigo) {
        return daoSession
                .getTipoJogoExtracaoExcecaoDao()
                .queryBuilder()
                .where(
                        TipoJogoExtracaoExcecaoDao.Properties.TnyExtracao.eq(extracaoCodigo))
                .list();
    }

    @Override
    public Extracao getExtracaoById(long extracao) {
        // limit(1) keeps unique() from throwing when several rows share the code; null is returned
        // when no row matches.
        return SportingApplication.getInstance().getDatabase()
                .getExtracaoDao().queryBuilder()
                .where(ExtracaoDao.Properties.tnyExtracao.eq(extracao))
                .limit(1)
                .unique();
    }

    @Override
    public List<ConcursoData> getConcursos(long idTipoJogo) {
        return daoSession.getConcursoDataDao()
                .queryBuilder()
                .where(ConcursoDataDao.Properties.SntTipojogo.eq(idTipoJogo))
                .list();
    }

    @Override
    public List<TipoJogoItem> getTipoJogoItens(long idTipoJogo) {
        return daoSession.getTipoJogoItemDao().queryBuilder()
                .where(TipoJogoItemDao.Properties.SntTipoJogo.eq(idTipoJogo))
                .list();
    }

    public boolean isPreDatadoDiaFechadoPermitido() {
        // Uses the first locality row; only a flag value of exactly 1 allows pre-dated bets on a
        // closed day.
        ConfiguracaoLocalidade configuracaoLocalidade =
                daoSession.getConfiguracaoLocalidadeDao()
                        .queryBuilder().list()
                        .get(0);
        return configuracaoLocalidade.getBitPermitePreDatadoDiaFechado() == 1;
    }

    @Override
    public List<TipoJogoTamanhoFixo> getTamanhosFixos(long idTipoJogo) {
        return tamanhoFixoDao
                .queryBuilder()
                .where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(idTipoJogo))
                .list();
    }

    @Override
    public TipoJogo copyTipoJogo(TipoJogo memento) {
        // Delegates entirely to GameTypeLoader.loadGameDetails, which receives the given game
        // type.
        return GameTypeLoader.loadGameDetails(memento);
    }

    @Override
    public TipoJogo getTipoJogoById(int idTipoJogo) {
        // There is no limit here, so unique() returns null when nothing matches and throws
        // DaoException when several rows share the id.
        return daoSession.getTipoJogoDao()
                .queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(idTipoJogo))
                .unique();
    }

    @Override
    public boolean hasPremioMultiBanca() {
        // unique() on the whole table expects a single locality row; any non-zero flag value
        // counts as true.
        ConfiguracaoLocalidade configuracaoLocalidade = daoSession.getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
        if (configuracaoLocalidade.getBitPremioMultiBanca() != 0)
            return true;
        return false;
    }

    @Override
    public MitsConfig getMitsConfig() {
       // Reads the single MitsConfig row with unique(), unlike isDiaEncerrado, which takes the
       // first row of a list.
       return daoSession.getMitsConfigDao()
                .queryBuilder()
                .unique();
    }

    @Override
    public ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return daoSession.getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
    }

    @Override
    public long getUltimaPule() {
        // loadAll reads every MitsConfig row, and the last pule number is taken from the first
        // one.
        return daoSession.getMitsConfigDao().loadAll().get(0).getLngUltimaPule();
    }

    @Override
    public TipoJogoPremioFixo getPremioFixo(long idTipoJogo) {
        // At most one fixed prize per game type is expected, since unique() throws when several
        // rows match.
        return premioFixoDao.queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(idTipoJogo))
                .unique();
    }
}
