/*
 * Builds the ordered list of menu entries from the local greenDAO database. buildMenus starts from
 * stored context-1 menus filtered by tag and game type. It then appends generated entries for
 * upcoming concursos, zenbezas selling now and raffle shortcuts, each copying
 * FuncionalidadeTerminal_ID from a stored menu row. Generated entries take running indices, which
 * applyDisplayIndex replaces with a stored row's index when it finds one; the list is then sorted
 * by index and trimmed to entries visible on mobile. initMenuTypes writes game-type data back into
 * stored menus only while none has a type above 0.
 */
package app.betting3;

import app.dao.ObneniaDaoSession;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import com.greendao.model.ZenbezaDao;
import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.MenuDao;
import com.greendao.model.TipoJogoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;

public class MenuBuilder {
    /**
     * True when the "HH:mm" block time has not yet been reached today, and a null or empty block
     * time never blocks. With a block of 14:30, the times 13:59 and 14:29 give true, while 14:30
     * and 15:00 give false. Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE.
     */
    private static boolean isBeforeBlockTime(ExtracaoData extracaoData) {
        boolean desafioBeforeBlock = true;
        if (!(extracaoData.getChrHorarioBloqueio() == null || extracaoData.getChrHorarioBloqueio().equals(""))) {
            Calendar dataAtual = Calendar.getInstance();
            String[] horarioBloqueio = extracaoData.getChrHorarioBloqueio().split(":");
            int[] intHorarioBloqueio = {Integer.parseInt(horarioBloqueio[0]), Integer.parseInt(horarioBloqueio[1])};
            if (intHorarioBloqueio[0] == dataAtual.get(11)) {
                if (intHorarioBloqueio[1] <= dataAtual.get(12)) {
                    desafioBeforeBlock = false;
                }
            } else if (intHorarioBloqueio[0] <= dataAtual.get(11)) {
                desafioBeforeBlock = false;
            }
        }
        return desafioBeforeBlock;
    }

    /**
     * Only the INS menu is gated, on hasActiveDraw; every other tag passes.
     */
    private static boolean isAllowedMenu(Menu menu) {
        if (menu.getVchTAG().equals("INS")) {
            return hasActiveDraw();
        }
        return true;
    }

    /**
     * True while no stored menu has a game type above 0, which is what lets initMenuTypes run.
     */
    private static boolean isMenuTableEmpty() {
        List<Menu> menuList = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.gt(0)).list();
        if (menuList != null && menuList.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * With no extracao still before its block time today, INS is allowed. Otherwise at least one
     * of those extracoes must be flagged instantanea.
     */
    private static boolean hasActiveDraw() {
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        List<ExtracaoData> extracaoDataToday = ListFunctions.filter(findExtracaoDataByDate(new SimpleDateFormat("yyyy-MM-dd 00:00").format(new Date())), extracaoData -> isBeforeBlockTime(extracaoData));
        if (extracaoDataToday.isEmpty()) {
            return true;
        }
        if (ListFunctions.findFirst(database.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.in(ListFunctions.map(extracaoDataToday, ExtracaoData::getTnyExtracao))).list(), extracao -> isInstantanea(extracao)) == null) {
            return false;
        }
        return true;
    }

    private static List<Menu> filterMenus(List<Menu> menusParam) {
        List<Menu> menus = new ArrayList<>();
        for (Menu menu : menusParam) {
            TipoJogo tipoJogo = null;
            // An empty tag skips the sigla lookup and leaves tipoJogo null.
            if (menu.getVchTAG().length() > 0) {
                tipoJogo = findTipoJogoByTag(menu.getVchTAG());
            }
            // && binds tighter than ||. A menu is kept when it has no TipoJogo and its tag is none
            // of the dynamic ones, or when its TipoJogo is flagged neither concurso, zenbeza nor
            // rifa.
            if (tipoJogo == null && !menu.getVchTAG().equals("SEN") && !menu.getVchTAG().equals("QUI") && !menu.getVchTAG().equals("RIF") && !menu.getVchTAG().equals("RIFP") && !menu.getVchTAG().equals("SHW") && !menu.getVchTAG().equals("KDV") && !menu.getVchTAG().equals("QDV") && !menu.getVchTAG().equals("BOL") || (tipoJogo != null && tipoJogo.getBitConcurso() != 1 && tipoJogo.getBitZenbeza() != 1 && tipoJogo.getBitRifa() != 1)) {
                menus.add(menu);
            }
        }
        // Menus kept by the tag test then pass the INS rule in isAllowedMenu.
        return ListFunctions.filter(menus, menu -> isAllowedMenu(menu));
    }

