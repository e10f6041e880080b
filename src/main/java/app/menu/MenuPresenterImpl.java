/*
 * Fills a MenuView from a MenuDataSource. loadMenus reads the visible stored menus and keeps the
 * plain ones. It links menus to game types on first use and appends contest, zenbeza and raffle
 * entries. It then reapplies stored display indices, sorts the list and hands each displayable
 * entry to the view. loadBoloes repeats only the zenbeza step, and openMenu needs the view to be a
 * BaseDrawerActivity.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.betting3.ListFunctions;
import app.betting3.MenuIntentHelper;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import app.sync2.ConfigSync;

import norrorio.NorrorioCache;

import app.drawer.BaseDrawerActivity;

import app.dao.ObneniaDaoSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds the start menu: plain stored menus first, then concurso, zenbeza and raffle entries, all
 * sorted by tnyIndiceExibicao.
 */
public class MenuPresenterImpl implements MenuPresenter {


    private MenuView view;
    private MenuDataSource repository;
    private ObneniaDaoSession daoSession;

    private String tag = "InicioPresenter";

    public MenuPresenterImpl(MenuView view) {
        this.view = view;
        this.repository = new MenuDataSourceImpl();
        this.daoSession = SportingApplication.getInstance().getDatabase();
        try {
            // Clearing the cache needs the view's Context; any failure is ignored so the presenter
            // is still built.
            NorrorioCache.getInstance(view.getContext()).clear();
        }catch (Exception err) {

        }
    }


    @Override
    public void hideLoader() {
        try {
            // The loader is hidden whether reconfiguration succeeds or fails; on failure its
            // message is shown as a toast first.
            ConfigSync.reconfigure();
            view.showLoader(false);
        }catch (Exception e) {
            view.showToastMessage(e.getMessage());
            view.showLoader(false);
        }
    }


    private void updateTipoJogoFlags() {
        // Runs only while no stored menu has a game type, so linking happens once; after a save
        // that sets a positive sntTipoJogo, isMenuEmpty turns false.
        if (repository.isMenuEmpty()) {
            List<Menu> menuList = repository.getVisibleMenus();
            for (Menu menu : menuList) {
                TipoJogo type = null;
                // The tag lookup comes first; the fixed ids below apply only when it finds
                // nothing.
                if (menu.getVchTAG().length() > 0) {
                    type = repository.findTipoJogoByTag(menu.getVchTAG());
                }
                if (type == null) {
                    // fixed game type ids for tags without a matching TipoJogo
                    switch (menu.getVchTAG()) {
                        case "KDV":
                            type = repository.findTipoJogoById(7777);
                            break;
                        case "SEN":
                            type = repository.findTipoJogoById(666);
                            break;
                        case "QDV":
                            type = repository.findTipoJogoById(5555);
                            break;
                        case "QUI":
                            type = repository.findTipoJogoById(555);
                            break;
                    }
                }

                if (type != null) {
                    // The TipoJogo flags are numbers and become booleans on the Menu; any value
                    // other than 1 reads as false.
                    menu.setBitZenbeza(type.getBitZenbeza() == 1L);
                    menu.setBitConcurso(type.getBitConcurso() == 1L);
                    menu.setSntTipoJogo(type.getSntTipoJogo());
                    menu.setTipoInputTipoJogo(type.getTipoJogoTipoInput_ID());
                    repository.saveMenu(menu);
                }

            }
        }
    }

    private boolean isConcursoAvailable(long id) {
        // A contest is offered only when its game type exists with bitConcurso 1 and a stored menu
        // carries that game type. The second condition depends on updateTipoJogoFlags having
        // linked the menus.
        TipoJogo tipoJogo = repository.findTipoJogoById(id);
        Menu cachedMenu = repository.findMenuByIndice(id);
        return cachedMenu != null && tipoJogo != null && tipoJogo.getBitConcurso() == 1;
    }

    private List<Menu> updateIndices(List<Menu> menuList) {
        for (Menu menu : menuList) {
            // A result of 0 keeps the index assigned earlier, such as the sequential one given to
            // zenbeza and raffle entries.
            long index = repository.getIndiceExibicao(menu);
            if (index > 0) {
                menu.setTnyIndiceExibicao(index);
            }
        }
        return menuList;
    }

