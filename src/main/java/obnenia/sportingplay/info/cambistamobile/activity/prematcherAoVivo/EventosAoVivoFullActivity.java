/*
 * Shows the live events with odds for one sport type and lets the user filter them by title text
 * and by period and toggle odds into a cart. LoadEventosTask fetches events for sportType in the
 * background and stores them in eventos, eventosCopy and cabecalho. It then builds the rows with
 * buildListItems and installs a fresh OddsLiveAdapter, after which SearchTask reapplies the period
 * filter through refreshList or searchEventos. Sport choices come from the expandable list, the
 * spinners, the tabs and the listener callbacks; each either reloads events for a new sportType or
 * leaves through openSportActivity. onCotacaoClick flips an option's cart flag, calls the
 * superclass add or remove helper and restyles the row, while periodFilter, sportType,
 * lastRequestTime and the inherited quantidade carry state between these paths.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.menu2.PrematchEventosActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bolaolistar.ZenbezaListarActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.ConsultaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.subeventoaovivo.SubEventoAoVivoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.surpresinha.SurpresinhaActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo.EventosAoVivoFull;
import obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo.EventosAoVivoFullRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;

import com.google.gson.Gson;

import android.support.v4.content.ContextCompat;
import expandable.IndexListener;
import expandable.SelectionListener;
import expandable.SportsExpandableAdapter;
import app.format.EventMoment;
import app.format.TextFormatter;
import eventos.CotacaoCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * The interface callbacks are onCotacaoClick, onPositionSelected, onIndexSelected and
 * onSelectionChanged. The activity passes itself as the CotacaoCallback to every LoadEventosTask,
 * which hands it to the adapter, and passes itself to the spinner listener objects built in
 * onCreate.
 */