    /**
     * If no extracao is scheduled today, every zenbeza counts as today's.
     */
    private static boolean isZenbezaToday(Zenbeza zenbeza) {
        List<ExtracaoData> extracoesHoje = findExtracaoDataByDate(new SimpleDateFormat("yyyy-MM-dd 00:00").format(new Date()));
        if (extracoesHoje.size() <= 0) {
            return true;
        }
        for (ExtracaoData extracaoData : extracoesHoje) {
            if (extracaoData.getTnyExtracao() == zenbeza.getTnyExtracao()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters here: the counter is seeded from the static list before anything is added, and
     * stored indices are applied only after all additions and the PIN removal.
     */
    public static List<Menu> buildMenus() throws Exception {
        List<Menu> menus = filterMenus(findAllMenus());
        List<Long> menusConcurso = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = Calendar.getInstance().getTime();
        String chrData = sdf.format(now);
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        String sequenciaAtual = sdf.format(now);
        // Minutes since midnight, compared with IntLimiteVenda; 14:30 gives 870.
        int dataAtual = (now.getHours() * 60) + now.getMinutes();
        // Generated entries are numbered after the static ones, so with 12 static menus kept the
        // first zenbeza gets index 12.
        int contadorMenu = menus.size();
        // Runs before the game-type lookups below, so findMenuByTipoJogo can match menus whose
        // type it has just written.
        initMenuTypes();
        // Rows arrive with the earliest date first, and menusConcurso keeps only the first row per
        // game type, so each type yields at most one entry. An entry is added only when a stored
        // menu with that type exists and its TipoJogo is flagged concurso. It gets no index here
        // and is left for applyDisplayIndex.
        for (ConcursoData concursoData : findConcursoData(chrData, dataAtual)) {
            if (concursoData != null && !menusConcurso.contains(Long.valueOf(concursoData.getSntTipoJogo()))) {
                Menu tmp = new Menu();
                tmp.setSntTipoJogo(concursoData.getSntTipoJogo());
                tmp.setBitConcurso(true);
                tmp.setVchTAG(concursoData.getVchDescricao());
                tmp.setVchURL(concursoData.getVchDescricao());
                tmp.setVchNomeLabel(concursoData.getVchDescricao());
                tmp.setTnyExibicaoMob(1);
                TipoJogo tipoJogo = findTipoJogo(concursoData.getSntTipoJogo());
                Menu origMenu = findMenuByTipoJogo(concursoData.getSntTipoJogo());
                if (!(origMenu == null || tipoJogo == null)) {
                    if (tipoJogo.getBitConcurso() == 1) {
                        tmp.setFuncionalidadeTerminal_ID(origMenu.getFuncionalidadeTerminal_ID());
                        tmp.setTipoInputTipoJogo(findTipoJogo(concursoData.getSntTipoJogo()).getTipoJogoTipoInput_ID());
                        menus.add(tmp);
                        menusConcurso.add(Long.valueOf(concursoData.getSntTipoJogo()));
                    }
                }
            }
        }
        // Covers zenbezas whose sale window contains the current minute. A missing name falls back
        // to the label of the stored BOL menu.
        for (Zenbeza zenbeza : findBolaos(sequenciaAtual, sequenciaAtual)) {
            Menu tmp2 = new Menu();
            tmp2.setSntTipoJogo(zenbeza.getSntTipoJogo());
            tmp2.setBitZenbeza(true);
            tmp2.setVchTAG("BOL");
            if (zenbeza.getVchNomeZenbeza() != null) {
                tmp2.setVchURL(zenbeza.getVchNomeZenbeza());
                tmp2.setVchNomeLabel(zenbeza.getVchNomeZenbeza());
            } else {
                tmp2.setVchURL(findMenuByTag("BOL").getVchNomeLabel());
                tmp2.setVchNomeLabel(findMenuByTag("BOL").getVchNomeLabel());
            }
            tmp2.setTnyExibicaoMob(1);
            long indice = contadorMenu;
            contadorMenu++;
            tmp2.setTnyIndiceExibicao(indice);
            // A BOL row must exist to supply FuncionalidadeTerminal_ID. Otherwise the zenbeza is
            // skipped even though the counter has already advanced.
            Menu zenbezaMenu = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq("BOL")).limit(1).unique();
            if (isZenbezaToday(zenbeza) && zenbezaMenu != null && hasZenbeza(zenbeza.getTnyExtracao())) {
                tmp2.setFuncionalidadeTerminal_ID(zenbezaMenu.getFuncionalidadeTerminal_ID());
                menus.add(tmp2);
            }
        }
        // Stored rows for the three raffle tags serve both to check that each shortcut is
        // configured and to supply its FuncionalidadeTerminal_ID.
        List<Menu> menusShortcut = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.in("RIFP", "RIF", "SHW")).list();
        List<ApostaRifa> rifas = findRifaApostas();
        List<ApostaRifa> showRifas = findRifaShowApostas();
        Menu rifaMenu = null;
        Menu menu = ListFunctions.findFirst(menusShortcut, menuItem -> isRifpMenu(menuItem));
        // RIFP appears when either raffle list has bets, whereas RIF needs the first list and SHW
        // the second.
        boolean shouldAddRifp = (rifas.size() > 0 || showRifas.size() > 0) && menu != null;
        if (shouldAddRifp) {
            rifaMenu = new Menu();
            rifaMenu.setBitZenbeza(false);
            rifaMenu.setVchTAG("RIFP");
            rifaMenu.setVchURL(findMenuByTag("RIFP").getVchNomeLabel());
            rifaMenu.setVchNomeLabel(findMenuByTag("RIFP").getVchNomeLabel());
            rifaMenu.setTnyExibicaoMob(1);
            long indice = contadorMenu;
            contadorMenu++;
            rifaMenu.setTnyIndiceExibicao(indice);
            rifaMenu.setFuncionalidadeTerminal_ID(menu.getFuncionalidadeTerminal_ID());
            menus.add(rifaMenu);
        }
        Menu rifaShortcutMenu = ListFunctions.findFirst(menusShortcut, menuItem -> isRifMenu(menuItem));
        if (rifas.size() > 0 && rifaShortcutMenu != null) {
            rifaMenu = new Menu();
            rifaMenu.setBitZenbeza(false);
            rifaMenu.setVchTAG("RIF");
            rifaMenu.setVchURL(findMenuByTag("RIF").getVchNomeLabel());
            rifaMenu.setVchNomeLabel(findMenuByTag("RIF").getVchNomeLabel());
            rifaMenu.setTnyExibicaoMob(1);
            long indice = contadorMenu;
            contadorMenu++;
            rifaMenu.setTnyIndiceExibicao(indice);
            rifaMenu.setFuncionalidadeTerminal_ID(rifaShortcutMenu.getFuncionalidadeTerminal_ID());
            menus.add(rifaMenu);
        }
        Menu showMenu = ListFunctions.findFirst(menusShortcut, menuItem -> isShwMenu(menuItem));
        if (showRifas.size() > 0 && showMenu != null) {
            rifaMenu = new Menu();
            rifaMenu.setBitZenbeza(false);
            rifaMenu.setVchTAG("SHW");
            rifaMenu.setVchURL(findMenuByTag("SHW").getVchNomeLabel());
            rifaMenu.setVchNomeLabel(findMenuByTag("SHW").getVchNomeLabel());
            rifaMenu.setTnyExibicaoMob(1);
            // SHW is added last, so the counter is not advanced after it.
            rifaMenu.setTnyIndiceExibicao(contadorMenu);
            rifaMenu.setFuncionalidadeTerminal_ID(showMenu.getFuncionalidadeTerminal_ID());
            menus.add(rifaMenu);
        }
        // When the drawer reports PIN items but no loteria esportiva, the first PIN menu is
        // dropped.
        if (BaseDrawerActivity.hasPinMenuItems() && !BaseDrawerActivity.hasLoteriaEsportiva()) {
            Menu pinMenu = ListFunctions.findFirst(menus, menuItem -> isPinMenu(menuItem));
            menus.remove(pinMenu);
        }
        // Stored indices win over the running counter, which only places entries with no stored
        // match or a stored index of 0.
        applyDisplayIndex(menus);
        // Collections.sort is stable, so entries with equal indices keep the order in which they
        // were added.
        Collections.sort(menus, (menu1, menu2) -> compareByIndex(menu1, menu2));
        // Every generated entry sets display flag 1, so this filter can only drop static menus.
        return ListFunctions.filter(menus, menuItem -> isVisibleOnMobile(menuItem));
    }

    /**
     * An index of 0 from findDisplayIndex leaves the entry's current index unchanged.
     */
    private static void applyDisplayIndex(List<Menu> menus) {
        for (Menu menu : menus) {
            long indice = findDisplayIndex(menu);
            if (indice > 0) {
                menu.setTnyIndiceExibicao(indice);
            }
        }
    }

    /**
     * For each context-1 menu, finds its TipoJogo by tag sigla, falling back to fixed type ids for
     * four tags. It then copies the zenbeza and concurso flags, the type and the input type onto
     * the menu and updates its row. Menus with no match are left as they are.
     */
    private static void initMenuTypes() {
        if (isMenuTableEmpty()) {
            for (Menu menu : findAllMenus()) {
                TipoJogo tipoJogo = null;
                if (menu.getVchTAG().length() > 0) {
                    tipoJogo = findTipoJogoByTag(menu.getVchTAG());
                }
                if (tipoJogo == null) {
                    String vchTAG = menu.getVchTAG();
                    switch (vchTAG) {
                        case "KDV":
                            tipoJogo = findTipoJogo(7777L);
                            break;
                        case "QDV":
                            tipoJogo = findTipoJogo(5555L);
                            break;
                        case "QUI":
                            tipoJogo = findTipoJogo(555L);
                            break;
                        case "SEN":
                            tipoJogo = findTipoJogo(666L);
                            break;
                        default:
                            break;
                    }
                }
                if (tipoJogo != null) {
                    menu.setBitZenbeza(tipoJogo.getBitZenbeza() == 1);
                    menu.setBitConcurso(tipoJogo.getBitConcurso() == 1);
                    menu.setSntTipoJogo(tipoJogo.getSntTipoJogo());
                    menu.setTipoInputTipoJogo(tipoJogo.getTipoJogoTipoInput_ID());
                    saveMenu(menu);
                }
            }
        }
    }

    /**
     * Updates the existing row for this menu and does not insert one.
     */
    private static void saveMenu(Menu menu) {
        SportingApplication.getInstance().getDatabase().getMenuDao().update(menu);
    }

    /**
     * A zenbeza qualifies when its sale starts at or before the first argument and ends strictly
     * after the second. The dates compare as "yyyy-MM-dd HH:mm" text, which orders correctly while
     * stored values use the same zero-padded pattern. Zenbezas with no matching TipoJogo row are
     * dropped.
     */
    private static List<Zenbeza> findBolaos(String dataHoraInicial, String dataHoraFinal) {
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        List<Zenbeza> bolaos = database.getZenbezaDao().queryBuilder().where(ZenbezaDao.Properties.SdtDataHoraInicialVenda.le(dataHoraInicial), ZenbezaDao.Properties.SdtDataHoraFimVenda.gt(dataHoraFinal)).listLazy();
        List<Zenbeza> bolaosValidos = new ArrayList<>();
        for (Zenbeza zenbeza : bolaos) {
            if (database.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(zenbeza.getSntTipoJogo())).unique() != null) {
                bolaosValidos.add(zenbeza);
            }
        }
        return bolaosValidos;
    }

