/*
 * Lets the user generate a random bet ("surpresinha") from a stake and a target possible gain,
 * then send it to the shared cart. A filter dialog collects the stake, the target, the sport and a
 * time filter. Generating runs GerarCombinacoesTask, which fetches prematch events for the sport
 * or reuses a cache up to 60 seconds old. On the UI thread, gerarCombinacoes filters those events
 * by time, shuffles them and adds one random option per event until the cart's possible return
 * reaches the target. The add button copies the generated items into the application cart and
 * opens BilhetesActivity.
 */
package obnenia.sportingplay.info.cambistamobile.activity.surpresinha;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bilhete.BilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.EventosPreMatchFull;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.EventosPrematchFullRequest;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.GruposEventosPrematchFull;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.MoneyTextWatcher;
import app.format.TextFormatter;
import app.format.ViewUpdateListener;
import app.menu2.MainMenuActivity;
import app.ticket.ui.OnItemClickListener;
import app.ticket.ui.TicketCartAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import eventos.CotacaoCallback;

/**
 * Acts as its own ViewUpdateListener for the money watchers, OnItemClickListener for the ticket
 * list and CotacaoCallback for the generation task.
 */
public class SurpresinhaActivity extends MainMenuActivity implements ViewUpdateListener, OnItemClickListener, CotacaoCallback {

    /**
     * Created only in setupRecycleView, so it stays null until a non-empty combination has been
     * shown once.
     */
    private TicketCartAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Points at the field inside the filter dialog; mostrarFiltros assigns it, and parseValor
     * reads it for validation and generation.
     */
    private TextView possivelGanhoView = null;

    /**
     * Also assigned in mostrarFiltros from the dialog layout; it holds the stake typed by the
     * user.
     */
    private TextView valorApostaView = null;

    /**
     * Text restored from the saved instance state; a non-empty value makes mostrarFiltros refill
     * the dialog field with it.
     */
    private String textValorAposta = "";
    private String textPossivelAposta = "";

    /**
     * The result panel, shown while generating or once a cart exists; layoutCriarAposta is shown
     * otherwise.
     */
    private View contentView;

    private RelativeLayout layoutCriarAposta;

    private TextView valorApostaText;
    private TextView ganhoRealText;

    private Button btnAddFilter;
    private Button btnFiltros;

    private Button btnGerarComb;

    private Button btnAdicionarCarrinho;

    /**
     * Times from SystemClock.elapsedRealtime used by the one-second double-click guards of the two
     * buttons.
     */
    private long lastGerarClick = 0;
    private long lastAdicionarClick = 0;

    /**
     * Cart holding the last generated combination; its amounts are in cents, and it stays null
     * until the first generation.
     */
    private DadosCarrinho carrinhoRandom = null;

    /**
     * Event groups from the last successful request for esporteTipoCache, reused by
     * GerarCombinacoesTask within 60 seconds.
     */
    private ArrayList<GruposEventosPrematchFull> gruposCache = null;

    /**
     * Built once by mostrarFiltros; later calls only show or dismiss it.
     */
    private AlertDialog filtrosDialog = null;
    /**
     * Sport tipo sent in the event request; the sport spinner updates it.
     */
    private int esporteTipo = 1;
    /**
     * Matches the time-filter spinner position: 0 all, 1 today, 2 within two hours today, 3
     * tomorrow.
     */
    private int filtroTemporal = 0;
    /**
     * Zero means no request has been made yet, which forces a fetch.
     */
    private long lastRequest = 0;
    /**
     * Sport of gruposCache, so changing sport invalidates the cache.
     */
    private int esporteTipoCache = 0;

    /**
     * Keeps only sports with tipo above zero, so spinner positions count only those sports; the
     * selection listener relies on the same rule.
     */
    private List<String> getNomesEsportes(List<Esportes> esportes) {
        List<String> nomeEsportes = new ArrayList<>();
        for (Esportes esporte : esportes) {
            if (esporte.getTipo() > 0)
                nomeEsportes.add(esporte.getNome());
        }
        return nomeEsportes;
    }

