package promo;

import app.betting3.DrawSchedule;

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

import u9.j_2;

import z2.DaySituation;

public class GameRepositoryImpl implements GameRepository {
    private ObneniaDaoSession daoSession;

    /**
     * Takes the database session from the application singleton, so the application must be
     * initialised before this repository is built.
     */
    public GameRepositoryImpl() {
        daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public boolean isDayClosed() {
        // True when the day situation is not open, or when the locality allows pre-dated bets on a
        // closed day.
        if (isDaySituationClosed()) {
            return true;
        }
        return isPreDateAllowed();
    }

    @Override
    public boolean hasExtracaoOn(long extractionCode, Date date) {
        // Scans the extractions that DrawSchedule lists for the given date and stops at the first
        // code match.
        for (Extracao e : DrawSchedule.listExtractionsByType(date, 0L, 1L, 0L)) {
            if (e.getTnyExtracao() == extractionCode) {
                return true;
            }
        }

        return false;
    }

    public boolean isDaySituationClosed() {
        MitsConfig mitsConfig = daoSession.getMitsConfigDao().N().q().get(0);
        // Any situation other than DaySituation.OPEN counts as closed.
        return mitsConfig.getTnySituacaoDia() != DaySituation.OPEN;
    }

    @Override
    public List<ExtracaoData> getExtracoesByDate(String dateString) {
        return daoSession.getExtracaoDataDao().N().y(ExtracaoDataDao.Properties.b.a(dateString)).q();
    }

    @Override
    public boolean isMenuEmpty() {
        List<Menu> menus = daoSession.getMenuDao().N().y(MenuDao.Properties.i.c(0)).q();
        // A null result and an empty list are both treated as empty.
        if (menus == null || menus.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public TipoJogo findTipoJogoByTag(String tag) {
        List<TipoJogo> tipoJogoList = daoSession.getTipoJogoDao().N().y(TipoJogoDao.Properties.d.a(tag)).q();
        if (tipoJogoList != null && tipoJogoList.size() > 0) {
            return tipoJogoList.get(0);
        }
        return null;
    }

    @Override
    public Menu findMenuByUrl(String url) {
        final List<Menu> menuList = daoSession.getMenuDao().N().y(MenuDao.Properties.f.a(url)).q();
        if (menuList != null && menuList.size() > 0) {
            return menuList.get(0);
        }

        return null;
    }

    @Override
    public boolean hasZenbezaExtracao(long extractionCode) {
        // Even when rows come back, one only counts if its code matches and its bolão flag is
        // exactly 1.
        List<Extracao> extracoes = daoSession.getExtracaoDao().N().y(ExtracaoDao.Properties.b.a(extractionCode)).q();

        if (extracoes != null && extracoes.size() > 0) {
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
        List<TipoJogo> tipoJogoList = daoSession.getTipoJogoDao().N().y(TipoJogoDao.Properties.c.a(code)).q();
        if (tipoJogoList != null && tipoJogoList.size() > 0) {
            return tipoJogoList.get(0);
        }
        return null;
    }

    @Override
    public List<Zenbeza> findBoloes(String dateLargerThan, String dateSmallerThan) {
        // The same timestamp can be passed for both bounds, giving the bolões that span that
        // moment.
        final List<Zenbeza> boloes = daoSession.getZenbezaDao().N().y(ZenbezaDao.Properties.i.f(dateLargerThan),
                                                                  ZenbezaDao.Properties.h.c(dateSmallerThan)).r();

        List<Zenbeza> b = new ArrayList<>();
        // Runs one TipoJogo query per bolão and keeps only the bolões whose game type exists. The
        // result is a new list in query order.
        for (Zenbeza bl: boloes) {
            final TipoJogo tipoJogo =
                    (TipoJogo) daoSession.getTipoJogoDao().N()
                            .y(
                                TipoJogoDao.Properties.c.a(bl.getSntTipoJogo()))
                            .w();
            if (tipoJogo != null) {
                b.add(bl);
            }
        }

        return b;
    }

    /**
     * Filters on the date property alone and together with the minutes bound, using the same date
     * property in both places and in the trailing call.
     */
    @Override
    public List<ConcursoData> getConcursos(String tomorrow, int minutes) {
        final j_2<ConcursoData> q = daoSession.getConcursoDataDao().N();
        q.y(
                q.s(ConcursoDataDao.Properties.c.c(tomorrow),
                        q.b(ConcursoDataDao.Properties.c.a(tomorrow),
                                ConcursoDataDao.Properties.h.b(minutes))));
        q.t(ConcursoDataDao.Properties.c);
        return q.r();
    }

    public boolean isPreDateAllowed() {
        ConfiguracaoLocalidade configLoc = daoSession.getConfiguracaoLocalidadeDao().N().q().get(0);
        // Only a flag value of exactly 1 allows pre-dated bets. Any other value returns false.
        return configLoc.getBitPermitePreDatadoDiaFechado() == 1L;
    }

    @Override
    public List<ImagemPropaganda> getBanners() {
        return daoSession.getImagemPropagandaDao().E();
    }

    @Override
    public void saveMenu(Menu menu) {
        daoSession.getMenuDao().R(menu);
    }

    @Override
    public List<Menu> getActiveMenus() {
        final List<Menu> menuList = daoSession.getMenuDao()
                .N().y(MenuDao.Properties.k.a(1)).t(MenuDao.Properties.j).q();

        return menuList;
    }
}
