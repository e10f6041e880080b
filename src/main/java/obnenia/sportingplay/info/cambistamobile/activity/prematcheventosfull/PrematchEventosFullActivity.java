/*
 * Shows the pre-match odds list for one sport and lets the user narrow it, put odds in the bet
 * cart, or move to another sport or screen. LoadEventosTask fetches or reuses the event groups,
 * installs a new EventosAdapter and then starts FilterEventosTask, which rebuilds rows against the
 * search text, the time filter and the chosen competition. Those three values live in queryText,
 * filtroTipo and selectedCompeticaoId, and each control that changes one of them starts a new
 * filter run. Odds clicks reach onCotacaoClick, which toggles the option's cart flag, passes it to
 * the inherited adicionarOpcao and restyles the row.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.format.TextFormatter;
import app.menu2.PrematchEventosActivity;
import app.navigation.BottomBarHelper;
import android.support.v4.content.ContextCompat;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bolaolistar.ZenbezaListarActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.ConsultaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo.EventosAoVivoFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.subevento.SubEventoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.surpresinha.SurpresinhaActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.EventosPreMatchFull;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.EventosPrematchFullRequest;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.GruposEventosPrematchFull;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosCampeonato;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosGrupoCampeonato;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda.PropagandaActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;

import com.google.gson.Gson;

import eventos.CotacaoCallback;
import eventos.EventosCotacaoHost;
import eventos.EventosExpandableAdapter;
import eventos.EventosGroupHelper;
import eventos.EventosModalidadeHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Pre-match event list for the sport in SportingApplication.getDefaultTypeId(). The full server
 * result is kept in eventosGrupos. Text, time-window (filtroTipo) and competition filters are
 * applied to a clone of it, and the resulting rows go to the recycler adapter.
 */
public class PrematchEventosFullActivity extends PrematchEventosActivity implements CotacaoCallback, OnEventosPositionSelectedListener, EventosCotacaoHost, EventosModalidadeHost {

    /**
     * Adapter behind the recycler list. Each successful LoadEventosTask replaces it; otherwise it
     * is fetched lazily from the inherited getAdapter(), so it stays null until the first load
     * installs one.
     */
    private EventosAdapter eventosAdapter = null;
    /**
     * Unfiltered groups from the last successful load, shared by LoadEventosTask, filterEvents and
     * refreshAdapter. It is null before any load and after a failed one; in that state onResume
     * loads again and the refresh throttle no longer applies.
     */
    private ArrayList<GruposEventosPrematchFull> eventosGrupos = null;
    /**
     * Second list holding the fetched groups (ArrayList.clone copies the list, not the groups). It
     * survives recreation through onSaveInstanceState, and while it is non-null a LoadEventosTask
     * without forceRefresh builds rows from it without a server call.
     */
    private ArrayList<GruposEventosPrematchFull> cachedGrupos = null;
    /**
     * Column header labels from the response. They are copied into every LinhaCotacao row, shown
     * through showHeaders, and saved with cachedGrupos so that a reused cache keeps matching
     * headers.
     */
    private ArrayList<String> cabecalho = null;

    //Armazena ids de jogo atualmente no carrinho
    private ArrayList<Integer> gameIds;

    /**
     * Counter map taken from SportingApplication in onCreate and passed with gameIds to
     * adicionarOpcao on every odds click.
     */
    private HashMap<Integer, Integer> carrinhoMap;

    private FloatingActionButton fabPropaganda;

    private SearchView searchView;

    private LinearLayoutCompat avisoSemEventos;

    private ExpandableListView elvEsportes;
    private ExpandableListAdapter expandableAdapter;
    /**
     * Holds only the task started by a championship click; the other controls start tasks they do
     * not keep.
     */
    private FilterEventosTask filterTask;

    /**
     * Time filter read by filterEvents: 1 all events, 2 today, 3 today and at most two hours ahead
     * by hour of day, 4 tomorrow. Any other value applies no time filtering.
     */
    private int filtroTipo = 1;
    private String filtroTexto = null;

    /**
     * Elapsed-realtime millis of the last server fetch, or 0 if none was made or restored. It
     * drives the six-second refresh throttle and the one-minute rule in onSaveInstanceState.
     */
    private long lastRequestTime = 0L;
    /**
     * Latest search text, re-applied by filter runs that other controls start. It begins as an
     * empty string, so those runs match every event on text.
     */
    private String queryText = "";

    /**
     * Country and championship groups built from eventosGrupos after each successful load and
     * shown in the expandable list.
     */
    private ArrayList<ListDadosGrupoCampeonato> grupoCampeonatos;

    private TextView tvTemporal;
    private TextView tvCampeonato;
    private TextView tvPais;

    /**
     * Row text view last highlighted in the expandable list. It is kept so the next championship
     * click or bottom bar click can give it back the default color.
     */
    private TextView selectedCampeonatoView;
    /**
     * Id of the championship picked in the expandable list, or -1 for none. filterEvents narrows
     * groups by it only when it is above 0, and a second click on the same championship sets it
     * back to -1.
     */
    private int selectedCompeticaoId = -1;

    private Button btTodos;
    private Button btHoje;
    private Button btEmBreve;

    private Spinner esportesSpinner;

    private TabLayout tabsEsportes;

    private Button btUpFilter;
    private Button btDropFilter;
    private LinearLayoutCompat linearLayoutButtonUp;
    private LinearLayoutCompat textviewFiltros;
    private Button selectedBtTodos = null;
    private Button selectedBtHoje = null;
    private Button selectedBtEmBreve = null;

    //Listeners
    private View.OnClickListener filterClickListener = this::onFilterToggleClick;

    /**
     * Shared by the three time-window buttons and passed to setSportsFilterListener;
     * onBottomBarClick maps the clicked view's id to filtroTipo.
     */
    private View.OnClickListener bottomBarClickListener = this::onBottomBarClick;

