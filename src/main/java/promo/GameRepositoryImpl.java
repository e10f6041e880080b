/*
 * Answers GameRepository queries through the greenDAO session taken from the application instance
 * at construction, so the application database must be ready before this class is built. Most
 * methods run one query builder against a table and return the list or its first row. Day state
 * comes from the first MitsConfig and ConfiguracaoLocalidade rows. findBoloes runs a second lookup
 * per row to drop pools without a matching game type, and hasExtracaoOn asks ExtractionRules
 * instead of the database.
 */
package promo;

import app.betting3.ExtractionRules;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.MenuDao;
import com.greendao.model.TipoJogoDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.constants.DaySituation;

public class GameRepositoryImpl implements GameRepository {
    private ObneniaDaoSession daoSession;

    public GameRepositoryImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public boolean isDayClosed() {
        // True when the day situation is open, or when the locality allows pre-dated bets on a
        // closed day.
        if (!isDaySituationClosed()) {
            return true;
        }
        return isPreDateAllowed();
    }

    @Override
    public boolean hasExtracaoOn(long extractionCode, Date date) {
        // Scans the extractions that ExtractionRules lists for the given date and stops at the first
        // code match.
        for (Extracao e : ExtractionRules.listExtractionsByType(date, 0L, 1L, 0L)) {
            if (e.getTnyExtracao() == extractionCode) {
                return true;
            }
        }

        return false;
    }

    public boolean isDaySituationClosed() {
        // Takes the first configuration row, so the table must hold at least one row or get(0)
        // throws IndexOutOfBoundsException.
        MitsConfig mitsConfig = daoSession.getMitsConfigDao().queryBuilder().list().get(0);
        return mitsConfig.getTnySituacaoDia() != DaySituation.OPEN;
    }

    @Override
    public List<ExtracaoData> getExtracoesByDate(String dateString) {
        return daoSession.getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(dateString)).list();
    }

    @Override
    public boolean isMenuEmpty() {
        // Counts only menus whose game-type code is above zero, so this reports true until some
        // menu has been linked to a game type, as the presenter's syncMenuTypes does.
        List<Menu> menus = daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.gt(0)).list();
        if (menus == null || menus.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public TipoJogo findTipoJogoByTag(String tag) {
        // Matches the sigla column; when several types share a tag the first listed wins, and no
        // match gives null.
        List<TipoJogo> tipoJogoList = daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.VchSigla.eq(tag)).list();
        if (tipoJogoList != null && tipoJogoList.size() > 0) {
            return tipoJogoList.get(0);
        }
        return null;
    }

    @Override
    public Menu findMenuByUrl(String url) {
        // The url argument is compared with the menu tag column.
        final List<Menu> menuList = daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq(url)).list();
        if (menuList != null && menuList.size() > 0) {
            return menuList.get(0);
        }

        return null;
    }

    @Override
    public boolean hasZenbezaExtracao(long extractionCode) {
        List<Extracao> extracoes = daoSession.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(extractionCode)).list();

        if (extracoes != null && extracoes.size() > 0) {
            // The query already filtered by code; the result is true as soon as one row has
            // bitZenbeza equal to 1.
            for (Extracao ext: extracoes) {
                if (ext.getTnyExtracao() == extractionCode) {
                    if (ext.getBitZenbeza() == 1L) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public TipoJogo findTipoJogoByCode(long code) {
        List<TipoJogo> tipoJogoList = daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(code)).list();
        if (tipoJogoList != null && tipoJogoList.size() > 0) {
            return tipoJogoList.get(0);
        }
        return null;
    }

    @Override
    public List<Zenbeza> findBoloes(String dateLargerThan, String dateSmallerThan) {
        // The presenter passes the same current 'yyyy-MM-dd HH:mm' text for both bounds, which
        // selects pools whose sale window contains that minute.
        final List<Zenbeza> boloes = daoSession.getZenbezaDao().queryBuilder().where(ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(dateLargerThan),
                                                                  ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(dateSmallerThan)).listLazy();

        List<Zenbeza> b = new ArrayList<>();
        // Drops pools whose game-type code has no TipoJogo row, so callers only get pools with a
        // known game type.
        for (Zenbeza bl: boloes) {
            final TipoJogo tipoJogo =
                    (TipoJogo) daoSession.getTipoJogoDao().queryBuilder()
                            .where(
                                TipoJogoDao.Properties.SntTipoJogo.eq(bl.getSntTipoJogo()))
                            .unique();
            if (tipoJogo != null) {
                b.add(bl);
            }
        }

        return b;
    }

    @Override
    public List<ConcursoData> getConcursos(String tomorrow, int minutes) {
        final QueryBuilder<ConcursoData> q = daoSession.getConcursoDataDao().queryBuilder();
        // Keeps contests dated after the given day, or on that day with a sale limit at or above
        // the given minutes. The presenter passes today and minutes since midnight: at 14:30 that
        // is 870, so a contest today with limit 900 stays and one with 840 is dropped.
        q.where(
                q.or(ConcursoDataDao.Properties.SdtData.gt(tomorrow),
                        q.and(ConcursoDataDao.Properties.SdtData.eq(tomorrow),
                                ConcursoDataDao.Properties.IntLimiteVenda.ge(minutes))));
        q.orderAsc(ConcursoDataDao.Properties.SdtData);
        return q.list();
    }

    public boolean isPreDateAllowed() {
        // Like isDaySituationClosed, reads only the first locality row and needs the table to be
        // non-empty.
        ConfiguracaoLocalidade configLoc = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().list().get(0);
        return configLoc.getBitPermitePreDatadoDiaFechado() == 1L;
    }

    @Override
    public List<ImagemPropaganda> getBanners() {
        return daoSession.getImagemPropagandaDao().loadAll();
    }

    @Override
    public void saveMenu(Menu menu) {
        // An update, not an insert: the menu must already exist in the table under its key.
        daoSession.getMenuDao().update(menu);
    }

    @Override
    public List<Menu> getActiveMenus() {
        final List<Menu> menuList = daoSession.getMenuDao()
                .queryBuilder().where(MenuDao.Properties.tnyContexto.eq(1)).orderAsc(MenuDao.Properties.tnyIndiceExibicao).list();

        return menuList;
    }
}