    private boolean isMenuAvailable(Menu m) {

        // Only INS is conditional: it appears while some extraction today is still open and
        // instantanea.
        switch (m.getVchTAG()) {

            case "INS":
                return repository.hasOpenExtracao();
            default:
                return true;
        }
    }


    // keeps plain menus; concurso, zenbeza and rifa entries are added separately
    private List<Menu> filterMenus(List<Menu> menus) {
        List<Menu> toBeAdded = new ArrayList<>();
        for (Menu menu : menus) {
            TipoJogo tipoJogo = null;
            if (menu.getVchTAG().length() > 0) {
                tipoJogo = repository.findTipoJogoByTag(menu.getVchTAG());
            }
            // Kept: a menu with no TipoJogo unless its tag is SEN, QUI, RIF, RIFP, SHW, KDV, QDV
            // or BOL, and a menu whose TipoJogo has none of the concurso, zenbeza or rifa flags at
            // 1.
            if ((tipoJogo == null && !((
                    (menu.getVchTAG().equals("SEN") || menu.getVchTAG().equals("QUI") || menu.getVchTAG().equals("RIF")
                            || menu.getVchTAG().equals("RIFP") || menu.getVchTAG().equals("SHW") || menu.getVchTAG().equals("KDV") || menu.getVchTAG().equals("QDV"))
                            || menu.getVchTAG().equals("BOL"))) || (tipoJogo != null
                    && tipoJogo.getBitConcurso() != 1L && tipoJogo.getBitZenbeza() != 1L && tipoJogo.getBitRifa() != 1L))) {
                toBeAdded.add(menu);
            }
        }

        // Availability is checked after the type filter, so hasOpenExtracao runs only for kept INS
        // menus.
        return ListFunctions.filter(toBeAdded, m -> isMenuAvailable(m));
    }


