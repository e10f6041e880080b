/*
 * Answers MenuDataSource queries with greenDAO query builders over the application's database
 * session, which is fetched from SportingApplication when the object is constructed. Most lookups
 * take the first of possibly several matches, and the tag checks count stored Menu rows with a
 * given vchTag. hasOpenExtracao chains three steps: it reads today's ExtracaoData rows, filters
 * them on their blocking time, then checks the matching Extracao rows for the instantanea flag.
 * Raffle bets come from RaffleBets and zenbeza availability from ZenbezaLookup.
 */
package app.menu;

import app.betting3.ZenbezaLookup;
import app.betting3.ListFunctions;
import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.MenuDao;
import com.greendao.model.TipoJogoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads menu, game type, extraction, contest and zenbeza data from the app's database session.
 */
public class MenuDataSourceImpl implements MenuDataSource {

    /**
     * Both fields come from the same database object; menuDao backs getVisibleMenus and daoSession
     * backs every other query.
     */
    private ObneniaDaoSession daoSession;
    private MenuDao menuDao;


    public MenuDataSourceImpl() {
        this.menuDao = SportingApplication.getInstance().getDatabase().getMenuDao();
        this.daoSession = SportingApplication.getInstance().getDatabase();
    }

    @Override
    public boolean isConfigUpdateEnabled() {
        // Expects exactly one ConfiguracaoLocalidade row; greenDAO's unique() yields null for none
        // and throws for more than one.
        ConfiguracaoLocalidade configuracaoLocalidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
        return configuracaoLocalidade.getAtualizaConfiguracoes();
    }

