/*
 * Answers game and configuration queries with greenDAO query builders over the application-wide
 * database session, which is fetched once per instance. Single-record lookups such as
 * findGameTypeById and findRifa take the first row of a list and return null when the list is
 * empty. isDayOpen, isPreDatedAllowed, isMultiBanca and getLastPule call get(0) on a config table,
 * so that table needs at least one row. canBetPreDated combines isDayOpen and isPreDatedAllowed.
 * getActiveBoloes keeps only the rows in a sale-time window that also have a local game type.
 */
package app.bets2;

import app.betting3.ZenbezaLookup;
import app.betting3.GameTypeLoader;
import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.MenuDao;
import com.greendao.model.RifaDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoItemDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.constants.DaySituation;

public class GameRepositoryImpl implements GameRepository {

    /**
     * Field initializers run in declaration order, so this field must stay above the two DAO
     * fields that read from it; if it moved below them, they would see null.
     */
    ObneniaDaoSession appDatabase = SportingApplication.getInstance().getDatabase();
    private TipoJogoPremioFixoDao premioFixoDao = appDatabase.getTipoJogoPremioFixoDao();
    private TipoJogoTamanhoFixoDao tamanhoFixoDao = appDatabase.getTipoJogoTamanhoFixoDao();

    @Override
    public boolean canBetPreDated() {
        // Short-circuits: the locality config is read only when the day is not open.
        return isDayOpen() || isPreDatedAllowed();

    }

    @Override
    public TipoJogo findGameTypeById(int gameId) {
        // The first returned row wins when several game types share the same display id.
        List<TipoJogo> result = appDatabase
                .getTipoJogoDao()
                .queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogoExibicao.eq(gameId)).list();
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    @Override
    public boolean isDayOpen() {
        // Reads the first MitsConfig row; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        MitsConfig config = appDatabase
                .getMitsConfigDao()
                .queryBuilder()
                .list().get(0);
        // Any situation other than DaySituation.CLOSED counts as open.
        return config.getTnySituacaoDia() != DaySituation.CLOSED;
    }

    @Override
    public List<ConcursoData> getConcursoDates(long termId) {
        return appDatabase
                .getConcursoDataDao()
                .queryBuilder()
                .where(ConcursoDataDao.Properties.SntTipojogo.eq(termId))
                .list();
    }

    @Override
    public List<ExtracaoData> getExtracaoDates(String selectedDate) {
        return appDatabase
                .getExtracaoDataDao()
                .queryBuilder()
                .where(ExtracaoDataDao.Properties.sdtData.eq(selectedDate))
                .list();
    }

    @Override
    public List<Zenbeza> getActiveBoloes() {
        Date now = Calendar.getInstance().getTime();
        final String dateFormatString = "yyyy-MM-dd HH:mm";
        // SimpleDateFormat uses the device's default time zone; the text is compared against the
        // sale-window columns below.
        String nowText = new SimpleDateFormat(dateFormatString).format(now);
        // Active means start <= now and end > now; listLazy loads each row as the loop reaches it.
        List<Zenbeza> boloes = appDatabase
                .getZenbezaDao()
                .queryBuilder()
                .where(ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(nowText),
                        ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(nowText)).listLazy();
        // Only keep boloes whose game type exists locally
        List<Zenbeza> boloesList = new ArrayList<>();
        // Costs one game type query per zenbeza returned.
        for(Zenbeza zenbeza : boloes) {
            TipoJogo tipoJogo = appDatabase
                    .getTipoJogoDao()
                    .queryBuilder()
                    .where(TipoJogoDao.Properties.SntTipoJogo.eq(zenbeza.getSntTipoJogo()))
                    .unique();
            // unique() gave null when no game type has this id, so the entry is dropped.
            if(tipoJogo != null) {
                boloesList.add(zenbeza);
            }
        }

        return boloesList;
    }

    @Override
    public Rifa findRifa(long termId) {
        List<Rifa> rifas = appDatabase
                .getRifaDao()
                .queryBuilder()
                .where(RifaDao.Properties.tipoJogo.eq(termId))
                .list();
        // Same first-row rule as findGameTypeById; null when no Rifa matches.
        if (rifas != null && rifas.size() > 0) {
            return rifas.get(0);
        }
        return null;
    }

    @Override
    public boolean hasZenbezaExtracao(long extracaoId) {
        // Uses the application singleton directly instead of the appDatabase field; both come from
        // getDatabase().
        List<Extracao> extracaos = SportingApplication.getInstance()
                .getDatabase()
                .getExtracaoDao()
                .queryBuilder()
                .where(ExtracaoDao.Properties.tnyExtracao.eq(extracaoId))
                .list();

        // The query already filters on the extraction id. The loop checks it again and also
        // requires bitZenbeza to equal 1.
        if (extracaos != null && extracaos.size() > 0) {
            for (Extracao e : extracaos) {
                if (e.getTnyExtracao() == extracaoId && e.getBitZenbeza() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Not declared in GameRepository; within this class only canBetPreDated calls it. The flag
     * must equal exactly 1.
     */
    public boolean isPreDatedAllowed() {
        ConfiguracaoLocalidade config = appDatabase
                .getConfiguracaoLocalidadeDao().queryBuilder().list().get(0);
        return config.getBitPermitePreDatadoDiaFechado() == 1;
    }

    @Override
    public List<TipoJogoItem> getGameItems(long gameId) {
        return appDatabase
                .getTipoJogoItemDao()
                .queryBuilder()
                .where(TipoJogoItemDao.Properties.SntTipoJogo.eq(gameId)).list();
    }

    @Override
    public boolean hasZenbezaMenu() {
        // Any menu row tagged "BOL" makes the result true.
        List<?> boloes = appDatabase
                .getMenuDao().queryBuilder()
                .where(MenuDao.Properties.vchTag.eq("BOL")).list();
        return boloes.size() > 0;
    }

    @Override
    public List<TipoJogoTamanhoFixo> getFixedSizeTypes(long id) {
        return tamanhoFixoDao.queryBuilder().where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(id)).list();
    }

    @Override
    public TipoJogo resolveGameType(TipoJogo gameType) {
        return GameTypeLoader.loadGameDetails(gameType);
    }

    @Override
    public boolean isMultiBanca() {
        // Uses loadAll rather than a query builder; any nonzero flag counts as true, unlike
        // isPreDatedAllowed, which needs exactly 1.
        ConfiguracaoLocalidade config = appDatabase
                .getConfiguracaoLocalidadeDao().loadAll().get(0);
        return config.getBitPremioMultiBanca() != 0;
    }

    @Override
    public MitsConfig getMitsConfig() {
        // unique() returns null on an empty table, unlike the get(0) reads above, and greenDAO
        // throws when more than one row matches.
        return appDatabase.getMitsConfigDao().queryBuilder().unique();
    }

    @Override
    public ConfiguracaoLocalidade getLocalConfig() {
        return appDatabase.getConfiguracaoLocalidadeDao().queryBuilder().unique();
    }

    @Override
    public Zenbeza findZenbeza(String selectedDate, long tipoJogoId) {
        // Delegates to ZenbezaLookup, passing the second argument through unchanged.
        return ZenbezaLookup.findZenbeza(selectedDate, tipoJogoId);
    }

    @Override
    public long getLastPule() {
        return appDatabase
                .getMitsConfigDao()
                .loadAll()
                .get(0)
                .getLngUltimaPule();
    }

    @Override
    public TipoJogoPremioFixo findPremioFixo(long gameId) {
        // Null when the game has no fixed-prize row.
        return premioFixoDao.queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo
                        .eq(gameId)).unique();
    }


}