    /**
     * Keeps concursos dated after today, or dated today with a sale limit at or after the current
     * minute. At 870, a limit of 900 stays and a limit of 860 is dropped. Results are ordered by
     * date ascending.
     */
    private static List<ConcursoData> findConcursoData(String today, int minutos) {
        QueryBuilder<ConcursoData> query = SportingApplication.getInstance().getDatabase().getConcursoDataDao().queryBuilder();
        Property sdtData = ConcursoDataDao.Properties.SdtData;
        query.where(query.or(sdtData.gt(today), query.and(sdtData.eq(today), ConcursoDataDao.Properties.IntLimiteVenda.ge(minutos))));
        return query.orderAsc(sdtData).listLazy();
    }

    private static List<ExtracaoData> findExtracaoDataByDate(String date) {
        return SportingApplication.getInstance().getDatabase().getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(date)).list();
    }

    /**
     * Looks for a stored menu by URL first, then by game type when that is above 0, and returns
     * the first match's index; 0 means nothing matched.
     */
    private static long findDisplayIndex(Menu menu) {
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        List<Menu> menus = database.getMenuDao().queryBuilder().where(MenuDao.Properties.vchUrl.eq(menu.getVchURL())).list();
        if (menus != null && menus.size() > 0) {
            return menus.get(0).getTnyIndiceExibicao();
        }
        if (menu.getSntTipoJogo() > 0) {
            List<Menu> menus2 = database.getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.eq(menu.getSntTipoJogo())).list();
            if (menus2 != null && menus2.size() > 0) {
                return menus2.get(0).getTnyIndiceExibicao();
            }
        }
        return 0;
    }

    /**
     * Never returns null: with no row for the tag it returns a new menu with an empty label, so
     * reading the label does not fail.
     */
    private static Menu findMenuByTag(String tag) {
        List<Menu> menus = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq(tag)).list();
        if (menus != null && menus.size() > 0) {
            return menus.get(0);
        }
        Menu newMenu = new Menu();
        newMenu.setVchNomeLabel("");
        return newMenu;
    }

    private static Menu findMenuByTipoJogo(long tipoJogo) {
        List<Menu> menus = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.sntTipoJogo.eq(tipoJogo)).list();
        if (menus == null || menus.size() <= 0) {
            return null;
        }
        return menus.get(0);
    }

    /**
     * Context-1 menus in stored display order, the base list for both filtering and type
     * initialisation.
     */
    private static List<Menu> findAllMenus() {
        return SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.tnyContexto.eq(1)).orderAsc(MenuDao.Properties.tnyIndiceExibicao).list();
    }

    private static TipoJogo findTipoJogo(long sntTipoJogo) {
        List<TipoJogo> tipoJogos = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(sntTipoJogo)).list();
        if (tipoJogos == null || tipoJogos.size() <= 0) {
            return null;
        }
        return tipoJogos.get(0);
    }

    private static TipoJogo findTipoJogoByTag(String tag) {
        List<TipoJogo> tipoJogos = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.VchSigla.eq(tag)).list();
        if (tipoJogos == null || tipoJogos.size() <= 0) {
            return null;
        }
        return tipoJogos.get(0);
    }

    private static boolean isShwMenu(Menu menu) {
        return menu.getVchTAG().equals("SHW");
    }

    private static boolean isPinMenu(Menu menu) {
        return menu.getVchTAG().equals("PIN");
    }

    /**
     * Long.compare avoids the overflow that subtracting two longs and narrowing the result to int
     * could hit.
     */
    private static int compareByIndex(Menu menu, Menu menu2) {
        return Long.compare(menu.getTnyIndiceExibicao(), menu2.getTnyIndiceExibicao());
    }

    /**
     * Mobile flag 1 or 2 shows the entry; otherwise it shows only when
     * BaseDrawerActivity.isNotPinMenu returns false.
     */
    private static boolean isVisibleOnMobile(Menu menu) {
        return menu.getTnyExibicaoMob() == 1 || menu.getTnyExibicaoMob() == 2 || !BaseDrawerActivity.isNotPinMenu(menu);
    }

    private static boolean isInstantanea(Extracao extracao) {
        return extracao.bitInstantanea != 0;
    }

    private static boolean hasZenbeza(long tnyExtracao) {
        return ZenbezaLookup.isZenbezaExtracao(tnyExtracao);
    }

    private static List<ApostaRifa> findRifaApostas() throws Exception {
        return RaffleBets.loadRaffleBets(true, false);
    }

    private static List<ApostaRifa> findRifaShowApostas() throws Exception {
        return RaffleBets.loadRaffleBets(false, true);
    }

    private static boolean isRifpMenu(Menu menu) {
        return menu.getVchTAG().equals("RIFP");
    }

    private static boolean isRifMenu(Menu menu) {
        return menu.getVchTAG().equals("RIF");
    }
}
