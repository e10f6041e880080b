/*
 * Shows one live event and its odds: onCreate reads the event id from the intent extras and starts
 * LoadSubEventosTask, which fetches the event off the main thread and then, back on the UI thread,
 * fills the header views and title and binds a LiveOddsAdapter to the RecyclerView. Typing in the
 * search box is debounced through the shared Handler, and the query is applied with whichever
 * filterMode the radio group last selected. The adapter stays null until the task succeeds, so
 * every search path checks it first. onDestroy drops any pending search and cancels the task.
 */
package obnenia.sportingplay.info.cambistamobile.activity.subeventoaovivo;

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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosAoVivoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo.SubEventosAoVivoResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;
import app.live.LiveOddsAdapter;
import app.menu2.MainMenuActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import eventos.CotacaoCallback;

/**
 * Implements CotacaoCallback so the activity can be handed to the task and then to the adapter as
 * its click listener; onCotacaoClick is empty, so a tapped odds line does nothing here.
 */
public class SubEventoAoVivoActivity extends MainMenuActivity implements CotacaoCallback {

    private TextView homeTeamView;
    private TextView awayTeamView;
    private TextView scoreView;
    private TextView dateView;

    private EditText searchEditText;

    private RecyclerView    recyclerView;
    private View            drawerLayout;
    private ImageButton clearButton;
    private LiveOddsAdapter adapter;
    private RadioGroup filterGroup;
    private Integer filterMode;

    /**
     * Last query applied by the debounce; it is null until the first delayed search runs.
     */
    private String searchText;

    /**
     * Created while the activity is constructed on the main thread, so the posted search runnables
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept so the next keystroke or onDestroy can cancel a search that has not run yet.
     */
    private Runnable pendingSearch;
    /**
     * Held so onDestroy can cancel the load.
     */
    private LoadSubEventosTask loadTask;