    @Override
    public void loadMenus(Context c) {

        try {
            List<Menu> dbMenus = repository.getVisibleMenus();
            // Stored menus dropped here never reach the view; the entries built below stand in for
            // contest, zenbeza and raffle menus.
            dbMenus = filterMenus(dbMenus);


            List<Long> addedTipoJogos = new ArrayList<>();

            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = Calendar.getInstance().getTime();

            // minutes since midnight
            int clock = ((date.getHours() * 60) + date.getMinutes());
            // Example: at 14:35 the clock is 14 * 60 + 35 = 875, and today is the date part alone,
            // the form getConcursos compares against.
            String today = dateFormatter.format(date);
            dateFormatter.applyPattern("yyyy-MM-dd HH:mm");
            String timeNowStr = dateFormatter.format(date);


            // Added entries are numbered from here. With 5 plain menus, the first zenbeza gets 5 and
            // the next gets 6.
            int lastAvailableIndice = dbMenus.size();

            // Must run before the contest loop, because isConcursoAvailable looks for a stored
            // menu with the contest's game type.
            updateTipoJogoFlags();
            List<ConcursoData> concursos = repository.getConcursos(today, clock);
            for (ConcursoData concurso : concursos) {
                // One entry per game type: contests arrive sorted by date, so once one is added,
                // later ones of the same type are skipped.
                if (concurso != null &&
                        !addedTipoJogos.contains(concurso.getSntTipoJogo())) {

                    Menu menu = new Menu();
                    menu.setSntTipoJogo(concurso.getSntTipoJogo());
                    menu.setBitConcurso(true);
                    menu.setVchTAG(concurso.getVchDescricao());
                    menu.setVchURL(concurso.getVchDescricao());
                    menu.setVchNomeLabel(concurso.getVchDescricao());

                    // 1 marks the entry as displayable in the final loop.
                    menu.setTnyExibicaoMob(1);

                    // No index is set here; updateIndices supplies it from a stored menu matched
                    // by URL or game type.
                    if (isConcursoAvailable(concurso.getSntTipoJogo())) {
                        TipoJogo type = repository.findTipoJogoById(concurso.getSntTipoJogo());
                        menu.setTipoInputTipoJogo(type.getTipoJogoTipoInput_ID());
                        dbMenus.add(menu);

                        addedTipoJogos.add(concurso.getSntTipoJogo());
                    }
                }

            }


            // Both bounds are the current minute, so this yields the zenbeza on sale right now
            // whose game type is known.
            List<Zenbeza> boloes = repository.getBoloesBetween(timeNowStr, timeNowStr);
            for (Zenbeza zenbeza : boloes) {
                Menu menu = new Menu();
                menu.setSntTipoJogo(zenbeza.getSntTipoJogo());
                menu.setBitZenbeza(true);
                menu.setVchTAG("BOL");


                if (zenbeza.getVchNomeZenbeza() != null) {
                    menu.setVchURL(zenbeza.getVchNomeZenbeza());
                    menu.setVchNomeLabel(zenbeza.getVchNomeZenbeza());
                } else {
                    // Without a zenbeza name the stored BOL label is used, or an empty label when no
                    // BOL menu exists.
                    menu.setVchURL(repository.findMenuByTag("BOL").getVchNomeLabel());
                    menu.setVchNomeLabel(repository.findMenuByTag("BOL").getVchNomeLabel());
                }
                menu.setTnyExibicaoMob(1);
                // The index advances even when the zenbeza is not added, so indices may skip values.
                menu.setTnyIndiceExibicao(lastAvailableIndice++);


                // The entry is shown only when three things hold: its extraction runs today or
                // none is scheduled, a BOL menu is stored, and ZenbezaLookup accepts the
                // extraction.
                if (hasExtracaoToday(zenbeza) && repository.hasZenbeza() && repository.isAvailable(zenbeza.getTnyExtracao())) {
                    dbMenus.add(menu);
                }
            }


            // An exception from loading bets, like any other in this method, skips the rest
            // including the final loop, so the view then receives no items at all.
            List<ApostaRifa> activePromoPending = repository.getApostasRifaAtivas();
            List<ApostaRifa> activeWinnings = repository.getApostasRifaPendentes();


            // RIFP appears when either list has bets, RIF only for the list from
            // getApostasRifaAtivas, and SHW only for the list from getApostasRifaPendentes. Each
            // also needs its tag stored.
            if ((activePromoPending.size() > 0 || activeWinnings.size() > 0) && repository.hasRifaPromo()) {

                Menu menu = new Menu();
                menu.setBitZenbeza(false);
                menu.setVchTAG("RIFP");
                menu.setVchURL(repository.findMenuByTag("RIFP").getVchNomeLabel());
                menu.setVchNomeLabel(repository.findMenuByTag("RIFP").getVchNomeLabel());
                menu.setTnyExibicaoMob(1);
                menu.setTnyIndiceExibicao(lastAvailableIndice++);
                dbMenus.add(menu);
            }

            if (activePromoPending.size() > 0 && repository.hasRifa()) {

                Menu menu = new Menu();
                menu.setBitZenbeza(false);
                menu.setVchTAG("RIF");
                menu.setVchURL(repository.findMenuByTag("RIF").getVchNomeLabel());
                menu.setVchNomeLabel(repository.findMenuByTag("RIF").getVchNomeLabel());
                menu.setTnyExibicaoMob(1);
                menu.setTnyIndiceExibicao(lastAvailableIndice++);
                dbMenus.add(menu);
            }

            if (activeWinnings.size() > 0 && repository.hasShowMenu()) {
                Menu menu = new Menu();
                menu.setBitZenbeza(false);
                menu.setVchTAG("SHW");
                menu.setVchURL(repository.findMenuByTag("SHW").getVchNomeLabel());
                menu.setVchNomeLabel(repository.findMenuByTag("SHW").getVchNomeLabel());
                menu.setTnyExibicaoMob(1);
                menu.setTnyIndiceExibicao(lastAvailableIndice++);
                dbMenus.add(menu);
            }

            dbMenus = updateIndices(dbMenus);


            // Collections.sort is stable, so entries with equal indices keep the order they were
            // added in.
            Collections.sort(dbMenus, (menu, t1) -> compareMenusByIndice(menu, t1));


            for (Menu menu : dbMenus) {
                // Every added entry has 1, so only stored menus can be hidden by this check.
                if (menu.getTnyExibicaoMob() == 1 || menu.getTnyExibicaoMob() == 2) {
                    view.addMenuItem(menu);
                }
            }

        } catch (Exception e) {
            Log.e("Erro", "exception", e);
        }
    }


