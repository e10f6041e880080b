/*
 * Shows the pools listed in a BoloesResponse, grouped as column, score and multiple-column pools,
 * on a screen that also has one tab per sport and a navigation drawer. onCreate wires the views,
 * resets the shared sale and starts a LoadBoloesTask. That task fetches in the background, and its
 * onPostExecute turns the response into a mixed title/item list for a new ZenbezaListAdapter.
 * Pull-to-refresh, the refresh button and reselecting a tab all go through reloadBoloes, which
 * drops calls made within five seconds of the last one. Choosing another sport's tab leaves for
 * that sport's screen; the targets for types -4 and -2 open on top of this one instead.
 */
package obnenia.sportingplay.info.cambistamobile.activity.bolaolistar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.ConsultaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo.EventosAoVivoFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.surpresinha.SurpresinhaActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesRequest;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import zenbeza.ZenbezaItem;
import zenbeza.ZenbezaListAdapter;
import app.menu2.MainMenuActivity;

import java.util.LinkedList;
import java.util.List;

public class ZenbezaListarActivity extends MainMenuActivity implements NavigationView.OnNavigationItemSelectedListener {
    private SwipeRefreshLayout swipeRefresh;
    private TabLayout tabs;
    /**
     * Set only when a load succeeds. It is written on the background thread in doInBackground and
     * read in onPostExecute; after a failed load the list is not rebuilt.
     */
    private BoloesResponse boloesResponse = null;
    /**
     * elapsedRealtime of the last load started through reloadBoloes. 0 means none has started yet,
     * which lets the first call through.
     */
    private long lastRefreshTime = 0;
    /**
     * Index of the tab to show. onResume reselects it after the user returns from a screen opened
     * on top of this one.
     */
    private int selectedTab = 0;
    private Button btnRefresh;