    private android.support.v7.widget.SearchView.OnQueryTextListener queryListener = new android.support.v7.widget.SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting only stores the text, because the change callback below has already
            // filtered for it. Returning false leaves the SearchView's default submit handling in
            // place.
            queryText = query;
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Each text change starts its own FilterEventosTask over the full groups, so the list
            // filters as the user types. queryText is stored first so that filter runs started
            // elsewhere use the same text.
            FilterEventosTask filterEventosTask = new PrematchEventosFullActivity.FilterEventosTask();
            queryText = query;
            filterEventosTask.execute(query);
            return false;
        }
    };

    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onGameFilterSelected(int position) {
        // The position indexes getListaGamesFiltrar, the same list buildGamesFilterNames turned
        // into spinner labels, so the two stay aligned. Passing false means a regular sport only
        // resets filters here, while special types still open their own screens in openEsporte.
        Esportes esporte = SportingApplication.getSportsResponse().getListaGamesFiltrar().get(position);
        if (!Objects.equals(esporte.getTipo(), SportingApplication.getDefaultTypeId())) {
            openEsporte(esporte, false);
        }
    }

    @Override
    public void onEsporteFilterSelected(int position) {
        // Same as above for getListaEsportesFiltrar, but it passes true, so a regular sport
        // becomes the default type and is reloaded.
        Esportes esporte = SportingApplication.getSportsResponse().getListaEsportesFiltrar().get(position);
        if (!Objects.equals(esporte.getTipo(), SportingApplication.getDefaultTypeId())) {
            openEsporte(esporte, true);
        }
    }

    @Override
    protected void clearCart() {
        // After the base class empties the cart, the rows are rebuilt so each option's cart flag
        // is read again from the cart. The current filters are then applied on top of that full
        // list.
        super.clearCart();
        refreshAdapter();
        new PrematchEventosFullActivity.FilterEventosTask().execute(queryText);
        if (eventosAdapter != null) {
            eventosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Passes the starting time filter (1) to the base class before any view is set up.
        updateBaseMode(filtroTipo);
        if (!"smart_red".toLowerCase().contains("smart".toLowerCase())) {
            // inicializar os botoes da bottom bar
            BottomBarHelper bottomBarHelper = new BottomBarHelper(this, BottomBarHelper.BottomTab.LE);
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutEventosFull);

        avisoSemEventos = (LinearLayoutCompat) findViewById(R.id.avisoSemEventos);

        // A restored cachedGrupos lets the LoadEventosTask below reuse it instead of fetching.
        // Headers are shown at once because cabecalho is not reloaded on that path.
        if (savedInstanceState != null) {
            lastRequestTime = savedInstanceState.getLong("LAST_REQUEST");
            cachedGrupos = savedInstanceState.getParcelableArrayList("JSON_REQUEST_GRUPOS");
            cabecalho = savedInstanceState.getStringArrayList("JSON_REQUEST_CABECALHO");
            showHeaders(cabecalho);
        }

        // Lista de jogos no carrinho
        gameIds = SportingApplication.getGameIds();

        carrinhoMap = SportingApplication.getCounterMap();

        fabPropaganda = findViewById(R.id.le_btn_propaganda);
        fabPropaganda.setOnClickListener(view -> {
            Intent intent = new Intent(this, PropagandaActivity.class);
            startActivity(intent);
        });

        final TextView titleView;

        final Button limparButton;
        final Button refreshButton;
        final Button moreButton;

        titleView = (TextView) findViewById(R.id.titleEventos);
        limparButton = findViewById(R.id.btn_limpar_carrinho);
        refreshButton = findViewById(R.id.btn_app_refresh);
        moreButton = findViewById(R.id.btn_more);

        searchView = findViewById(R.id.search);
        searchView.setSubmitButtonEnabled(true);

        // Losing focus with an empty query collapses the search box and puts the unfiltered rows
        // back; if the box still holds text, the filtered rows stay.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (searchView.getQuery().length() <= 0 && !hasFocus) {
                    searchView.setIconified(true);
                    refreshAdapter();
                }
            }
        });
        // Opening the search box hides the title and toolbar buttons; the close listener below
        // shows them again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setVisibility(View.GONE);
                limparButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                TextView titleView = (TextView) findViewById(R.id.titleEventos);

                titleView.setVisibility(View.VISIBLE);
                limparButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView clear and collapse itself as usual.
                return false;
            }
        });

        searchView.setOnQueryTextListener(queryListener);


        // Without forceRefresh this load reuses cachedGrupos when state was restored; otherwise it
        // fetches from the server.
        new LoadEventosTask(this).execute();

        // The three filter spinners are built only when the layout checks pass. Building their
        // labels also sets the inherited quantidade to the current sport's index in each list, and
        // setupEsportesSpinner and setupTabs later overwrite it with the sport's index in
        // getEsportes().
        if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isLayoutSmart()) {
            Spinner dropdown = (Spinner) findViewById(R.id.spinner_dropdown_filter);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, buildGamesFilterNames());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dropdown.setAdapter(adapter);
            dropdown.setOnItemSelectedListener(new EventosModalidadeListener(this));
            dropdown.setSelection(0);

            Spinner dropdown2 = (Spinner) findViewById(R.id.spinner_dropdown_filter2);
            ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.eventsTime, R.layout.spinner_item);
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dropdown2.setAdapter(adapter3);
            dropdown2.setOnItemSelectedListener(new EventosSpinnerListener(this));

            Spinner dropdown3 = (Spinner) findViewById(R.id.spinner_dropdown_filter3);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, R.layout.spinner_item, buildEsportesFilterNames());
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dropdown3.setAdapter(adapter2);
            dropdown3.setOnItemSelectedListener(new EventosCotacaoListener(this));
        }

        // Filter bottom menu
        btTodos = (Button) findViewById(R.id.btn_todos_bottombar);
        btTodos.setOnClickListener(bottomBarClickListener);

        btHoje = (Button) findViewById(R.id.btn_hoje_bottombar);
        btHoje.setOnClickListener(bottomBarClickListener);

        btEmBreve = (Button) findViewById(R.id.btn_em_breve_bottombar);
        btEmBreve.setOnClickListener(bottomBarClickListener);

        setSportsFilterListener(bottomBarClickListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(SportingApplication.getLogTag(), "onRefresh: Evento disparou");
                // Pull-to-refresh is ignored within 6000 ms of the last fetch while groups are
                // loaded. Example: with the last fetch at 100000 ms elapsed, a pull at 104000
                // gives 4000, so only the spinner stops; a pull at 107000 gives 7000 and forces a
                // new load. A failed load leaves eventosGrupos null, so the next pull always
                // reloads.
                if (((SystemClock.elapsedRealtime() - lastRequestTime) <= 6000L)
                    && lastRequestTime != 0
                    && eventosGrupos != null) {
                    Log.d(SportingApplication.getLogTag(), "onRefresh: N\u00e3o atualizar odds setRefreshing false");
                    swipeRefresh.setRefreshing(false);
                } else {
                    Log.d(SportingApplication.getLogTag(), "onRefresh: Atualizar odds");
                    lastRequestTime = SystemClock.elapsedRealtime();
                    new LoadEventosTask(PrematchEventosFullActivity.this, true).execute();
                }
            }
        });

        // Any exception while wiring the lottery and refresh buttons is swallowed, which also
        // skips the remaining statements of this block.
        try {
            Button btnAppLoteria = (Button) findViewById(R.id.btn_app_loteria);
            if (SportingApplication.getInstance().isLoteriaHabilitada() && !SportingApplication.getInstance().isLoteriaOculta()) {
                btnAppLoteria.setVisibility(View.VISIBLE);
            } else {
                btnAppLoteria.setVisibility(View.GONE);
            }
            btnAppLoteria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lottery button opens one of two home screens depending on isMago, then
                    // finishes this activity in both cases.
                    if (SportingApplication.getInstance().isMago()) {
                        Intent main  = new Intent(context(), MagoMainActivity.class);
                        startActivity(main);
                    } else {
                        Intent main  = new Intent(context(), InicioActivity.class);
                        startActivity(main);
                    }finish();
                }
            });

            Button button = (Button) findViewById(R.id.btn_app_refresh);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same 6000 ms throttle as pull-to-refresh, without the log lines.
                    if (((SystemClock.elapsedRealtime() - lastRequestTime) <= 6000L)
                        && lastRequestTime != 0
                        && eventosGrupos != null) {
                        swipeRefresh.setRefreshing(false);
                    } else {
                        lastRequestTime = SystemClock.elapsedRealtime();
                        new LoadEventosTask(PrematchEventosFullActivity.this, true).execute();
                    }
                }
            });

        } catch (Exception e) {

        }

        // These setup steps run in order inside one try. An exception in any step skips the steps
        // after it, and because bindFilterViews comes last, the filter toggles stay unwired if an
        // earlier step throws.
        hideExtraHeaders();
        try {
            setupExpandableList();
            setupEsportesSpinner();
            setupTabs();
            updateFilterTexts();
            bindFilterViews();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the sport spinner from getEsportes() and selects the current default sport, doing
     * nothing when the sports response is null or has no sports. quantidade ends as the index of
     * the last sport whose type equals the default type id, or keeps its earlier value when no
     * sport matches.
     */
    private void setupEsportesSpinner() {
        if (SportingApplication.getSportsResponse() != null) {
            if (SportingApplication.getSportsResponse().getEsportes().size() > 0) {
                esportesSpinner = findViewById(R.id.esportes_spinner);

                List<String> list = new ArrayList<String>();
                int atual = 0;
                for (Esportes esporte : SportingApplication.getSportsResponse().getEsportes()) {
                    list.add(esporte.getNome());
                    if (esporte.getTipo() == SportingApplication.getDefaultTypeId()) {
                        quantidade = atual;
                    }
                    atual++;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item, list) {

                    // In the open list only the currently selected position is drawn in the active
                    // color. Every other row is set back to the default color, because convertView
                    // may be a recycled row that was active before.
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        TextView v = null;

                        v = (TextView) super.getDropDownView(position, convertView,
                                parent);
                        v.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDefault));
                        if (esportesSpinner.getSelectedItemPosition() == position) {
                            v.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextActive));
                        }

                        return (v);
                    }

                    // The closed spinner always shows its text in the active color at 16 sp.
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        TextView vi = (TextView) super.getView(position, convertView, parent);
                        vi.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextActive));
                        vi.setTextSize(16);
                        return vi;

                    }
                };
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

                esportesSpinner.setAdapter(adapter);


                esportesSpinner.setSelection(quantidade);

                esportesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long id) {
                        Esportes esporte = SportingApplication.getSportsResponse().getEsportes().get(esportesSpinner.getSelectedItemPosition());
                        // Types -4 and -2 open screens without finishing this one, so quantidade
                        // keeps the previous sport's index and onResume reselects that sport when
                        // the user returns.
                        if (esporte.getTipo() != -4 && esporte.getTipo() != -2) {
                            quantidade = esportesSpinner.getSelectedItemPosition();
                        }
                        // Choosing the current sport again does nothing; any other sport goes
                        // through openEsporte with filtro true.
                        if (esporte.getTipo() != SportingApplication.getDefaultTypeId()) {
                            openEsporte(esporte, true);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });


            }
        }
    }

    /**
     * Adds one tab per sport in getEsportes() order, so tab positions match that list's indexes,
     * and records the default sport's index in quantidade. The listener is attached after the tabs
     * are added, so TabLayout's automatic selection of the first added tab triggers no callback.
     */
    private void setupTabs() {
        tabsEsportes = (TabLayout) findViewById(R.id.tabsFutebol);
        int atual = 0;
        for (Esportes esporte : SportingApplication.getSportsResponse().getEsportes()) {
            tabsEsportes.addTab(tabsEsportes.newTab().setText(esporte.getNome()));
            if (esporte.getTipo() == SportingApplication.getDefaultTypeId()) {
                quantidade = atual;
            }
            atual++;
        }



        tabsEsportes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again only collapses the filter bar by clicking
                // btUpFilter; an exception from the lookup or the click is ignored.
                try {
                    btUpFilter = findViewById(R.id.btUpFilter);
                    btUpFilter.performClick();
                } catch (Exception e){

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int posicao = tab.getPosition();
                Esportes esporte = SportingApplication.getSportsResponse().getEsportes().get(tab.getPosition());
                // As with the spinner, -4 and -2 leave quantidade unchanged, so returning to this
                // screen reselects the previous sport.
                if (esporte.getTipo() != -4 && esporte.getTipo() != -2) {
                    quantidade = posicao;
                }
                if (esporte.getTipo() != SportingApplication.getDefaultTypeId()) {
                    openEsporte(esporte, true);
                }
                // Every tab selection also collapses the filter bar.
                try {
                    btUpFilter = findViewById(R.id.btUpFilter);
                    btUpFilter.performClick();
                } catch (Exception e){

                }
            }
        });

        // If quantidade points at the tab that is already selected, TabLayout reports a
        // reselection instead, which only collapses the filter bar. Otherwise onTabSelected runs,
        // and it opens nothing while that tab is the default sport.
        tabsEsportes.getTabAt(quantidade).select();

    }

    private void setupExpandableList() {
        elvEsportes = findViewById(R.id.elvEsportes);
        // Expanding one country group collapses the others, subject to the layout checks in
        // collapseOtherGroups; child clicks select a championship.
        elvEsportes.setOnGroupExpandListener(this::collapseOtherGroups);
        elvEsportes.setOnChildClickListener(
                (ExpandableListView.OnChildClickListener) (parent, v, groupPosition, childPosition, id) -> onCampeonatoClick(parent, v, groupPosition, childPosition, id));
    }

    /**
     * Walks every group index and collapses all groups except groupPosition, and only when the
     * layout checks allow it.
     */
    private void collapseOtherGroups(int groupPosition) {
        final int size = elvEsportes.getExpandableListAdapter().getGroupCount();
        for (int position = 0; position < size; position++) {
            if (position != groupPosition
                && !"smart_red".toLowerCase().contains("smart".toLowerCase())
                && !SportingApplication.getInstance().isLayoutSmart()) {
                elvEsportes.collapseGroup(position);
            }
        }
    }

    /**
     * Toggles the championship filter. A first click on a championship selects it and filters; a
     * second click on the same one clears the id and the selection flags without starting a filter
     * run. In both cases the time filter goes back to 1, the header texts show the clicked country
     * and championship, the row is highlighted and the filter bar collapses.
     */
    private boolean onCampeonatoClick(ExpandableListView parent,
                                      View v,
                                      int groupPosition,
                                      int childPosition,
                                      long id) {
        filtroTipo = 1;
        ListDadosCampeonato campeonato = (ListDadosCampeonato) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        ListDadosGrupoCampeonato pais = (ListDadosGrupoCampeonato) parent.getExpandableListAdapter().getGroup(groupPosition);
        showSelectedFilter(pais.getNome(), campeonato.getNome());

        // The previously highlighted row gets the default color back before this row becomes the
        // tracked one.
        if (selectedCampeonatoView != null) {
            selectedCampeonatoView.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
            selectedCampeonatoView = v.findViewById(R.id.expandedListItem);
        } else {
            selectedCampeonatoView = v.findViewById(R.id.expandedListItem);
        }

        TextView textView = v.findViewById(R.id.expandedListItem);
        textView.setTextColor(ContextCompat.getColor(context(), R.color.colorTextActive));

        if (selectedCompeticaoId == campeonato.getIdCompeticao()) {
            //outro clique, então zerar selecao
            selectedCompeticaoId = -1;
            if (elvEsportes != null) {
                clearExpandableSelection();
            }
        } else {
            // Resetar botao bottom bar
            resetBottomBarButtons();
            if ("smart_red".toLowerCase().equals("preto".toLowerCase())
                || "smart_red".toLowerCase().contains("smart".toLowerCase())
                || SportingApplication.getInstance().isLayoutSmart()) {
                btTodos.setTextColor(ContextCompat.getColor(context(), R.color.colorTextActive));
            } else {
                btTodos.setBackgroundResource(R.drawable.radius_border_button_bottom);
            }

            // nova selecao, marcar apenas o selecionado
            selectedCompeticaoId = campeonato.getIdCompeticao();
            // limpar selecao expandable list
            if (elvEsportes != null) {
                clearExpandableSelection();
            }

            // The flags were cleared just before this, so only this championship stays marked as
            // selected in the adapter's data.
            campeonato.setSelecionado(true);


            // The task uses the current queryText, so the search text and the championship narrow
            // the list together.
            filterTask = new PrematchEventosFullActivity.FilterEventosTask();
            filterTask.execute(queryText);
        }

        // Collapsing the filter bar shows the narrowed list right away.
        try {
            btUpFilter = findViewById(R.id.btUpFilter);
            btUpFilter.performClick();
        } catch (Exception e){

        }

        // Returning false reports the click to the ExpandableListView as not consumed.
        return false;
    }

    /**
     * Opens or closes the filter bar, keyed on the clicked view's id. The up branch shows the
     * list, the header and the top input row and puts the filter bar back in place. The drop
     * branch hides those views, slides the bar down and fades llEsporte in.
     */
    private void onFilterToggleClick(View view) {

        View linear_input_valores_aposta_topo = findViewById(R.id.linear_input_valores_aposta_topo);
        LinearLayout llEsporte = (LinearLayout) findViewById(R.id.llEsporte);
        LinearLayoutCompat linearLayoutCabecalho = (LinearLayoutCompat) findViewById(R.id.linearLayoutCabecalho);
        LinearLayoutCompat linefiltros = (LinearLayoutCompat) findViewById(R.id.textviewfiltros);
        LinearLayoutCompat linearButtonUp = (LinearLayoutCompat) findViewById(R.id.linearLayoutButtonUp);
        final ConstraintLayout content_eventos_prematch_full = (ConstraintLayout) findViewById(R.id.content_prematch_eventos_full);
        TabLayout l = (TabLayout) findViewById(R.id.tabsFutebol);

        switch (view.getId()) {
            case R.id.btUpFilter:
            case R.id.linearLayoutButtonUp:

                linear_input_valores_aposta_topo.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
                linearLayoutCabecalho.setVisibility(View.VISIBLE);
                linefiltros.setVisibility(View.VISIBLE);
                // A zero-length animation back to translation 0. Attaching ShowLayoutListener also
                // replaces the CollapseFiltersListener that the drop branch left on this view's
                // animator, which would otherwise hide the bar again when this animation ends.
                linefiltros.animate().translationY(0).setDuration(0).setListener(new ShowLayoutListener(this, linefiltros));
                // alphaBy(0) over 0 ms changes nothing visible; it only serves to run
                // HideLayoutListener, which sets llEsporte to GONE when the animation ends.
                llEsporte.animate().alphaBy(0.0f).setDuration(0).setListener(new HideLayoutListener(this, llEsporte));
                linearButtonUp.setVisibility(View.GONE);

                break;
            case R.id.btDropFilter:
            case R.id.textviewfiltros:
                linear_input_valores_aposta_topo.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.GONE);
                linearLayoutCabecalho.setVisibility(View.GONE);
                // Slides the bar down by the container height minus the bar's own height and the
                // tab strip's height. Example: a 1600 px container, a 100 px bar and 120 px tabs
                // give 1380 px over 300 ms, after which CollapseFiltersListener swaps the bar for
                // the up-button row.
                linefiltros.animate().translationY(content_eventos_prematch_full.getHeight() - linefiltros.getHeight() - l.getHeight()).setDuration(300).setListener(new CollapseFiltersListener(this, linefiltros, linearButtonUp));
                llEsporte.setVisibility(View.VISIBLE);
                // Alpha is reset to 0 first because alphaBy adds to the current value; starting
                // from 0, the 500 ms fade ends at 1.
                llEsporte.setAlpha(0.0f);
                // EmptyAnimationListener replaces the HideLayoutListener that the up branch left
                // on llEsporte's animator, so this fade does not end by hiding the view.
                llEsporte.animate().alphaBy(1.0f).setDuration(500).setListener(new EmptyAnimationListener(this));
                break;
        }
    }

    /**
     * Applies the time window of the clicked bottom bar button. It resets all three buttons, marks
     * and disables the clicked one, drops any championship selection, sets filtroTipo, refilters
     * with the current search text and collapses the filter bar.
     */
    private void onBottomBarClick(View view) {
        resetBottomBarButtons();

        Button button = (Button) view;

        if (selectedBtTodos != null && selectedBtHoje != null && selectedBtEmBreve != null) {
            button.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
        } else {
            if ("smart_red".toLowerCase().equals("preto".toLowerCase())
                || "smart_red".toLowerCase().contains("smart".toLowerCase())
                || SportingApplication.getInstance().isLayoutSmart()) {
                button.setTextColor(ContextCompat.getColor(context(), R.color.colorTextActive));
            } else {
                button.setBackgroundResource(R.drawable.radius_border_button_bottom);
            }
        }
        // Disabling the active button makes a repeat click do nothing until resetBottomBarButtons
        // enables it again.
        button.setEnabled(false);

        FilterEventosTask filterEventosTask = new PrematchEventosFullActivity.FilterEventosTask();
        // A time window and a championship are not combined here: the championship id, its flags
        // and its highlighted row are all cleared.
        selectedCompeticaoId = -1;
        clearExpandableSelection();
        if (selectedCampeonatoView != null) {
            selectedCampeonatoView.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
            selectedCampeonatoView = null;
        }

        // Ids other than the three buttons leave filtroTipo as it was, but the filter still runs.
        switch (view.getId()) {
            case R.id.btn_todos_bottombar:
                filtroTipo = 1;
                break;
            case R.id.btn_hoje_bottombar:
                filtroTipo = 2;
                break;
            case R.id.btn_em_breve_bottombar:
                filtroTipo = 3;
                break;
        }

        updateFilterTexts();
        updateBaseMode(filtroTipo);

        filterEventosTask.execute(queryText);
        try {
            btUpFilter = findViewById(R.id.btUpFilter);
            btUpFilter.performClick();
        } catch (Exception e){

        }
    }

    private void resetBottomBarButtons() {
        Button btn_todos_bottombar = (Button) findViewById(R.id.btn_todos_bottombar);
        btn_todos_bottombar.setBackground(null);
        btn_todos_bottombar.setEnabled(true);
        if ("smart_red".toLowerCase().equals("preto".toLowerCase())
            || "smart_red".toLowerCase().contains("smart".toLowerCase())
            || SportingApplication.getInstance().isLayoutSmart()) {
            btn_todos_bottombar.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        }

        if (todosButton != null) {
            todosButton.setEnabled(true);
            this.selectedBtTodos = todosButton;
            this.selectedBtTodos.setTextColor(ContextCompat.getColor(context(), R.color.textPopPupEsportes));
        }

        Button btn_hoje_bottombar = (Button) findViewById(R.id.btn_hoje_bottombar);
        btn_hoje_bottombar.setBackground(null);
        btn_hoje_bottombar.setEnabled(true);
        if ("smart_red".toLowerCase().equals("preto".toLowerCase())
            || "smart_red".toLowerCase().contains("smart".toLowerCase())
            || SportingApplication.getInstance().isLayoutSmart()) {
            btn_hoje_bottombar.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        }
        if (hojeButton != null) {
            hojeButton.setEnabled(true);
            this.selectedBtHoje = hojeButton;
            this.selectedBtHoje.setTextColor(ContextCompat.getColor(context(), R.color.textPopPupEsportes));
        }

        Button btn_em_breve_bottombar = (Button) findViewById(R.id.btn_em_breve_bottombar);
        btn_em_breve_bottombar.setBackground(null);
        btn_em_breve_bottombar.setEnabled(true);
        if ("smart_red".toLowerCase().equals("preto".toLowerCase())
            || "smart_red".toLowerCase().contains("smart".toLowerCase())
            || SportingApplication.getInstance().isLayoutSmart()) {
            btn_em_breve_bottombar.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        }
        if (emBreveButton != null) {
            emBreveButton.setEnabled(true);
            this.selectedBtEmBreve = emBreveButton;
            this.selectedBtEmBreve.setTextColor(ContextCompat.getColor(context(), R.color.textPopPupEsportes));
        }
    }

    /**
     * Each odds button maps to a fixed option index: casa 0, empate 1, fora 2, fora_empate 3,
     * total_gols 4, and label_cotacao_6 to _10 map to 5 to 9. A button whose option the row
     * lacks does nothing.
     */
    @Override
    public void onCotacaoClick(View view, LinhaCotacao linhaCotacao, RecyclerView.ViewHolder viewHolder) {

        EventosAdapter.EventoViewHolder evento = (EventosAdapter.EventoViewHolder) viewHolder;
        // The adapter position of the clicked row is passed on to adicionarOpcao.
        int position = evento.getAdapterPosition();

        // Looks the id up in the whole activity layout, not in the row. The result is used only
        // for the null check and for its id, which equals the clicked view's id when a view is
        // found.
        Button cotacao = (Button) findViewById(view.getId());

        OpcoesPrincipaisEventos opt;

        if (cotacao == null) {
            return;
        }

        // Cart flags are re-read from the cart before any toggle, so the toggle below starts from
        // the cart's current state rather than from what the row last showed.
        linhaCotacao = markCarrinhoOptions(linhaCotacao);

        switch (cotacao.getId()) {
            case R.id.btn_plus:
                // se o botao plus for clicado, tratar aqui
                Intent intent = new Intent(context(), SubEventoActivity.class);
                // escrever info no intent
                Bundle bundle = new Bundle();
                // Only the event id travels to SubEventoActivity.
                bundle.putInt("idEvento", linhaCotacao.getIdEvento());
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.label_cotacao_casa:
                if (linhaCotacao.getOpcoesPrincipais().size() < 1) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(0);
                // A force-disabled option returns at once, which skips the plus-button restyle at
                // the end of this method. The same steps repeat in every case below, each with its
                // own option index.
                if (opt.getForceDisabled()) {
                    return;
                }
                // Options with odds of 0 or below ignore the click.
                if (opt.getCotacao() > 0) {

                    // The flag is flipped before adicionarOpcao is called, so it receives the
                    // option already marked with the intended new state.
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }

                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_casa, gameIds, carrinhoMap);
                    // A result of -4 undoes the flip, leaving the flag as it was before the click.
                    // Any other result keeps the flip and restyles the row, unless the option is
                    // struck through.
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_casa);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_empate:
                if (linhaCotacao.getOpcoesPrincipais().size() < 2) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(1);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_empate, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_empate);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_fora:
                if (linhaCotacao.getOpcoesPrincipais().size() < 3) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(2);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_fora, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_fora);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_fora_empate:
                if (linhaCotacao.getOpcoesPrincipais().size() < 4) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(3);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_fora_empate, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_fora_empate);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_total_gols:
                if (linhaCotacao.getOpcoesPrincipais().size() < 5) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(4);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_total_gols, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_total_gols);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_6:
                if (linhaCotacao.getOpcoesPrincipais().size() < 6) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(5);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_6, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_6);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_7:
                if (linhaCotacao.getOpcoesPrincipais().size() < 7) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(6);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_7, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_7);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_8:
                if (linhaCotacao.getOpcoesPrincipais().size() < 8) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(7);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_8, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_8);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_9:
                if (linhaCotacao.getOpcoesPrincipais().size() < 9) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(8);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_9, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_9);
                        }
                    }
                }
                break;
            case R.id.label_cotacao_10:
                if (linhaCotacao.getOpcoesPrincipais().size() < 10) {
                    break;
                }
                opt = linhaCotacao.getOpcoesPrincipais().get(9);
                if (opt.getForceDisabled()) {
                    return;
                }
                if (opt.getCotacao() > 0) {
                    if (opt.isNoCarrinho()) {
                        opt.setNoCarrinho(false);
                    } else {
                        opt.setNoCarrinho(true);
                    }
                    int add = adicionarOpcao(linhaCotacao, opt, position, R.id.label_cotacao_10, gameIds, carrinhoMap);
                    if (add == -4) {
                        opt.setNoCarrinho(!opt.isNoCarrinho());
                    } else {
                        if (!opt.getLineThrough()) {
                            selectCotacaoButton(add, evento, R.id.label_cotacao_10);
                        }
                    }
                }
                break;
            default:
                break;
        }


        // After a handled click, the plus buttons show whether the event has anything in the cart
        // according to jaNoCarrinho: btn_plus gets the selected drawable and style, and btn_plus2
        // gets a different icon.
        Button btPlus = evento.itemView.findViewById(R.id.btn_plus);
        Button btPlus2 = evento.itemView.findViewById(R.id.btn_plus2);
        if (jaNoCarrinho(linhaCotacao)) {
            btPlus.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            btPlus.setTextAppearance(context(), R.style.ButtonCotacaoStyleSelect);
            btPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_verde_24px, 0, 0, 0);
        } else {
            btPlus.setBackgroundResource(R.drawable.style_cotacao_default);
            btPlus.setTextAppearance(context(), R.style.ButtonCotacaoStyle);
            btPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_24px, 0, 0, 0);
        }

    }

    /**
     * Sets each main option's cart flag from the inherited cart, keyed by sub-event id, option id
     * and previous odds as an int, and returns the same row object.
     */
    private LinhaCotacao markCarrinhoOptions(LinhaCotacao linhaCotacao) {
        OpcoesPrincipaisEventos opt;
        for (int i = 0; i < linhaCotacao.getOpcoesPrincipais().size(); i++) {
            opt = linhaCotacao.getOpcoesPrincipais().get(i);
            opt.setNoCarrinho(super.getCarrinho().isCarrinho(opt.getIdSubEvento(), opt.getIdOpcao(), opt.getCotacaoAnteriorInt()));
        }
        return linhaCotacao;
    }

    /**
     * Clears the selected flag on every championship in the expandable list's adapter and does
     * nothing when no adapter is set. A NullPointerException during the walk is logged and ends
     * the walk.
     */
    private void clearExpandableSelection() {
        ExpandableListAdapter expandableAdapter = elvEsportes.getExpandableListAdapter();
        if (expandableAdapter != null) {
            try {
                for (int storagePos = 0; storagePos < expandableAdapter.getGroupCount(); storagePos++) {
                    for (int childPos = 0; childPos < expandableAdapter.getChildrenCount(storagePos); childPos++) {
                        ListDadosCampeonato campeonato = (ListDadosCampeonato) expandableAdapter.getChild(storagePos, childPos);
                        campeonato.setSelecionado(false);
                    }
                }
            } catch (NullPointerException e) {
                // Problemas com o expandable adapter
                Log.e("Limpeza de sele\u00e7\u00e3o", Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Flattens groups into adapter rows: each group adds its name as a String header row, followed
     * by one LinhaCotacao per event. Null grupos gives an empty list. Every row gets the shared
     * header labels, the current default type id as its sport and the group name as its title.
     */
    private List<Object> buildListItems(final List<GruposEventosPrematchFull> grupos, final ArrayList<String> cabecalho) {

        List<Object> items = new LinkedList<>();

        if (grupos != null) {
            for (GruposEventosPrematchFull grupo : grupos) {

                items.add(grupo.getNome());

                List<EventosPreMatchFull> eventos = grupo.getEventos();

                for (EventosPreMatchFull evento : eventos) {
                    LinhaCotacao linhaCotacao = new LinhaCotacao();
                    linhaCotacao.setCabecalho(cabecalho);
                    linhaCotacao.setIdEvento(evento.getId());
                    linhaCotacao.setIdEsporte(SportingApplication.getDefaultTypeId());
                    linhaCotacao.setDataEvento(evento.getMomento());
                    // The title is split on " x ": "Home x Away" gives home "Home" and away
                    // "Away". A title without the separator puts the whole title in home and
                    // leaves away empty; with more than one separator only the first two parts are
                    // used.
                    String[] times = evento.getTitulo().split(" x ");
                    if (times.length < 2) {
                        linhaCotacao.setTimeCasa(times[0]);
                        linhaCotacao.setTimeFora("");
                    } else {
                        linhaCotacao.setTimeCasa(times[0]);
                        linhaCotacao.setTimeFora(times[1]);
                    }
                    linhaCotacao.setActiveMarketsTotal(evento.getActiveMarketsTotal());
                    linhaCotacao.setActiveOddsTotal(evento.getActiveOddsTotal());
                    OpcoesPrincipaisEventos opt;
                    ArrayList<OpcoesPrincipaisEventos> opcoes = evento.getOpcoesPrincipais();
                    for (int i = 0; i < opcoes.size(); i++) {
                        opt = opcoes.get(i);
                        // Each option's cart flag is read from the inherited cart when the rows
                        // are built, so rebuilding the rows is how cart changes made elsewhere
                        // reach the list.
                        opt.setNoCarrinho(getCarrinho().isCarrinho(opt.getIdSubEvento(), opt.getIdOpcao(), opt.getCotacaoAnteriorInt()));
                    }
                    linhaCotacao.setOpcoesPrincipais(opcoes);
                    linhaCotacao.setTituloEvento(grupo.getNome());

                    items.add(linhaCotacao);

                }
            }
        }

        return items;
    }

    /**
     * Resets the championship filter and the rows, then routes by sport type. -4 and -2 open a
     * screen on top of this one and set the games spinner back to 0; -3 and -1 set the default
     * type, open their screen and finish this one; -3 and -2 act only when their flavour check
     * passes. Any other type is loaded here only when filtro is true.
     */
    private void openEsporte(Esportes esporte, Boolean filtro) {
        resetFilters();
        Intent intent = null;

        switch (esporte.getTipo()) {
            case -4:
                intent = new Intent(context(), SurpresinhaActivity.class);
                resetFilterSpinners(0);
                startActivity(intent);
                break;
            case -3:
                if (!"smart_red".toLowerCase().contains("basic".toLowerCase())) {
                    intent = new Intent(context(), ZenbezaListarActivity.class);
                    SportingApplication.setDefaultTypeId(esporte.getTipo());
                    startActivity(intent);
                    finish();
                }
                break;
            case -2:
                if (!"smart_red".toLowerCase().contains("basic".toLowerCase())) {
                    intent = new Intent(context(), ConsultaActivity.class);
                    resetFilterSpinners(0);
                    startActivity(intent);
                }
                break;
            case -1: // "Eventos ao vivo"
                intent = new Intent(context(), EventosAoVivoFullActivity.class);
                SportingApplication.setDefaultTypeId(esporte.getTipo());
                startActivity(intent);
                finish();
                break;
            default:
                if (filtro) {
                    SportingApplication.setDefaultTypeId(esporte.getTipo());
                    new PrematchEventosFullActivity.LoadEventosTask(this, true).execute();
                }
                break;
        }


    }

    /**
     * Under the layout checks, sets the games spinner to defaultPosition and the time spinner to
     * its first entry.
     */
    private void resetFilterSpinners(final int defaultPosition) {
        if (!"smart_red".toLowerCase().contains("smart".toLowerCase())
            && !SportingApplication.getInstance().isLayoutSmart()) {
            Spinner dropdown = (Spinner) findViewById(R.id.spinner_dropdown_filter);
            dropdown.setSelection(defaultPosition);

            Spinner dropdown2 = (Spinner) findViewById(R.id.spinner_dropdown_filter2);
            dropdown2.setSelection(0);
        }
    }

    /**
     * Puts every odds button in the row back to its default background and text style. A button
     * whose data is missing or whose odds are null or not above 0 gets the disabled style instead.
     * Casa and empate keep their background while struck through, and they also keep their text
     * style unless their odds are missing.
     */
    private void resetCotacaoButtons(EventosAdapter.EventoViewHolder evento) {

        ButtonCotacao btn_casa = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_casa);
        ButtonCotacao btn_empate = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_empate);
        ButtonCotacao btn_fora = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_fora);
        ButtonCotacao btn_fora_empate = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_fora_empate);
        ButtonCotacao btn_total_gols = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_total_gols);
        ButtonCotacao btn_6 = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_6);
        ButtonCotacao btn_7 = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_7);
        ButtonCotacao btn_8 = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_8);
        ButtonCotacao btn_9 = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_9);
        ButtonCotacao btn_10 = (ButtonCotacao) evento.itemView.findViewById(R.id.label_cotacao_10);
        Button btn_plus = (Button) evento.itemView.findViewById(R.id.btn_plus);

        if (!btn_casa.getLineThrough()) {
            btn_casa.setBackgroundResource(R.drawable.style_cotacao_default);
        }
        if (!btn_empate.getLineThrough()) {
            btn_empate.setBackgroundResource(R.drawable.style_cotacao_default);
        }
        btn_fora.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_fora_empate.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_total_gols.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_6.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_7.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_8.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_9.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_10.setBackgroundResource(R.drawable.style_cotacao_default);
        btn_plus.setBackgroundResource(R.drawable.style_cotacao_default);
        if (btn_casa.getDados() != null && btn_casa.getDados().getCotacao() != null && btn_casa.getDados().getCotacao() > 0) {
            if (!btn_casa.getLineThrough()) {
                btn_casa.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
            }
        } else {
            btn_casa.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_empate.getDados() != null && btn_empate.getDados().getCotacao() != null && btn_empate.getDados().getCotacao() > 0) {
            if (!btn_empate.getLineThrough()) {
                btn_empate.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
            }
        } else {
            btn_empate.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_fora.getDados() != null && btn_fora.getDados().getCotacao() != null && btn_fora.getDados().getCotacao() > 0) {
            btn_fora.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_fora.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_fora_empate.getDados() != null && btn_fora_empate.getDados().getCotacao() != null && btn_fora_empate.getDados().getCotacao() > 0) {
            btn_fora_empate.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_fora_empate.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_total_gols.getDados() != null && btn_total_gols.getDados().getCotacao() != null && btn_total_gols.getDados().getCotacao() > 0) {
            btn_total_gols.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_total_gols.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_6.getDados() != null && btn_6.getDados().getCotacao() != null && btn_6.getDados().getCotacao() > 0) {
            btn_6.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_6.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_7.getDados() != null && btn_7.getDados().getCotacao() != null && btn_7.getDados().getCotacao() > 0) {
            btn_7.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_7.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_8.getDados() != null && btn_8.getDados().getCotacao() != null && btn_8.getDados().getCotacao() > 0) {
            btn_8.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_8.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_9.getDados() != null && btn_9.getDados().getCotacao() != null && btn_9.getDados().getCotacao() > 0) {
            btn_9.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_9.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        if (btn_10.getDados() != null && btn_10.getDados().getCotacao() != null && btn_10.getDados().getCotacao() > 0) {
            btn_10.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
        } else {
            btn_10.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoDisableStyle);
        }
        btn_plus.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyle);
    }

    /**
     * Resets the whole row first, so at most one odds button stays highlighted. A non-negative add
     * result then highlights the clicked button, while any negative result leaves the row fully
     * reset.
     */
    private void selectCotacaoButton(int add, EventosAdapter.EventoViewHolder evento, int cotacao) {
        resetCotacaoButtons(evento);
        if (add >= 0) {
            Button btn = evento.itemView.findViewById(cotacao);
            btn.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            btn.setTextAppearance(this.getApplication(), R.style.ButtonCotacaoStyleSelect);
        }
    }

    /**
     * Keeps references to the filter bar's four toggle views and wires them to
     * filterClickListener. Any exception stops the wiring and is ignored.
     */
    private void bindFilterViews() {
        try {
            linearLayoutButtonUp = (LinearLayoutCompat) findViewById(R.id.linearLayoutButtonUp);
            textviewFiltros = (LinearLayoutCompat) findViewById(R.id.textviewfiltros);

            btUpFilter = findViewById(R.id.btUpFilter);
            btDropFilter = findViewById(R.id.btDropFilter);

            btUpFilter.setOnClickListener(filterClickListener);
            btDropFilter.setOnClickListener(filterClickListener);
            textviewFiltros.setOnClickListener(filterClickListener);
            linearLayoutButtonUp.setOnClickListener(filterClickListener);
        } catch (Exception e) {

        }
    }

    /**
     * Writes the filter header texts for filtroTipo: 1 resets the time, country and championship
     * texts, 2 to 4 change only the time text, and other values leave all three as they are.
     * Exceptions are ignored.
     */
    private void updateFilterTexts() {
        try {

            tvTemporal = findViewById(R.id.tvFiltroTipoTemporal);
            tvCampeonato = findViewById(R.id.tvFiltroTipoCampeonato);
            tvPais = findViewById(R.id.tvFiltroTipoPais);

            switch (filtroTipo) {
                case 1: //selected todos
                    tvTemporal.setText(getString(R.string.todos_os_eventos));
                    tvPais.setText(getString(R.string.todos_os_paises));
                    tvCampeonato.setText(getString(R.string.todos_os_campeonatos));
                    break;
                case 2: //selected hoje
                    tvTemporal.setText(getString(R.string.eventos_do_dia));
                    break;
                case 3: //selected em breve
                    tvTemporal.setText(getString(R.string.eventos_na_pr_xima_hora));
                    break;
                case 4:
                    tvTemporal.setText("Eventos no pr\u00f3ximo dia");
                default:
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Sets the same time text as updateFilterTexts, then overwrites the country and championship
     * texts with the given names. onCampeonatoClick sets filtroTipo to 1 first, so the time text
     * reads as all events.
     */
    private void showSelectedFilter(String pais, String campeonato) {
        try {

            tvTemporal = findViewById(R.id.tvFiltroTipoTemporal);
            tvCampeonato = findViewById(R.id.tvFiltroTipoCampeonato);
            tvPais = findViewById(R.id.tvFiltroTipoPais);

            switch (filtroTipo) {
                case 1: //selected todos
                    tvTemporal.setText(getString(R.string.todos_os_eventos));
                    tvPais.setText(getString(R.string.todos_os_paises));
                    tvCampeonato.setText(getString(R.string.todos_os_campeonatos));
                    break;
                case 2: //selected hoje
                    tvTemporal.setText(getString(R.string.eventos_do_dia));
                    break;
                case 3: //selected em breve
                    tvTemporal.setText(getString(R.string.eventos_na_pr_xima_hora));
                    break;
                case 4: //selected próximo dia
                    tvTemporal.setText("Eventos no pr\u00f3ximo dia");
                default:
                    break;
            }

            tvCampeonato.setText(campeonato);
            tvPais.setText(pais);
        } catch (Exception e) {

        }
    }

    /**
     * Drops the championship filter and shows the unfiltered rows; filtroTipo and queryText stay
     * as they are.
     */
    private void resetFilters() {
        selectedCompeticaoId = -1;
        refreshAdapter();
        updateFilterTexts();
    }


    /**
     * Rebuilds rows from the unfiltered eventosGrupos, ignoring the current filters, and pushes
     * them to the adapter. When no adapter exists yet, either in the field or from getAdapter(),
     * nothing is shown.
     */
    public void refreshAdapter() {
        List<Object> items = this.buildListItems(eventosGrupos, cabecalho);

        if (eventosAdapter == null) {
            eventosAdapter = (EventosAdapter) getAdapter();
        }

        if (items != null && eventosAdapter != null) {
            eventosAdapter.setItems(items);
            eventosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a time spinner position to filtroTipo: 0 to 1, 1 to 2, 2 to 3 and 3 to 4, while any
     * other position keeps filtroTipo. The championship filter is dropped and the list is
     * refiltered with the current search text.
     */
    @Override
    public void onPositionSelected(int position) {
        FilterEventosTask task = new PrematchEventosFullActivity.FilterEventosTask();
        selectedCompeticaoId = -1;
        switch (position) {
            case 0:
                this.filtroTipo = 1;
                break;
            case 1:
                this.filtroTipo = 2;
                break;
            case 2:
                this.filtroTipo = 3;
                break;
            case 3:
                this.filtroTipo = 4;
            default:
                break;
        }
        updateFilterTexts();
        updateBaseMode(this.filtroTipo);
        task.execute(queryText);
    }

    /**
     * Returns the names in getListaGamesFiltrar in order. As a side effect it sets quantidade to
     * the index of the sport whose type equals the default type id, keeping the last match, or the
     * old value when nothing matches.
     */
    public ArrayList buildGamesFilterNames() {
        ArrayList<String> nomes = new ArrayList();
        int atual = 0;
        for (Esportes esporte : SportingApplication.getSportsResponse().getListaGamesFiltrar()) {
            nomes.add(esporte.getNome());
            if (Objects.equals(esporte.getTipo(), SportingApplication.getDefaultTypeId())) {
                quantidade = atual;
            }
            atual++;
        }
        return nomes;
    }

    /**
     * Same as buildGamesFilterNames, for getListaEsportesFiltrar.
     */
    public ArrayList buildEsportesFilterNames() {
        ArrayList<String> nomes = new ArrayList();
        int atual = 0;
        for (Esportes esporte : SportingApplication.getSportsResponse().getListaEsportesFiltrar()) {
            nomes.add(esporte.getNome());
            if (Objects.equals(esporte.getTipo(), SportingApplication.getDefaultTypeId())) {
                quantidade = atual;
            }
            atual++;
        }
        return nomes;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the spinner and tab selection from quantidade, which the -4 and -2 paths leave
        // pointing at the sport that was showing. With groups loaded it rebuilds the full rows and
        // then refilters; without them, as after a failed load, it loads again.
        if (esportesSpinner != null) {
            esportesSpinner.setSelection(quantidade);
        }

        if (tabsEsportes != null) {
            tabsEsportes.getTabAt(quantidade).select();
        }

        if (eventosGrupos != null) {
            this.refreshAdapter();
            if (eventosAdapter == null) {
                eventosAdapter = (EventosAdapter) getAdapter();
            }

            if (eventosAdapter != null) {
                FilterEventosTask task = new PrematchEventosFullActivity.FilterEventosTask();
                task.execute(queryText);
                eventosAdapter.notifyDataSetChanged();
            }
        } else {
            new LoadEventosTask(this).execute();
        }
    }

    @Override
    public boolean isFinishing() {
        // Logs each call and returns the framework's answer unchanged.
        Log.d("Finishing", "Finishing -----");
        return super.isFinishing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the groups across recreation only while they are less than a minute old.
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();

        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        // With no fetch recorded, the groups and headers are saved and the current time becomes
        // the stored fetch time.
        if (lastRequestTime == 0L) {
            outState.putParcelableArrayList("JSON_REQUEST_GRUPOS", cachedGrupos);
            outState.putStringArrayList("JSON_REQUEST_CABECALHO", this.cabecalho);
            outState.putLong("LAST_REQUEST", SystemClock.elapsedRealtime());
        } else {
            // Último request feito a mais de um minuto
            if ((SystemClock.elapsedRealtime() - lastRequestTime) > (60 * 1000)) {
                outState.putLong("LAST_REQUEST", SystemClock.elapsedRealtime());
            } else { //último request feito a menos de um minuto
                outState.putSerializable("JSON_REQUEST_GRUPOS", this.cachedGrupos);
                outState.putStringArrayList("JSON_REQUEST_CABECALHO", this.cabecalho);
                outState.putLong("LAST_REQUEST", lastRequestTime);
            }
        }

        SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, this);
    }


    /**
     * Applies the current filters off the UI thread and hides the loading overlay when done. The
     * argument is the search text; filtroTipo and selectedCompeticaoId are read from the activity
     * while the task runs.
     */
    public class FilterEventosTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String query = params[0];

            // With no text, filtroTipo 1 and no championship there is nothing to filter, so the
            // full rows are rebuilt on the UI thread and the championship flags are cleared.
            // Otherwise filterEvents runs here on the background thread and posts its own result.
            if (query.length() > 0 || filtroTipo != 1 || selectedCompeticaoId > 0) {
                filterEvents(query);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                        if (elvEsportes != null) {
                            clearExpandableSelection();
                        }
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Void v) {
            super.onPostExecute(v);
            // Hides the loading overlay, including the one a LoadEventosTask shows, since that
            // task starts this one on success.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, PrematchEventosFullActivity.this);
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Narrows the loaded groups by championship, search text and time window and shows the
     * remaining rows; nothing happens when no groups are loaded. Removals happen on the list
     * returned by GruposEventosPrematchFull.clone, and the rows are built before the UI update is
     * posted.
     */
    public void filterEvents(final String query) {
        if (eventosGrupos != null && eventosGrupos.size() > 0) {

            final List<GruposEventosPrematchFull> copy = GruposEventosPrematchFull.clone(eventosGrupos);

            for (Iterator<GruposEventosPrematchFull> i = copy.iterator(); i.hasNext(); ) {

                GruposEventosPrematchFull grupo = i.next();

                // A chosen championship (id above 0) drops every other group before any of its
                // events are checked.
                if ((selectedCompeticaoId > 0 && selectedCompeticaoId != grupo.getIdCompeticao())) {
                    i.remove();
                    continue;
                }

                for (Iterator<EventosPreMatchFull> g = grupo.getEventos().iterator(); g.hasNext(); ) {
                    EventosPreMatchFull eventos = g.next();

                    if (query.length() > 0) {
                        // The query "0" is matched against the title only. Any other query passes
                        // when the title or getSeqBuscaDiario contains it, ignoring case: the
                        // query "ab" keeps an event whose daily code or title contains "AB".
                        if (query.equals("0")) {
                            if (!eventos.getTitulo().toLowerCase().contains(query.toLowerCase())) {
                                g.remove();
                                continue;
                            }
                        } else {
                            if (!(eventos.getSeqBuscaDiario().toLowerCase().contains(query.toLowerCase())
                                || eventos.getTitulo().toLowerCase().contains(query.toLowerCase()))) {
                                g.remove();
                                continue;
                            }
                        }
                    }

                    // Today keeps events whose day of month and month equal the current ones; the
                    // year is not compared.
                    if (filtroTipo == 2) {
                        TextFormatter textFormatter = new TextFormatter();
                        Calendar hoje = Calendar.getInstance();
                        Calendar evento = textFormatter.parseDateTime(eventos.getMomento());
                        if ((evento.get(Calendar.DAY_OF_MONTH) != hoje.get(Calendar.DAY_OF_MONTH))
                            || evento.get(Calendar.MONTH) != hoje.get(Calendar.MONTH)) {
                            g.remove();
                            continue;
                        }
                    }

                    if (filtroTipo == 3) {
                        TextFormatter textFormatter = new TextFormatter();
                        Calendar hoje = Calendar.getInstance();
                        Calendar evento = textFormatter.parseDateTime(eventos.getMomento());
                        if ((evento.get(Calendar.DAY_OF_MONTH) != hoje.get(Calendar.DAY_OF_MONTH))
                            || evento.get(Calendar.MONTH) != hoje.get(Calendar.MONTH)) {
                            g.remove();
                            continue;
                        }
                        int horaEvento = evento.get(Calendar.HOUR_OF_DAY);
                        int horaAtual = hoje.get(Calendar.HOUR_OF_DAY);
                        // Soon applies the same day check, then requires the event's hour of day
                        // minus the current hour to be at most 2. Example: at 14:50 an event at
                        // 16:00 gives 2 and stays, one at 17:00 gives 3 and goes, and one at 09:00
                        // gives -5 and stays.
                        if (horaEvento - horaAtual > 2) {
                            g.remove();
                            continue;
                        }
                    }

                    if (filtroTipo == 4) {
                        TextFormatter textFormatter = new TextFormatter();
                        Calendar hoje = Calendar.getInstance();
                        Calendar evento = textFormatter.parseDateTime(eventos.getMomento());
                        // Calendar.add rolls over month ends, so on 31 January the target day is 1
                        // February.
                        hoje.add(Calendar.DAY_OF_MONTH, 1);
                        if (evento.get(Calendar.DAY_OF_MONTH) != hoje.get(Calendar.DAY_OF_MONTH)
                            || evento.get(Calendar.MONTH) != hoje.get(Calendar.MONTH)) {
                            g.remove();
                            continue;
                        }
                    }

                }

                // Groups with no events left are removed, so no bare group header row is built.
                if (grupo.getEventos().size() <= 0) {
                    i.remove();
                }
            }

            final List<Object> rows = buildListItems(copy, cabecalho);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result shows the no-events alert, and the adapter still receives
                    // the empty row list.
                    if (copy.isEmpty()) {
                        showAlert(getString(R.string.n_o_h_eventos_dispon_veis));
                    }
                    eventosAdapter = (EventosAdapter) getAdapter();
                    eventosAdapter.setItems(rows);
                    eventosAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Loads the event groups for the default type and installs a new adapter. The constructors
     * show the loading overlay on the calling thread. On success, the FilterEventosTask started in
     * onPostExecute hides the overlay; on failure, onPostExecute hides it directly.
     */
    public class LoadEventosTask extends AsyncTask<String, Integer, ErroOdin> {
        private ArrayList<GruposEventosPrematchFull> grupos = new ArrayList<>();
        private CotacaoCallback listener;
        List<Object> items;
        private boolean forceRefresh;

        public LoadEventosTask(CotacaoCallback listener) {
            items = new LinkedList<>();
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, PrematchEventosFullActivity.this);
            this.listener = listener;
            this.forceRefresh = false;
        }

        public LoadEventosTask(CotacaoCallback listener, boolean forceRefresh) {
            items = new LinkedList<>();
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, PrematchEventosFullActivity.this);
            this.listener = listener;
            this.forceRefresh = forceRefresh;

        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            ErroOdin erro = null;

            // A forced refresh or an empty cache goes to the server. Otherwise the cached groups
            // and the current cabecalho are reused, and lastRequestTime stays unchanged.
            if (cachedGrupos == null || this.forceRefresh) {

                EventosPrematchFullRequest request = new EventosPrematchFullRequest(SportingApplication.getDefaultTypeId());
                erro = request.transGetEventosPrematchFull();

                if (erro == null) {
                    grupos = request.getEventosPrematchFullResponse().getGrupos();

                    // cachedGrupos becomes a separate list of the same group objects, while grupos
                    // and eventosGrupos are one and the same list.
                    cachedGrupos = (ArrayList<GruposEventosPrematchFull>) grupos.clone();

                    eventosGrupos = grupos;

                    cabecalho = request.getEventosPrematchFullResponse().getCabecalho();

                    items = buildListItems(grupos, cabecalho);

                    lastRequestTime = SystemClock.elapsedRealtime();

                }
            } else {
                grupos = cachedGrupos;
                items = buildListItems(grupos, cabecalho);
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);
            if (erro != null) {
                // sessaoFinalizada takes precedence: the error message is shown only when it
                // returns false.
                if (!erro.sessaoFinalizada(PrematchEventosFullActivity.this, context())) {
                    showAlert(erro.getMensagem());
                }
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, PrematchEventosFullActivity.this);
                // Both caches are dropped so that onResume and the next refresh fetch again, and
                // the no-events notice replaces the list.
                eventosGrupos = null;
                cachedGrupos = null;
                avisoSemEventos.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
            } else {
                avisoSemEventos.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                // An empty successful result shows the notice and the alert, but it still installs
                // an adapter with no rows.
                if (grupos.size() <= 0) {
                    avisoSemEventos.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                    showAlert(getString(R.string.n_o_h_eventos_dispon_veis));
                }
                eventosGrupos = grupos;
                // Every successful load creates a new adapter, with this activity as its
                // CotacaoCallback, and hands it to the inherited setupRecyclerView.
                EventosAdapter eventosAdapter = new EventosAdapter(context());
                eventosAdapter.setItems(items);
                eventosAdapter.setListener(listener);
                PrematchEventosFullActivity.this.eventosAdapter = eventosAdapter;
                setupRecyclerView(eventosAdapter);
                // The adapter starts with the unfiltered rows; this filter run re-applies the
                // search text, time window and championship that were set before the load.
                FilterEventosTask task = new PrematchEventosFullActivity.FilterEventosTask();
                task.execute(queryText);
                showHeaders(cabecalho);

                // The championship list is rebuilt from the new groups; if setting it on the list
                // throws, that step is skipped silently.
                grupoCampeonatos = EventosGroupHelper.buildGroups(eventosGrupos);
                expandableAdapter = new EventosExpandableAdapter(context(), grupoCampeonatos);
                try {
                    elvEsportes.setAdapter(expandableAdapter);
                } catch (Exception e) {

                }
            }
            // Runs after both outcomes: it reselects the tab at quantidade and stops the
            // pull-to-refresh spinner.
            tabsEsportes.getTabAt(quantidade).select();
            swipeRefresh.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Forwards the time filter value to the base class's setSelectedFilter.
     */
    private void updateBaseMode(int filtro) {
        super.setSelectedFilter(filtro);
    }
}
