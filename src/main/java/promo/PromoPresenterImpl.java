/*
 * Drives the promo banner screen. loadBanners first links stored menus to their game types, then
 * hands banner images to the view. A banner click reaches openLink, which finds the menu by tag,
 * checks availability and opens the matching screen. Contest menus need a sellable contest whose
 * extraction runs today, pool menus need a pool on sale now with a today extraction, and raffle
 * and prize-show tags need raffle bets. All data comes through the GameRepositoryImpl created in
 * the constructor.
 */
package promo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.RaffleBets;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Bingo.Sala.BingoSalaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.inicio.InicioShowPremiosActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PromoPresenterImpl implements PromoPresenter {
    private PromoView view;
    private GameRepository repository;

    public PromoPresenterImpl(PromoView view) {
        this.view = view;
        this.repository = new GameRepositoryImpl();
    }

    /**
     * Runs only while no menu has a game-type code above zero. Each active menu gets its type by
     * tag, or for four tags by a fixed code, and its flags, code and input type are copied and
     * saved. Once a saved menu carries a code above zero, later calls skip the work.
     */
    private void syncMenuTypes() {
        if (repository.isMenuEmpty()) {
            final List<Menu> menuList = repository.getActiveMenus();
            for (Menu menu: menuList) {
                TipoJogo tipoJogo = null;
                if (menu.getVchTAG().length() > 0) {
                    tipoJogo = repository.findTipoJogoByTag(menu.getVchTAG());
                }

                if (tipoJogo == null) {
                    // Fallback when the tag lookup found nothing; other tags leave the menu
                    // unchanged.
                    switch(menu.getVchTAG()) {
                        case "SEN":
                            tipoJogo = repository.findTipoJogoByCode(666L);
                            break;
                        case "QUI":
                            tipoJogo = repository.findTipoJogoByCode(555L);
                            break;
                        case "QDV":
                            tipoJogo = repository.findTipoJogoByCode(5555L);
                            break;
                        case "KDV":
                            tipoJogo = repository.findTipoJogoByCode(7777L);
                            break;
                    }
                }

                if (tipoJogo != null) {
                    menu.setBitZenbeza(tipoJogo.getBitZenbeza() == 1L);
                    menu.setBitConcurso(tipoJogo.getBitConcurso() == 1L);
                    menu.setSntTipoJogo(tipoJogo.getSntTipoJogo());
                    menu.setTipoInputTipoJogo(tipoJogo.getTipoJogoTipoInput_ID());
                    repository.saveMenu(menu);
                }
            }
        }
    }

    private boolean isMenuAvailable(Menu menu) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = Calendar.getInstance().getTime();
        String dateString = sdf.format(currentDate);
        boolean toReturn = false;

        sdf.applyPattern("yyyy-MM-dd HH:mm");
        String currentDateTimeString = sdf.format(currentDate);
        // Minutes since midnight for the contest sale-limit filter, e.g. 14:30 gives 14*60+30 =
        // 870.
        int minutes = (currentDate.getHours() * 60) + (currentDate.getMinutes());

        // The contest flag is checked before the pool flag, so a menu with both is judged only by
        // contests.
        if(menu.getBitConcurso()) {
            // A contest counts only if it is for this menu's game type, its extraction appears in
            // today's ExtractionRules list and its game type still exists.
            for (ConcursoData concursoData : repository.getConcursos(dateString, minutes)) {
                if(concursoData.getSntTipoJogo() == menu.getSntTipoJogo()) {
                    if (repository.hasExtracaoOn(concursoData.getTnyExtracao(), currentDate)) {
                        TipoJogo tipoJogo = repository.findTipoJogoByCode(concursoData.getSntTipoJogo());
                        if (tipoJogo != null) {
                            toReturn = true;
                            break;
                        }
                    }
                }
            }
        } else if (menu.getBitZenbeza() || menu.getVchTAG().toUpperCase().equals("BOL")) {
            // The same minute string bounds both ends, so these are the pools whose sale window
            // contains the current minute.
            final List<Zenbeza> boloes = repository.findBoloes(currentDateTimeString, currentDateTimeString);
            for (Zenbeza zenbeza : boloes) {
                if (isExtracaoToday(zenbeza.getTnyExtracao())) {
                    if (repository.hasZenbezaExtracao(zenbeza.getTnyExtracao())) {
                        toReturn = true;
                        break;
                    }
                }
            }
        } else {
            toReturn = true;
        }

        // Any failure while loading raffles leaves the menu unavailable
        boolean available = false;
        try {
            // Raffle and prize-show tags override the result above: RIF replaces toReturn, SHW
            // ignores it. For example, an SHW menu without contest or pool flags gets true from
            // the else branch, yet stays unavailable when its raffle load is empty.
            if (menu.getVchTAG().toUpperCase().equals("RIF")) {
                toReturn = RaffleBets.loadRaffleBets(true, false).size() > 0;
            }

            if (menu.getVchTAG().toUpperCase().equals("SHW")) {
                available = RaffleBets.loadRaffleBets(false, true).size() > 0;
            } else {
                available = toReturn;
            }

        } catch (Exception ex) {
        }

        return available;
    }

    private void openMenuTarget(Menu menu) {
        // Contest menus are routed by flag before any tag test; a tag matching no branch opens
        // nothing.
        if (menu.getBitConcurso()) {
            if (menu.getTipoInputTipoJogo() == 3) {
                view.openConcursoInput(menu.getSntTipoJogo());
            } else {
                view.openConcurso(menu.getSntTipoJogo());
            }
        } else if (menu.getVchTAG().toUpperCase().equals("JOG")) {
            // The cast requires the view to be a Context; JOG and INS share this screen and differ
            // only in the EXTRA_FLUXO_JI flag.
            Intent intent = new Intent((Context) view, JogoModalidadeActivity.class);
            intent.putExtra(JogoModalidadeActivity.EXTRA_FLUXO_JI, false);
            view.startIntent(intent);
        } else if (menu.getVchTAG().toUpperCase().equals("INS")) {
            Intent intent = new Intent((Context) view, JogoModalidadeActivity.class);
            intent.putExtra(JogoModalidadeActivity.EXTRA_FLUXO_JI, true);
            view.startIntent(intent);
        } else if (menu.getVchTAG().toUpperCase().equals("RIF")) {
            view.startScreen(filtroTipoJogoRifaActivity.class);
        } else if (menu.getVchTAG().toUpperCase().equals("SHW")) {
            view.startScreen(InicioShowPremiosActivity.class);
        } else if (menu.getVchTAG().toUpperCase().equals("BOL")) {
            // The pool code is passed through a static field on ZenbezaActivity, so it must be set
            // before the screen starts.
            ZenbezaActivity.zenbezaCodigo = menu.getVchURL().toUpperCase();
            view.startScreen(ZenbezaActivity.class);
        } else if (menu.getVchTAG().toUpperCase().equals("BIN")) {
            view.startScreen(BingoSalaActivity.class);
        }
    }

    private boolean isExtracaoToday(long extractionCode) {
        // Digits and the colon are not pattern letters, so the text is today's date followed by a
        // literal ' 00:00', which getExtracoesByDate compares for equality.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00");
        Date today = new Date();
        String now = df.format(today);
        List<ExtracaoData> finalList = repository.getExtracoesByDate(now);

        // With no extraction rows for today every code counts as today; otherwise the code must be
        // listed.
        if (finalList.size() > 0) {
            for (ExtracaoData bean : finalList) {
                if (bean.getTnyExtracao() == extractionCode) {
                    return true;
                }
            }
        }
        else {
            return true;
        }

        return false;
    }

    @Override
    public void openLink(String url) {
        // An empty link stops here with an error; otherwise the link is matched against menu tags.
        if (url.length() == 0) {
            view.showError2("Link em branco. Verifique o link cadastrado na propaganda.");
            return;
        }

        final Menu menu = repository.findMenuByUrl(url);
        if (menu != null) {
            if (isMenuAvailable(menu)) {
                openMenuTarget(menu);
            } else {
                view.showError2("Jogo Indiponível.");
            }
        } else {
            view.showError2("Nenhum menu associado ao link. Verifique o link da propaganda. Link: " + url);
        }
    }

    @Override
    public void loadBanners(Context context) {
        try {
            // Menus are synced before banners are shown, so a later openLink sees menus with their
            // game-type flags. Any exception is only logged and leaves the view without banners.
            syncMenuTypes();
            List<ImagemPropaganda> imagens = repository.getBanners();
            view.showBanners(imagens);
        } catch (Exception e) {
            Log.e("Erro", "exception", e);
        }
    }

    @Override
    public String getDayStatusMessage() {
        // isDayClosed returns true when the day is open or pre-dated bets are allowed, so that
        // case yields no message and the other yields the closed-day text.
        if (repository.isDayClosed()) {
            return "";
        }

        return "Dia fechado.\nNão é possível realizar esta operação.";
    }
}