    /**
     * Called after a successful load; whether momentoEvento is present decides between showing
     * period, minute and score and hiding them.
     */
    private void populateEvent(SubEventosAoVivoResponse response) {
        homeTeamView.setText(response.getTimeCasa());
        awayTeamView.setText(response.getTimeFora());

        if (response.getMomentoEvento() != null) {
            TextFormatter.parseDateTime(response.getMomentoEvento());

            // Builds the period short name, a space, then the formatted minute; tempoDecorridoMin
            // goes through Integer.parseInt, so a null or non-numeric value throws
            // NumberFormatException.
            String periodo = TextFormatter.shortPeriodName(response.getPeriodo()) + " " + TextFormatter.formatMinute(TextFormatter.shortPeriodName(response.getPeriodo()),
                    Integer.parseInt(response.getTempoDecorridoMin()), response.getMomentoEvento());

            // For example, placarCasa 2 and placarFora 1 give "2 x 1".
            String placar = response.getPlacarCasa() + " x " + response.getPlacarFora();

            dateView.setText(periodo);
            scoreView.setText(placar);


        } else {
            // Without an event moment, the date, the score and their separator are all hidden.
            dateView.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);


            findViewById(R.id.separador_data)
                    .setVisibility(View.GONE);
        }
    }


    private void setupListeners() {
        filterMode = 1;
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }


            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // The clear button shows only while the box holds text.
                boolean hasText = text.length() > 0;
                clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);

                // Cancelling the previous runnable means a quick run of keystrokes such as "g",
                // "go", "gol" filters once, 500 ms after the last key, with "gol".
                if (pendingSearch != null)
                    handler.removeCallbacks(pendingSearch);

                // Debounce the search so the adapter is filtered only after typing pauses
                pendingSearch = new Runnable() {
                    @Override
                    public void run() {
                        searchText = text.toString();
                        // A search before the load finishes only records searchText.
                        if (adapter != null) {
                            adapter.filter(searchText, filterMode);
                        }
                    }
                };
                handler.postDelayed(pendingSearch, 500);
            }
        });

        // Clearing calls setText(""), which also triggers onTextChanged, so it hides the button
        // and schedules a filter with the empty text 500 ms after resetFilter has already run.
        clearButton.setOnClickListener(this::clearSearch);
        filterGroup.setOnCheckedChangeListener(this::onFilterChanged);
    }

    private void clearSearch(View view) {
        searchEditText.setText("");
        searchEditText.clearFocus();
        hideKeyboard(searchEditText);
        if (adapter != null) {
            adapter.resetFilter();
        }
    }

    /**
     * A checkedId other than the three known radios leaves filterMode unchanged.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioTodos:
                filterMode = 1;
                break;
            case R.id.radioMercado:
                filterMode = 2;
                break;
            case R.id.radioOdds:
                filterMode = 3;
                break;
        }
        // Re-filters only when a non-blank query is active; with an empty box, the new mode takes
        // effect on the next search.
        if (adapter != null && searchText != null && !searchText.trim().isEmpty()) {
            adapter.filter(searchText, filterMode);
        }
    }


    @Override
    public void onCotacaoClick(View view, LinhaCotacao linhaCotacao, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_evento_ao_vivo_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int idEvento = 0;
        Intent intent = getIntent();

        // finish() does not return from onCreate, so the steps below still run, with idEvento left
        // at 0.
        if (intent.getExtras() != null) {
            idEvento = intent.getExtras().getInt("idEvento");
        } else {
            Toast.makeText(getBaseContext(), "Evento não encontrado", Toast.LENGTH_SHORT).show();
            finish();
        }

        homeTeamView = findViewById(R.id.time_casa);
        awayTeamView = findViewById(R.id.time_fora);

        dateView  = findViewById(R.id.data_subevento);
        scoreView = findViewById(R.id.horario_subevento);

        searchEditText = findViewById(R.id.editTextSearch);
        clearButton    = findViewById(R.id.btnClear);
        filterGroup    = findViewById(R.id.proxyGroup);


        loadingOverlay = findViewById(R.id.generic_progress_bar);
        // Raises the progress overlay so it draws above the content while loading.
        loadingOverlay.bringToFront();

        loadingView = findViewById(R.id.content_sub_evento_aovivo);

        // Called with true here and with false in onPostExecute, so the two calls bracket the
        // load.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title stays blank until the response supplies the event name.
        applyTitle("");               
        // The id travels as a String because the task's parameter type is String; doInBackground
        // parses it back.
        loadTask = new LoadSubEventosTask(this);
        loadTask.execute(String.valueOf(idEvento));

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending search keeps a delayed filter from running after destroy, and
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute.
        super.onDestroy();
        if (handler != null && pendingSearch != null)
            handler.removeCallbacks(pendingSearch);
        if (loadTask != null)
            loadTask.cancel(true);
    }


    // "smart" flavours show the title in the layout's own views instead of the action bar
    private void applyTitle(String title) {
        // With the literal "smart_red", the first test always holds, so the title goes into the
        // layout's titleEventos view.
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            TextView toolbarTitle = findViewById(R.id.titleEventos);
            toolbarTitle.setText(title);
        } else if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
            getSupportActionBar().setTitle(R.string.informacoes_do_evento);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Same branches as applyTitle, but the first branch also writes the period short name and the
     * formatted minute into the two odds header views.
     */
    private void applyTitleAndSchedule(String title, String shortName, String data) {
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            TextView toolbarTitle = findViewById(R.id.titleEventos);
            TextView dataTitle = findViewById(R.id.data_evento_odds);
            TextView horarioTitle = findViewById(R.id.horario_evento_odds);
            dataTitle.setText(shortName);
            horarioTitle.setText(data);
            toolbarTitle.setText(title);
        }else if("smart_red".toLowerCase().contains("basic".toLowerCase())) {
            getSupportActionBar().setTitle(R.string.informacoes_do_evento);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) { }

        int id = item.getItemId();
        // The home arrow closes the activity; the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard(View searchEditText) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Needs the view's window token; a null view or a missing input service skips the call.
        if (imm != null && searchEditText != null)
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }


    /**
     * The result is the error from the request, and null means success. As an inner class, the
     * task reads and writes the activity's fields from onPostExecute.
     */
    public class LoadSubEventosTask extends AsyncTask<String, Integer, ErroOdin> {

        /**
         * This is the activity, passed in from onCreate and later forwarded to the adapter.
         */
        CotacaoCallback listener;
        List<Objects> eventos = null;
        SubEventosAoVivoResponse response = null;



        public LoadSubEventosTask(CotacaoCallback c)
        {
            this.listener = c;
        }

        @Override
        protected ErroOdin doInBackground(String... userName) {

            // The first argument is the event id as a decimal string.
            int idEvento = Integer.parseInt(userName[0]);

            Log.d(SportingApplication.getLogTag(), "idEvento: " + idEvento + " Pegando eventos!");

            SubEventosAoVivoRequest request = new SubEventosAoVivoRequest(idEvento);
            // Runs the request on the background thread; the response is read only after it
            // returns.
            ErroOdin erro = request.transGetSubEventosAoVivo();
            eventos       = new LinkedList<Objects>();
            response      = request.getSubEventosAoVivoResponse();
            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            // The loading state is turned off before the outcome is checked, so it ends on both
            // error and success.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SubEventoAoVivoActivity.this);

            if(erro != null)
            {
                // When sessaoFinalizada returns true, no dialog is shown here; otherwise the
                // message dialog's button closes the activity.
                if(!erro.sessaoFinalizada(SubEventoAoVivoActivity.this, context()))
                {
                    String title = getResources().getText(R.string.text_title_dialog_evento).toString();
                    showMessageDialog(title, erro.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
            else
            {
                // The schedule variant is used only when an event moment exists; like
                // populateEvent, it parses tempoDecorridoMin.
                if (response.getMomentoEvento() != null && ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand())) {
                    applyTitleAndSchedule(response.getNomeEvento(), TextFormatter.shortPeriodName(response.getPeriodo()), TextFormatter.formatMinute(TextFormatter.shortPeriodName(response.getPeriodo()),
                            Integer.parseInt(response.getTempoDecorridoMin()), response.getMomentoEvento()));
                }else {
                    applyTitle(response.getNomeEvento());
                }
                populateEvent(response);
                recyclerView = (RecyclerView) findViewById(R.id.recycleViewSubEventos);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(context());
                recyclerView.setLayoutManager(manager);
                recyclerView.setHasFixedSize(true);

                adapter = new LiveOddsAdapter(context());
                drawerLayout  = findViewById(R.id.drawer_layout);

                // Binds the event's modalidades and routes clicks back to onCotacaoClick through
                // the listener.
                adapter.setItems(response.getModalidades());
                adapter.setListener(listener);
                recyclerView.setAdapter(adapter);

            }

        }

        /**
         * Empty, so a load cancelled in onDestroy touches no views.
         */
        @Override
        protected void onCancelled() {
        }


    }


}
