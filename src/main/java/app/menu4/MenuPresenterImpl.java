/*
 * Runs a menu screen for a MenuView that must also be an Android Context, and an Activity for
 * refreshConfigAsync, because view is cast to both. loadMenus makes sure the shared CartView
 * exists and fills game-type details into the main menus when none has them yet. It then shows the
 * menu title or a missing-terminal notice and adds the child items. openMenu picks an action by
 * FuncionalidadeTerminal_ID, then by the concurso flag, then by tag: it opens a screen, reprints
 * the last pule on a new thread, or reconfigures on a new thread before opening the main screen.
 */
package app.menu4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.betting3.ReimpressaoPuleHelper;
import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.sync2.ConfigSync;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria.JogoCategoriaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.extracao.MagoExtracaoActivity;
import obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir.MagoRepetirActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.mobileWeb.MobileWebActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio.InicioShowPremiosActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

public class MenuPresenterImpl implements MenuPresenter {

    /**
     * Cast to Context or Activity throughout, so every implementation must be one.
     */
    private MenuView view;
    private MenuRepository repository;
    /**
     * Taken from the MenuTerminalID extra in loadMenus; zero when that extra is absent.
     */
    private long currentMenuId;

    public MenuPresenterImpl(MenuView view) {
        this.view = view;
        this.repository = new DaoMenuRepository();
    }

    /**
     * Runs only while no menu has a positive sntTipoJogo; once one update has been saved, later
     * calls skip the whole loop.
     */
    private void applyTipoJogoDetails() {
        if (repository.isMenuEmpty()) {
            for (Menu menuParent : repository.findMainMenus()) {
                TipoJogo jogo = null;
                if (menuParent.getVchTAG().length() > 0) {
                    jogo = repository.findTipoJogoByTag(menuParent.getVchTAG());
                }
                // For five tags whose game type is not found by tag, a fixed id is tried instead.
                // The bitConcurso set here is overwritten by the found type's flag, and it is not
                // saved at all when the id lookup also fails.
                if (jogo == null) {
                    switch (menuParent.getVchTAG()) {
                        case "QUI":
                            menuParent.setBitConcurso(true);
                            // qui - 555
                            jogo = repository.findTipoJogoById(555);
                            break;
                        case "SEN":
                            menuParent.setBitConcurso(true);
                            // sen - 666
                            jogo = repository.findTipoJogoById(666);
                            break;
                        case "QDV":
                            menuParent.setBitConcurso(true);
                            // qdv - 5555
                            jogo = repository.findTipoJogoById(5555);
                            break;
                        case "SDV":
                            menuParent.setBitConcurso(true);

                            // sdv - 6666
                            jogo = repository.findTipoJogoById(6666);
                            break;
                        case "KDV":
                            menuParent.setBitConcurso(true);

                            // kdv - 7777
                            jogo = repository.findTipoJogoById(7777);
                            break;
                    }
                }

                // Copies the input type, the zenbeza and concurso flags (turned from 1/0 into
                // booleans) and the game type id, then writes the menu back.
                if (jogo != null) {
                    menuParent.setTipoInputTipoJogo(jogo.getTipoJogoTipoInput_ID());
                    menuParent.setBitZenbeza(jogo.getBitZenbeza() == 1);
                    menuParent.setBitConcurso(jogo.getBitConcurso() == 1);
                    menuParent.setSntTipoJogo(jogo.getSntTipoJogo());
                    repository.saveMenu(menuParent);
                }
            }
        }
    }

    private void showMenuTitle(Menu menu) {
        view.setScreenTitle(menu.getVchNomeLabel());
        view.onMenuReady();
    }

    private void printSportReceipt() {
        printReceipts(false, false);
    }

    private void printAdvertReceipt() {
        printReceipts(true, false);
    }

    private void printSportReceiptMe(){
        printReceipts(false, true);
    }

    private void printAdvertReceiptMe(){
        printReceipts(true, true);
    }

    /**
     * Sets the shared delivery type to printed before reprinting the last pule. Runs on the thread
     * started by openMenu, and an empty returned message shows no toast.
     */
    private void printReceipts(boolean propaganda, boolean repetirPule) {
        ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eImpresso;

        String toastMessage = ReimpressaoPuleHelper.imprimirUltimaPule(propaganda, repetirPule);
        if (toastMessage.length() > 0) {
            view.showToastMessage(toastMessage);
        }
    }