    @Override
    public List<ExtracaoData> getExtracoesByDate(String date) {
        // This is an exact string match, so date must use the stored form; both callers in this
        // package pass yyyy-MM-dd 00:00.
        return daoSession.getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(date)).list();
    }

    @Override
    public boolean isMenuEmpty() {
        // Counts only menus already linked to a game type (sntTipoJogo > 0), so a table of
        // unlinked menus still reports empty; MenuPresenterImpl uses this to decide whether to
        // fill in game-type data.
        List<Menu> menus = daoSession.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.sntTipoJogo.gt(0)).list();
        return menus == null || menus.size() == 0;
    }

    @Override
    public TipoJogo findTipoJogoByTag(String tag) {
        // Matches TipoJogo.VchSigla against the tag and takes the first hit; null when none.
        List<TipoJogo> tipoJogos = daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.VchSigla.eq(tag)).list();
        if (tipoJogos != null && tipoJogos.size() > 0) {
            return tipoJogos.get(0);
        }
        return null;
    }

    @Override
    public Menu findMenuByTag(String tag) {
        List<Menu> menus = daoSession.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.vchTag.eq(tag)).list();
        if (menus != null && menus.size() > 0) {

            return menus.get(0);
        }

        // An unknown tag yields a new, unsaved Menu with an empty label instead of null, so
        // callers can read getVchNomeLabel directly.
        Menu menu = new Menu();
        menu.setVchNomeLabel("");
        return menu;
    }

    @Override
    public TipoJogo findTipoJogoById(long id) {
        List<TipoJogo> tipoJogos = daoSession.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(id)).list();
        if (tipoJogos != null && tipoJogos.size() > 0) {
            return tipoJogos.get(0);
        }
        return null;

    }

    /**
     * Every caller passes the current time as "yyyy-MM-dd HH:mm" for both bounds. The TipoJogo
     * lookup runs once per zenbeza.
     */
    @Override
    public List<Zenbeza> getBoloesBetween(String today, String timeNow) {
        // These are string comparisons, so both bounds must share the stored format. With both
        // bounds at the same moment, an entry is kept when its sale start is at or before that
        // moment and its sale end is strictly after it.
        List<Zenbeza> bolaos = daoSession.getZenbezaDao().queryBuilder().where(
                ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(today),
                ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(timeNow)
        ).listLazy();
        List<Zenbeza> itemsFiltered = new ArrayList<>();
        for (Zenbeza zenbeza : bolaos) {
            // only keep boloes whose game type is known locally
            TipoJogo tipoJogo = daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(zenbeza.getSntTipoJogo())).unique();
            if (tipoJogo != null) {
                itemsFiltered.add(zenbeza);
            }
        }
        return itemsFiltered;
    }

    @Override
    public List<ConcursoData> getConcursos(String date, int clock) {
        QueryBuilder<ConcursoData> queryBuilder = daoSession.getConcursoDataDao().queryBuilder();
        // Keeps contests dated after date, or dated exactly date with the sales limit still ahead.
        // With clock 600 (10:00), a contest on date with IntLimiteVenda 630 is kept and one with
        // 590 is dropped.
        queryBuilder.where(queryBuilder.or(
                ConcursoDataDao.Properties.SdtData.gt(date),
                queryBuilder.and(
                        ConcursoDataDao.Properties.SdtData.eq(date),
                        ConcursoDataDao.Properties.IntLimiteVenda.ge(clock)
                )
        ));
        // Ascending by date, so the presenter meets each game type's earliest contest first.
        return queryBuilder.orderAsc(ConcursoDataDao.Properties.SdtData).listLazy();
    }

    /**
     * A stored BOL menu gates every zenbeza entry the presenter builds.
     */
    @Override
    public boolean hasZenbeza() {
        return daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq("BOL")).list().size() > 0;
    }

    @Override
    public boolean hasRifa() {
        return daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq("RIF")).list().size() > 0;
    }

    @Override
    public boolean hasOpenExtracao() {

        // Today's date with a literal 00:00 time, the exact key getExtracoesByDate matches.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd 00:00");
        Date date = new Date();
        String sDate = dateFormatter.format(date);

        List<ExtracaoData> todayExtracoes = getExtracoesByDate(sDate);


        // Drops extractions whose blocking time has passed; with none left there is nothing more
        // to look up.
        List<ExtracaoData> available = ListFunctions.filter(todayExtracoes, e -> isHorarioDisponivel(e));
        if (available.isEmpty()) {
            return false;
        }

        // Loads the Extracao rows for the still-open ids and reports true when any of them has the
        // instantanea flag set.
        List<?> availableIds = ListFunctions.map(available, e -> e.getTnyExtracao());
        List<Extracao> extracoes = daoSession.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.in(availableIds)).list();
        Extracao foundExtracao = ListFunctions.findFirst(extracoes, e -> hasInstantanea(e));
        return foundExtracao != null;
    }

    // true while the blocking time (HH:mm) of the extraction has not been reached today
    private static boolean isHorarioDisponivel(ExtracaoData e) {
        if (e.getChrHorarioBloqueio() == null || e.getChrHorarioBloqueio().equals("")) {
            return true;
        }

        Calendar cal0 = Calendar.getInstance();


        // Expects HH:mm; a value without a colon or with non-numeric parts throws here.
        String[] horaMinuto = e.getChrHorarioBloqueio().split(":");
        int[] horarioBloqueio = new int[]{Integer.parseInt(horaMinuto[0]), Integer.parseInt(horaMinuto[1])};


        boolean isBloqueado = false;
        // In the same hour, the extraction is blocked once the current minute reaches the blocking
        // minute. In any other hour, it is blocked when the blocking hour is earlier. With 14:30
        // it is open at 09:00 and 14:10, and blocked at 14:30 and 15:05.
        if (horarioBloqueio[0] == cal0.get(Calendar.HOUR_OF_DAY)) {
            if (horarioBloqueio[1] <= cal0.get(Calendar.MINUTE)) {
                isBloqueado = true;
            }
        } else if (horarioBloqueio[0] <= cal0.get(Calendar.HOUR_OF_DAY)) {
            isBloqueado = true;
        }
        return !isBloqueado;
    }

    private static boolean hasInstantanea(Extracao e) {
        // Any nonzero value counts as instantanea.
        return e.bitInstantanea != 0L;
    }

    @Override
    public boolean hasShowMenu() {
        return daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq("SHW")).list().size() > 0;
    }

    @Override
    public long getIndiceExibicao(Menu menu) {
        // Lookup order: first a stored menu with the same URL, then one with the same game type
        // when sntTipoJogo is positive, otherwise one with the same tag. A result of 0 tells
        // updateIndices to keep the menu's own index.
        List<Menu> menus = daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchUrl.eq(menu.getVchURL())).list();
        if (menus != null && menus.size() > 0) {
            return menus.get(0).getTnyIndiceExibicao();
        }

        if (menu.getSntTipoJogo() > 0) {
            List<Menu> menusByTipoJogo = daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.eq(menu.getSntTipoJogo())).list();
            if (menusByTipoJogo != null && menusByTipoJogo.size() > 0) {
                return menusByTipoJogo.get(0).getTnyIndiceExibicao();
            }
        } else if (menu.getVchTAG() != null && menu.getVchTAG().length() > 0) {
            Menu menuFound = findMenuByTag(menu.getVchTAG());
            if (menuFound != null) {
                return menuFound.getTnyIndiceExibicao();
            }
        }
        return 0;
    }

    @Override
    public Menu findMenuByIndice(long tnySntTipoJogo) {
        // Despite the parameter name, this matches the menu's game type; returns the first match
        // or null.
        List<Menu> menus = daoSession.getMenuDao().queryBuilder()
                .where(MenuDao.Properties.sntTipoJogo.eq(tnySntTipoJogo)).list();
        if (menus != null && menus.size() > 0) {
            return menus.get(0);
        }
        return null;
    }

    @Override
    public boolean hasRifaPromo() {
        return daoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq("RIFP")).list().size() > 0;
    }

    @Override
    public List<ApostaRifa> getApostasRifaPendentes() throws Exception {
        // Pendentes and Ativas differ only in the two flags passed to RaffleBets, which are
        // swapped between them.
        return RaffleBets.loadRaffleBets(false, true);
    }

    @Override
    public List<ApostaRifa> getApostasRifaAtivas() throws Exception {
        return RaffleBets.loadRaffleBets(true, false);
    }

    @Override
    public void saveMenu(Menu menu) {
        // update() rewrites an existing row by its key; the presenter passes menus read from the
        // database.
        daoSession.getMenuDao().update(menu);
    }

    @Override
    public List<Menu> getVisibleMenus() {
        QueryBuilder<Menu> qMenu = menuDao.queryBuilder();
        // Visible means tnyContexto equals 1; rows come back in display-index order.
        qMenu.where(MenuDao.Properties.tnyContexto.eq(1)).orderAsc(MenuDao.Properties.tnyIndiceExibicao);
        return qMenu.list();
    }

    @Override
    public boolean isAvailable(long extracao) {

        return ZenbezaLookup.isZenbezaExtracao(extracao);

    }


    @Override
    public boolean hasPendingData() {
        // Loads every ImagemPropaganda row only to test for at least one.
        return daoSession.getImagemPropagandaDao().loadAll().size() != 0;
    }

}