    /**
     * Reads a formatted money field by keeping its digits and treating the last two as cents.
     */
    private float parseValor(TextView tV){
        String money = tV.getText().toString();
        StringBuffer onlyDigits = new StringBuffer();
        for (Character c : money.toCharArray()) {
            if (Character.isDigit(c)) {
                onlyDigits.append(c);
            }
        }

        float valor = 0;
        // For example "R$ 12,34" gives digits "1234", then "12.34", then 12.34; empty text gives
        // "0.00", which parses as 0.
        if (onlyDigits.length() > 2)
            onlyDigits.insert(onlyDigits.length() - 2, ".");
        else
            onlyDigits.append("0.00");

        if (!onlyDigits.toString().equals("")) {
            valor = Float.parseFloat(onlyDigits.toString());
        }

        return valor;
    }

    /**
     * Builds a fresh adapter over the generated items each time; it does nothing when there is no
     * cart or the cart is empty.
     */
    private void setupRecycleView() {
        if (carrinhoRandom != null && carrinhoRandom.getItens().size() > 0) {
            recyclerView = (RecyclerView) findViewById(R.id.recycleView_surpresinha);

            recyclerView.setLayoutManager(new LinearLayoutManager(context()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            adapter = new TicketCartAdapter(context(), true);
            adapter.setItems(carrinhoRandom.getItens());
            adapter.setOnItemClickListener(this);

            recyclerView.setAdapter(adapter);

        }
    }

    private void setupButtons() {
        btnGerarComb = (Button) findViewById(R.id.btn_gerar_comb);
        btnGerarComb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGerarComb.setEnabled(false);
                if (SystemClock.elapsedRealtime() - lastGerarClick < 1000) {         // EVITAR DUPLO CLIQUE
                    btnGerarComb.setEnabled(true);
                    return;
                }

                // elapsedRealtime counts from boot, so wall-clock changes do not affect the guard.
                lastGerarClick = SystemClock.elapsedRealtime();

                // The button is re-enabled on both paths; validarAposta shows its own message
                // dialog when it fails.
                if (!validarAposta()) {
                    btnGerarComb.setEnabled(true);
                    return;

                } else {
                    btnGerarComb.setEnabled(true);
                    // The constructor shows the progress state at once, and the result reaches
                    // gerarCombinacoes through onPostExecute.
                    new GerarCombinacoesTask(SurpresinhaActivity.this::onCotacaoClick).execute();
                }

            }
        });

        btnAdicionarCarrinho = (Button) findViewById(R.id.btn_adicionar_carrinho);
        btnAdicionarCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAdicionarCarrinho.setEnabled(false);
                if (SystemClock.elapsedRealtime() - lastAdicionarClick < 1000) {         // EVITAR DUPLO CLIQUE
                    btnAdicionarCarrinho.setEnabled(true);
                    return;
                }
                lastAdicionarClick = SystemClock.elapsedRealtime();