    public void showNoTerminal() {
        view.showMissingTerminal();
    }

    private void openMagoMain() {
        final Context ctx = (Context)this.view;
        Intent mainIntent = new Intent(ctx, MagoMainActivity.class);
        ctx.startActivity(mainIntent);
    }

    /**
     * Runs on the thread from refreshConfigAsync. reconfigure blocks on that thread, opening the
     * main screen is posted to the UI thread, and the loader is hidden in finally whether
     * reconfigure succeeded or threw.
     */
    private void startMagoMainAsync() {
        view.showLoader(true);
        try {
            ConfigSync.reconfigure();

            Activity ctx = (Activity) view;
            ctx.runOnUiThread(() -> { openMagoMain(); });
        } catch (Exception e) {
            view.showToastMessage(e.getMessage());
        } finally {
            view.showLoader(false);
        }
    }

    @Override
    public void openMenu(Menu menu) {
        // FuncionalidadeTerminal_ID -1 opens MagoMainActivity with this menu's id under
        // MenuTerminalID, the extra loadMenus reads; findMenusByParent uses the same -1 to skip
        // levels.
        if(menu.getFuncionalidadeTerminal_ID() == -1) {
            Intent magoMainActivity = new Intent(((Context)view), MagoMainActivity.class);
            magoMainActivity.putExtra("MenuTerminalID", menu.getMenuTerminal_ID());
            ((Context)view).startActivity(magoMainActivity);
        }

        else {
            // Concurso menus need a game type: sntTipoJogo 0 shows a toast and stops. Input type 3
            // opens JogoCategoriaActivity, and any other value opens ConcursoActivity.
            if(menu.getBitConcurso()) {
                if (menu.getSntTipoJogo() == 0) {
                    Toast.makeText(((Context)view), "Concurso não disponível", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent concursoActivity;
                if(menu.getTipoInputTipoJogo() == 3) {
                    concursoActivity = new Intent(((Context)view), JogoCategoriaActivity.class);
                }
                else{
                    concursoActivity = new Intent(((Context)view), ConcursoActivity.class);
                }
                concursoActivity.putExtra("sntTipoJogo", menu.getSntTipoJogo());
                ((Context)view).startActivity(concursoActivity);
            }

            else if(menu.getVchTAG().toUpperCase().equals("BOL")) {
                // Tag BOL is matched after upper-casing, while the tags below must match exactly.
                // The upper-cased URL reaches the activity through a static field set before it
                // starts.
                ZenbezaActivity.zenbezaCodigo = menu.getVchURL().toUpperCase();
                Intent zenbezaIntent = new Intent(((Context)view), ZenbezaActivity.class);
                ((Context)view).startActivity(zenbezaIntent);
            }

            else if (menu.getVchTAG().equals("RPS")) {
                // Printing runs off the UI thread; the four print tags differ only in the advert
                // and repeat-pule flags passed to printReceipts.
                new Thread(() -> printSportReceipt()).start();
            }

            else if (menu.getVchTAG().equals("RPA")) {
                new Thread(() -> printAdvertReceipt()).start();
            }

            else if (menu.getVchTAG().equals("RPSME")) {
                new Thread(() -> printSportReceiptMe()).start();
            }

            else if (menu.getVchTAG().equals("RPAME")) {
                new Thread(() -> printAdvertReceiptMe()).start();
            }

            else if (menu.getVchTAG().equals("REC")) {
                final Context ctx = (Context) view;
                Intent intent = new Intent(ctx, DashBoard.class);
                ctx.startActivity(intent);
            }

            else if (menu.getVchTAG().equals("ATUALIZAR_PARAM")) {
                // Returns at once; the work happens on a new thread.
                refreshConfigAsync();
            }

            else if(menu.getVchTAG().equals("INS")) {
                Intent zenbezaIntent = new Intent(((Context)view), MagoExtracaoActivity.class);
                // MagoExtracaoActivity reads its mode from a static field, so the field is set
                // before the start: INS sets true, while JOG and RPULE set false.
                MagoExtracaoActivity.showAll = true;
                ((Context)view).startActivity(zenbezaIntent);
            }

            else if (menu.getVchTAG().equals("SHOWP")) {
                Intent showDePremios = new Intent(((Context)view), InicioShowPremiosActivity.class);
                // SHOWP and RIFA open the same screen and differ only in getME, 1 or 0.
                showDePremios.putExtra("getME", 1);
                ((Context)view).startActivity(showDePremios);
            }

            else if(menu.getVchTAG().equals("RCONC")){
                Intent repetirConcurso = new Intent(((Context) view), MagoRepetirActivity.class);
                // RCONC and REPME differ in bitME, and only RCONC adds TAG_ORIGEM.
                repetirConcurso.putExtra("bitME", false);
                repetirConcurso.putExtra("TAG_ORIGEM", "RCONC");
                ((Context)view).startActivity(repetirConcurso);
            }

            else if(menu.getVchTAG().equals("REPME")){
                Intent repetirConcurso = new Intent(((Context) view), MagoRepetirActivity.class);
                repetirConcurso.putExtra("bitME", true);
                ((Context)view).startActivity(repetirConcurso);
            }

            else if (menu.getVchTAG().equals("RIFA")) {
                Intent showDePremios = new Intent(((Context)view), InicioShowPremiosActivity.class);
                showDePremios.putExtra("getME", 0);
                ((Context)view).startActivity(showDePremios);
            }

            else if (menu.getVchTAG().equals("JOG")) {
                MagoExtracaoActivity.showAll = false;
                Intent jogoIntent = new Intent (((Context)view), MagoExtracaoActivity.class);
                ((Context)view).startActivity(jogoIntent);
            }

            else if(menu.getVchTAG().equals("RPULE")){
                MagoExtracaoActivity.showAll = false;
                Intent jogoIntent = new Intent (((Context)view), MagoExtracaoActivity.class);
                // Same screen as JOG, plus the repeat flag and the origin tag.
                jogoIntent.putExtra("extra_fluxo_repetida", true);
                jogoIntent.putExtra("TAG_ORIGEM", "RPULE");
                ((Context)view).startActivity(jogoIntent);
            }

            else {
                // Any other tag opens the web screen, keyed by the menu's id as an int and titled
                // with its label.
                Intent mobileWebActivity = new Intent(((Context)view), MobileWebActivity.class);
                mobileWebActivity.putExtra("funcionalidade_id", menu.getMenuTerminal_ID().intValue());
                mobileWebActivity.putExtra("titulo", menu.getVchNomeLabel());
                ((Context) view).startActivity(mobileWebActivity);
            }
        }
    }

    @Override
    public void loadMenus(Intent intent) {
        // Creates the shared cart from this view's Context if nothing has yet.
        if(BaseDrawerActivity.jalveDorView == null)
            BaseDrawerActivity.jalveDorView = CartView.getInstance(((Context)view));

        // Runs before the child query, so menus updated here are read back with their new details.
        applyTipoJogoDetails();
        Intent previousIntent = intent;
        this.currentMenuId = previousIntent.getLongExtra("MenuTerminalID",0);
        // A missing extra gives id 0: the missing-terminal notice is shown, yet menus whose parent
        // id is 0 are still listed below.
        boolean terminalIsMissing = this.currentMenuId == 0;
        if (terminalIsMissing) {
            showNoTerminal();
        } else {
            Menu menu = repository.findMenuById(this.currentMenuId);
            showMenuTitle(menu);
        }

        for(Menu mMenu : repository.findMenusByParent(this.currentMenuId)) {
            view.addMenuItem(mMenu);
        }

        // The Recarga item exists only in memory, with tag REC and a label, and openMenu sends it
        // to DashBoard.
        if (HelperRecarga.permiteRecarga()) {
            view.addMenuItem(new Menu(){{
                setVchTAG("REC");
                setVchNomeLabel("Recarga");
            }});
        }
    }


    @Override
    public void refreshConfigAsync() {
        // Each call starts a new thread.
        new Thread(() -> startMagoMainAsync()).start();
    }

    @Override
    public void handleConfigChanged(boolean isBlockingApp) {
        // Passes false to the view whatever isBlockingApp holds.
        if (repository.shouldUpdateConfig()) {
            view.showConfigUpdated(false);
        }
    }
}