    @Override
    public void setRefreshing(boolean isConfigAtualizaConfiguracoes) {
        // When config updates are disabled, the view's refresh state is left as it is.
        if (repository.isConfigUpdateEnabled()) {
            view.setRefreshEnabled(isConfigAtualizaConfiguracoes);
        }
    }


    @Override
    public void onMenuClick(View v) {
        // Expects the clicked view's tag to hold its Menu.
        Menu item = (Menu) v.getTag();
        openMenu(item);
    }

    private static int compareMenusByIndice(Menu menu, Menu other) {
        return Long.compare(menu.getTnyIndiceExibicao(), other.getTnyIndiceExibicao());
    }

    // true when the zenbeza's extraction runs today, or when no extraction is scheduled today
    private boolean hasExtracaoToday(Zenbeza zenbeza) {
        // Uses the same midnight-keyed date form as hasOpenExtracao; the query runs again for each
        // zenbeza.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd 00:00");
        Date date = new Date();
        String sDate = dateFormatter.format(date);
        List<ExtracaoData> extracoes = this.repository.getExtracoesByDate(sDate);
        if (extracoes.size() > 0) {
            for (ExtracaoData e : extracoes) {

                if (e.getTnyExtracao() == zenbeza.getTnyExtracao()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }

    private static int compareMenusByIndiceAlt(Menu menu, Menu other) {
        return Long.compare(menu.getTnyIndiceExibicao(), other.getTnyIndiceExibicao());
    }

    @Override
    public void loadBoloes(Context context) {
        List<Menu> dbMenus = new ArrayList<>();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = Calendar.getInstance().getTime();
        String timeNowStr = dateFormatter.format(date);
        // Numbering starts at 1, and unlike loadMenus the indices are not replaced from stored
        // menus, so the sort keeps insertion order.
        int lastAvailableIndice = 1;
        List<Zenbeza> boloes = repository.getBoloesBetween(timeNowStr, timeNowStr);
        for (Zenbeza zenbeza : boloes) {
            Menu menu = new Menu();
            menu.setSntTipoJogo(zenbeza.getSntTipoJogo());
            menu.setBitZenbeza(true);
            menu.setVchTAG("BOL");

            if (zenbeza.getVchNomeZenbeza() != null) {
                menu.setVchURL(zenbeza.getVchNomeZenbeza());
                menu.setVchNomeLabel(zenbeza.getVchNomeZenbeza());
            } else {
                String label = repository.findMenuByTag("BOL").getVchNomeLabel();
                menu.setVchURL(label);
                menu.setVchNomeLabel(label);
            }

            menu.setTnyExibicaoMob(1);
            menu.setTnyIndiceExibicao(lastAvailableIndice++);

            if (hasExtracaoToday(zenbeza) &&
                    repository.hasZenbeza() &&
                    repository.isAvailable(zenbeza.getTnyExtracao())) {
                dbMenus.add(menu);
            }

        }


        Collections.sort(dbMenus, (menu, t1) -> compareMenusByIndiceAlt(menu, t1));


        // There is no tnyExibicaoMob check here; every kept zenbeza entry is added.
        for (Menu menu : dbMenus) {

            view.addMenuItem(menu);

        }
    }

    @Override
    public void openMenu(Menu m) {

        try {
            // Needs the view to be a BaseDrawerActivity; a null intent means the menu opens
            // nothing.
            Intent intent = MenuIntentHelper.getIntentForMenu(m, (BaseDrawerActivity) this.view);
            if (intent == null) {
                return;
            }
            ((BaseDrawerActivity) view).startActivity(intent);
        } catch (Exception e) {
            // Any failure, including that cast, is shown in a dialog titled Aviso.
            view.showMessageDialog("Aviso", e.getMessage());
        }
    }

    @Override
    public boolean isDataPending() {
        // Delegates to the data source's ImagemPropaganda row check.
        return repository.hasPendingData();
    }
}