                if (!validarAposta()) {
                    btnAdicionarCarrinho.setEnabled(true);
                    return;
                }
                else {
                    btnAdicionarCarrinho.setEnabled(true);
                    // Without a generated non-empty cart the click does nothing beyond validation.
                    if (carrinhoRandom != null && carrinhoRandom.getItens().size() > 0) {
                        SportingApplication app = SportingApplication.getInstance();
                        DadosCarrinho cart = app.getCart();

                        // The application cart is replaced, not merged, by the generated items.
                        cart.limparCarrinho();

                        // parseValor returns currency units, so a stake of 12.34 is stored as 1234
                        // cents.
                        cart.setTotalPago(Math.round(parseValor(valorApostaView) * 100));
                        cart.setItens(carrinhoRandom.getItens());         // ADICIONA OS ITENS DE UM CARRINHO GERADO TIPO SURPRESA
                        // Recalculated after the items are set, so the possible return reflects
                        // the new selection.
                        cart.recalcularRetornoPossivel();

                        // A single item carries the full stake itself; with two or more items the
                        // cart becomes a casadinha instead.
                        if (carrinhoRandom.getItens().size() == 1) {
                            cart.getItens().get(0).setValorPago(cart.getTotalPago());           // O VALOR PAGO VEM DO CAMPO DA APOSTA
                        } else {
                            cart.setTipo(DadosCarrinho.TIPO_CARRINHO_CASADINHA);        // COM MAIS DE UM ITEM O CARRINHO PASSA A SER CASADINHA
                        }

                        Intent intent = new Intent(context(), BilhetesActivity.class);
                        // The activity finishes right after launching, so the request code's
                        // result never returns here.
                        startActivityForResult(intent, 0);
                        finish();
                    }
                }
            }
        });

        // The dialog's generate button goes through btnGerarComb, so it gets the same double-click
        // guard and validation as the on-screen button.
        View.OnClickListener gerarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGerarComb.callOnClick();
            }
        };

        View.OnClickListener filtroListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DadosCarrinho carrinho = carrinhoRandom;
            }
        };

        // Called with inicio true, so the dialog is built and the fields are wired but it is not
        // shown yet.
        mostrarFiltros(context(), gerarListener, filtroListener, true);

        // Both filter buttons reopen the already built dialog, since mostrarFiltros toggles it
        // when it exists.
        btnAddFilter = (Button) findViewById(R.id.btn_add_filter);
        btnAddFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarFiltros(context(), gerarListener, filtroListener, false);
            }
        });

        btnFiltros = (Button) findViewById(R.id.btn_filtros);
        btnFiltros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarFiltros(context(), gerarListener, filtroListener, false);
            }
        });
    }

    /**
     * Expects at least two arguments and skips any null one, so callers pass null to watch a
     * single field.
     */
    private void addMoneyWatchers(TextView... textViews) {
        if(textViews[0] != null ) {
            MoneyTextWatcher textViewWatcher = new MoneyTextWatcher.MoneyTextWatcherBuilder()
                    .withDecimalMode()
                    .withZeroOnEmpty()
                    .withViewListener(this)
                    .withTextView(textViews[0])
                    .build();
            textViews[0].addTextChangedListener(textViewWatcher);
        }
        if(textViews[1] != null ) {
            MoneyTextWatcher textViewWatcher2 = new MoneyTextWatcher.MoneyTextWatcherBuilder()
                    .withDecimalMode()
                    .withZeroOnEmpty()
                    .withViewListener(this)
                    .withTextView(textViews[1])
                    .build();
            textViews[1].addTextChangedListener(textViewWatcher2);
        }
    }

    /**
     * Reads both dialog fields and the limits from getAddon2(), then returns true or shows the
     * first failing message.
     */
    private boolean validarAposta() {
        float valor = parseValor(valorApostaView);
        float possivel = parseValor(possivelGanhoView);

        // The limits are stored in cents, so a minimum of 200 becomes 2.0.
        float minimoAposta = SportingApplication.getInstance().getAddon2().getValorPagoMin() / 100.0f;
        float maximoAposta = SportingApplication.getInstance().getAddon2().getValorPagoMax() / 100.0f;
        String mensagem = null;

        if (!SportingApplication.getInstance().getAddon2().getPermiteSurpresinha()) {
            mensagem = "Esse usuário não tem acesso à função surpresinha";
        } else if (valor < minimoAposta || possivel < minimoAposta || valor > maximoAposta) {
            if (valor < minimoAposta)
                if (valor == 0)
                    mensagem = "Valor da aposta não informado";
                else
                    mensagem = "Valor inválido. Valor Aposta abaixo do mínimo: R$ " + minimoAposta;
            else if (valor > maximoAposta)
                mensagem = "Valor inválido. Valor Aposta acima do máximo: R$ " + maximoAposta;
            else
                if (possivel == 0)
                    mensagem = "Possível Ganho não informado";
                else
                    mensagem = "Valor inválido. Valor Possível Ganho abaixo do mínimo: R$ " + minimoAposta;
        } else if (valor >= possivel) {
            mensagem = "O valor da aposta não pode ser maior ou igual ao Possivel Ganho";
        }

        if (mensagem == null)
            return true;    // TUDO CERTO
        else {
            showMessageDialog("Supresinha", mensagem, null);
            return false;
        }
    }

    // ==================================================================================
    // HELPERS
    private void updateResumo(boolean buscandoCombinacao) {
        // With buscandoCombinacao true the result panel is shown even before any cart exists, so
        // the progress display has a place.
        if (carrinhoRandom != null || buscandoCombinacao) {
            layoutCriarAposta.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            if (carrinhoRandom != null) {
                valorApostaText = (TextView) findViewById(R.id.tvValorAposta);
                ganhoRealText = (TextView) findViewById(R.id.tvGanhoReal);

                // Totals come from the generated cart in cents; 1234 shows as "R$ 12.34".
                float rComb = carrinhoRandom.getTotalGanhoPossivel() / 100f;
                float vApAntes = carrinhoRandom.getTotalPago() / 100f;
                valorApostaText.setText("R$ " + vApAntes);
                ganhoRealText.setText("R$ " + rComb);
            }
        } else {
            layoutCriarAposta.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    // [INTERFACE]
    @Override
    public void onCotacaoClick(View view, LinhaCotacao linhaCotacao, RecyclerView.ViewHolder holder) { }


    // [INTERFACE]
    @Override
    public void onItemClick(int p) {

    }

    /**
     * Invoked by the MoneyTextWatchers built in addMoneyWatchers, which pass this activity as
     * their view listener.
     */
    @Override
    public void onUpdate(TextView tV) {
        String money = tV.getText().toString();
        StringBuffer onlyDigits = new StringBuffer();
        for (Character c : money.toCharArray()) {
            if (Character.isDigit(c)) {
                onlyDigits.append(c);
            }
        }

        if (onlyDigits.length() > 2)
            onlyDigits.insert(onlyDigits.length() - 2, ".");
        else
            onlyDigits.append("0.00");
    }

    // ===================================================================================
    // ===================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surpresinha);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both panels are found before updateResumo runs, because it changes their visibility.
        contentView = findViewById(R.id.includeContentSurpresinha);
        layoutCriarAposta = (RelativeLayout) findViewById(R.id.layoutCriarAposta);

        updateResumo(false);

        btnGerarComb = (Button) findViewById(R.id.btn_gerar_comb);
        btnAdicionarCarrinho = (Button) findViewById(R.id.btn_adicionar_carrinho);

        // loadingOverlay and loadingView are used by toggleAdVisibility throughout the activity
        // and the task.
        loadingOverlay = findViewById(R.id.generic_progress_bar); loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.recycleView_surpresinha);

        // State is restored before setupButtons, so mostrarFiltros sees the restored texts and
        // filtroTemporal when it builds the dialog.
        if (savedInstanceState != null) {
            lastRequest = savedInstanceState.getLong("LAST_REQUEST");
            carrinhoRandom = savedInstanceState.getParcelable("CARRINHO_RANDOM");
            gruposCache = savedInstanceState.getParcelableArrayList("JSON_REQUEST_GRUPOS");
            filtroTemporal = savedInstanceState.getInt("FILTRO_TEMPORAL");
            textValorAposta = savedInstanceState.getString("TEXT_VALOR_APOSTA");
            textPossivelAposta = savedInstanceState.getString("TEXT_POSSIVEL_APOSTA");

            // Rebuilds the list only if the restored cart has items; updateResumo(false) then
            // shows the result panel whenever a cart was restored.
            setupRecycleView();
            updateResumo(false);
        }

        setupButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The state below is written between two toggleAdVisibility calls, with true before and
        // false after.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        // The keys must match those read in onCreate.
        outState.putParcelable("CARRINHO_RANDOM", carrinhoRandom);
        outState.putParcelableArrayList("JSON_REQUEST_GRUPOS", gruposCache);
        outState.putLong("LAST_REQUEST", lastRequest);
        outState.putInt("FILTRO_TEMPORAL", filtroTemporal);
        // Reads the dialog fields built during onCreate through setupButtons.
        outState.putString("TEXT_VALOR_APOSTA", valorApostaView.getText().toString());
        outState.putString("TEXT_POSSIVEL_APOSTA", possivelGanhoView.getText().toString());

        SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, this);
    }

    // ===================================================================================
    public void gerarCombinacoes(ArrayList<GruposEventosPrematchFull> grupos) {
        // Runs on the UI thread from onPostExecute and rebuilds carrinhoRandom from the given
        // groups.
        carrinhoRandom = null;

        float vAposta = parseValor(valorApostaView);
        float possivel = parseValor(possivelGanhoView);
        // Options are accepted as long as they keep the return at or below 115% of the target.
        float pGanho = possivel * 1.15f;

        // The first cap on an option's odds: stake 10 and target 100 give pGanho 115 and a cap of
        // 11.5.
        float minCotacao = pGanho / vAposta;

        Integer valorPago = Math.round(vAposta * 100);

        ArrayList<EventosPreMatchFull> filtrados = new ArrayList<>();

        // criar carrinho ========================================
        updateResumo(true); // EXIBE O CONTEUDO PARA O PROGRESS
        // The new cart starts with the stake in cents and no items.
        carrinhoRandom = new DadosCarrinho(valorPago, 0L);

        // All groups are flattened into one list, so filtering and shuffling ignore group
        // boundaries.
        for (GruposEventosPrematchFull g : grupos) {
            for (EventosPreMatchFull e : g.getEventos()) {
                filtrados.add(e);
            }
        }

        // Removal goes through the iterator so the list can shrink while being walked.
        for (Iterator<EventosPreMatchFull> iter = filtrados.iterator(); iter.hasNext(); ) {          // FILTRAR E REMOVER DOS LISTAS DE FILTRADOS
            EventosPreMatchFull eve = iter.next();
            // Events match today when day of month and month both equal the current ones.
            if (filtroTemporal == 1) {  // SÓ HOJE
                TextFormatter textFormatter = new TextFormatter();
                Calendar hoje = Calendar.getInstance();
                Calendar evento = textFormatter.parseDateTime(eve.getMomento());
                if (hoje.get(Calendar.DAY_OF_MONTH) != evento.get(Calendar.DAY_OF_MONTH) || hoje.get(Calendar.MONTH) != evento.get(Calendar.MONTH)) {
                    iter.remove();
                    continue;
                }
            }
            if (filtroTemporal == 2) {  // em breve (hoje, no maximo 2 horas a frente)
                TextFormatter textFormatter = new TextFormatter();
                Calendar hoje = Calendar.getInstance();
                Calendar evento = textFormatter.parseDateTime(eve.getMomento());
                if (hoje.get(Calendar.DAY_OF_MONTH) != evento.get(Calendar.DAY_OF_MONTH) || hoje.get(Calendar.MONTH) != evento.get(Calendar.MONTH)) {
                    iter.remove();
                    continue;
                }

                // Events that already started, or that start more than two hours from now, are
                // removed.
                long diff = evento.getTimeInMillis() - hoje.getTimeInMillis();
                if (diff < 0 || diff > 2 * 60 * 60 * 1000L) {
                    iter.remove();
                    continue;
                }
            }
            // A day is added to now, so Calendar carries over month ends before the comparison.
            if (filtroTemporal == 3) {  // amanha
                TextFormatter translator = new TextFormatter();
                Calendar hoje = Calendar.getInstance();
                Calendar evento = translator.parseDateTime(eve.getMomento());

                hoje.add(Calendar.DAY_OF_MONTH, 1);

                if (hoje.get(Calendar.DAY_OF_MONTH) != evento.get(Calendar.DAY_OF_MONTH) || hoje.get(Calendar.MONTH) != evento.get(Calendar.MONTH)) {
                    iter.remove();
                    continue;
                }
            }
        }

        // Shuffling gives each generation a different order of events, so a different combination.
        Collections.shuffle(filtrados);

        Random rand = new Random();

        // Upper bound for the next option's odds, tightened after every item is added.
        float lastMax = minCotacao;
        for (EventosPreMatchFull j : filtrados) {
            ArrayList<OpcoesPrincipaisEventos> opPE = new ArrayList<>();

            for (OpcoesPrincipaisEventos op : j.getOpcoesPrincipais()) {
                float cotacao = op.getCotacao() / 100f;
                // Options are stored in hundredths, so 250 means 2.5; odds must be above 1.0 and
                // strictly below the current cap.
                if (cotacao > 1.0 && cotacao < lastMax) {
                    opPE.add(op);
                }
            }
            if (opPE.size() > 0) {
                // One random eligible option per event; an event with none is skipped.
                int random = rand.nextInt(opPE.size());
                OpcoesPrincipaisEventos op = opPE.get(random);

                Integer subEventoId = op.getIdSubEvento();
                Integer opcaoId = op.getIdOpcao();
                Integer cotacao = op.getCotacao();
                String nomeOdd = op.getResultadoFormatado();
                String NomeEvento = j.getTimeCasa() + " x " + j.getTimeFora();
                String subEventoNome = op.getTituloSubEvento();
                Integer eventoId = j.getId();
                String eventoMomento = j.getMomento();

                // Each added item keeps the option's super odds flag and previous odds from the
                // option data.
                carrinhoRandom.AdicionarItemCarrinho(subEventoId, opcaoId, cotacao, 0, 0, nomeOdd, NomeEvento, subEventoNome, eventoId, eventoMomento, op.getSuperOdds(), op.getCotacaoAnteriorInt());
                carrinhoRandom.recalcularRetornoPossivel();

                float retPoss = carrinhoRandom.getTotalGanhoPossivel() / 100.0f;
                // Stops as soon as the return reaches the target; otherwise the cap becomes pGanho
                // over the current return, for example 115 / 30 ≈ 3.83 after a return of 30.
                if (retPoss >= possivel)
                    break;
                else {
                    lastMax = pGanho / retPoss;
                }
            }

        }

        // A new adapter is built for a non-empty result; an empty result only clears an existing
        // list.
        if (carrinhoRandom.getItens().size() > 0) {
            setupRecycleView();
        } else if (adapter != null) {
            adapter.setItems(carrinhoRandom.getItens());
            adapter.notifyDataSetChanged();
        }

        // The progress state from the task constructor is cleared here on success.
        SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, this);

        // Called with true so the result panel stays visible even when no item was found.
        updateResumo(true);
    }

    // =============================================
    // MODAL FILTROS
    // =============================================
    public void mostrarFiltros(final Context context, final View.OnClickListener listener, final View.OnClickListener listener2, boolean inicio) {
        // After the first call the dialog is only toggled; the fields, spinners and listeners
        // below are wired just once.
        if (filtrosDialog != null) {
            if (filtrosDialog.isShowing())
                filtrosDialog.dismiss();
            else
                filtrosDialog.show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        //CRIAR VIEW DO MODAL
        final View dialogView = inflater.inflate(R.layout.dialog_custom_filtros_surpresinha, null);

        //CRIAR BUILDER DO MODAL
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        //SETAR VIEW NO BUILDER
        alert.setView(dialogView);

        // With restored text the watcher is attached before setText, so the restored value passes
        // through the money formatting.
        if (textValorAposta.length() > 0) {
            valorApostaView = (TextView) dialogView.findViewById(R.id.valor_aposta);
            addMoneyWatchers(valorApostaView, null);

            valorApostaView.setText(textValorAposta);
        } else {
            valorApostaView = (TextView) dialogView.findViewById(R.id.valor_aposta);
        }

        if (textPossivelAposta.length() > 0) {
            possivelGanhoView = (TextView) dialogView.findViewById(R.id.possivel_aposta);
            addMoneyWatchers(null, possivelGanhoView);

            possivelGanhoView.setText(textPossivelAposta);
        } else {
            possivelGanhoView = (TextView) dialogView.findViewById(R.id.possivel_aposta);
        }

        // SELETOR DE ESPORTES =========================================================================
        Spinner spinnerEsporte = (Spinner) dialogView.findViewById(R.id.spinnerEsportes);

        // The list uses the same sports filter as the position mapping in onItemSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_item, getNomesEsportes(SportingApplication.getSportsResponse().getApenasEsportes()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEsporte.setAdapter(adapter);
        spinnerEsporte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position counts only sports with tipo above zero, as getNomesEsportes does.
                int pos = -1;
                for (Esportes esporte : SportingApplication.getSportsResponse().getApenasEsportes()) {
                    if (esporte.getTipo() > 0 && ++pos == position) {
                        esporteTipo = esporte.getTipo();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the sport with tipo 1; its spinner position is the number of shown
                // sports before it in the list.
                List<Esportes> listaE = SportingApplication.getSportsResponse().getApenasEsportes();
                for (int i = 0; i < listaE.size(); i++) {
                    if (listaE.get(i).getTipo() == 1) {
                        esporteTipo = 1;
                        spinnerEsporte.setSelection(getNomesEsportes(listaE.subList(0, i)).size());
                        break;
                    }
                }
            }
        });

        // SELETOR DE FILTRO TEMPORAL =====================================================================
        CharSequence filtros[] = new CharSequence[]{"TODOS", "HOJE", "EM BREVE", "AMANHA"};

        // Positions 0 to 3 map directly to filtroTemporal.
        Spinner spinnerFiltro = (Spinner) dialogView.findViewById(R.id.spinnerFiltroTemporal);

        ArrayAdapter<CharSequence> adapterFiltro = new ArrayAdapter(context,
                android.R.layout.simple_spinner_item, filtros);
        adapterFiltro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFiltro.setAdapter(adapterFiltro);
        spinnerFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filtroTemporal = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinnerFiltro.setSelection(0);
                filtroTemporal = 0;
            }
        });

        // Restores the previous or saved time filter in the spinner.
        spinnerFiltro.setSelection(filtroTemporal);

        // ===============================================================================================
        ImageButton bntFechar = (ImageButton) dialogView.findViewById(R.id.btn_close_filtro);
        Button btnGerar = (Button) dialogView.findViewById(R.id.btn_gerar_comb_filtro);

        // Attaches watchers only to fields that did not get one above, so each field has exactly
        // one watcher.
        addMoneyWatchers(textValorAposta.length() > 0 ? null : valorApostaView, textPossivelAposta.length() > 0 ? null : possivelGanhoView);

        //CRIAR MODAL
        alert.setCancelable(false);

        // filtrosDialog is always null at this point, because the method returns early when it is
        // set.
        if (filtrosDialog != null) {
            filtrosDialog.cancel();
            filtrosDialog = null;
        }

        filtrosDialog = alert.create();

        // When built at start-up the dialog stays hidden until a filter button toggles it.
        if (!inicio)                                                        // CASO NAO FOR ACIONADO NO INICIO ENTAO EXIBE
            filtrosDialog.show();

        //TRATAR EVENTO DO CLIQUE DO BOTAO FECHAR
        bntFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a cart exists, closing requires valid values and then runs listener2;
                // before that the dialog just closes.
                if (carrinhoRandom != null) {
                    if (validarAposta()) {
                        filtrosDialog.dismiss();
                        if (listener2 != null) {
                            listener2.onClick(dialogView);
                        }
                    }
                } else {
                    filtrosDialog.dismiss();
                }
            }
        });

        btnGerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs here and again in btnGerarComb's handler, which the listener
                // triggers.
                if (validarAposta()) {
                    filtrosDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialogView);
                    }
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treated as a back press instead of the default up navigation.
        onBackPressed();
        return true;
    }

    /**
     * Fetches or reuses the event groups in the background, then hands them to gerarCombinacoes on
     * the UI thread.
     */
    public class GerarCombinacoesTask extends AsyncTask<String, Integer, ErroOdin> {
        private boolean finished;
        private ArrayList<GruposEventosPrematchFull> grupos = new ArrayList<>();
        private CotacaoCallback listener;

        List<Object> cotacoesLista = new LinkedList<>();

        /**
         * Runs on the creating thread, the UI thread here, so it can switch panels and show the
         * progress before the work starts.
         */
        public GerarCombinacoesTask(CotacaoCallback listener) {
            updateResumo(true);     // EXIBE O CONTEUDO PARA O PROGRESS
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, SurpresinhaActivity.this);

            this.listener = listener;
            finished = false;
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            // Stays null on cache reuse, which onPostExecute treats as success.
            ErroOdin e = null;
            // Events are fetched again when the last request is more than 60 seconds old, when
            // none was made, when there is no cache, or when the cache holds another sport;
            // otherwise the cached groups are reused.
            // filtroTemporal is applied afterwards, so one cached list serves every time filter.
            if (!(SystemClock.elapsedRealtime() - lastRequest <= 60000) || lastRequest == 0 || gruposCache == null || esporteTipoCache != esporteTipo) {
                EventosPrematchFullRequest request = new EventosPrematchFullRequest(esporteTipo);

                e = request.transGetEventosPrematchFull();

                lastRequest = SystemClock.elapsedRealtime();

                if (e == null) {
                    grupos = request.getEventosPrematchFullResponse().getGrupos();
                    // A shallow copy of the list is cached, so later changes to grupos do not
                    // change the cache list itself.
                    gruposCache = (ArrayList<GruposEventosPrematchFull>) grupos.clone();
                    esporteTipoCache = esporteTipo;
                }
            } else {
                // Cached groups are reused, so time filters and new random picks need no new
                // request.
                grupos = gruposCache;
            }

            return e;
        }

        @Override
        protected void onPostExecute(ErroOdin e) {
            super.onPostExecute(e);
            // On failure the progress is hidden and the create panel returns unless a cart already
            // exists.
            if (e != null) {
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SurpresinhaActivity.this);
                updateResumo(false);
                // sessaoFinalizada handles an ended session; the message dialog appears only when
                // it returns false.
                if (!e.sessaoFinalizada(SurpresinhaActivity.this, context()))
                    showMessageDialog("Supresinha", e.getMensagem(), null);
            } else {
                // Generation runs only after a successful fetch or a cache hit.
                gerarCombinacoes(grupos);
            }
        }
    }
}
