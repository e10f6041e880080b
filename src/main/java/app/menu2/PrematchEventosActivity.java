/*
 * Drives the pre-match events screen: it builds the drawer, toolbar, stake input and cart buttons,
 * then lets a subclass pass in the list adapter through setupRecyclerView. Row handlers call
 * adicionarOpcao and removerOpcao, which change the shared cart from SportingApplication and keep
 * the caller's list and map of selected rows in step. After each change the count, stake and
 * possible-winnings labels are refreshed from the cart. showHeaders sizes the column header row
 * from maxCabecalhos, and hideExtraHeaders then hides columns 4 to 10 on narrow screens. onRestart
 * re-reads the cart so changes made on the tickets screen show up here.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.betting3.ImpressoraHelper;
import app.betting3.PrinterSettings;

import app.format.MoneyTextWatcher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bilhete.BilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;

import masking.MoneyWatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class PrematchEventosActivity extends MainMenuActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Button btnAbrirCarrinho;
    private Button btnLimparCarrinho;
    /**
     * Kept for subclasses; this class never reads or writes it.
     */
    protected  int quantidade = 0;
    private TextView titleEventos;
    private TextView arrowMenu;
    private TextView possivelAposta;
    private RecyclerView.Adapter adapter;
    private TextInputEditText valorAposta;
    private TextView qtdeEventosAdicionados;
    private DrawerLayout drawerLayout;
    private DadosCarrinho carrinho;
    /**
     * At most one alert is kept open at a time; showAlert cancels the previous one and onPause
     * cancels whatever is still showing.
     */
    private AlertDialog dialog = null;
    /**
     * Holds the cart size taken just before the tickets screen is opened.
     */
    private int quantidadeCarrinho=0;
    /**
     * Number of header columns the last showHeaders call made visible. It starts at 5, and
     * updateMaxHeaders or setHeaderCount rewrite it on each call.
     */
    private int maxCabecalhos = 5;

    /**
     * Builds the dialog before cancelling the old one, so a second call swaps the message in place
     * instead of stacking two dialogs.
     */
    protected void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context());

        builder.setTitle("Eventos");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", null);

        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        dialog = builder.create();

        dialog.show();
    }

    /**
     * Copies the option into the shared scratch fields, then asks the cart to add it. Return
     * codes: 1 means added, so idEvento goes into list_items and position maps to key. 0 or -1
     * removes the event from the list and the position from the map. -3 and -4 are passed back
     * untouched, with no label refresh. Any other code shows the limit alert and returns -1. A
     * quote of 0 or below returns -3 without touching the cart.
     */
    protected int adicionarOpcao(LinhaCotacao evento, OpcoesPrincipaisEventos opcao, int position, int key, ArrayList<Integer> list_items, HashMap<Integer,Integer> map_items) {
        idSubEvento = opcao.getIdSubEvento();
        idOpcao = opcao.getIdOpcao();
        cotacao = opcao.getCotacao();
        resultadoFormatado = opcao.getResultadoFormatado();
        descricaoJogo = evento.getTimeCasa() + " x " + evento.getTimeFora();
        tituloSubEvento = opcao.getTituloSubEvento();
        idEvento = evento.getIdEvento();
        dataEvento = evento.getDataEvento();
        cotacaoAnteriorInt = opcao.getCotacaoAnteriorInt();

        // Only codes 1, 0 and -1 reach the label refresh below; every other code returns early.
        int adicionado = 0;
        if (cotacao > 0) {
            adicionado = carrinho.AdicionarItemCarrinho(idSubEvento, idOpcao, cotacao, 0, 0, resultadoFormatado, descricaoJogo, tituloSubEvento, idEvento, dataEvento,evento.getSuperOdds(),cotacaoAnteriorInt);

            if (adicionado == 1) {
                list_items.add(idEvento);
                map_items.put(position,key);
            }else {
                if(adicionado == 0 || adicionado == -1) {
                    removeFromList(idEvento,list_items);
                    map_items.remove(position);
                } else if(adicionado == -3) {
                    return adicionado;
                } else if(adicionado == -4) {
                    return -4;
                }else {
                    // Any cart code not handled above is treated as the limit on selections being
                    // reached.
                    showAlert("Número máximo de cotações atingindas");
                    return -1;
                }
            }

            // The count goes first, then the stake is pushed back into the cart, then winnings are
            // recomputed, because updateValorPago stores the stake that updateTotalGanho depends
            // on.
            updateCountCarrinho();
            updateValorPago();
            updateTotalGanho();
        } else {
            return -3;
        }

        return adicionado;
    }
    //esconde os cabeçalhos extras em telas estreitas
    protected void hideExtraHeaders(){

        // The literal contains "smart", so the test below holds whatever isRestrictedBrand
        // returns.
        String keypadBackgroundColor = "smart_red";

        if(keypadBackgroundColor.toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            TextView cabecalho_4 = (TextView) findViewById(R.id.cabecalho_4);
            TextView cabecalho_5 = (TextView) findViewById(R.id.cabecalho_5);
            TextView cabecalho_6 = (TextView) findViewById(R.id.cabecalho_6);
            TextView cabecalho_7 = (TextView) findViewById(R.id.cabecalho_7);
            TextView cabecalho_8 = (TextView) findViewById(R.id.cabecalho_8);
            TextView cabecalho_9 = (TextView) findViewById(R.id.cabecalho_9);
            TextView cabecalho_10 = (TextView) findViewById(R.id.cabecalho_10);
            TextView cabecalho_mais = (TextView) findViewById(R.id.cabecalho_mais);

            // Headers 4 to 10 and the "more" header are hidden when the width is 640dp or less, or
            // exactly 689.5238dp. The rows follow the same rule in jaNoCarrinho, so only the first
            // three columns stay visible.
            float dpWidth = SportingApplication.getInstance().getScreenWidthDp(context());
            if(dpWidth <= 640 || dpWidth == 689.5238f){
                // Every lookup is null-checked because a layout may not contain all of these
                // header views.
                if(cabecalho_4 != null){
                    cabecalho_4.setVisibility(View.GONE);
                }
                if(cabecalho_5 != null){
                    cabecalho_5.setVisibility(View.GONE);
                }
                if(cabecalho_6 != null){
                    cabecalho_6.setVisibility(View.GONE);
                }
                if(cabecalho_7 != null){
                    cabecalho_7.setVisibility(View.GONE);
                }
                if(cabecalho_8 != null){
                    cabecalho_8.setVisibility(View.GONE);
                }
                if(cabecalho_9 != null){
                    cabecalho_9.setVisibility(View.GONE);
                }
                if(cabecalho_10 != null){
                    cabecalho_10.setVisibility(View.GONE);
                }
                if (cabecalho_mais != null) {
                    cabecalho_mais.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Removes only the first entry equal to idValue. The Integer is unboxed before it is compared,
     * and remove(i) works by index, so the value is never mistaken for a position. Nothing happens
     * if the id is absent.
     */
    private void removeFromList(int idValue, ArrayList<Integer> mlist) {
        for(int i=0; i < mlist.size(); i++) {
            if(mlist.get(i) == idValue) {
                mlist.remove(i);
                return;
            }
        }
    }

    // verdadeiro quando o carrinho tem um item deste evento que não está entre as opções principais visíveis
    protected boolean jaNoCarrinho(LinhaCotacao evento) {
        // Walks the whole app cart; an empty cart returns false at once.
        ArrayList<DadosItemCarrinho> itens = SportingApplication.getCart().getItens();

        String keypadBackgroundColor = "smart_red";
        // For each cart item, exists says whether it matches one of this event's main options on
        // both sub-event id and option id.
        for (DadosItemCarrinho dados: itens) {

            boolean exists = false;
            for (OpcoesPrincipaisEventos opcoesPrincipais : evento.getOpcoesPrincipais()) {
                if (opcoesPrincipais.getIdSubEvento().equals(dados.getIdSubEvento()) &&
                        opcoesPrincipais.getIdOpcao().equals(dados.getIdOpcao())) {
                    exists = true;
                    break;
                }
            }

            float dpWidth;
            // On the narrow layout a match only counts when it falls in one of the first three
            // options, because hideExtraHeaders leaves only three columns. Example: five main
            // options, with the cart item matching the fifth on a 600dp screen. exists turns
            // false, so an item of the same event makes this return true.
            if (exists && (keypadBackgroundColor.toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand())) {
                dpWidth = SportingApplication.getInstance().getScreenWidthDp(SportingApplication.getAppContext());

                if(dpWidth <= 640 || dpWidth == 689.5238f){
                    // Here only the sub-event id is compared, not the option id, so any option
                    // under a visible sub-event counts as visible.
                    if(evento.getOpcoesPrincipais().size() >= 3){
                        OpcoesPrincipaisEventos opcao1 = evento.getOpcoesPrincipais().get(0);
                        OpcoesPrincipaisEventos opcao2 = evento.getOpcoesPrincipais().get(1);
                        OpcoesPrincipaisEventos opcao3 = evento.getOpcoesPrincipais().get(2);

                        if(opcao1.getIdSubEvento().equals(dados.getIdSubEvento()) ||
                                opcao2.getIdSubEvento().equals(dados.getIdSubEvento()) ||
                                opcao3.getIdSubEvento().equals(dados.getIdSubEvento())){
                            exists = true;
                        }else{
                            exists = false;
                        }
                    }else if(evento.getOpcoesPrincipais().size() == 2){
                        OpcoesPrincipaisEventos opcao1 = evento.getOpcoesPrincipais().get(0);
                        OpcoesPrincipaisEventos opcao2 = evento.getOpcoesPrincipais().get(1);

                        if(opcao1.getIdSubEvento().equals(dados.getIdSubEvento()) ||
                                opcao2.getIdSubEvento().equals(dados.getIdSubEvento())){
                            exists = true;
                        }else{
                            exists = false;
                        }
                    }else if(evento.getOpcoesPrincipais().size() == 1){
                        OpcoesPrincipaisEventos opcao1 = evento.getOpcoesPrincipais().get(0);

                        if(opcao1.getIdSubEvento().equals(dados.getIdSubEvento())){
                            exists = true;
                        }else{
                            exists = false;
                        }
                    }
                }
            }
            // An item that is not shown as a main option but belongs to the same event id marks
            // the event as already in the cart.
            if(!exists) {
                if (dados.getIdEvento().equals(evento.getIdEvento())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Fills header views 1 to N with headers 0 to N-1 and hides the rest. N is chosen like this:
     * if the list is longer than the current count and at least the cap, N becomes the cap;
     * otherwise N is the list size. Example with a cap of 7: nine headers give N=7, so headers 1
     * to 7 show and 8 to 10 are hidden; six headers give N=6. Null or empty input only hides the
     * "more" header.
     */
    public void showHeaders(ArrayList<String> headers){
        TextView cabecalho_mais = (TextView) findViewById(R.id.cabecalho_mais);
        // The literal contains "smart", so the "more" header is always hidden here, even when the
        // list is empty.
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            cabecalho_mais.setVisibility(View.GONE);
        }
        if(headers != null && headers.size() > 0){

            //verifica quantos cabeçalhos deve exibir na primeira linha
            if(headers.size() > maxCabecalhos && headers.size() >= getMaxHeaders()){
                updateMaxHeaders();
            }else{
                setHeaderCount(headers.size());
            }

            // sem break: cada caso exibe também os cabeçalhos anteriores
            switch (maxCabecalhos){
                case 10:{
                    TextView cabecalho10 = (TextView) findViewById(R.id.cabecalho_10);
                    cabecalho10.setText(headers.get(9));
                    cabecalho10.setVisibility(View.VISIBLE);
                }
                case 9:{
                    TextView cabecalho9 = (TextView) findViewById(R.id.cabecalho_9);
                    cabecalho9.setText(headers.get(8));
                    cabecalho9.setVisibility(View.VISIBLE);
                }
                case 8:{
                    TextView cabecalho8 = (TextView) findViewById(R.id.cabecalho_8);
                    cabecalho8.setText(headers.get(7));
                    cabecalho8.setVisibility(View.VISIBLE);
                }
                case 7:{
                    TextView cabecalho7 = (TextView) findViewById(R.id.cabecalho_7);
                    cabecalho7.setText(headers.get(6));
                    cabecalho7.setVisibility(View.VISIBLE);
                }
                case 6:{
                    TextView cabecalho6 = (TextView) findViewById(R.id.cabecalho_6);
                    cabecalho6.setText(headers.get(5));
                    cabecalho6.setVisibility(View.VISIBLE);
                }
                case 5:{
                    TextView cabecalho5 = (TextView) findViewById(R.id.cabecalho_5);
                    cabecalho5.setText(headers.get(4));
                    cabecalho5.setVisibility(View.VISIBLE);
                }
                case 4:{
                    TextView cabecalho4 = (TextView) findViewById(R.id.cabecalho_4);
                    cabecalho4.setText(headers.get(3));
                    cabecalho4.setVisibility(View.VISIBLE);
                }
                case 3:{
                    TextView cabecalho3 = (TextView) findViewById(R.id.cabecalho_3);
                    cabecalho3.setText(headers.get(2));
                    cabecalho3.setVisibility(View.VISIBLE);
                }
                case 2:{
                    TextView cabecalho2 = (TextView) findViewById(R.id.cabecalho_2);
                    cabecalho2.setText(headers.get(1));
                    cabecalho2.setVisibility(View.VISIBLE);
                }
                case 1:{
                    TextView cabecalho1 = (TextView) findViewById(R.id.cabecalho_1);
                    cabecalho1.setText(headers.get(0));
                    cabecalho1.setVisibility(View.VISIBLE);
                }
            }

            // sem break: esconde todos os cabeçalhos seguintes
            switch (maxCabecalhos){
                case 0:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_1);
                    cabecalho.setVisibility(View.GONE);
                }
                case 1:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_2);
                    cabecalho.setVisibility(View.GONE);
                }
                case 2:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_3);
                    cabecalho.setVisibility(View.GONE);
                }
                case 3:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_4);
                    cabecalho.setVisibility(View.GONE);
                }
                case 4:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_5);
                    cabecalho.setVisibility(View.GONE);
                }

                case 5:{
                    TextView cabecalho  = (TextView) findViewById(R.id.cabecalho_6);
                    cabecalho.setVisibility(View.GONE);
                }
                case 6:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_7);
                    cabecalho.setVisibility(View.GONE);
                }
                case 7:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_8);
                    cabecalho.setVisibility(View.GONE);
                }
                case 8:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_9);
                    cabecalho.setVisibility(View.GONE);
                }
                case 9:{
                    TextView cabecalho = (TextView) findViewById(R.id.cabecalho_10);
                    cabecalho.setVisibility(View.GONE);
                }
            }
            // Runs last so that, on narrow screens, columns 4 and up are hidden even when the
            // switch above just made them visible.
            hideExtraHeaders();
        }
    }

    /**
     * Empties the four app-wide collections of game ids, match ids, counters and selections. They
     * are called only when the cart is emptied, so they start fresh with the cart.
     */
    private void clearCaches() {
        SportingApplication.getInstance().getGameIds().clear();
        SportingApplication.getInstance().getMatchIds().clear();
        SportingApplication.getInstance().getCounterMap().clear();
        SportingApplication.getInstance().getSelectionMap().clear();
    }

    /**
     * Refreshes the labels after emptying, so the count shows 0 and the winnings are recomputed
     * from the emptied cart.
     */
    protected void clearCart() {
        carrinho.limparCarrinho();
        updateCountCarrinho();
        updateValorPago();
        updateTotalGanho();
        clearCaches();
    }

    /**
     * Fills the same scratch fields as adicionarOpcao, except cotacaoAnteriorInt, and asks the
     * cart to remove the item. Only a result of -3 updates the caller's list and map and the
     * labels. Every code is returned to the caller.
     */
    protected int removerOpcao(LinhaCotacao evento, OpcoesPrincipaisEventos opcao, int position, int key, ArrayList<Integer> list_items, HashMap<Integer,Integer> map_items) {
        idSubEvento = opcao.getIdSubEvento();
        idOpcao = opcao.getIdOpcao();
        cotacao = opcao.getCotacao();
        resultadoFormatado = opcao.getResultadoFormatado();
        descricaoJogo = evento.getTimeCasa() + " x " + evento.getTimeFora();
        tituloSubEvento = opcao.getTituloSubEvento();
        idEvento = evento.getIdEvento();
        dataEvento = evento.getDataEvento();

        int adicionado = carrinho.RemoverItemCarrinho(idSubEvento, idOpcao, cotacao, 0, 0, resultadoFormatado, descricaoJogo, tituloSubEvento, idEvento, dataEvento);
        if(adicionado == -3){
            removeFromList(idEvento, list_items);
            map_items.remove(position);
            updateCountCarrinho();
            updateValorPago();
            updateTotalGanho();
        }

        return adicionado;
    }

    /**
     * Each bottom-bar filter button, once clicked, gets the bottom border drawable and is
     * disabled. The view must be a Button because of the cast; other ids are cast and then
     * ignored.
     */
    public void onClickEventos(View view) {
        Button btn = (Button) view;

        switch (view.getId()) {
            case R.id.btn_em_breve_bottombar:
                btn.setBackgroundResource(R.drawable.radius_border_button_bottom);
                btn.setEnabled(false);
                break;
            case R.id.btn_hoje_bottombar:
                btn.setBackgroundResource(R.drawable.radius_border_button_bottom);
                btn.setEnabled(false);
                break;
            case R.id.btn_todos_bottombar:
                btn.setBackgroundResource(R.drawable.radius_border_button_bottom);
                btn.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: carrinho and the label views must be assigned before
        // updateValorAposta and updateCountCarrinho, which dereference them.
        super.onCreate(savedInstanceState);

        //aplicando animação na inicialização da tela
        overridePendingTransition (R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_prematch_eventos_full);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_activity_prematch_eventos_full);
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Shows or hides drawer entries through the shared rule in MainMenuActivity.
        MainMenuActivity.applyMenuVisibility(navigationView);

        // Adds the top stake-input layout only when the theme name has no "smart" and the brand is
        // not restricted.
        if(!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand()){
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.input_valores_aposta_topo, null);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_input_valores_aposta_topo);
            linearLayout.addView(view);
        }

        //aplicado progress bar ao carregar a nova atividade
        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_prematch_eventos_full);

        carrinho = SportingApplication.getInstance().getCart();
        possivelAposta = findViewById(R.id.possivel_aposta);
        qtdeEventosAdicionados = findViewById(R.id.qtde_eventos_adicionados);
        setupAbrirCarrinhoButton();
        setupLimparButton();
        setCliqueMoreMenu();

        valorAposta = findViewById(R.id.valor_aposta);
        // The watchers are attached before the stake is first written, so the initial value passes
        // through the money formatter.
        setupTextWatchers();
        updateValorAposta();
        updateCountCarrinho();
        titleEventos = findViewById(R.id.titleEventos);
        arrowMenu = findViewById(R.id.arrowMenu);

        titleEventos.setText(SportingApplication.getInstance().getAddon2().getNomePersonalizadoEmpresa());
        getSupportActionBar().setTitle("");

        //habilitando ou desabilitando a seta do submenu
        if("smart_red".toLowerCase().contains("basic".toLowerCase())){
            arrowMenu.setVisibility(View.VISIBLE);
        }else{
            arrowMenu.setVisibility(View.GONE);
        }

        buildSportsButtons();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;

        // Logs the screen width in dp and px, the values the narrow-screen rules compare against
        // 640.
        Log.d(SportingApplication.getLogTag(), "WidthDp:" + SportingApplication.getInstance().getScreenWidthDp(context()) + " WidthPx:" + SportingApplication.getInstance().getScreenWidthPx(context()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The profile action opens the start screen and consumes the event. The printer and about
        // actions show their dialogs, then fall through to the superclass.
        if(id == R.id.action_me) {
            Intent myIntent = new Intent(this, InicioActivity.class);
            startActivity(myIntent);
            return true;
        }

        if (id == R.id.action_configurar_impressora) {
            ImpressoraHelper.criarDialogEscolhaImpressora(this).show();
        } else if (id == R.id.action_sobre) {
            ImpressoraHelper.criarDialogSobre(this).show();
        } else if (id == R.id.action_configuraracoes) {
            PrinterSettings.buildConfigDialog(this).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Menu handling is delegated to the inherited handler; the drawer is closed afterwards and
        // the event is always reported as handled.
        onMenuItemSelected(item.getItemId());

        DrawerLayout drawer = findViewById(R.id.drawer_layout_activity_prematch_eventos_full);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels an open alert so it does not outlive the window while the activity is paused.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onRestart() {
        // Runs when returning from another screen, such as the tickets one, that may have changed
        // the shared cart. So the labels are re-read and the rows are redrawn.
        super.onRestart();

        updateCountCarrinho();
        updateValorAposta();
        updateTotalGanho();

        if(adapter != null)
            adapter.notifyDataSetChanged();

        // If the cart was emptied elsewhere, the selection caches are cleared too, so the rows
        // don't keep showing old picks.
        if (carrinho.getSizeCarrinho() == 0) {
            clearCaches();
        }
    }

    /**
     * Sets maxCabecalhos to the theme's header cap: 10 for "basic", 7 for "preto", "smart" or
     * restricted brands, else 5. The rules match getMaxHeaders, so after this call the two always
     * agree.
     */
    public void updateMaxHeaders(){
        if("smart_red".toLowerCase().contains("basic".toLowerCase())){
            maxCabecalhos = 10;
        }else if("smart_red".toLowerCase().equals("preto".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()){
            maxCabecalhos = 7;
        }else{
            maxCabecalhos = 5;
        }
    }

    /**
     * Accepts any count. A count above 10 makes both switches in showHeaders match no case.
     */
    public void setHeaderCount(int count){
        maxCabecalhos = count;
    }

    /**
     * With the literal "smart_red" the cap is 7, so more than seven headers are clipped to 7.
     */
    public int getMaxHeaders(){
        if("smart_red".toLowerCase().contains("basic".toLowerCase())){
            return 10;
        }else if("smart_red".toLowerCase().equals("preto".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()){
            return 7;
        }else{
            return 5;
        }
    }

    private void updateCountCarrinho() {
        qtdeEventosAdicionados.setText(String.valueOf(carrinho.getSizeCarrinho()));
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    protected DadosCarrinho getCarrinho() {
        return carrinho;
    }

    /**
     * Shows the cart's stored stake. The money watcher on the field reformats this text.
     */
    private void updateValorAposta() {
        valorAposta.setText(String.valueOf(carrinho.getTotalPago()));
    }

    /**
     * Takes only the digits from the formatted field and treats the last two as cents. Example:
     * "R$ 12,34" gives "1234", then "12.34", then 12.34, and 1234 is stored. An empty field
     * becomes "0.00", so 0 is stored.
     */
    public void updateValorPago() {
        String parseString = valorAposta.getText().toString();
        StringBuffer stringBuffer = new StringBuffer();
        for (Character character : parseString.toCharArray()) {
            if(Character.isDigit(character)) {
                stringBuffer.append(character);
            }
        }

        if(stringBuffer.length() > 2) {
            stringBuffer.insert(stringBuffer.length() - 2, ".");
        } else {
            stringBuffer.append("0.00");
        }

        float valor = 0.0f;
        if(stringBuffer.toString() != null) {
            valor = stringBuffer.toString().equals("") ? 0.0f : Float.parseFloat(stringBuffer.toString());
        }
        // The cart gets whole cents; Math.round removes float error such as 12.34f*100 =
        // 1233.9999.
        carrinho.AtualizarValorPago(Math.round(valor * 100));

        // Winnings depend on the stake just stored, so they are recomputed after it.
        updateTotalGanho();
    }

    private void updateTotalGanho() {
        float totalGanho = carrinho.getTotalGanhoPossivel();
        // The value is reformatted by the MoneyWatcher attached to possivelAposta.
        possivelAposta.setText(String.valueOf(carrinho.getTotalGanhoPossivel()));
    }

    /**
     * Keeps the adapter so onRestart can notify it. Subclasses must call this once their adapter
     * is built.
     */
    protected void setupRecyclerView(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        RecyclerView rv = findViewById(R.id.recycleView);
        rv.setNestedScrollingEnabled(true);
        rv.setLayoutManager(new LinearLayoutManager(context()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);

        final FrameLayout propagandaContainer = findViewById(R.id.le_btn_propaganda_container);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down, or scrolling up while the promo container is on screen, hides
                // the container.
                if (dy > 0 || (dy < 0 && propagandaContainer.isShown())) {
                    propagandaContainer.setVisibility(View.GONE);
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void setupAbrirCarrinhoButton() {
        btnAbrirCarrinho = findViewById(R.id.btn_abrir_carrinho);
        btnAbrirCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart size is recorded before the tickets screen opens, which is started for
                // a result with request code 3.
                quantidadeCarrinho = carrinho.getSizeCarrinho();

                Intent bilhetesActivity = new Intent(context(), BilhetesActivity.class);
                startActivityForResult(bilhetesActivity, 3);
            }
        });
    }

    private void setupLimparButton() {
        btnLimparCarrinho = findViewById(R.id.btn_limpar_carrinho);
        btnLimparCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
            }
        });
    }

    private void setupTextWatchers() {
        // Stake field: decimal mode, an emptied field becomes zero, and this activity is
        // registered as the watcher's callback.
        MoneyTextWatcher money = new MoneyTextWatcher.MoneyTextWatcherBuilder()
                .withDecimalMode()
                .withZeroOnEmpty()
                .withCallback(this)
                .build();
        valorAposta.addTextChangedListener(money);

        // Possible-winnings label: an alternate currency symbol is used and an empty value is
        // allowed.
        MoneyWatcher possibleWinnings = new MoneyWatcher.MoneyWatcherBuilder()
                .withAlternateSymbols()
                .withAllowEmpty()
                .build();
        possivelAposta.addTextChangedListener(possibleWinnings);
    }

    /**
     * Scratch values shared by adicionarOpcao and removerOpcao; each call overwrites them before
     * passing them to the cart.
     */
    private String resultadoFormatado, descricaoJogo, tituloSubEvento;
    private int idSubEvento, idOpcao, cotacao, idEvento, cotacaoAnteriorInt;
    private String dataEvento;


    @Override
    public void setSportsFilterListener(View.OnClickListener sportsFilterListener) {
        super.setSportsFilterListener(sportsFilterListener);
    }
}
