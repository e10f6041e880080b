/*
 * Shows one pre-match event's header and its odds list, loaded in the background from two server
 * requests. onCreate binds the views, reads idEvento from the launching Intent, brings up the
 * loading overlay and starts LoadSubEventosTask. That task merges the super-odds modalidades into
 * the full list, then on the main thread fills the title and header (team names, date, time, team
 * logos) and creates the OddsListAdapter. Search text and the radio filter both feed
 * adapter.filter: typing is debounced through a shared Handler and buscaPendente, and tipoFiltro
 * holds the current filter kind. Every filter path checks adapter for null, because the adapter
 * exists only after the task succeeds.
 */
package obnenia.sportingplay.info.cambistamobile.activity.subevento;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.format.TextFormatter;
import app.logo.LogoImageLoader;
import app.logo.LogosManager;
import app.menu2.MainMenuActivity;
import app.prematch.odds.OddsListAdapter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosModalidades;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosPreMatchRequest;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosPreMatchResponse;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosPreMatchSuperOddsRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import eventos.CotacaoCallback;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class SubEventoActivity extends MainMenuActivity implements CotacaoCallback {

    private TextView timeCasa, timeFora, dataSubevento, horarioSubevento;
    private EditText campoBusca;
    private ImageButton btnLimparBusca;
    /**
     * Main-thread Handler that delays search filtering; onDestroy removes any pending search from
     * it.
     */
    private Handler handler = new Handler();
    /**
     * The single pending debounced search; each keystroke cancels the previous one before
     * replacing it.
     */
    private Runnable buscaPendente;
    /**
     * Last search text handed to the adapter; it stays null until the first debounced search runs,
     * which lets the radio filter skip reapplying.
     */
    private String termoBusca;
    private RadioGroup grupoFiltro;
    /**
     * Filter kind passed to adapter.filter: 1 for radioTodos, 2 for radioMercado, 3 for radioOdds;
     * configurarListeners starts it at 1.
     */
    private Integer tipoFiltro;
    private RecyclerView recyclerView;
    private OddsListAdapter adapter;
    private View drawerLayout;
    private ImageView escudoCasa, escudoFora;

    /**
     * Fills the team names from the event name and, when a start moment exists, the date and time;
     * that same moment also drives the logo lookup.
     */
    private void preencherCabecalho(SubEventosPreMatchResponse subEventosPreMatchResponse) {
        timeCasa.setText(TextFormatter.getHomeTeam(subEventosPreMatchResponse.getNomeEvento()));
        timeFora.setText(TextFormatter.getAwayTeam(subEventosPreMatchResponse.getNomeEvento()));

        if(subEventosPreMatchResponse.getMomentoEvento()!= null) {
            Calendar momentoEvento = TextFormatter.parseDateTime(subEventosPreMatchResponse.getMomentoEvento());

            dataSubevento.setText(TextFormatter.formatDayMonth(momentoEvento));
            horarioSubevento.setText(TextFormatter.formatTime(momentoEvento));

            carregarEscudos(subEventosPreMatchResponse.getNomeEvento(), momentoEvento);

        }else{
            // Without a moment, the date and time are blanked, the separator is hidden, and the
            // logo lookup falls back to the current date.
            dataSubevento.setText("");
            horarioSubevento.setText("");
            findViewById(R.id.separador_data).setVisibility(View.GONE);

            carregarEscudos(subEventosPreMatchResponse.getNomeEvento(), Calendar.getInstance());

        }

    }

    /**
     * The first branch writes the title into the titleEventos view. The other writes to the action
     * bar, where a literal containing "basic" swaps in the fixed informacoes_do_evento string
     * instead of titulo.
     */
    private void setTitulo(String titulo) {
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            TextView titleEventos = (TextView) findViewById(R.id.titleEventos);
            titleEventos.setText(titulo);
        } else {
            if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
                getSupportActionBar().setTitle(R.string.informacoes_do_evento);
            } else {
                getSupportActionBar().setTitle(titulo);
            }
        }
    }

    /**
     * Uses the same branch choice as setTitulo, but its first branch also parses MomentoEvento and
     * shows its day/month and time beside the title.
     */
    private void setTituloComData(String titulo, String MomentoEvento) {
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            TextView titleEventos = findViewById(R.id.titleEventos);
            TextView dataEventoOdds = findViewById(R.id.data_evento_odds);
            TextView horarioEventoOdds = findViewById(R.id.horario_evento_odds);
            Calendar momentoEvento = TextFormatter.parseDateTime(MomentoEvento);
            dataEventoOdds.setText(TextFormatter.formatDayMonth(momentoEvento));
            horarioEventoOdds.setText(TextFormatter.formatTime(momentoEvento));
            titleEventos.setText(titulo);
        } else {
            if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
                getSupportActionBar().setTitle(R.string.informacoes_do_evento);
            } else {
                getSupportActionBar().setTitle(titulo);
            }
        }
    }

    /**
     * Hides the soft keyboard attached to v's window; it does nothing if the service or the view
     * is missing.
     */
    private void esconderTeclado(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Resets tipoFiltro to 1 before wiring the listeners, so a search typed before any radio
     * change uses that default.
     */
    private void configurarListeners(){
        tipoFiltro = 1;
        campoBusca.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged (final CharSequence s, int start, int before,
                                      int count) {

                // The clear button shows or hides at once on every change, while the filtering
                // itself waits for the debounce.
                boolean hasText = s.length()>0;
                btnLimparBusca.setVisibility(hasText ? View.VISIBLE : View.GONE);

                // Cancelling the previous runnable is what debounces: typing "abc" quickly
                // schedules three searches, but only the last survives and runs once with "abc",
                // 500 ms after the final key.
                if (buscaPendente != null) {
                    handler.removeCallbacks(buscaPendente);
                }
                buscaPendente = new Runnable() {
                    /*
                    Stores a copy of s as termoBusca.
                    If the adapter isn't null, it calls its filter method with termoBusca and tipoFiltro.
                     */
                    @Override
                    public void run() {
                        termoBusca = s.toString();

                        if(adapter!=null) adapter.filter(termoBusca, tipoFiltro);
                    }
                };
                handler.postDelayed(buscaPendente, 500);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged (Editable s) {
            }
        });
        btnLimparBusca.setOnClickListener(v -> limparBusca(v));
        grupoFiltro.setOnCheckedChangeListener((grupo, selectedId) -> onFiltroSelecionado(grupo, selectedId));
    }

    /**
     * Setting empty text fires onTextChanged, which hides the clear button and schedules a
     * debounced filter with the empty term; resetFilter meanwhile restores the list straight away.
     */
    private void limparBusca(View v) {
        campoBusca.setText("");
        campoBusca.clearFocus();
        esconderTeclado(campoBusca);
        if(adapter!=null) adapter.resetFilter();
    }

    /**
     * Maps the checked radio id to tipoFiltro; an unknown id keeps the previous value. The filter
     * is reapplied only when a non-blank term is already stored, so switching filters with an
     * empty box changes nothing visible until the next search.
     */
    private void onFiltroSelecionado(RadioGroup grupo, int selectedId) {
        switch (selectedId){
            case R.id.radioTodos:
                tipoFiltro = 1;
                break;
            case R.id.radioMercado:
                tipoFiltro = 2;
                break;
            case R.id.radioOdds:
                tipoFiltro = 3;
                break;
        }
        if(adapter!=null && termoBusca!=null && !termoBusca.trim().isEmpty()){
            adapter.filter(termoBusca, tipoFiltro);
        }
    }

    /**
     * Looks up home and away logo ids for the event and loads them into the two shield views; it
     * returns early if the loader singleton or either view is missing.
     */
    private void carregarEscudos(String nomeEvento, Calendar momentoEvento) {
        LogoImageLoader loader = LogoImageLoader.getInstance();
        if (loader == null) return;
        if (escudoCasa == null || escudoFora == null) return;

        LogosManager lm = LogosManager.getInstance();
        String idCasa = null;
        String idFora = null;

        // Ids are looked up only once LogosManager has loaded; otherwise both ids stay null and
        // loadLogo is still called with null.
        if (lm != null && lm.isLoaded()) {
            // The event name must contain " x " between the teams: "Time A x Time B" yields "Time
            // A" and "Time B" after trimming, while a name without that separator skips the
            // lookup.
            String[] times = nomeEvento.split(" x ");
            if (times.length >= 2) {
                String nomeCasa = times[0].trim();
                String nomeFora = times[1].trim();
                // The lookup date is the event day formatted as yyyy-MM-dd under Locale.US, so the
                // digits are not localised.
                String data = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                        .format(momentoEvento.getTime());
                String[] ids = lm.getLogos(data, nomeCasa, nomeFora);
                if (ids != null) {
                    // Missing, null or empty entries become null ids rather than empty strings.
                    idCasa = (ids.length > 0 && ids[0] != null && !ids[0].isEmpty()) ? ids[0] : null;
                    idFora = (ids.length > 1 && ids[1] != null && !ids[1].isEmpty()) ? ids[1] : null;
                }
            }
        }

        escudoCasa.setVisibility(View.VISIBLE);
        loader.loadLogo(idCasa, escudoCasa, true);
        escudoFora.setVisibility(View.VISIBLE);
        loader.loadLogo(idFora, escudoFora, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subevento_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        timeCasa = findViewById(R.id.time_casa);
        timeFora = findViewById(R.id.time_fora);
        dataSubevento = findViewById(R.id.data_subevento);
        horarioSubevento = findViewById(R.id.horario_subevento);
        campoBusca = findViewById(R.id.editTextSearch);
        btnLimparBusca = findViewById(R.id.btnClear);
        grupoFiltro = findViewById(R.id.proxyGroup);
        escudoCasa = findViewById(R.id.img_escudo_casa_subevento);
        escudoFora = findViewById(R.id.img_escudo_fora_subevento);

        // Without extras, the activity shows a toast and calls finish, but onCreate continues:
        // idEvento becomes 0 and the load task still starts with "0". A Bundle that lacks the key
        // also yields 0 from getInt.
        Intent intent = getIntent();
        int idEvento;

        if (intent.getExtras() != null)
            idEvento = intent.getExtras().getInt("idEvento");
        else {
            Toast.makeText(getBaseContext(), "Evento não encontrado", Toast.LENGTH_SHORT).show();
            finish();
            idEvento = 0;
        }

        // The overlay is brought to the front over the content; toggleAdVisibility is called with
        // true here and with false in onPostExecute, bracketing the load.
        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_sub_evento);

        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sets an empty title until the task supplies the event name.
        setTitulo("");

        // The activity itself is the CotacaoCallback that the adapter receives after loading.
        LoadSubEventosTask loadSubEventosTask = new LoadSubEventosTask(this);
        loadSubEventosTask.execute(String.valueOf(idEvento));

        // Attaching listeners after starting the task works because onPostExecute runs on the main
        // thread only after onCreate returns, and every filter path tolerates a null adapter until
        // then.
        configurarListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending search stops a debounced filter from running after the activity is
        // destroyed.
        if(handler!=null && buscaPendente!=null) handler.removeCallbacks(buscaPendente);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches and merges the event's markets off the main thread, then builds the list on it. The
     * result is the error from the full request only; a super-odds error just skips the merge.
     */
    public class LoadSubEventosTask extends AsyncTask<String, Integer, ErroOdin>{
        CotacaoCallback listener;
        List<Objects> listaModalidades = null;
        SubEventosPreMatchResponse responseSuperOdds = null;

        public LoadSubEventosTask(CotacaoCallback listener) {
            this.listener = listener;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            // The id arrives as the string form of idEvento that onCreate passed to execute.
            int idEvento = Integer.parseInt(strings[0]);

            SubEventosPreMatchSuperOddsRequest subEventosPreMatchSuperOddsRequest =
                    new SubEventosPreMatchSuperOddsRequest(idEvento);

            // The super-odds request runs first, and its response is kept in responseSubMercados.
            ErroOdin erroSuperOdds = subEventosPreMatchSuperOddsRequest.transGetSubEventosPrematchSuperOdds();

            SubEventosPreMatchResponse responseSubMercados = subEventosPreMatchSuperOddsRequest.getSubEventosPrematchFullResponse();

            SubEventosPreMatchRequest subEventosPreMatchRequest = new SubEventosPreMatchRequest(idEvento);


            // The full request runs second; its response becomes responseSuperOdds, the object
            // later shown.
            ErroOdin erroOdin = subEventosPreMatchRequest.transGetSubEventosPrematchFull();

            listaModalidades = new LinkedList<Objects>();

            responseSuperOdds = subEventosPreMatchRequest.getSubEventosPrematchFullResponse();

            // Merging needs a successful super-odds call with a non-empty modalidades list, and
            // each of those entries is flagged with setSuperOdds(true) first.
            if(erroSuperOdds == null && responseSubMercados != null
                    && responseSubMercados.getModalidades() != null
                    && !responseSubMercados.getModalidades().isEmpty()
            ){
                for(SubEventosModalidades modalidades : responseSubMercados.getModalidades()){
                    modalidades.setSuperOdds(true);
                }

                // Super-odds entries go first: with 2 super-odds and 5 full modalidades, the
                // result lists the 2 flagged entries and then the 5. If the full list is null, the
                // super-odds list is used alone, and nothing is merged when responseSuperOdds is
                // null.
                if(responseSuperOdds != null && responseSuperOdds.getModalidades() != null){
                    List<SubEventosModalidades> subEventosModalidadesList = new LinkedList<SubEventosModalidades>();
                    subEventosModalidadesList.addAll(responseSubMercados.getModalidades());
                    subEventosModalidadesList.addAll(responseSuperOdds.getModalidades());
                    responseSuperOdds.setModalidades(subEventosModalidadesList);
                }else if(responseSuperOdds != null){
                    responseSuperOdds.setModalidades(responseSubMercados.getModalidades());
                }
            }

            return erroOdin;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // The overlay is toggled off before either branch, so it is dismissed on error as
            // well.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SubEventoActivity.this);
            if (erroOdin != null) {
                // When sessaoFinalizada returns true, no dialog appears; otherwise the dialog's
                // button finishes the activity.
                if(!erroOdin.sessaoFinalizada(SubEventoActivity.this, context())){
                    String textTitleDialog = getResources().getText(R.string.text_title_dialog_evento).toString();
                    showMessageDialog(textTitleDialog, erroOdin.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            } else {
                // Titles come from the merged full response; the first branch also shows its date
                // and time through setTituloComData.
                if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
                    setTituloComData(responseSuperOdds.getNomeEvento(), responseSuperOdds.getMomentoEvento());
                } else {
                    setTitulo(responseSuperOdds.getNomeEvento());
                }

                preencherCabecalho(responseSuperOdds);
                // The RecyclerView and adapter are created only here, so adapter stays null before
                // a successful load and search callbacks skip filtering until then.
                recyclerView = findViewById(R.id.recycleViewSubEventos);
                recyclerView.setLayoutManager(new LinearLayoutManager(context()));
                recyclerView.setHasFixedSize(true);
                adapter = new OddsListAdapter(context());
                drawerLayout = findViewById(R.id.drawer_layout);

                // The adapter receives the merged modalidades list, super-odds first, and the
                // activity as its click callback.
                adapter.setData(responseSuperOdds.getModalidades());
                adapter.setCallback(listener);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    public void onCotacaoClick(View view, LinhaCotacao cotacao, RecyclerView.ViewHolder itemHolder) {

    }
}
