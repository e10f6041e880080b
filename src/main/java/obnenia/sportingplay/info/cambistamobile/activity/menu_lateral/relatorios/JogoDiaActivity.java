/*
 * Lets the user pick a sport and, optionally, a championship, then fetches a games table and hands
 * its lines to CupomActivity for printing. Two radio buttons switch modes. In the day's games mode
 * only a sport is needed and the championship spinner stays disabled. In the all-games mode,
 * choosing a sport starts LoadGruposTask to fill the championship spinner. The radio and spinner
 * listeners write the selection fields jogosDoDia, tipoEsporte and grupoId, and
 * LoadTabelaJogosTask reads them once the print button passes validation; both tasks report
 * failure through an ErroOdin result.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;

import app.menu2.MainMenuActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.GruposEventos;
import obnenia.sportingplay.info.cambistamobile.entities.GruposItem;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.TabelaJogosDoDiaRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.MySpinner;

import java.util.ArrayList;
import java.util.List;

public class JogoDiaActivity extends MainMenuActivity {

    /**
     * Mode flag: true for the day's games, false for all games. It starts true, so until a radio
     * button is clicked the screen works in day's games mode.
     */
    private Boolean jogosDoDia = true;
    /**
     * Selected championship id and sport type, where 0 means nothing chosen; the print button's
     * validation relies on that value.
     */
    private Integer grupoId, tipoEsporte;

    /**
     * Spinner labels. Index 0 of each array is a prompt, so label i maps to list element i - 1.
     */
    private String[] esportesNomes, campeonatoNomes;
    private List<Esportes> listaEsportes;
    /**
     * Championships from the last successful LoadGruposTask. It stays null until that first
     * success, which is also the first time the championship spinner gets more than its
     * placeholder entry.
     */
    private List<GruposItem> gruposItens;

    /**
     * Holds the most recently built error dialog.
     */
    private AlertDialog dialog;

    private RadioButton radioJogosDoDia, radioTodosOsJogos;
    private MySpinner spinnerTipoEsporte, spinnerCampeonato;
    private ArrayAdapter<String> campeonatoAdapter;
    private Button btnImprimir;
    protected View progressBarCampeonato, selecionarCampeonatoView;

    /**
     * Starts both selections at 0 so the print listener sees nothing selected before any spinner
     * event arrives.
     */
    public JogoDiaActivity() {
        grupoId = tipoEsporte = 0;
    }

    /**
     * Builds and shows a one-button alert. The Ok handler is empty because an AlertDialog button
     * already dismisses the dialog by default.
     */
    private void showErrorDialog(String titulo, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context());
        builder.setTitle(titulo);
        builder.setMessage(body);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_dia);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);        // Habilitar a seta para voltar para outra tela

        // loadingOverlay and loadingView are inherited fields, toggled as a pair while the games
        // table loads. progressBarCampeonato and selecionarCampeonatoView are the pair toggled
        // while championships load.
        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.layout_content_jogos_do_dia);
        progressBarCampeonato = findViewById(R.id.progressBarCampeonato);
        progressBarCampeonato.bringToFront();
        selecionarCampeonatoView = findViewById(R.id.selecionar_campeonato);

        radioJogosDoDia = (RadioButton) findViewById(R.id.radio_jogos_do_dia);
        radioTodosOsJogos = (RadioButton) findViewById(R.id.radio_todos_os_jogos);
        radioJogosDoDia.setOnClickListener(radioClickListener);
        radioTodosOsJogos.setOnClickListener(radioClickListener);

        listaEsportes = SportingApplication.getSportsResponse().getListaEsportesFiltrar();

        // One slot larger than the sport list, to hold the prompt at index 0; with 3 sports the
        // array has 4 labels.
        esportesNomes = new String[listaEsportes.size() + 1];
        esportesNomes[0] = getString(R.string.text_selecione_um_esporte);

        int count = 1;
        for (Esportes esporte : listaEsportes)
            esportesNomes[count++] = esporte.getNome();

        // The championship spinner starts with a single placeholder label and is disabled further
        // down, since no championships are loaded yet.
        campeonatoNomes = null;
        campeonatoNomes = new String[1];
        campeonatoNomes[0] = getString(R.string.text_sem_selecao);

        spinnerTipoEsporte = (MySpinner) findViewById(R.id.selecionar_tipo_esporte);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, esportesNomes);
        spinnerTipoEsporte.setAdapter(adapter);

        spinnerCampeonato = (MySpinner) findViewById(R.id.selecionar_campeonato);
        campeonatoAdapter = null;
        campeonatoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, campeonatoNomes);
        spinnerCampeonato.setAdapter(campeonatoAdapter);

        spinnerTipoEsporte.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and clears tipoEsporte. Otherwise the label offset
                // applies, for example position 2 selects listaEsportes.get(1).
                if (position > 0) {
                    Esportes esporteSelecionado = listaEsportes.get(position - 1);
                    tipoEsporte = esporteSelecionado.getTipo();

                    // Championships are needed only in all-games mode; in day's games mode just
                    // the sport type is stored.
                    if (!jogosDoDia) {
                        SportingApplication.toggleAdVisibility(true, progressBarCampeonato, selecionarCampeonatoView, JogoDiaActivity.this);
                        new JogoDiaActivity.LoadGruposTask(tipoEsporte).execute();
                    }

                } else
                    tipoEsporte = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});

        spinnerCampeonato.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as the sport spinner: position p picks gruposItens.get(p - 1), and
                // position 0 clears grupoId.
                if (position > 0) {
                    GruposItem grupoItemSelecionado = gruposItens.get(position - 1);
                    grupoId = grupoItemSelecionado.getId();

                } else
                    grupoId = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});
        // Stays disabled until LoadGruposTask succeeds in all-games mode.
        spinnerCampeonato.setEnabled(false);

        btnImprimir = (Button) findViewById(R.id.btn_imprimir);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sport is required in both modes, and a championship only in all-games mode.
                // For example, jogosDoDia false, tipoEsporte 5 and grupoId 0 fail the first test,
                // reach the second branch and ask for a championship.
                if(!jogosDoDia && tipoEsporte == 0) {
                    showMessageDialog(getString(R.string.title_dl_jogos_do_dia), getString(R.string.errtext_selecione_um_esporte), null);

                } else if (!jogosDoDia && grupoId == 0) {
                    showMessageDialog(getString(R.string.title_dl_jogos_do_dia), getString(R.string.errtext_selecione_um_campeonato), null);

                } else if (jogosDoDia && tipoEsporte == 0) {
                    showMessageDialog(getString(R.string.title_dl_jogos_do_dia), getString(R.string.errtext_selecione_um_esporte), null);

                } else {
                    // Load Jogos
                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, JogoDiaActivity.this);

                    // Only reached with a valid selection; the overlay toggled on just above is
                    // toggled off again in the task's onPostExecute or onCancelled.
                    new LoadTabelaJogosTask().execute();
                }
            }
        };
        btnImprimir.setOnClickListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public View.OnClickListener radioClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Returning to day's games mode replaces the championship spinner with a disabled
                // placeholder and clears grupoId, so a championship picked in all-games mode is
                // not sent with the request.
                case R.id.radio_jogos_do_dia:
                    campeonatoNomes = null;
                    campeonatoNomes = new String[1];
                    campeonatoNomes[0] = getString(R.string.text_sem_selecao);

                    campeonatoAdapter = null;
                    campeonatoAdapter = new ArrayAdapter<>(JogoDiaActivity.this, android.R.layout.simple_list_item_1, campeonatoNomes);
                    spinnerCampeonato.setAdapter(campeonatoAdapter);
                    spinnerCampeonato.setEnabled(false);
                    spinnerCampeonato.setSelection(0);

                    jogosDoDia = true;
                    grupoId = 0;
                    break;
                // The flag is set before any load starts, so LoadGruposTask's onPostExecute
                // accepts the result. If a sport was already chosen, championships load at once;
                // otherwise the sport spinner listener loads them when a sport is picked.
                case R.id.radio_todos_os_jogos:
                    jogosDoDia = false;

                    campeonatoNomes = null;
                    campeonatoNomes = new String[1];
                    campeonatoNomes[0] = getString(R.string.text_selecione_um_campeonato);

                    campeonatoAdapter = null;
                    campeonatoAdapter = new ArrayAdapter<>(JogoDiaActivity.this, android.R.layout.simple_list_item_1, campeonatoNomes);
                    spinnerCampeonato.setAdapter(campeonatoAdapter);

                    if (tipoEsporte > 0) {
                        SportingApplication.toggleAdVisibility(true, progressBarCampeonato, selecionarCampeonatoView, JogoDiaActivity.this);
                        new JogoDiaActivity.LoadGruposTask(tipoEsporte).execute();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the championship groups of one sport in the background and, on success in all-games
     * mode, rebuilds the championship spinner from them.
     */
    public class LoadGruposTask extends AsyncTask<Integer, Integer, ErroOdin> {
        Integer esporteId;
        GruposEventos grupoEventos;

        public LoadGruposTask(Integer esporteId) {
            this.esporteId = esporteId;
        }

        @Override
        protected ErroOdin doInBackground(Integer... params) {
            grupoEventos = new GruposEventos(esporteId, 0);
            // onPostExecute treats a null result from transGetGrupos as success and any non-null
            // ErroOdin as failure.
            return grupoEventos.transGetGrupos();
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, JogoDiaActivity.this);

            // The mode is checked again because the user may switch back to day's games while the
            // load runs; the result is then dropped and the spinner keeps its disabled
            // placeholder.
            if (erro == null && !jogosDoDia) {
                gruposItens = grupoEventos.getGruposItens();

                campeonatoNomes = null;
                // With 4 championships this builds 5 labels: the prompt followed by each
                // getNomeSecundario in list order.
                campeonatoNomes = new String[gruposItens.size() + 1];
                campeonatoNomes[0] = getString(R.string.text_selecione_um_campeonato);

                int count = 1;
                for (GruposItem grupoItem : gruposItens)
                    campeonatoNomes[count++] = grupoItem.getNomeSecundario();

                campeonatoAdapter = null;
                campeonatoAdapter = new ArrayAdapter<>(JogoDiaActivity.this, android.R.layout.simple_list_item_1, campeonatoNomes);
                spinnerCampeonato.setAdapter(campeonatoAdapter);
                spinnerCampeonato.setEnabled(true);

            } else if (erro != null) {
                // The error dialog is shown only when sessaoFinalizada returns false.
                if (!erro.sessaoFinalizada(JogoDiaActivity.this, context())) {
                    showErrorDialog("Erro!", erro.getMensagem());
                }
            }
            // Runs on both the success and error paths, ending the championship progress state.
            SportingApplication.toggleAdVisibility(false, progressBarCampeonato, selecionarCampeonatoView, JogoDiaActivity.this);
        }

        @Override
        protected void onCancelled() {
            // Cancellation toggles off the same pair, so the championship progress state is not
            // left on.
            SportingApplication.toggleAdVisibility(false, progressBarCampeonato, selecionarCampeonatoView, JogoDiaActivity.this);
        }
    }

    /**
     * Requests the games table for the current selection and, on success, opens CupomActivity with
     * the table's lines.
     */
    public class LoadTabelaJogosTask extends AsyncTask<String, Integer, ErroOdin> {
        TabelaJogosDoDiaRequest tabelaRequest;
        CupomResponse cupomResponse;

        @Override
        protected ErroOdin doInBackground(String... params) {
            // The mode, sport and championship are read from the activity fields when
            // doInBackground runs, not captured when the task is created.
            tabelaRequest = new TabelaJogosDoDiaRequest(jogosDoDia, tipoEsporte, grupoId);
            ErroOdin erroOdin = tabelaRequest.transGetTabelaJogosDoDia();

            return erroOdin;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, JogoDiaActivity.this);

            if (erro == null) {
                ArrayList<String> params = new ArrayList<>();
                List<String> linhasCupom;
                cupomResponse = tabelaRequest.getRequestResponse();

                linhasCupom = cupomResponse.getLinhasCupom();
                // The lines are copied into an ArrayList because Bundle.putStringArrayList
                // requires that type.
                for (String linha : linhasCupom) {
                    params.add(linha);
                }
                Intent i = new Intent(getBaseContext(), CupomActivity.class);

                // enviando informacoes para a proxima Activity
                Bundle extras = new Bundle();

                // The extras carry the coupon lines and the menu resource that the next screen
                // receives.
                extras.putStringArrayList("linhasCupom", params);           // Linhas do cupom de impressão
                extras.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                i.putExtras(extras);
                startActivity(i);

                // Finishing after starting CupomActivity removes this screen from the back stack,
                // so Back from the coupon skips it.
                finish();

            } else {
                if (!erro.sessaoFinalizada(JogoDiaActivity.this, context())) {
                    showErrorDialog("Erro!", erro.getMensagem());
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation toggles off the loading pair that the print button toggled on.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, JogoDiaActivity.this);
        }
    }
}