    /**
     * Example: with the last load at 10,000 ms, a call at 13,000 ms gives 3,000 ≤ 5,000, so it
     * only stops the swipe spinner and returns, while a call at 15,001 ms starts a new load. The
     * spinner must be stopped here, since no task will stop it.
     */
    private void reloadBoloes() {
        // Ignore refreshes within 5 seconds of the previous one
        if (SystemClock.elapsedRealtime()-lastRefreshTime <= 5000 && lastRefreshTime != 0) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            return;
        }
        // The time is recorded before the task starts, so even a slow or failing load blocks
        // repeats for five seconds.
        lastRefreshTime = SystemClock.elapsedRealtime();
        new LoadBoloesTask().execute();
    }

    private void setupSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutListarZenbeza);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadBoloes();
            }
        });
    }

    /**
     * Tab positions follow the order of getEsportes, and onTabSelected relies on that order to map
     * a tab back to its sport. selectedTab becomes the tab whose type equals the default type id;
     * if none matches, it keeps its previous value.
     */
    private void setupTabs() {
        tabs = (TabLayout) findViewById(R.id.tabsFutebol);

        int i = 0;

        for (Esportes esportes : SportingApplication.getSportsResponse().getEsportes()) {
            tabs.addTab(tabs.newTab().setText(esportes.getNome()));

            if (esportes.getTipo() == SportingApplication.getDefaultTypeId()) {
                selectedTab = i;
            }

            i++;
        }

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                reloadBoloes();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Esportes esportes = SportingApplication.getSportsResponse().getEsportes().get(tab.getPosition());

                // Types -4 and -2 open a screen on top without finishing this one, so selectedTab
                // keeps the previous tab for onResume to restore.
                if (esportes.getTipo() != -4 &&
                        esportes.getTipo() != -2)
                    selectedTab = tab.getPosition();

                // The tab for the default type is this screen itself, so selecting it does not
                // navigate. When the loop found that tab, this also keeps the initial select()
                // below from leaving the screen.
                if (esportes.getTipo() != SportingApplication.getDefaultTypeId()) {
                    navigateToSport(esportes);
                }
            }
        });

        tabs.getTabAt(selectedTab).select();
    }

    /**
     * Any failure finding or wiring the button is caught, so the screen still opens when the
     * layout lacks it.
     */
    private void setupRefreshButton() {

        try {
            btnRefresh = (Button) findViewById(R.id.btn_content_refresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadBoloes();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds up to three groups in fixed order: column, score, then multiple-column. Each group
     * appears only when its count in the response is above 0 and is filled by scanning all pools
     * for that type. A group's title String comes before its ZenbezaItem rows. Pools of any other
     * type are left out, and a null response gives an empty list.
     */
    private List<Object> buildItems(BoloesResponse response) {
        List<Object> items = new LinkedList<Object>();

        if (response != null) {
            // ZENBEZA DE COLUNA
            if (response.getQtdZenbezaColuna() > 0) {
                // The title is added only when both the literal brand check and isRestrictedBrand
                // allow it. The multiple-column title below depends on a literal comparison only.
                if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                    items.add("Bolão de Coluna");

                // The count only gates the group; rows come from the type filter, so a positive
                // count with no matching pool yields at most a title.
                for (ZenbezaEventosResponse zenbeza : response.getBoloes()) {
                    if (zenbeza.getTipo() == BoloesResponse.TIPO_ZENBEZA_COLUNA) {
                        ZenbezaItem item = new ZenbezaItem();
                        item.setId(zenbeza.getId());
                        item.setDataInicio(zenbeza.getInicio());
                        item.setDataFim(zenbeza.getFim());
                        item.setNome(zenbeza.getNome());
                        item.setCota(zenbeza.getVlrCota());
                        item.setTipo(zenbeza.getTipo());
                        items.add(item);
                    }
                }
            }

            // ZENBEZA DE PLACAR
            if (response.getQtdZenbezaPalpite() > 0) {
                if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                    items.add("Bolão de Placar");

                for (ZenbezaEventosResponse zenbeza : response.getBoloes()) {
                    if (zenbeza.getTipo() == BoloesResponse.TIPO_ZENBEZA_PALPITE) {
                        ZenbezaItem item = new ZenbezaItem();
                        item.setId(zenbeza.getId());
                        item.setDataInicio(zenbeza.getInicio());
                        item.setDataFim(zenbeza.getFim());
                        item.setNome(zenbeza.getNome());
                        item.setCota(zenbeza.getVlrCota());
                        item.setTipo(zenbeza.getTipo());
                        items.add(item);
                    }
                }
            }

            // BOLÃO DE COLUNA - MULTIPLAS
            if (response.getQtdZenbezaColunaMultiplas() > 0) {
                if (!"smart_red".toLowerCase().equals("smart".toLowerCase()))
                    items.add("Bolão de Coluna Múltiplas");

                for (ZenbezaEventosResponse zenbeza : response.getBoloes()) {
                    if (zenbeza.getTipo() == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS) {
                        ZenbezaItem item = new ZenbezaItem();
                        item.setId(zenbeza.getId());
                        item.setDataInicio(zenbeza.getInicio());
                        item.setDataFim(zenbeza.getFim());
                        item.setNome(zenbeza.getNome());
                        item.setCota(zenbeza.getVlrCota());
                        item.setTipo(zenbeza.getTipo());
                        items.add(item);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Routes a tab's sport to its screen. For -3, -1 and regular sports it stores the type as the
     * default type id and finishes this activity, so the next screen selects that tab; -3 restarts
     * this screen fresh. Types -4 and -2 open on top without changing the default.
     */
    private void navigateToSport(Esportes esportes) {
        Intent i;

        switch (esportes.getTipo()) {
            case -4:
                startActivity(new Intent(context(), SurpresinhaActivity.class));
                break;
            case -3:
                if (!"smart_red".toLowerCase().contains("basic".toLowerCase())) {
                    i = new Intent(context(), ZenbezaListarActivity.class);
                    SportingApplication.setDefaultTypeId(esportes.getTipo());
                    startActivity(i);
                    finish();
                }
                break;
            case -2:
                if (!"smart_red".toLowerCase().contains("basic".toLowerCase()))
                    startActivity(new Intent(context(), ConsultaActivity.class));
                break;
            default:
                switch (esportes.getTipo()) {
                    case -1:
                        i = new Intent(context(), EventosAoVivoFullActivity.class);
                        SportingApplication.setDefaultTypeId(esportes.getTipo());
                        startActivity(i);
                        finish();
                        break;
                    default:
                        i = new Intent(context(), PrematchEventosFullActivity.class);
                        SportingApplication.setDefaultTypeId(esportes.getTipo());
                        startActivity(i);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        onMenuItemSelected(item.getItemId());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads the pool list off the main thread. onPostExecute then updates the views on the main
     * thread.
     */
    public class LoadBoloesTask extends AsyncTask<String, Integer, ErroOdin> {
        @Override
        protected ErroOdin doInBackground(String... params) {
            BoloesRequest request = new BoloesRequest(true);
            ErroOdin erro = request.transGetBoloes();
            if (erro == null) {
                boloesResponse = request.getRequestResponse();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            if (erro != null) {
                // sessaoFinalizada handles the error first, and the message dialog is shown only
                // when it returns false.
                if (!erro.sessaoFinalizada(ZenbezaListarActivity.this, context())) {
                    showMessageDialog("Bolão", erro.getMensagem(), null);
                }
            } else {
                // Each successful load builds a new adapter and reconfigures the RecyclerView
                // through setupRecyclerView.
                List<Object> items = buildItems(boloesResponse);
                ZenbezaListAdapter adapter = new ZenbezaListAdapter(context());
                adapter.setItems(items);
                setupRecyclerView(adapter);
            }

            // Runs after success and error alike, reversing the call with true made in onCreate,
            // and then stops the swipe spinner.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());

            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Gives the list a new LinearLayoutManager and the adapter; this is called once per successful
     * load.
     */
    protected void setupRecyclerView(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Setup runs in this order: layout and toolbar, drawer, shared-sale reset, loading views, then
     * the optional setup steps. Each optional step has its own try, so one failure does not stop
     * the later steps or the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zenbeza_listar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        applyMenuVisibility(navigationView, MenuItemId.nav_impressao_qr_code);

        // initVendaZenbeza runs on both create and resume, so it runs every time the screen returns
        // to the foreground.
        SportingApplication.getZenbezaSale().initVendaZenbeza();

        // loadingOverlay and loadingView must be set before the load starts, because onPostExecute
        // passes them to toggleAdVisibility.
        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();

        loadingView = findViewById(R.id.content_zenbeza_listar);

        setCliqueMoreMenu();

        try {
            buildSportsButtons();
        } catch (Exception ex) {
        }

        try {
            setupSwipeRefresh();
        } catch (Exception e) {
        }

        try {
            setupTabs();
            setupRefreshButton();
        } catch (Exception e) {
        }

        // The first load calls the task directly, bypassing reloadBoloes and its throttle.
        new LoadBoloesTask().execute();
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, context());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the tab recorded in selectedTab. If that tab is already selected,
        // onTabReselected calls reloadBoloes, which is still subject to its throttle.
        if (tabs != null) {
            tabs.getTabAt(selectedTab).select();
        }

        SportingApplication.getZenbezaSale().initVendaZenbeza();
    }

    /**
     * Overridden without calling super, so Back never closes this screen; it only writes a debug
     * log entry.
     */
    @Override
    public void onBackPressed() {
        Log.d(SportingApplication.getLogTag(), "Não sai da app.");
    }
}