public class EventosAoVivoFullActivity extends PrematchEventosActivity
        implements CotacaoCallback, OnPositionSelectedListener, IndexListener, SelectionListener{

    /**
     * Last list returned by the server for sportType. It is null until the first successful load,
     * and both onResume and the refresh throttle test for that. LoadEventosTask assigns it on its
     * background thread.
     */
    private ArrayList<EventosAoVivoFull> eventos = null;
    /**
     * Shallow clone of eventos taken after each load. onSaveInstanceState stores this list, and
     * onCreate reads it back into this field from the bundle.
     */
    private ArrayList<EventosAoVivoFull> eventosCopy = null;
    /**
     * Cached row adapter. LoadEventosTask installs each new adapter through setupRecyclerView
     * rather than through this field, so callers refetch it with getAdapter() before use.
     */
    private OddsLiveAdapter oddsAdapter = null;
    /**
     * Header labels from the last response. They are attached to every row in buildListItems and
     * passed to showHeaders.
     */
    private ArrayList<String> cabecalho = null;
    SwipeRefreshLayout swipeRefresh;
    private Button btnTodos, btnHoje, btnEmBreve;
    /**
     * Period filter code: 1 all events, 2 same calendar day, 3 same day within the hour window, 4
     * next calendar day (see searchEventos and updateFilterTexts). The value 1 combined with an
     * empty query makes SearchTask show the full list without filtering.
     */
    private int periodFilter = 1;
    private int selectedPosition = -1;
    /**
     * Sport type id sent with each EventosAoVivoFullRequest. It defaults to 1 and is saved and
     * restored under TIPO_ESPORTE.
     */
    private int sportType = 1;
    private SearchView searchView;
    private String pendingQuery = null;
    private TabLayout sportTabs;
    private Spinner sportSpinner;
    private ExpandableListView eventsExpandableList;
    private SportsExpandableAdapter groupAdapter;
    private TextView timeFilterText, sportFilterText, countryFilterText;
    private Button btnUpFilter;
    private Button btnDropFilter;
    private LinearLayoutCompat filterButtonLayout, filterTextLayout;
    private View floatingHeader;
    private LinearLayoutCompat emptyMessageLayout;
    /**
     * elapsedRealtime of the last fetch, with 0 meaning no fetch yet. The refresh button uses it
     * for its 5 s throttle and onSaveInstanceState uses it for its 60 s rule.
     */
    private long lastRequestTime = 0;
    /**
     * matchIds and selectedCounts are taken from the application in onCreate and handed unchanged
     * to every adicionarOpcao and removerOpcao call.
     */
    private ArrayList<Integer> matchIds;
    private HashMap<Integer, Integer> selectedCounts;
    /**
     * Position of the selected sport inside the live filter list. It stays -1 when no entry's type
     * equals sportType.
     */
    private int groupIndex = -1;
    /**
     * One listener is shared by the two filter buttons and the two filter layouts, and
     * onFilterButtonClick tells them apart by view id.
     */
    private View.OnClickListener onFilterClick = view -> {
        onFilterButtonClick(view);
    };

    /**
     * Moves the games spinner to position and puts the period spinner back on its first entry. It
     * acts only under the same flavor and brand condition under which onCreate fills those
     * spinners, so findViewById finds configured views.
     */
    private void setFilterSelection(int position) {
        String flavor = "smart_red".toLowerCase();
        if (!flavor.contains("smart") && !SportingApplication.getInstance().isRestrictedBrand()) {
            // Seleciona a posição no filtro de jogos
            Spinner spinner1 = (Spinner) findViewById(R.id.spinner_dropdown_filter);
            spinner1.setSelection(position);

            // Reseta o filtro de período
            Spinner spinner2 = (Spinner) findViewById(R.id.spinner_dropdown_filter2);
            spinner2.setSelection(0);
        }
    }



    /**
     * Handler for the three bottom-bar period buttons. onCreate also passes it to
     * setSportsFilterListener.
     */
    private View.OnClickListener onBottomBarClick = new View.OnClickListener() {

        public void onClick(View v) {

            // All three buttons are reset first, so afterwards only the clicked one carries the
            // active style and is disabled.
            resetBottomBarButtons();

            // Estiliza o botão clicado para indicar ativação
            Button clickedButton = (Button) v;
            // This is the same flavor and brand test as resetBottomBarButtons: matching builds
            // mark the active button by text colour, the others by a background drawable, and the
            // reset undoes whichever was applied.
            if(  ("smart_red".toLowerCase().equals("preto".toLowerCase())
                    || "smart_red".toLowerCase().contains("smart".toLowerCase())
                    || SportingApplication.getInstance().isRestrictedBrand() ) ) {
                clickedButton.setTextColor(ContextCompat.getColor(context(), R.color.colorTextActive));
            } else {
                clickedButton.setBackgroundResource(R.drawable.radius_border_button_bottom);
            }

            // Desativa botão ativo
            clickedButton.setEnabled(false);
            // The task is created here but started only after the new period has reached the
            // superclass and the filter texts.
            AsyncTask searchTask = new SearchTask();

            // Maps button ids to periodFilter values 1, 2 and 3. A view with any other id leaves
            // periodFilter unchanged, so the search reruns with the previous period.
            switch (v.getId()) {

                case R.id.btn_todos_bottombar:
                    periodFilter = 1;
                    break;

                case R.id.btn_hoje_bottombar:
                    periodFilter = 2;
                    break;

                case R.id.btn_em_breve_bottombar:
                    periodFilter = 3;
                    break;

                default:
                    break;
            }

            // Pushes the period to the superclass before the search starts, so both sides agree on
            // the filter.
            applyPeriod(periodFilter);
            updateFilterTexts();

            // An empty query matches every title. With periodFilter 1 the task only rebuilds the
            // full list; with 2 or 3 it filters by period alone.
            searchTask.execute(new String[]{""});


            // Clicking btUpFilter runs onFilterButtonClick's up branch, which closes the filter
            // panel and shows the list again. The catch covers a layout without that button.
            try {

                btnUpFilter = (Button) findViewById(R.id.btUpFilter);
                btnUpFilter.performClick();

            } catch (Exception e) {
                // Ignora exceções
            }


        }

    };

    @SuppressLint("WrongViewCast")
    private void initFilterViews() {

        try {

            // The up button and its layout return to the list view, and the drop button and the
            // filter text layout open the panel, all through onFilterClick.
            filterButtonLayout = (LinearLayoutCompat) findViewById(R.id.linearLayoutButtonUp);
            filterTextLayout = (LinearLayoutCompat) findViewById(R.id.textviewfiltros);
            btnUpFilter = (Button) findViewById(R.id.btUpFilter);
            btnDropFilter = (Button) findViewById(R.id.btDropFilter);

            btnUpFilter.setOnClickListener(onFilterClick);
            btnDropFilter.setOnClickListener(onFilterClick);
            filterTextLayout.setOnClickListener(onFilterClick);
            filterButtonLayout.setOnClickListener(onFilterClick);

        } catch (Exception ex) {
            // Ignored
        }

    }

    private void updateSportFilterText() {

        try {

            if (sportFilterText != null) {

                if (SportingApplication.getSportsResponse() != null && SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar() != null) {

                    for (Esportes f : SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar()) {

                        if (f.getTipo() == sportType) {
                            sportFilterText.setText(f.getNome());
                            return;
                        }

                    }

                    sportFilterText.setText(getString(R.string.todos_os_campeonatos));

                } else {
                    sportFilterText.setText(getString(R.string.todos_os_campeonatos));
                }

            }

        } catch (Exception ex) {
            // ignored
        }

    }

    /**
     * Pins the floating group header at the top whenever the real group row is not fully visible.
     * That is the case when the first visible row is a child row, or a group row whose top is
     * above the list edge. For example, a group row with getTop() of -12 shows the header, while 0
     * hides it because the real row is fully shown.
     */
    private void updateHeaderVisibility() {

        if (floatingHeader == null || eventsExpandableList == null) return;

        try {

            // getChildAt(0) is the first attached child view, and it is null while the list has no
            // laid-out rows, for example before the post in setupExpandableList runs.
            int firstVisibleFlatIndex = eventsExpandableList.getFirstVisiblePosition();
            View firstChild = eventsExpandableList.getChildAt(0);

            if (firstChild == null) {

                floatingHeader.setVisibility(View.GONE);

                return;
            }

            // Converts the flat adapter position into a packed expandable position, so the row
            // type (group, child or null) can be read.
            long exPos = eventsExpandableList.getExpandableListPosition(firstVisibleFlatIndex);
            int packedType = ExpandableListView.getPackedPositionType(exPos);


            // Header sempre visível quando o primeiro item é um filho
            if (packedType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {

                floatingHeader.setVisibility(View.VISIBLE);
                // Translation is reset to 0 so the header sits flush with the top of the frame
                // that holds both it and the list.
                floatingHeader.setTranslationY(0);

            } else if (packedType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

                // Se o grupo no topo está parcialmente cortado, mostra o header
                int top = firstChild.getTop();

                if (top < 0) {

                    floatingHeader.setVisibility(View.VISIBLE);
                    floatingHeader.setTranslationY(0);

                } else {

                    floatingHeader.setVisibility(View.GONE);

                }

            } else {

                floatingHeader.setVisibility(View.GONE);

            }

        } catch (Exception ex) {

            // Any failure while measuring leaves the header hidden rather than half updated.
            if (floatingHeader != null)
                floatingHeader.setVisibility(View.GONE);

        }

    }


    /**
     * Looks the three filter text views up again on each call, so it works before initFilterViews
     * runs. Period codes 1 to 4 map to labels; any other value leaves the previous text in place.
     */
    private void updateFilterTexts() {

        try {

            timeFilterText = (TextView) findViewById(R.id.tvFiltroTipoTemporal);
            sportFilterText = (TextView) findViewById(R.id.tvFiltroTipoCampeonato);
            countryFilterText = (TextView) findViewById(R.id.tvFiltroTipoPais);
            countryFilterText.setText("Esportes");
            // Runs only after sportFilterText has been found just above, because
            // updateSportFilterText skips its work while that field is null.
            updateSportFilterText();

            switch (periodFilter) {

                case 1:

                    timeFilterText.setText(getString(R.string.todos_os_eventos));
                    break;

                case 2:

                    timeFilterText.setText(getString(R.string.eventos_do_dia));
                    break;

                case 3:

                    timeFilterText.setText(getString(R.string.eventos_na_pr_xima_hora));
                    break;

                case 4:

                    timeFilterText.setText("Eventos no próximo dia");
                    break;
            }

        } catch (Exception ex) {
            // Ignored
        }

    }

    /**
     * Deep copies the events by a Gson round trip. searchEventos can then remove entries from the
     * copy without touching eventos or the objects the shown rows were built from. The
     * eventos.size() argument only sets the initial capacity and does not limit the result.
     */
    private List<EventosAoVivoFull> copyEventos(List<EventosAoVivoFull> eventosOriginais) {

        // Cópia profunda via serialização JSON
        Gson gson = new Gson();
        List<EventosAoVivoFull> copia = new ArrayList<>(eventos.size());

        for (EventosAoVivoFull evento : eventosOriginais) {

            copia.add(gson.fromJson(gson.toJson(evento), EventosAoVivoFull.class));

        }

        return copia;

    }

    /**
     * Setup order matters: the saved state is read before the first load, the search and top-bar
     * listeners come next, and the sport list, spinner and tabs are built last. Because
     * setupSportTabs runs last, its value of quantidade is the one onResume reselects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sends the initial period, 1, to the superclass before any list is built.
        applyPeriod(periodFilter);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutEventosFull);

        // Mensagem "sem eventos"
        emptyMessageLayout = (LinearLayoutCompat) findViewById(R.id.avisoSemEventos);

        // Recupera o estado salvo
        if (savedInstanceState != null) {

            // On recreation the saved events, header and sport type are read back. The headers are
            // shown at once, and an empty-query SearchTask runs against whatever eventos holds at
            // that moment.
            lastRequestTime = savedInstanceState.getLong("LAST_REQUEST");
            eventosCopy = savedInstanceState.<EventosAoVivoFull>getParcelableArrayList("JSON_REQUEST_EVENTOS");
            cabecalho = savedInstanceState.<String>getStringArrayList("JSON_REQUEST_CABECALHO");
            sportType = savedInstanceState.getInt("TIPO_ESPORTE", 1);
            showHeaders(cabecalho);
            new SearchTask().execute("");

        }

        // These collections are shared application state that the cart helpers update on each odds
        // click.
        matchIds = SportingApplication.getInstance().getMatchIds();
        selectedCounts = SportingApplication.getInstance().getSelectionMap();

        // A fresh load always starts here, restored state or not. The task constructor shows the
        // loading overlay on the calling thread.
        new LoadEventosTask(this, sportType).execute();

        final TextView titleView = (TextView) findViewById(R.id.titleEventos);
        final Button clearCartButton = (Button) findViewById(R.id.btn_limpar_carrinho);
        final Button refreshButton = (Button) findViewById(R.id.btn_app_refresh);
        final Button moreButton = (Button) findViewById(R.id.btn_more);

        searchView = (SearchView) findViewById(R.id.search);

        searchView.setSubmitButtonEnabled(true); // Lupa, botão de consulta

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                // Collapses the search box only when it loses focus while empty. The refreshList
                // call then replaces any filtered rows with the full list.
                if (searchView.getQuery().length() <= 0 && !hasFocus) {

                    // Fecha o campo de busca e recarrega a lista
                    searchView.setIconified(true);
                    refreshList();

                }

            }

        });

        // Expanding the search box hides the title and the three top buttons to free room. The
        // close listener below shows them again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Ao expandir o campo de busca, oculta demais botões no topo
                titleView.setVisibility(View.GONE);
                clearCartButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);

            }

        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {

                // Ao fechar o campo de busca, exibe demais botões no topo
                TextView titleView = (TextView) findViewById(R.id.titleEventos);
                titleView.setVisibility(View.VISIBLE);
                clearCartButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                // Returning false lets SearchView carry out its own close handling after the
                // buttons reappear.
                return false;

            }

        });

        // Each text change goes through searchListener, which starts a SearchTask with the new
        // text.
        searchView.setOnQueryTextListener(searchListener);

        // Spinners
        String flavor = "smart_red".toLowerCase();
        // The three filter spinners are configured only when the flavor string lacks "smart" and
        // the brand is not restricted.
        if (!flavor.contains("smart") && !SportingApplication.getInstance().isRestrictedBrand()) {

            // Jogos
            Spinner spinner1 = (Spinner) findViewById(R.id.spinner_dropdown_filter);

            // buildGameNames and buildEsporteNames also set quantidade.
            // setupSportSpinner and setupSportTabs run later in onCreate and set it again, so
            // their index is the one onResume uses.
            ArrayList ESPORTES = buildGameNames();

            // Games spinner entries come from buildGameNames in list order, so a spinner position
            // is an index into getListaGamesFiltrar, which onIndexSelected relies on.
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, ESPORTES);

            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner1.setAdapter(adapter1);

            spinner1.setOnItemSelectedListener(new AoVivoModalidadeListener(this));

            // Starts the games spinner on its second entry. setFilterSelection(1) returns it to
            // that same entry.
            spinner1.setSelection(1);

            // Intervalo de tempo
            Spinner spinner2 = (Spinner) findViewById(R.id.spinner_dropdown_filter2);

            // Period options come from the eventsTime array. onPositionSelected maps positions 0
            // to 3 onto periodFilter values 1 to 4.
            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.eventsTime, R.layout.spinner_item);

            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner2.setAdapter(adapter2);

            spinner2.setOnItemSelectedListener(new AoVivoSpinnerListener(this));

            // Esportes
            Spinner spinner3 = (Spinner) findViewById(R.id.spinner_dropdown_filter3);

            // Sport spinner entries follow the live filter list in order, the same list that the
            // expandable list and onSelectionChanged index into.
            ArrayList ESPORTES2 = buildEsporteNames();

            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item, ESPORTES2);

            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner3.setAdapter(adapter3);

            spinner3.setOnItemSelectedListener(new AoVivoCotacaoListener(this));

        }

        //  Combo de Todos os jogos
        btnTodos = (Button) findViewById(R.id.btn_todos_bottombar);
        btnTodos.setOnClickListener(onBottomBarClick);

        // Combo de jogos de hoje
        btnHoje = (Button) findViewById(R.id.btn_hoje_bottombar);
        btnHoje.setOnClickListener(onBottomBarClick);

        // Combo de jogos em breve
        btnEmBreve = (Button) findViewById(R.id.btn_em_breve_bottombar);
        btnEmBreve.setOnClickListener(onBottomBarClick);

        // The same bottom-bar handler is handed to the superclass's sports filter, so its clicks
        // also reset the buttons and rerun the search.
        setSportsFilterListener(onBottomBarClick);

        // Pull to refresh always reloads, without the 5 s throttle the refresh button applies.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                new LoadEventosTask(EventosAoVivoFullActivity.this, sportType).execute();

            }

        });

        try {

            // Exit button, visible only when hasMitsLogin is true. It starts MagoMainActivity for
            // isSmartRed builds and InicioActivity otherwise, then finishes this screen.
            Button reloadButton = (Button) findViewById(R.id.btn_app_loteria);

            ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();

            if (SportingApplication.getInstance().hasMitsLogin()) {
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                reloadButton.setVisibility(View.GONE);
            }

            reloadButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if(SportingApplication.getInstance().isSmartRed()){
                        startActivity(new Intent(context(), MagoMainActivity.class));
                    } else {
                        startActivity(new Intent(context(), InicioActivity.class));
                    }

                    // finish removes this screen from the back stack. This matters because
                    // onBackPressed here only logs and never leaves.
                    finish();

                }

            });

            // Atualizar
            reloadButton = (Button) findViewById(R.id.btn_app_refresh);

            reloadButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Throttle: a tap within 5000 ms of the last fetch only stops the refresh
                    // spinner. For example, lastRequestTime 10000 and now 13000 gives 3000, so
                    // there is no reload, while now 16000 gives 6000 and a reload. A zero
                    // timestamp or null eventos always reloads.
                    if(SystemClock.elapsedRealtime() - lastRequestTime <= 5000 && lastRequestTime != 0 && eventos != null) {

                        swipeRefresh.setRefreshing(false);

                    } else {

                        // The timestamp is set at tap time so quick repeat taps are throttled even
                        // while the fetch runs. doInBackground sets it again when the fetch ends.
                        lastRequestTime = SystemClock.elapsedRealtime();

                        new LoadEventosTask(EventosAoVivoFullActivity.this, sportType).execute();

                    }

                }

            });

        } catch (Exception e) { }

        try {

            // All three builders run inside one try, so an exception in an earlier step skips the
            // later ones and the filter text setup. setupSportTabs reads the sports response
            // without a null check.
            setupExpandableList();
            setupSportSpinner();
            setupSportTabs();

            updateFilterTexts();
            initFilterViews();

            String flavor2 = "smart_red".toLowerCase();

            if (!flavor2.contains("basic") && !flavor2.contains("smart")) {
                SportingApplication.getInstance().isRestrictedBrand();
            }

        } catch (Exception ex) {
            // Ignored
        }

    }

    /**
     * Reapplies quantidade to the tabs and the spinner, which can reach their selection listeners.
     * It then rebuilds and refilters the rows if events are already loaded, so cart flags changed
     * on another screen show up, and otherwise starts a load.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (sportTabs != null) {
            sportTabs.getTabAt(quantidade).select();
        }

        if (sportSpinner != null) {
            sportSpinner.setSelection(quantidade);
        }

        updateSportFilterText();

        if (eventos != null) {

            refreshList();

            // The adapter is fetched lazily because LoadEventosTask installs a new one on every
            // load without updating oddsAdapter.
            if (oddsAdapter == null)
                oddsAdapter = (OddsLiveAdapter) getAdapter();

            if (oddsAdapter != null) {

                new SearchTask().execute("");
                oddsAdapter.notifyDataSetChanged();

            }

        } else {

            new LoadEventosTask(this, sportType).execute();

        }

    }

    /**
     * Builds the sport picker as an expandable list whose child positions index
     * getListaEsportesAoVivoFiltrar. A click selects that sport, updates the label, closes the
     * filter panel and reloads events for the new sportType.
     */
    private void setupExpandableList() {

        eventsExpandableList = (ExpandableListView) findViewById(R.id.elvEsportes);

        // The floating header must exist before scroll callbacks and the post below call
        // updateHeaderVisibility, which returns early while it is null.
        addSportHeader();

        // Adiciona listener pra atualizar o header flutuante enquanto o usuário rola
        eventsExpandableList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // nada a fazer
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeaderVisibility();
            }

        });

        // Consome o clique no grupo, impedindo que ele seja recolhido
        eventsExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the group can never be collapsed by
                // tapping it.
                return true;
            }

        });

        // Seleção de itens
        eventsExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Extrai o tipo de esporte selecionado
                List<Esportes> esportes = SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar();

                // A child position outside the list is ignored and the click does nothing.
                if (esportes != null && childPosition < esportes.size()) {

                    int tipoSelecionado = esportes.get(childPosition).getTipo();

                    sportType = tipoSelecionado;

                    // Atualiza o índice selecionado para o adapter e notifica mudança
                    groupIndex = childPosition;

                    if (groupAdapter != null) {

                        // The adapter is told which child is selected and redrawn, so the
                        // highlight moves to the tapped sport.
                        groupAdapter.setSelectedChild(groupIndex);
                        groupAdapter.notifyDataSetChanged();

                    }

                    updateSportFilterText();

                    try {

                        btnUpFilter = (Button) findViewById(R.id.btUpFilter);
                        // Closes the filter panel and returns to the list before the reload
                        // starts.
                        btnUpFilter.performClick();

                    } catch (Exception e) { }

                    // Scrolls back to the top and then fetches events for the newly chosen sport
                    // type.
                    eventsExpandableList.setScrollY(0);
                    new LoadEventosTask(EventosAoVivoFullActivity.this, sportType).execute();

                }

                // The click is not reported as handled.
                return false;

            }

        });

        // Adapter da lista de esportes
        if (SportingApplication.getSportsResponse() != null && SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar() != null) {

            List<Esportes> esportes = SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar();

            // The first entry whose type equals sportType wins here, unlike the spinner and tab
            // loops, where the last match sets quantidade.
            for (int i = 0; i < esportes.size(); i++) {

                if (esportes.get(i).getTipo() == sportType) {
                    groupIndex = i;
                    break;
                }

            }

            groupAdapter = new SportsExpandableAdapter(this, esportes);
            groupAdapter.setSelectedChild(groupIndex);
            eventsExpandableList.setAdapter(groupAdapter);

            //Define valor inicial do filtro
            updateSportFilterText();

            // Expande o primeiro grupo por padrão
            eventsExpandableList.expandGroup(0);
            // expandGroup comes after setAdapter. The header check is posted so it runs after
            // layout, when getChildAt(0) can return a row.
            eventsExpandableList.post(new Runnable() {

                public void run() {

                    updateHeaderVisibility();

                }

            });


        }

    }

    /**
     * Adds a floating copy of the group row, titled "Esportes" and initially hidden, on top of the
     * expandable list. If the parent is a FrameLayout the header is added to it after the list, so
     * it draws above the list. Otherwise the list is moved into a new FrameLayout, which is
     * appended to the old parent with the list's old layout params.
     */
    private void addSportHeader() {

        ViewGroup rootView = (ViewGroup) eventsExpandableList.getParent();

        // Cria header flutuante e o adiciona ao pai para ficar acima da lista
        if (rootView != null && rootView instanceof FrameLayout) {

            LayoutInflater inflater = LayoutInflater.from(this);
            View groupHeader = inflater.inflate(R.layout.list_group_esporte, rootView, false);
            TextView titleText = (TextView) groupHeader.findViewById(R.id.listTitle);

            if (titleText != null) titleText.setText("Esportes");

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

            groupHeader.setLayoutParams(params);
            groupHeader.setVisibility(View.GONE);
            rootView.addView(groupHeader);
            floatingHeader = groupHeader;

        } else {

            // Se o pai não é um FrameLayout, envolve a lista num FrameLayout e adiciona o cabeçalho
            rootView = (ViewGroup) eventsExpandableList.getParent();

            if (rootView != null) {

                FrameLayout frame = new FrameLayout(this);
                ViewGroup.LayoutParams oldParams = eventsExpandableList.getLayoutParams();
                // The list has to leave its current parent before it can be added to the frame,
                // because an Android view can have only one parent.
                rootView.removeView(eventsExpandableList);
                frame.addView(eventsExpandableList);
                // The frame takes over the list's old layout params, so it occupies the space the
                // list had.
                rootView.addView(frame, oldParams);

                LayoutInflater inflater = LayoutInflater.from(this);
                View groupHeader = inflater.inflate(R.layout.list_group_esporte, frame, false);
                TextView titleText = (TextView) groupHeader.findViewById(R.id.listTitle);

                if (titleText != null) titleText.setText("Esportes");

                groupHeader.setVisibility(View.GONE);
                frame.addView(groupHeader);
                floatingHeader = groupHeader;

            }

        }

    }

    /**
     * Built only when the response has at least one sport. quantidade is set to the
     * index whose type equals the default type id; if several match, the last one wins.
     */
    private void setupSportSpinner() {

        // Spinner entries are built in getEsportes order, so a selected position doubles as an
        // index into that list in the listener below.
        if (SportingApplication.getSportsResponse() != null && SportingApplication.getSportsResponse().getEsportes().size() > 0) {

            sportSpinner = (Spinner) findViewById(R.id.esportes_spinner);

            int index = 0;
            List<String> sports = new ArrayList<String>();

            for (Esportes e : SportingApplication.getSportsResponse().getEsportes()) {

                sports.add(e.getNome());

                if (e.getTipo() == SportingApplication.getDefaultTypeId())
                    quantidade = index;

                index++;

            }

            // Custom adapter colouring: closed views always use the active text colour, and
            // dropdown rows use the default colour except the currently selected row, which uses
            // the active colour.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, sports) {

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {

                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDefault));

                    // If this is the selected item position
                    if (sportSpinner.getSelectedItemPosition() == position) {
                        ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextActive));
                    }

                    return v;

                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextActive));

                    return v;

                }

            };

            adapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
            sportSpinner.setAdapter(adapter);
            // The selection is applied before the listener is attached.
            sportSpinner.setSelection(quantidade);
            sportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The sport is read from the shared list at the spinner's current position,
                    // which is the same index as the selected entry.
                    Esportes sport = SportingApplication.getSportsResponse().getEsportes().get(sportSpinner.getSelectedItemPosition());

                    // Types -4 and -2 open a screen on top without finishing this one. They do not
                    // move quantidade, so the previous sport is reselected on return.
                    if (sport.getTipo() != -4 && sport.getTipo() != -2) // Ignora Surpresinha e Consulta
                        quantidade = sportSpinner.getSelectedItemPosition();

                    // Abre outra activity quando o esporte difere do atual
                    if (sport.getTipo() != SportingApplication.getDefaultTypeId()) {
                        // openSportActivity first resets the filters and may finish this screen.
                        openSportActivity(sport);
                    }

                    try {

                        btnUpFilter = (Button) findViewById(R.id.btUpFilter);
                        // Closes the filter panel after the choice, as the tab and expandable list
                        // handlers also do.
                        btnUpFilter.performClick();

                    } catch (Exception e) {
                    }

                }

                @Override

                public void onNothingSelected(AdapterView<?> parent) {
                    // Ignored
                }

            });

        }

    }

    /**
     * Adds one tab per sport in getEsportes order, so a tab position is an index into that list.
     * Then it selects the tab at quantidade.
     */
    private void setupSportTabs() {

        sportTabs = (TabLayout) findViewById(R.id.tabsFutebol);
        int index = 0;

        for (Esportes e : SportingApplication.getSportsResponse().getEsportes()) {

            sportTabs.addTab(sportTabs
                    .newTab()
                    .setText(e.getNome()));

            // As with the spinner, the last sport matching the default type id decides
            // quantidade.
            if (e.getTipo() == SportingApplication.getDefaultTypeId()) {

                quantidade = index;

            }

            index++;

        }

        // The listener is attached only after all tabs are added, so adding tabs does not reach
        // openSportActivity.
        sportTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                try {

                    btnUpFilter = (Button) findViewById(R.id.btUpFilter);
                    // Tapping the current tab again only closes the filter panel.
                    btnUpFilter.performClick();

                } catch (Exception ex) {
                    // Ignored
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Ignored
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab position is an index into getEsportes, because the tabs were added in
                // that order.
                Esportes sport = SportingApplication.getSportsResponse().getEsportes().get(tab.getPosition());

                // Same rules as the spinner: -4 and -2 leave quantidade alone, and only
                // a type different from the default opens another screen.
                if (sport.getTipo() != -4 && sport.getTipo() != -2) // Ignora Surpresinha e Consulta
                    quantidade = tab.getPosition();


                // Abre outra activity quando o esporte difere do atual
                if (sport.getTipo() != SportingApplication.getDefaultTypeId()) {
                    openSportActivity(sport);
                }

                try {

                    btnUpFilter = (Button) findViewById(R.id.btUpFilter);
                    btnUpFilter.performClick();

                } catch (Exception ex) {
                    // Ignored
                }

            }

        });

        // This selection happens after the listener is attached, so it goes through onTabSelected
        // or onTabReselected just as a user tap would.
        sportTabs.getTabAt(quantidade).select();

    }

    /**
     * Returns the period to 1 and rebuilds the full unfiltered rows. openSportActivity and
     * openSportActivityFromSpinner call it before switching screens.
     */
    private void resetFilters() {

        // Reseta filtros para a inicialização
        selectedPosition = -1;
        periodFilter = 1;
        applyPeriod(periodFilter);
        refreshList();
        updateFilterTexts();

    }

    /**
     * Switches between two states. The list state shows the values bar, the list and the table
     * header, puts the filter bar back at translation 0 at once and hides the sports layout. The
     * panel state hides the list, slides the filter bar down and fades the sports layout in.
     */
    private void onFilterButtonClick(View v) {

        View valuesLayout = findViewById(R.id.linear_input_valores_aposta_topo);

        LinearLayout sportsLayout = (LinearLayout) findViewById(R.id.llEsporte);

        ViewGroup tableHeaderLayout = (LinearLayoutCompat) findViewById(R.id.linearLayoutCabecalho);
        LinearLayoutCompat dropDownFilterLayout = (LinearLayoutCompat) findViewById(R.id.textviewfiltros);
        LinearLayoutCompat upFilterLayout = (LinearLayoutCompat) findViewById(R.id.linearLayoutButtonUp);
        ViewGroup globalLayout = (ConstraintLayout) findViewById(R.id.content_prematch_eventos_full);
        // TabLayout is a HorizontalScrollView subclass; only its height is read, to size the
        // slide.
        HorizontalScrollView sportTypeLayout = (TabLayout) findViewById(R.id.tabsFutebol);

        switch (v.getId()) {

            case R.id.btUpFilter:

            case R.id.linearLayoutButtonUp:

                valuesLayout.setVisibility(View.VISIBLE);

                swipeRefresh.setVisibility(View.VISIBLE);
                tableHeaderLayout.setVisibility(View.VISIBLE);

                // Troca visibilidade de botões de filtro
                dropDownFilterLayout.setVisibility(View.VISIBLE);
                // A zero duration moves the bar back at once; the listener then receives the end
                // of the animation.
                dropDownFilterLayout.animate()
                        .translationY(0)
                        .setDuration(0)
                        .setListener(new ShowOnAnimationEnd(this, dropDownFilterLayout));
                // alphaBy(0) with zero duration changes nothing visible. It serves only to deliver
                // the animation end to HideOnAnimationEnd.
                sportsLayout.animate()
                        .alphaBy(0)
                        .setDuration(0)
                        .setListener(new HideOnAnimationEnd(this, sportsLayout));


                upFilterLayout.setVisibility(View.GONE);

                break;

            case R.id.btDropFilter:

            case R.id.textviewfiltros:

                valuesLayout.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.GONE);
                tableHeaderLayout.setVisibility(View.GONE);

                // The slide distance is root height minus filter bar height minus tab height, so
                // the bar lands just above the tabs. For example, 1600 - 120 - 96 = 1384 px,
                // covered in 300 ms.
                dropDownFilterLayout.animate()
                        .translationY(globalLayout.getHeight()
                                - dropDownFilterLayout.getHeight()
                                - sportTypeLayout.getHeight())
                        .setDuration(300)
                        .setListener(new SwapVisibilityOnAnimationEnd(this, dropDownFilterLayout, upFilterLayout));

                sportsLayout.setVisibility(View.VISIBLE);
                // Alpha is set to 0 first, so alphaBy(1) fades from fully transparent to opaque
                // over 500 ms.
                sportsLayout.setAlpha(0); // Torna invisível
                sportsLayout.animate()
                        .alphaBy(1) // Fade-in
                        .setDuration(500)
                        .setListener(new NoOpAnimationEndListener(this));

                break;

        }

    }

    /**
     * Undoes the active styling on all three bottom-bar buttons and re-enables them. It uses the
     * same flavor test as onBottomBarClick, so it clears exactly the property that handler set.
     */
    private void resetBottomBarButtons() {
        Button btn = (Button) findViewById(R.id.btn_todos_bottombar);

        if( "smart_red".toLowerCase().equals("preto".toLowerCase())
                || "smart_red".toLowerCase().contains("smart".toLowerCase())
                || SportingApplication.getInstance().isRestrictedBrand() ) {
            btn.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        } else {
            btn.setBackground(null);
        }

        btn.setEnabled(true);

        btn = (Button) findViewById(R.id.btn_hoje_bottombar);

        if( "smart_red".toLowerCase().equals("preto".toLowerCase())
                || "smart_red".toLowerCase().contains("smart".toLowerCase())
                || SportingApplication.getInstance().isRestrictedBrand() ) {
            btn.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        } else {
            btn.setBackground(null);
        }
        btn.setEnabled(true);

        btn = (Button) findViewById(R.id.btn_em_breve_bottombar);

        if( "smart_red".toLowerCase().equals("preto".toLowerCase())
                || "smart_red".toLowerCase().contains("smart".toLowerCase())
                || SportingApplication.getInstance().isRestrictedBrand() ) {
            btn.setTextColor(ContextCompat.getColor(context(), R.color.colorTextDefault));
        } else {
            btn.setBackground(null);
        }

        btn.setEnabled(true);

    }

    /**
     * Recomputes noCarrinho for every main option from the cart, keyed by sub-event id, option id
     * and previous odds value. Unlike buildListItems it also updates options with odds of zero or
     * less. It changes the given object and returns it.
     */
    private LinhaCotacao refreshCarrinhoStatus(LinhaCotacao eventoSelecionado) {

        // Atualiza status das opções que estão no carrinho
        for (OpcoesPrincipaisEventos opcao : eventoSelecionado.getOpcoesPrincipais()) {

            opcao.setNoCarrinho(getCarrinho().isCarrinho(opcao.getIdSubEvento(), opcao.getIdOpcao(), opcao.getCotacaoAnteriorInt()));

        }

        return eventoSelecionado;

    }

    /**
     * Every keystroke starts its own SearchTask, and earlier tasks are not cancelled, so their
     * results reach the adapter in the order they finish.
     */
    private SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {

            AsyncTask searchTask = new SearchTask();
            searchTask.execute(new String[]{newText});
            return false;

        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting is not consumed, because the list already follows each keystroke.
            return false;
        }

    };

    /**
     * Picks one of two paths off the UI thread. An empty query with periodFilter 1 posts
     * refreshList to the UI thread; anything else runs searchEventos here, which posts its own
     * adapter update. The first parameter must not be null, since its length is read.
     */
    public class SearchTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String query = params[0];

            if (query.length() <= 0 && periodFilter == 1) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Sem busca nem filtro de período: mostra todos
                        refreshList();

                    }

                });

            } else {

                // Busca que exibe conforme escreve
                searchEventos(query);

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

        }

        @Override
        protected void onCancelled() {
            // Ignored
        }

    }

    /**
     * Flattens events into one mixed list: a group name String is inserted whenever the group name
     * changes from the previous event, followed by one LinhaCotacao per event. The input order
     * decides the headers, so groups A, A, B, A produce "A", e1, e2, "B", e3, "A", e4.
     */
    private List<Object> buildListItems(List<EventosAoVivoFull> eventosOrdenados) {

        List<Object> mList = new LinkedList<>();

        String nomeGrupoAtual = "";

        for (EventosAoVivoFull ev : eventosOrdenados) {

            LinhaCotacao evento = new LinhaCotacao();

            evento.setCabecalho(cabecalho);

            if (!nomeGrupoAtual.equals(ev.getNomeGrupo())) {

                // Insere o nome do grupo ao mudar de grupo
                nomeGrupoAtual = ev.getNomeGrupo();
                mList.add(nomeGrupoAtual);

            }

            evento.setDataEvento(ev.getMomento());
            evento.setIdEvento(ev.getId());
            evento.setIdEsporte(ev.getTipoEsporte());

            evento.setPlacarTimeCasa(ev.getPlacarCasa());
            evento.setPlacarTimeFora(ev.getPlacarFora());

            String nomes = ev.getTitulo();
            String[] nomesArray = new String[2];
            // Splits the title on " x ". "Time A x Time B" gives home "Time A" and away "Time B".
            // A title without the separator becomes the home name with an empty away name, and any
            // parts after the second are dropped.
            String[] partes = nomes.split(" x ");

            if (partes.length < 2) {

                nomesArray[0] = partes[0];
                nomesArray[1] = "";

            } else {

                nomesArray[0] = partes[0];
                nomesArray[1] = partes[1];

            }

            evento.setTimeCasa(nomesArray[0]);
            evento.setTimeFora(nomesArray[1]);

            // TextFormatter turns the raw period, start time, clock and scores into the period
            // label and elapsed time shown on the row.
            EventMoment result = new TextFormatter().buildPeriodInfo(ev
                            .getPeriodo(), ev
                            .getMomento(), ev
                            .getTipoEsporte(),
                    ev.getMatchtimeExtended(),
                    ev.getStopped(),
                    ev.getRemainingTimeInPeriod(),
                    ev.getSetscores(),
                    ev.getTempoDecorridoMin(),
                    evento.getTimeCasa());

            evento.setPeriodo(result.getPeriodo());
            evento.setTempoDecorridoMin(result.getTempo());

            ArrayList<OpcoesPrincipaisEventos> tempOpcoesPrincipais = ev.getOpcoesPrincipais();

            for (OpcoesPrincipaisEventos opcao : tempOpcoesPrincipais) {

                // Only options with positive odds get their cart flag refreshed; the rest keep the
                // flag they already had.
                if (opcao.getCotacao() > 0) {
                    opcao.setNoCarrinho(getCarrinho().isCarrinho(opcao.getIdSubEvento(), opcao.getIdOpcao(), opcao.getCotacaoAnteriorInt()));
                }

            }

            evento.setOpcoesPrincipais(tempOpcoesPrincipais);
            evento.setActiveMarketsTotal(ev.getActiveMarketsTotal());
            evento.setActiveOddsTotal(ev.getActiveOddsTotal());
            mList.add(evento);

        }

        return mList;

    }

    /**
     * The constructor runs on the calling thread and shows the loading overlay at once.
     * doInBackground fetches and fills the activity fields eventos, eventosCopy and cabecalho, and
     * onPostExecute installs the rows and hides the overlay on the main thread.
     */
    public class LoadEventosTask extends AsyncTask<String, Integer, ErroOdin> {

        /**
         * Rows prepared in the background and read by onPostExecute; they stay empty when the
         * request fails.
         */
        List<Object> items = new LinkedList<>();
        CotacaoCallback listener;
        private int tipo;

        public LoadEventosTask(CotacaoCallback listener, int tipo) {

            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, EventosAoVivoFullActivity.this);
            this.listener = listener;
            this.tipo = tipo;

        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            items = new LinkedList<Object>();

            // Busca os eventos
            EventosAoVivoFullRequest request = new EventosAoVivoFullRequest(tipo);

            // A null result means success; otherwise the returned ErroOdin describes the failure.
            ErroOdin erro = request.transGetEventosAoVivoFull();

            if (erro == null) {

                cabecalho = request.getEventosAoVivoFullResponse().getCabecalho();
                eventos = request.getEventosAoVivoFullResponse().getEventos();
                // ArrayList.clone is shallow: the list is new, but its elements are the same
                // objects as in eventos.
                eventosCopy = (ArrayList<EventosAoVivoFull>) eventos.clone();
                items = buildListItems(eventos);

            }

            // The timestamp is updated even when the request fails.
            lastRequestTime = SystemClock.elapsedRealtime();

            return erro;

        }

        @Override

        protected void onPostExecute(final ErroOdin erro) {

            super.onPostExecute(erro);

            if (erro != null) {

                // The alert is shown only when sessaoFinalizada returns false.
                if (!erro.sessaoFinalizada(EventosAoVivoFullActivity.this, context())) {

                    showAlert(erro.getMensagem());

                }

                emptyMessageLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);

            } else {

                emptyMessageLayout.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);

                // An empty result shows the no-events message and an alert, but an adapter with
                // the empty rows is still installed below.
                if (eventos.size() <= 0) {

                    emptyMessageLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                    showAlert(getString(R.string.n_o_h_eventos_dispon_veis));

                }

                // A new adapter on every successful load. oddsAdapter keeps its old value until a
                // later getAdapter call.
                OddsLiveAdapter novoAdapter = new OddsLiveAdapter(context());

                novoAdapter.setItems(items);
                novoAdapter.setListener(listener);

                setupRecyclerView(novoAdapter);

                // Reapplies the current period filter to the new rows. The text query is passed as
                // empty.
                new SearchTask().execute("");

                showHeaders(cabecalho);

            }

            // The overlay and the pull-to-refresh spinner are turned off on both the success and
            // the failure path.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, EventosAoVivoFullActivity.this);
            swipeRefresh.setRefreshing(false);

        }

        @Override
        protected void onCancelled() {
            // Ignored
        }

    }

    /**
     * Resets the filters and routes by sport type. -4 and -2 start a screen on top and keep this
     * one. -3 is skipped for flavors containing "basic". -1 restarts this activity and any other
     * type opens the prematch list. Routes that finish this screen first store the type with
     * setDefaultTypeId, which later getDefaultTypeId comparisons then see.
     */
    private void openSportActivity(Esportes sport) {

        resetFilters();

        switch (sport.getTipo()) {

            case -4: // Surpresinha

                startActivity( new Intent( context(), SurpresinhaActivity.class ) );

                break;

            case -3: // Bolão

                if (!"smart_red".toLowerCase().contains("basic")) {

                    Intent intent = new Intent(context(), ZenbezaListarActivity.class);
                    SportingApplication.setDefaultTypeId(sport.getTipo());
                    startActivity(intent);
                    finish();

                }

                break;

            case -2: // Consulta

                String flavor4 = "smart_red".toLowerCase();

                if (!flavor4.contains("basic"))
                    startActivity( new Intent( context(), ConsultaActivity.class ) );

                break;

            case -1: // Eventos ao vivo

                Intent intentAoVivo = new Intent(context(), EventosAoVivoFullActivity.class);
                SportingApplication.setDefaultTypeId(sport.getTipo());
                startActivity(intentAoVivo);
                finish();

                break;

            default: // Outros esportes

                Intent intent = new Intent(context(), PrematchEventosFullActivity.class);
                SportingApplication.setDefaultTypeId(sport.getTipo());
                startActivity(intent);
                finish();

                break;

        }

    }



    /**
     * Same routing for the games spinner, with three differences: -4 and -2 also move the games
     * spinner back to its second entry, -5 opens the prematch list with default type 1, and other
     * types only reset the filters.
     */
    private void openSportActivityFromSpinner(Esportes sport) {

        resetFilters();

        switch (sport.getTipo()) {

            case -4: // Surpresinha

                Intent intentSurpresinha = new Intent( context(), SurpresinhaActivity.class );

                setFilterSelection(1);

                startActivity( intentSurpresinha );

                break;

            case -3: // Bolão

                String flavorZenbeza = "smart_red".toLowerCase();

                if (!flavorZenbeza.contains("basic")) {

                    Intent intent = new Intent(context(), ZenbezaListarActivity.class);
                    SportingApplication.setDefaultTypeId(sport.getTipo());
                    startActivity(intent);
                    finish();

                }

                break;

            case -2: // Consulta

                String flavorBilheteria = "smart_red".toLowerCase();
                if ( !flavorBilheteria.contains("basic")) {

                    Intent intentConsulta = new Intent( context(), ConsultaActivity.class);

                    setFilterSelection(1);

                    startActivity( intentConsulta );

                }

                break;

            case -5: // Pré-jogo

                Intent intent = new Intent(context(), PrematchEventosFullActivity.class);
                SportingApplication.setDefaultTypeId(1);
                startActivity(intent);
                finish();

        }

    }


    /**
     * Maps period spinner positions to filter codes: 0 to 1, 1 to 2, 2 to 3, 3 to 4. Any other
     * position keeps the current periodFilter. It then updates the labels, informs the superclass
     * and reruns the search with an empty query.
     */
    @Override
    public void onPositionSelected(int spinner_position) {

        AsyncTask searchTask = new SearchTask(); // Inicializa a task de filtragem de eventos

        selectedPosition = -1;

        // Define o filtro de período de acordo com o item selecionado no spinner
        switch (spinner_position) {

            case 0: // "Todos os eventos"

                periodFilter = 1;
                break;

            case 1: // "Hoje"

                // Apenas eventos com início hoje
                periodFilter = 2;
                break;

            case 2: // "Próxima hora"

                // Eventos apenas com início na próxima hora
                periodFilter = 3;
                break;

            case 3: // "Próximo dia"

                // Eventos apenas com início amanhã
                periodFilter = 4;
                break;
        }

        updateFilterTexts();

        applyPeriod(periodFilter);

        searchTask.execute(new String[]{""});
    }


    /**
     * Rebuilds all rows from the unfiltered eventos and pushes them into the adapter. Exceptions
     * are swallowed, so a call before the first load, while eventos is null, does nothing.
     */
    public void refreshList() {

        try {

            List<Object> itemsTemp = buildListItems(eventos);

            if (oddsAdapter == null)
                oddsAdapter = (OddsLiveAdapter) getAdapter();

            if (oddsAdapter != null) {

                oddsAdapter.setItems(itemsTemp);
                oddsAdapter.notifyDataSetChanged();

            }

        } catch (Exception ex) {
            // Ignored
        }

    }

    /**
     * Runs on SearchTask's background thread and does nothing while eventos is null or empty. It
     * works on a deep copy and keeps events whose title contains the query, ignoring case. It then
     * drops events outside the period: code 2 keeps the current day and month, code 3 additionally
     * drops events whose hour is more than 2 past now, and code 4 keeps tomorrow's day and month.
     * The year is not compared.
     */
    public void searchEventos(String query) {

        if (eventos != null && eventos.size() > 0) {

            List<EventosAoVivoFull> eventosSearchCopy = copyEventos(eventos);

            for (final Iterator<EventosAoVivoFull> iterator = eventosSearchCopy.iterator(); iterator.hasNext(); ) {

                EventosAoVivoFull next = iterator.next();

                // Case-insensitive substring match, so an empty query keeps every event.
                if (!next.getTitulo().toLowerCase().contains(query.toLowerCase())) {

                    // Remove evento da busca
                    iterator.remove();

                } else {

                    // Filtra a data
                    if (periodFilter == 2) {

                        Calendar yesterdayCal = Calendar.getInstance();
                        Calendar eventCal = new TextFormatter().parseDateTime(next.getMomento());

                        // Only day of month and month are compared with now, so an event on the
                        // same date in another year still passes.
                        if (eventCal.get(Calendar.DAY_OF_MONTH) != yesterdayCal.get(Calendar.DAY_OF_MONTH)
                                || eventCal.get(Calendar.MONTH) != yesterdayCal.get(Calendar.MONTH)) {

                            // Remove evento da busca
                            iterator.remove();

                        }

                    } else if (periodFilter == 3) {

                        Calendar nowCal = Calendar.getInstance();
                        Calendar eventCal = new TextFormatter().parseDateTime(next.getMomento());

                        if (eventCal.get(Calendar.DAY_OF_MONTH) != nowCal.get(Calendar.DAY_OF_MONTH)
                                || eventCal.get(Calendar.MONTH) != nowCal.get(Calendar.MONTH)
                                || eventCal.get(Calendar.HOUR_OF_DAY) - nowCal.get(Calendar.HOUR_OF_DAY) > 2) {

                            // Remove evento da busca
                            iterator.remove();

                        }

                    } else if (periodFilter == 4) {

                        Calendar tomorrowCal = Calendar.getInstance();
                        Calendar eventCal = new TextFormatter().parseDateTime(next.getMomento());

                        // Adding one day rolls over the month boundary, so on 31 January the
                        // target becomes 1 February.
                        tomorrowCal.add(Calendar.DAY_OF_MONTH, 1);

                        if (eventCal.get(Calendar.DAY_OF_MONTH) != tomorrowCal.get(Calendar.DAY_OF_MONTH)
                                || eventCal.get(Calendar.MONTH) != tomorrowCal.get(Calendar.MONTH)) {

                            // Remove evento da busca
                            iterator.remove();

                        }

                    }

                }

            }

            // Rows are built off the UI thread and only handed over on it. The adapter is
            // refetched there because a load may have replaced it meanwhile.
            final List<Object> items = buildListItems(eventosSearchCopy);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    oddsAdapter = (OddsLiveAdapter) getAdapter();
                    oddsAdapter.setItems(items);
                    oddsAdapter.notifyDataSetChanged();

                }

            });

        }

    }

    /**
     * Raw list of names from the live sports filter list. Side effect: quantidade
     * becomes the index of the default type id, if present.
     */
    public ArrayList buildEsporteNames() {

        ArrayList ESPORTES = new ArrayList();

        int index = 0;
        for (Esportes e : SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar()) {

            ESPORTES.add(e.getNome());

            // Objects.equals compares the two type ids without unboxing.
            if (Objects.equals(e.getTipo(), SportingApplication.getDefaultTypeId())) {

                quantidade = index;

            }

            index++;

        }

        return ESPORTES;

    }

    /**
     * Raw list of names from the games filter list, with the same side effect on
     * quantidade.
     */
    public ArrayList buildGameNames() {

        ArrayList ESPORTES = new ArrayList();

        int index = 0;
        for (Esportes e : SportingApplication.getSportsResponse().getListaGamesFiltrar()) {

            ESPORTES.add(e.getNome());

            if (Objects.equals(e.getTipo(), SportingApplication.getDefaultTypeId())) {

                quantidade = index;

            }

            index++;

        }

        return ESPORTES;

    }

    /**
     * Handles taps on a live row. The plus button opens the sub-event screen, and each odds button
     * toggles its option at a fixed index: home 0, draw 1, away 2, both yes 3, both no 4,
     * label_cotacao_6 to 10 indexes 5 to 9. Cart flags are first refreshed from the cart, and the
     * plus buttons are restyled afterwards from jaNoCarrinho.
     */
    @Override
    public void onCotacaoClick(View view, LinhaCotacao eventoSelecionado, RecyclerView.ViewHolder holder) {

        OddsLiveAdapter.LiveOddsViewHolder viewHolder = (OddsLiveAdapter.LiveOddsViewHolder) holder;

        int linhaEvento = viewHolder.getAdapterPosition();

        // The tapped view's id is looked up in the activity only to check that such a button
        // exists; a tap on a view with no matching id returns early.
        Button botao = (Button) findViewById(view.getId());

        if (botao == null) {

            return;

        }

        // Flags are synced with the cart before the toggle, so the toggle starts from the real
        // cart state rather than from stale row data.
        eventoSelecionado = refreshCarrinhoStatus(eventoSelecionado);

        switch (botao.getId()) {

            case R.id.btn_plus_aovivo:

                // Opens the sub-event screen for this event, passing its id under idEvento.
                Intent intent = new Intent(context(), SubEventoAoVivoActivity.class);
                Bundle dados = new Bundle();
                dados.putInt("idEvento", eventoSelecionado.getIdEvento());
                intent.putExtras(dados);
                startActivity(intent);
                break;

            case R.id.label_cotacao_casa_aovivo:

                // Positive odds: the flag is flipped before adicionarOpcao is called. Odds of zero
                // or less: an option still in the cart is removed, and one that is not in the cart
                // has its button greyed out.
                if (eventoSelecionado.getOpcoesPrincipais().get(0).getCotacao() > 0) {

                    // Adiciona ou remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(0).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(0).setNoCarrinho(false);

                    } else {

                        eventoSelecionado.getOpcoesPrincipais().get(0).setNoCarrinho(true);

                    }

                    int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(0),
                                                  linhaEvento, R.id.label_cotacao_casa_aovivo, matchIds, selectedCounts);

                    // A return of -4 is treated as failure. The flag is flipped back to match the
                    // cart, and the button styles stay as they were.
                    if (tipoAcao == -4) {

                        // Erro
                        boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(0).isNoCarrinho();
                        eventoSelecionado.getOpcoesPrincipais().get(0).setNoCarrinho(noCarrinho);
                        break;

                    } else {

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_casa_aovivo);

                    }

                    break;

                } else {

                    // Remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(0).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(0).setNoCarrinho(false);

                        // Odds gone while the option is still in the cart: the flag is cleared and
                        // removerOpcao is called; its result drives the restyle.
                        int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(0),
                                                    linhaEvento, R.id.label_cotacao_casa_aovivo, matchIds, selectedCounts);

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_casa_aovivo);

                    } else {

                        disableCotacaoButton(viewHolder, R.id.label_cotacao_casa_aovivo);

                    }

                }

                break;

            case R.id.label_cotacao_empate_aovivo:

                // Same toggle and rollback rules as the home button, applied to the option at
                // index 1.
                if (eventoSelecionado.getOpcoesPrincipais().get(1).getCotacao() > 0) {

                    // Adiciona ou remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(1).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(1).setNoCarrinho(false);

                    } else {

                        eventoSelecionado.getOpcoesPrincipais().get(1).setNoCarrinho(true);

                    }

                    int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(1),
                                                  linhaEvento, R.id.label_cotacao_empate_aovivo, matchIds, selectedCounts);

                    if (tipoAcao == -4) {

                        // Erro
                        boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(1).isNoCarrinho();
                        eventoSelecionado.getOpcoesPrincipais().get(1).setNoCarrinho(noCarrinho);
                        break;

                    } else {

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_empate_aovivo);

                    }

                    break;

                } else {

                    // Remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(1).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(1).setNoCarrinho(false);

                        int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(1),
                                                    linhaEvento, R.id.label_cotacao_empate_aovivo, matchIds, selectedCounts);

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_empate_aovivo);

                    } else {

                        disableCotacaoButton(viewHolder, R.id.label_cotacao_empate_aovivo);

                    }

                }

                break;

            case R.id.label_cotacao_fora_aovivo:

                // Same rules for the away option at index 2.
                if (eventoSelecionado.getOpcoesPrincipais().get(2).getCotacao() > 0) {

                    // Adiciona ou remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(2).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(2).setNoCarrinho(false);

                    } else {

                        eventoSelecionado.getOpcoesPrincipais().get(2).setNoCarrinho(true);

                    }

                    int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(2),
                                           linhaEvento, R.id.label_cotacao_fora_aovivo, matchIds, selectedCounts);

                    if (tipoAcao == -4) {

                        // Erro
                        boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(2).isNoCarrinho();
                        eventoSelecionado.getOpcoesPrincipais().get(2).setNoCarrinho(noCarrinho);
                        break;

                    } else {

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_fora_aovivo);

                    }

                    break;

                } else {

                    // Remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(2).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(2).setNoCarrinho(false);

                        int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(2),
                                                    linhaEvento, R.id.label_cotacao_fora_aovivo, matchIds, selectedCounts);

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_fora_aovivo);

                    } else {

                        disableCotacaoButton(viewHolder, R.id.label_cotacao_fora_aovivo);

                    }

                }

                break;

            case R.id.label_tipo_cotacao_ambas_sim_aovivo:

                // Same rules for the both-teams-score yes option at index 3.
                if (eventoSelecionado.getOpcoesPrincipais().get(3).getCotacao() > 0) {

                    // Adiciona ou remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(3).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(3).setNoCarrinho(false);

                    } else {

                        eventoSelecionado.getOpcoesPrincipais().get(3).setNoCarrinho(true);

                    }

                    int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(3),
                                           linhaEvento, R.id.label_tipo_cotacao_ambas_sim_aovivo, matchIds, selectedCounts);

                    if (tipoAcao == -4) {

                        // Erro
                        boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(3).isNoCarrinho();
                        eventoSelecionado.getOpcoesPrincipais().get(3).setNoCarrinho(noCarrinho);
                        break;

                    } else {

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_tipo_cotacao_ambas_sim_aovivo);

                    }

                    break;

                } else {

                    // Remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(3).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(3).setNoCarrinho(false);

                        int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(3),
                                                    linhaEvento, R.id.label_tipo_cotacao_ambas_sim_aovivo, matchIds, selectedCounts);

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_tipo_cotacao_ambas_sim_aovivo);

                    } else {

                        disableCotacaoButton(viewHolder, R.id.label_tipo_cotacao_ambas_sim_aovivo);

                    }

                }

                break;

            case R.id.label_tipo_cotacao_ambas_nao_aovivo:

                // Same rules for the both-teams-score no option at index 4. Indexes 0 to 4 are
                // read without a size check.
                if (eventoSelecionado.getOpcoesPrincipais().get(4).getCotacao() > 0) {

                    // Adiciona ou remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(4).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(4).setNoCarrinho(false);

                    } else {

                        eventoSelecionado.getOpcoesPrincipais().get(4).setNoCarrinho(true);

                    }

                    int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(4),
                                           linhaEvento, R.id.label_tipo_cotacao_ambas_nao_aovivo, matchIds, selectedCounts);

                    if (tipoAcao == -4) {

                        // Erro
                        boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(4).isNoCarrinho();
                        eventoSelecionado.getOpcoesPrincipais().get(4).setNoCarrinho(noCarrinho);
                        break;

                    } else {

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_tipo_cotacao_ambas_nao_aovivo);

                    }

                    break;

                } else {

                    // Remove opção do carrinho
                    if (eventoSelecionado.getOpcoesPrincipais().get(4).isNoCarrinho()) {

                        eventoSelecionado.getOpcoesPrincipais().get(4).setNoCarrinho(false);

                        int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(4),
                                                    linhaEvento, R.id.label_tipo_cotacao_ambas_nao_aovivo, matchIds, selectedCounts);

                        selectCotacaoButton(tipoAcao, viewHolder, R.id.label_tipo_cotacao_ambas_nao_aovivo);

                    } else {

                        disableCotacaoButton(viewHolder, R.id.label_tipo_cotacao_ambas_nao_aovivo);

                    }

                }

                break;

            case R.id.label_cotacao_6:

                // Options from index 5 on may be missing, so each is used only when the list is
                // long enough; otherwise the tap does nothing.
                if (eventoSelecionado.getOpcoesPrincipais().size() > 5) {

                    if (eventoSelecionado.getOpcoesPrincipais().get(5).getCotacao() > 0) {

                        // Adiciona ou remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(5).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(5).setNoCarrinho(false);

                        } else {

                            eventoSelecionado.getOpcoesPrincipais().get(5).setNoCarrinho(true);

                        }

                        int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(5),
                                                linhaEvento, R.id.label_cotacao_6, matchIds, selectedCounts);

                        if (tipoAcao == -4) {

                            // Erro
                            boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(5).isNoCarrinho();
                            eventoSelecionado.getOpcoesPrincipais().get(5).setNoCarrinho(noCarrinho);
                            break;

                        } else {

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_6);

                        }

                        break;

                    } else {

                        // Remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(5).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(5).setNoCarrinho(false);

                            int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(5),
                                                        linhaEvento, R.id.label_cotacao_6, matchIds, selectedCounts);

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_6);

                        } else {

                            disableCotacaoButton(viewHolder, R.id.label_cotacao_6);

                        }

                    }

                }

                break;

            case R.id.label_cotacao_7:

                // Same guarded handling for index 6.
                if (eventoSelecionado.getOpcoesPrincipais().size() > 6) {

                    if (eventoSelecionado.getOpcoesPrincipais().get(6).getCotacao() > 0) {

                        // Adiciona ou remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(6).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(6).setNoCarrinho(false);

                        } else {

                            eventoSelecionado.getOpcoesPrincipais().get(6).setNoCarrinho(true);

                        }

                        int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(6),
                                                linhaEvento, R.id.label_cotacao_7, matchIds, selectedCounts);

                        if (tipoAcao == -4) {

                            // Erro
                            boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(6).isNoCarrinho();
                            eventoSelecionado.getOpcoesPrincipais().get(6).setNoCarrinho(noCarrinho);
                            break;

                        } else {

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_7);

                        }

                        break;

                    } else {

                        // Remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(6).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(6).setNoCarrinho(false);

                            int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(6),
                                                        linhaEvento, R.id.label_cotacao_7, matchIds, selectedCounts);

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_7);

                        } else {

                            disableCotacaoButton(viewHolder, R.id.label_cotacao_7);

                        }

                    }

                }

                break;

            case R.id.label_cotacao_8:

                // Same guarded handling for index 7.
                if (eventoSelecionado.getOpcoesPrincipais().size() > 7) {

                    if (eventoSelecionado.getOpcoesPrincipais().get(7).getCotacao() > 0) {

                        // Adiciona ou remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(7).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(7).setNoCarrinho(false);

                        } else {

                            eventoSelecionado.getOpcoesPrincipais().get(7).setNoCarrinho(true);

                        }

                        int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(7),
                                                linhaEvento, R.id.label_cotacao_8, matchIds, selectedCounts);

                        if (tipoAcao == -4) {

                            // Erro
                            boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(7).isNoCarrinho();
                            eventoSelecionado.getOpcoesPrincipais().get(7).setNoCarrinho(noCarrinho);
                            break;

                        } else {

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_8);

                        }

                        break;

                    } else {

                        // Remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(7).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(7).setNoCarrinho(false);

                            int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(7),
                                                        linhaEvento, R.id.label_cotacao_8, matchIds, selectedCounts);

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_8);

                        } else {

                            disableCotacaoButton(viewHolder, R.id.label_cotacao_8);

                        }

                    }

                }

                break;

            case R.id.label_cotacao_9:

                // Same guarded handling for index 8.
                if (eventoSelecionado.getOpcoesPrincipais().size() > 8) {

                    if (eventoSelecionado.getOpcoesPrincipais().get(8).getCotacao() > 0) {

                        // Adiciona ou remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(8).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(8).setNoCarrinho(false);

                        } else {

                            eventoSelecionado.getOpcoesPrincipais().get(8).setNoCarrinho(true);

                        }

                        int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(8),
                                                linhaEvento, R.id.label_cotacao_9, matchIds, selectedCounts);

                        if (tipoAcao == -4) {

                            // Erro
                            boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(8).isNoCarrinho();
                            eventoSelecionado.getOpcoesPrincipais().get(8).setNoCarrinho(noCarrinho);
                            break;

                        } else {

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_9);

                        }

                        break;

                    } else {

                        // Remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(8).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(8).setNoCarrinho(false);

                            int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(8),
                                                        linhaEvento, R.id.label_cotacao_9, matchIds, selectedCounts);

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_9);

                        } else {

                            disableCotacaoButton(viewHolder, R.id.label_cotacao_9);

                        }

                    }

                }

                break;

            case R.id.label_cotacao_10:

                // Same guarded handling for index 9.
                if (eventoSelecionado.getOpcoesPrincipais().size() > 9) {

                    if (eventoSelecionado.getOpcoesPrincipais().get(9).getCotacao() > 0) {

                        // Adiciona ou remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(9).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(9).setNoCarrinho(false);

                        } else {

                            eventoSelecionado.getOpcoesPrincipais().get(9).setNoCarrinho(true);

                        }

                        int tipoAcao = adicionarOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(9),
                                                linhaEvento, R.id.label_cotacao_10, matchIds, selectedCounts);

                        if (tipoAcao == -4) {

                            // Erro
                            boolean noCarrinho = !eventoSelecionado.getOpcoesPrincipais().get(9).isNoCarrinho();
                            eventoSelecionado.getOpcoesPrincipais().get(9).setNoCarrinho(noCarrinho);
                            break;

                        } else {

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_10);

                        }

                        break;

                    } else {

                        // Remove opção do carrinho
                        if (eventoSelecionado.getOpcoesPrincipais().get(9).isNoCarrinho()) {

                            eventoSelecionado.getOpcoesPrincipais().get(9).setNoCarrinho(false);

                            int tipoAcao = removerOpcao(eventoSelecionado, eventoSelecionado.getOpcoesPrincipais().get(9),
                                                        linhaEvento, R.id.label_cotacao_10, matchIds, selectedCounts);

                            selectCotacaoButton(tipoAcao, viewHolder, R.id.label_cotacao_10);

                        } else {

                            disableCotacaoButton(viewHolder, R.id.label_cotacao_10);

                        }

                    }

                }

                break;
        }

        Button buttonPlus1 = (Button) holder.itemView.findViewById(R.id.btn_plus_aovivo);
        Button buttonPlus2 = (Button) holder.itemView.findViewById(R.id.btn_plus2);

        // After any tap the plus buttons reflect whether any option of the event is in the cart: a
        // selected style and a green icon when it is, the defaults otherwise.
        if (jaNoCarrinho(eventoSelecionado)) {

            // Muda a cor do botão para ativo (evento no carrinho)
            buttonPlus1.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            buttonPlus1.setTextAppearance(context(), R.style.ButtonCotacaoStyleSelect);
            buttonPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_verde_24px, 0, 0, 0);

        } else {

            // Muda a cor do botão para padrão (evento não está no carrinho)
            buttonPlus1.setBackgroundResource(R.drawable.style_cotacao_default);
            buttonPlus1.setTextAppearance(context(), R.style.ButtonCotacaoStyle);
            buttonPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_24px, 0, 0, 0);

        }

    }

    /**
     * Greys out only the text style of one odds button and leaves its background untouched.
     */
    private void disableCotacaoButton(OddsLiveAdapter.LiveOddsViewHolder holder, int id) {

        Button botao = (Button) holder.itemView.findViewById(id);
        botao.setTextAppearance(context(), R.style.ButtonCotacaoDisableStyle);

    }

    /**
     * Returns all ten odds buttons in the row to the default background. Each gets the normal text
     * style when its bound data has odds above 0, and the disabled style when the data, its odds
     * or the odds value is null or 0 or less.
     */
    private void resetCotacaoStyles(OddsLiveAdapter.LiveOddsViewHolder holder) {

        ButtonCotacao casa = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_casa_aovivo);
        ButtonCotacao empate = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_empate_aovivo);
        ButtonCotacao fora = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_fora_aovivo);
        ButtonCotacao ambasSim = (ButtonCotacao) holder.itemView.findViewById(R.id.label_tipo_cotacao_ambas_sim_aovivo);
        ButtonCotacao ambasNao = (ButtonCotacao) holder.itemView.findViewById(R.id.label_tipo_cotacao_ambas_nao_aovivo);
        ButtonCotacao opcoes6 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_6);
        ButtonCotacao opcoes7 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_7);
        ButtonCotacao opcoes8 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_8);
        ButtonCotacao opcoes9 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_9);
        ButtonCotacao opcoes10 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_10);

        casa.setBackgroundResource(R.drawable.style_cotacao_default);
        empate.setBackgroundResource(R.drawable.style_cotacao_default);
        fora.setBackgroundResource(R.drawable.style_cotacao_default);
        ambasSim.setBackgroundResource(R.drawable.style_cotacao_default);
        ambasNao.setBackgroundResource(R.drawable.style_cotacao_default);
        opcoes6.setBackgroundResource(R.drawable.style_cotacao_default);
        opcoes7.setBackgroundResource(R.drawable.style_cotacao_default);
        opcoes8.setBackgroundResource(R.drawable.style_cotacao_default);
        opcoes9.setBackgroundResource(R.drawable.style_cotacao_default);
        opcoes10.setBackgroundResource(R.drawable.style_cotacao_default);

        if (casa.getDados() != null && casa.getDados().getCotacao() != null &&
                casa.getDados().getCotacao() > 0)
            casa.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            casa.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (empate.getDados() != null && empate.getDados().getCotacao() != null &&
                empate.getDados().getCotacao() > 0)
            empate.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            empate.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (fora.getDados() != null && fora.getDados().getCotacao() != null &&
                fora.getDados().getCotacao() > 0)
            fora.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            fora.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (ambasSim.getDados() != null && ambasSim.getDados().getCotacao() != null &&
                ambasSim.getDados().getCotacao() > 0)
            ambasSim.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            ambasSim.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (ambasNao.getDados() != null && ambasNao.getDados().getCotacao() != null &&
                ambasNao.getDados().getCotacao() > 0)
            ambasNao.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            ambasNao.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (opcoes6.getDados() != null && opcoes6.getDados().getCotacao() != null &&
                opcoes6.getDados().getCotacao() > 0)
            opcoes6.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            opcoes6.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (opcoes7.getDados() != null && opcoes7.getDados().getCotacao() != null &&
                opcoes7.getDados().getCotacao() > 0)
            opcoes7.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            opcoes7.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (opcoes8.getDados() != null && opcoes8.getDados().getCotacao() != null &&
                opcoes8.getDados().getCotacao() > 0)
            opcoes8.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            opcoes8.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (opcoes9.getDados() != null && opcoes9.getDados().getCotacao() != null &&
                opcoes9.getDados().getCotacao() > 0)
            opcoes9.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            opcoes9.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

        if (opcoes10.getDados() != null && opcoes10.getDados().getCotacao() != null &&
                opcoes10.getDados().getCotacao() > 0)
            opcoes10.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyle);
        else
            opcoes10.setTextAppearance(getApplication(), R.style.ButtonCotacaoDisableStyle);

    }

    /**
     * Clears every odds button in the row and then highlights the clicked one when tipoAcao is 0
     * or more. Only the clicked button ends up highlighted; a negative code leaves them all reset.
     */
    private void selectCotacaoButton(int tipoAcao, OddsLiveAdapter.LiveOddsViewHolder holder, int id) {

        resetCotacaoStyles(holder);

        if (tipoAcao >= 0) { // Adicionada ou removida

            Button botao = (Button) holder.itemView.findViewById(id);
            botao.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            botao.setTextAppearance(getApplication(), R.style.ButtonCotacaoStyleSelect);

        }

    }

    /**
     * The index points into getListaGamesFiltrar, the list the games spinner was filled from. A
     * sport equal to the current default type changes nothing.
     */
    @Override
    public void onIndexSelected(int index) {

        Esportes sport = SportingApplication.getSportsResponse().getListaGamesFiltrar().get(index);

        if (!Objects.equals(sport.getTipo(), SportingApplication.getDefaultTypeId())) {

            openSportActivityFromSpinner(sport);

        }

    }

    /**
     * Rows are rebuilt after the superclass clears the cart, so buildListItems recomputes every
     * cart flag, and the current period filter is applied to them again.
     */
    @Override
    protected void clearCart() {

        super.clearCart();

        oddsAdapter = (OddsLiveAdapter) getAdapter();
        refreshList();
        // Runs after refreshList, so the period filter is applied to the rebuilt rows as well.
        new SearchTask().execute("");
        if (oddsAdapter != null)
            oddsAdapter.notifyDataSetChanged();

    }

    /**
     * Passes the period code to the superclass's selected filter.
     */
    private void applyPeriod(int type) {

        super.setSelectedFilter(type);

    }

    /**
     * Three cases decide what survives recreation. With no fetch yet, events, header and sport
     * type are saved with the current time. With the last fetch more than 60000 ms ago, only a new
     * timestamp is saved, so onCreate restores null events and sport type 1. Otherwise everything
     * is saved with the original timestamp. For example, a fetch at 100000 and a save at 130000
     * give 30000, a full save; a save at 170000 gives 70000, timestamp only.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        Gson gson = new Gson();

        // The loading overlay is shown for the duration of the save and hidden again at the end.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        // Armazena eventos atuais
        if (lastRequestTime == 0) {

            outState.putParcelableArrayList("JSON_REQUEST_EVENTOS", eventosCopy);
            outState.putStringArrayList("JSON_REQUEST_CABECALHO", cabecalho);
            outState.putLong("LAST_REQUEST", SystemClock.elapsedRealtime());
            outState.putInt("TIPO_ESPORTE", sportType);

        } else if (SystemClock.elapsedRealtime() - lastRequestTime > (60 * 1000)) { // Mais de 60 segundos desde a última requisição

            outState.putLong("LAST_REQUEST", SystemClock.elapsedRealtime());

        } else {

            outState.putParcelableArrayList("JSON_REQUEST_EVENTOS", eventosCopy);
            outState.putStringArrayList("JSON_REQUEST_CABECALHO", cabecalho);
            outState.putLong("LAST_REQUEST", lastRequestTime);
            outState.putInt("TIPO_ESPORTE", sportType);

        }

        SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, this);

    }

    /**
     * super is not called, so the back key only logs. Leaving this screen goes through the
     * navigation buttons, which finish it explicitly.
     */
    @Override
    public void onBackPressed() {

        Log.d(SportingApplication.getLogTag(), "Não sai da app.");

    }

    /**
     * Same effect as tapping a child in the expandable list: index lookup in the live filter list,
     * label and highlight update, then a reload. It leaves the filter panel and scroll position as
     * they are.
     */
    @Override
    public void onSelectionChanged(int index) {

        // Salva o tipo selecionado
        sportType = SportingApplication.getSportsResponse().getListaEsportesAoVivoFiltrar().get(index).getTipo();

        updateSportFilterText();

        groupIndex = index;

        if (groupAdapter != null) {

            groupAdapter.setSelectedChild(groupIndex);
            groupAdapter.notifyDataSetChanged();

        }

        // Requisita eventos no backend
        new LoadEventosTask(EventosAoVivoFullActivity.this, sportType).execute();

    }

    @Override
    public void onRestart() {

        super.onRestart();

    }

}
