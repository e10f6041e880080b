/*
 * Shows the events of one bolão, collects the operator's picks in the cart returned by
 * SportingApplication.getZenbezaSale(), and submits the sale. onCreate reads the bolão id and type
 * from the intent. On the regular path ZenbezaEventosTask fetches the events and builds the list.
 * On the e-ticket path the list is built from JSON passed in the intent, and the saved picks are
 * loaded back into the cart. Picks arrive through onOpcaoClick, which updates the cart, the
 * highlights and, for type 3, the total. Finishing runs VendaZenbezaTask, which prints or opens
 * the coupon, resets the cart and closes the screen.
 */
package obnenia.sportingplay.info.cambistamobile.activity.bolaoevento;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PrinterConfigGuard;
import app.format.TextFormatter;
import app.menu2.MainMenuActivity;
import app.printer.PrinterMessages;
import app.printer.PrinterManager;
import app.validation2.ValidationListener;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosLE;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosRequest;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaEventosResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ZenbezaRascunhoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.EventosVendaZenbeza;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEBody;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLERequest;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaETicketRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaEticketBody;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import com.google.gson.Gson;

import zenbeza.ZenbezaEventoItem;
import zenbeza.ZenbezaEventoListener;
import zenbeza.CombinacoesCount;

import masking.PhoneMaskWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the events of one bolão and records picks in the shared cart from
 * SportingApplication.getZenbezaSale(). It keeps the quota total current and sells either a regular
 * bolão or an e-ticket.
 */
public class ZenbezaEventoListarActivity extends MainMenuActivity implements ZenbezaEventoListener {

    /**
     * Read from the "idZenbeza" intent extra, defaulting to 0. It is passed to both
     * ZenbezaEventosTask and RascunhoTask and is written into the cart before a sale.
     */
    private Integer idZenbeza;
    /**
     * Starts from the "tipoZenbeza" intent extra. On the e-ticket path onCreate replaces it with
     * the type stored in the e-ticket. The value 3 switches on combination pricing and limits
     * throughout the class.
     */
    private Integer tipoZenbeza;
    /**
     * Written by ZenbezaEventosTask in the background and read after the fetch finishes. The
     * e-ticket path never assigns it, so e-ticket code reads eticketResponse.getDadosZenbeza()
     * instead.
     */
    private ZenbezaEventosResponse eventosResponse;
    private Button btnAddCota;
    private Button btnRemoverCota;
    private Button btnConcluirVenda;
    private Button btnImprimirRascunho;
    private TextView tvQtdCotas;
    private TextView tvValorTotal;
    /**
     * Number of combinations from the last type-3 recalculation in updateValorTotal, computed as
     * 2^duplas × 3^triplas.
     */
    private double totalCombinacoes = 0;
    private TextView tvMaxTriplas;
    private TextView tvMaxDuplas;
    private TextView tvMaxCombinacoes;
    private TextView tvQtdTriplas;
    private TextView tvQtdDuplas;
    private TextView tvQtdCombinacoes;

    /**
     * Price of one quota in hundredths, because updateValorTotal divides by 100 before formatting.
     * The default is replaced by the bolão's or the e-ticket's getVlrCota() once data is loaded.
     */
    private Integer vlrCota = 500;
    /**
     * Kept at 1 or more by the remove-quota button. On the e-ticket path it is taken from the
     * e-ticket and has no buttons to change it.
     */
    private Integer qtdCotas = 1;
    /**
     * Evaluated once at construction from the defaults, then overwritten by every call to
     * updateValorTotal.
     */
    private Integer valorTotal = vlrCota * qtdCotas;
    private PrinterManager printer;
    private LinearLayout layoutCombinacoes;
    private LinearLayout llMaxCombinacoes;
    /**
     * Time of the last accepted finish-sale click, from SystemClock.elapsedRealtime(). It is used
     * to ignore a second click within one second.
     */
    private long lastClickTime = 0;
    /**
     * Set to true in onCreate only when the intent carries a "numeroEticket" extra. It selects the
     * e-ticket branches in list building, selling and quota handling.
     */
    private Boolean isEticket = false;
    /**
     * Parsed with Gson from the "JSON_REQUEST" intent extra. It remains null for a regular sale,
     * and the name pre-fill check tests that first.
     */
    private ConsultaETicketResponse eticketResponse = null;
    private String numeroEticket;

    /**
     * Set only by the client-data dialog's OK button. VendaZenbezaTask sends these two fields in
     * the e-ticket body, while the regular sale reads the copies stored in the cart.
     */
    private String nomeApostador;
    private String telefoneApostador;

    /**
     * Called from both load paths after tipoZenbeza holds its final value, because the type check
     * depends on it. Labels are filled only when the panel stays visible.
     */
    private void showMaxCombinacoes(ZenbezaEventosResponse eventosResponse) {
        // The limits panel is hidden if any of the three limits is null or the type is not
        // TIPO_ZENBEZA_COLUNA_MULTIPLAS. Otherwise the three labels are filled in.
        if(eventosResponse.getMaxCombinacoesTriplas() == null
                || eventosResponse.getMaxCombinacoes() == null
                || eventosResponse.getMaxCombinacoesDuplas() == null
                || tipoZenbeza != BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS){
            llMaxCombinacoes.setVisibility(View.GONE);
            return;
        }
        tvMaxTriplas.setText("Max. Triplas: " +eventosResponse.getMaxCombinacoesTriplas());
        tvMaxDuplas.setText("Max. Duplas: " +eventosResponse.getMaxCombinacoesDuplas());
        tvMaxCombinacoes.setText("Max. Combinações: " +eventosResponse.getMaxCombinacoes());
    }

    /**
     * Builds a non-cancelable dialog, so only its two buttons close it. Both buttons matter
     * because the finish-sale click disabled btnConcluirVenda before opening it.
     */
    private void showDadosApostadorDialog(){
        LayoutInflater inflater = LayoutInflater.from(context());
        View dialogCustomView = inflater.inflate(R.layout.dialog_custom_dados_apostador, null);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context());
        dialog.setView(dialogCustomView);

        final EditText nomeInput = (EditText) dialogCustomView.findViewById(R.id.nome_apostador);
        final TextInputEditText telefoneInput = (TextInputEditText) dialogCustomView.findViewById(R.id.telefone_apostador);
        // All three validation callbacks are empty, so the phone watcher's results are not acted
        // on here.
        telefoneInput.addTextChangedListener(new PhoneMaskWatcher(new ValidationListener() {
            @Override
            public void parcialmenteValido(String func) {

            }

            @Override
            public void totalmenteValido(String func) {

            }

            @Override
            public void invalido(String erro, String func) {

            }
        }));
        // OK copies the name and phone into the activity fields and into the cart, then starts the
        // sale. The button stays disabled until VendaZenbezaTask.onPostExecute re-enables it.
        dialog.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nomeApostador = nomeInput.getText().toString();
                telefoneApostador = telefoneInput.getText().toString();
                SportingApplication.getZenbezaSale().setNomeCliente(nomeInput.getText().toString());
                SportingApplication.getZenbezaSale().setTelefoneCliente(telefoneInput.getText().toString());
                executeVendaZenbeza();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel re-enables the finish button, since no sale task will run to do it.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        btnConcluirVenda.setEnabled(true);
                    }
                });

        // Pre-fills the name only for an e-ticket whose stored name differs from "" and only when
        // client registration is on; the phone field is never pre-filled.
        if(eticketResponse != null
                && !eticketResponse.getNomeCliente().equals("")
                && SportingApplication.getInstance().getAddon2().getRegistrarCliente()) {
            nomeInput.setText(eticketResponse.getNomeCliente());
        }


        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * The overlay shown here is hidden in VendaZenbezaTask.onPostExecute. The cart receives the
     * bolão id, quotas and auto-confirm flag before the task starts.
     */
    private void executeVendaZenbeza() {
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);
        // These cart fields must be set on the UI thread before execute(), because
        // VendaZenbezaLERequest is built from the cart inside doInBackground.
        SportingApplication.getZenbezaSale().setIdZenbeza(idZenbeza);
        SportingApplication.getZenbezaSale().setQtdCotas(qtdCotas);
        SportingApplication.getZenbezaSale().setConfirmaPrinterAuto(true);
        new ZenbezaEventoListarActivity.VendaZenbezaTask().execute();
    }

    /**
     * Returns the rows for ZenbezaEventoAdapter and, as a side effect, makes sure every listed
     * event has an entry in the cart. For an e-ticket it also replays the saved picks into the
     * cart.
     */
    private List<Object> buildEventosList(ZenbezaEventosResponse eventosResponse) {
        List<Object> list = new LinkedList<>();
        String competicaoLast = "";
        String[] times;
        for (ZenbezaEventosLE zenbezaEventosLE : eventosResponse.getEventos()) {
            // A String header goes into the list whenever the competition name changes from the
            // previous event. Events must arrive grouped by competition, or a header repeats for
            // each run. The returned list therefore mixes String headers and ZenbezaEventoItem rows.
            if(!zenbezaEventosLE.getNomeCompeticao().equals(competicaoLast)){
                list.add(zenbezaEventosLE.getNomeCompeticao());
                competicaoLast = zenbezaEventosLE.getNomeCompeticao();
            }
            ZenbezaEventoItem eventoItem = new ZenbezaEventoItem();
            Calendar momentoRealizacao = TextFormatter.parseDateTime(zenbezaEventosLE.getMomentoRealizacao());
            eventoItem.setData(TextFormatter.formatDayMonth(momentoRealizacao));
            eventoItem.setHora(TextFormatter.formatTime(momentoRealizacao));
            eventoItem.setIdEvento(zenbezaEventosLE.getId());
            times = new String[2];
            // Splits the event name on " x " to get the two teams. "A x B" gives home "A" and away
            // "B", while a name without the separator gives home set to the whole name and an
            // empty away. Any text after a second " x " is dropped.
            String[] nomeEvento = zenbezaEventosLE.getNome().split(" x ");
            if(nomeEvento.length < 2){
                times[0] = nomeEvento[0];
                times[1] = "";
            }
            else {
                times[0] = nomeEvento[0];
                times[1] = nomeEvento[1];
            }
            eventoItem.setTimeCasa(times[0]);
            eventoItem.setTimeFora(times[1]);
            // New events are added with a null result, so the cart has one entry per event and the
            // events without a pick can be found at checkout. Events already present keep their
            // earlier picks.
            if (!SportingApplication.getZenbezaSale().isEventoNoCarrinhoZenbeza(zenbezaEventosLE.getId())) {
                SportingApplication.getZenbezaSale().addEventoColuna(zenbezaEventosLE.getId(), null, tipoZenbeza, isEticket);
            }
            list.add(eventoItem);
        }

        // Saved e-ticket picks are applied after every event is in the cart. Column types
        // (TIPO_ZENBEZA_COLUNA and the multiple variant) store a result type, while the other
        // types store home and away guesses.
        if(isEticket) {
            for (EventosVendaZenbeza eventosVendaZenbeza : eticketResponse.getEventos()) {
                if (!(eventosResponse.getTipo() == BoloesResponse.TIPO_ZENBEZA_COLUNA
                        || eventosResponse.getTipo() == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS)) {
                    SportingApplication.getZenbezaSale().addEventoPalpiteCasa(eventosVendaZenbeza.getIdEvento(), eventosVendaZenbeza.getCasa());
                    SportingApplication.getZenbezaSale().addEventoPalpiteFora(eventosVendaZenbeza.getIdEvento(), eventosVendaZenbeza.getFora());
                } else {
                    SportingApplication.getZenbezaSale().addEventoColuna(eventosVendaZenbeza.getIdEvento(), eventosVendaZenbeza.getIdTipoResultado(), tipoZenbeza, isEticket);
                }
            }
        }

        return list;
    }

    /**
     * Copies the coupon lines into a new ArrayList and opens CupomActivity with the lines, the
     * ticket id (-1 when unknown) and the print menu resource. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already on top of the stack.
     */
    private void openCupom(ArrayList<String> linhas, Long idBilhete){
        ArrayList<String> linhasCopia = new ArrayList<>();
        for (String linha: linhas){
            linhasCopia.add(linha);
        }
        Intent intent = new Intent(context(), CupomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("linhasCupom", linhasCopia);
        bundle.putLong("idBilhete", idBilhete);
        bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The three option buttons are looked up by id inside the row's itemView, so this works on
     * whichever row the holder is currently bound to.
     */
    private void resetCotacaoButtons(ZenbezaEventoAdapter.EventoViewHolder holder) {
        final Button btnCasa = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_casa);
        final Button btnEmpate = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_empate);
        final Button btnFora = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_fora);

        setCotacaoDefault(btnCasa);
        setCotacaoDefault(btnEmpate);
        setCotacaoDefault(btnFora);
    }

    private void setCotacaoDefault(Button cotacao) {
        cotacao.setBackgroundResource(R.drawable.style_cotacao_default);
        cotacao.setTextAppearance(context(), R.style.ButtonCotacaoStyle);
    }

    private void setCotacaoSelected(Button cotacao) {
        cotacao.setBackgroundResource(R.drawable.style_cotacao_selecionado);
        cotacao.setTextAppearance(context(), R.style.ButtonCotacaoStyleSelect);
    }

    /**
     * Highlights the buttons for a stored multiple-pick code after clearing the row. Codes 1, 2
     * and 3 select home, draw and away alone. Codes 4, 5 and 6 select home+away, home+draw and
     * draw+away, and 54 selects all three. Any other value leaves the row cleared.
     */
    private void selectCotacao(ZenbezaEventoAdapter.EventoViewHolder holder, Integer tipoResultado) {
        resetCotacaoButtons(holder);
        final Button btnCasa = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_casa);
        final Button btnEmpate = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_empate);
        final Button btnFora = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_fora);
        switch(tipoResultado) {
            case 1:
                setCotacaoSelected(btnCasa);
                break;
            case 2:
                setCotacaoSelected(btnEmpate);
                break;
            case 3:
                setCotacaoSelected(btnFora);
                break;
            case 4:
                setCotacaoSelected(btnCasa);
                setCotacaoSelected(btnFora);
                break;
            case 5:
                setCotacaoSelected(btnCasa);
                setCotacaoSelected(btnEmpate);
                break;
            case 6:
                setCotacaoSelected(btnEmpate);
                setCotacaoSelected(btnFora);
                break;
            case 54:
                setCotacaoSelected(btnCasa);
                setCotacaoSelected(btnEmpate);
                setCotacaoSelected(btnFora);
                break;
        }


    }

    /**
     * Type 3 prices every combination. With 2 doubles and 1 triple there are 2²·3¹ = 12
     * combinations, so with vlrCota 500 and 2 quotas the total is 12·1000 = 12000, displayed as
     * formatDouble(120.0). Other types charge vlrCota × qtdCotas only, and their combination
     * labels are not updated.
     */
    public void updateValorTotal() {
        if(tipoZenbeza == 3){
            CombinacoesCount combinacoesAposta = SportingApplication.getZenbezaSale().getQtdCombinaCoes();
            this.totalCombinacoes = Math.pow(2, combinacoesAposta.getQtdDuplas()) * Math.pow(3, combinacoesAposta.getQtdTriplas());
            // The cast applies to totalCombinacoes before the multiplication, truncating the
            // double to an int first.
            valorTotal = (int) this.totalCombinacoes * (vlrCota * qtdCotas);
            tvQtdCotas.setText(qtdCotas + (qtdCotas <= 1 ? " Cota" : " Cotas"));
            tvValorTotal.setText("R$ " + TextFormatter.formatDouble((float)valorTotal / 100));

            tvQtdTriplas.setText("Triplas: "+combinacoesAposta.getQtdTriplas());
            tvQtdDuplas.setText("Duplas: "+combinacoesAposta.getQtdDuplas());
            tvQtdCombinacoes.setText("Combinacoes: "+combinacoesAposta.getQtdCombinacoes());
            return;
        }
        valorTotal = vlrCota * qtdCotas;
        tvQtdCotas.setText(qtdCotas + (qtdCotas <= 1 ? " Cota" : " Cotas"));
        tvValorTotal.setText("R$ " + TextFormatter.formatDouble( (float) valorTotal / 100));
    }

    /**
     * Gives the list a vertical LinearLayoutManager and declares its size fixed, so adapter
     * changes do not trigger a relayout of the RecyclerView itself.
     */
    protected void setupRecycler(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles a tap on one of a row's three option buttons. The button id is mapped to a result
     * type, which is then recorded for the event in the cart. Type 3 allows several options per
     * event and checks the limits; any other type shows only the tapped button as selected.
     */
    @Override
    public void onOpcaoClick(View view, ZenbezaEventoItem eventoItem, RecyclerView.ViewHolder eventoViewHolder, Integer tipo) {
        final ZenbezaEventoAdapter.EventoViewHolder vHolder = (ZenbezaEventoAdapter.EventoViewHolder) eventoViewHolder;

        Button opcao = (Button) view;
        resetCotacaoButtons(vHolder);

        // Defaults to the home result, so a view id outside the three cases is recorded as a home
        // pick.
        Integer tipoResultado = VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_CASA;
        switch (opcao.getId()) {
            case R.id.btn_zenbeza_evento_opcao_casa:
                tipoResultado = VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_CASA;
                break;
            case R.id.btn_zenbeza_evento_opcao_empate:
                tipoResultado = VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_EMPATE;
                break;
            case R.id.btn_zenbeza_evento_opcao_fora:
                tipoResultado = VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_FORA;
                break;

        }

        EventosVendaZenbeza eventosVendaZenbeza = SportingApplication.getZenbezaSale().addEventoColuna(eventoItem.getIdEvento(), tipoResultado, tipo, isEticket);
        if(tipo == 3){
            Boolean limiteAtingido = false;
            CombinacoesCount qtdCombinaCoes = SportingApplication.getZenbezaSale().getQtdCombinaCoes();
            // The triple limit is checked only when this event now holds three options. The
            // total-combination limit is checked only when it holds two. The double limit is
            // enforced later, in the finish-sale handler.
            if(eventosVendaZenbeza.getIdTiposResultadosSelecionados().size() == 3 && qtdCombinaCoes.getQtdTriplas() > eventosResponse.getMaxCombinacoesTriplas()){
                Toast.makeText(context(), "Máximo de triplas atingido: " + eventosResponse.getMaxCombinacoesTriplas() +" aposta(s)", Toast.LENGTH_LONG).show();
                limiteAtingido = true;
            }
            else if(eventosVendaZenbeza.getIdTiposResultadosSelecionados().size() == 2 && qtdCombinaCoes.getQtdCombinacoes() > eventosResponse.getMaxCombinacoes()){
                Toast.makeText(context(), "Atingiu o máximo de combinações. Combinações("+ eventosResponse.getMaxCombinacoes()+")", Toast.LENGTH_LONG).show();
                limiteAtingido = true;
            }
            // When a limit is exceeded, the same addEventoColuna call is made again with identical
            // arguments, before the row is redrawn from the cart's state.
            if(limiteAtingido) {
                SportingApplication.getZenbezaSale().addEventoColuna(eventoItem.getIdEvento(), tipoResultado, tipo, isEticket);
            }
        }
        if(tipo == 3) {
            // For type 3 the highlights come from getTipoResultadoMultiplo() rather than from the
            // tapped button, so the row matches what the cart holds after any limit handling.
            selectCotacao(vHolder, eventosVendaZenbeza.getTipoResultadoMultiplo());
            updateValorTotal();
        }
        else {
            setCotacaoSelected((Button) view);
        }
    }


    /**
     * Views are bound and updateValorTotal runs before any data arrives, so the labels first show
     * the default quota price and count. The method then takes either the e-ticket path, which
     * fills the list synchronously and returns, or starts ZenbezaEventosTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenbeza_evento_listar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        if(intent != null) {
            idZenbeza = intent.getIntExtra("idZenbeza", 0);
            tipoZenbeza = intent.getIntExtra("tipoZenbeza", 0);

            // A non-null "numeroEticket" extra alone decides the e-ticket mode. The JSON extra is
            // expected alongside it, because eticketResponse is used unchecked later.
            if(intent.getStringExtra("numeroEticket") != null) {
                isEticket = true;
                numeroEticket = intent.getStringExtra("numeroEticket");
                String response = intent.getStringExtra("JSON_REQUEST");
                eticketResponse = new Gson().fromJson(response, ConsultaETicketResponse.class);
            }
            else{
                isEticket = false;
            }
        }

        setCliqueMoreMenu();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setTitle("");

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        // Brought to the front so the progress overlay draws above the content while
        // toggleAdVisibility shows it.
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_zenbeza_evento_listar);

        if(isEticket) {
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, context());
        }

        // Inicializando componentes da tela
        tvQtdCotas = (TextView) findViewById(R.id.tv_zenbeza_evento_listar_qtd_cotas);
        tvValorTotal = (TextView) findViewById(R.id.tv_zenbeza_evento_listar_valor_total_zenbeza);

        tvMaxTriplas = (TextView) findViewById(R.id.tvMaxTripla);
        tvMaxDuplas = (TextView) findViewById(R.id.tvMaxDupla);
        tvMaxCombinacoes = (TextView) findViewById(R.id.tvMaxCombinacoes);

        tvQtdTriplas = (TextView) findViewById(R.id.tvQtdTriplas);
        tvQtdDuplas = (TextView) findViewById(R.id.tvQtdDuplas);
        tvQtdCombinacoes = (TextView) findViewById(R.id.tvQtdCombinacoes);

        btnAddCota = (Button) findViewById(R.id.btn_zenbeza_evento_listar_add_cota);
        btnRemoverCota = (Button) findViewById(R.id.btn_zenbeza_evento_listar_remover_cota);

        layoutCombinacoes = (LinearLayout) findViewById(R.id.linearLayoutDadosCombinacoes);
        llMaxCombinacoes = (LinearLayout) findViewById(R.id.llMaxCombinacoes);
        updateValorTotal();

        // Quota buttons get listeners only for regular sales, so an e-ticket keeps the quota count
        // stored with it.
        if(!isEticket) {
            btnAddCota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qtdCotas++;
                    updateValorTotal();
                }
            });

            btnRemoverCota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrementing from 1 gives 0, which the next line clamps back to 1.
                    qtdCotas--;
                    qtdCotas = qtdCotas > 0 ? qtdCotas : 1;
                    updateValorTotal();
                }
            });
        }

        btnConcluirVenda = (Button) findViewById(R.id.btn_concluir_venda_zenbeza);
        btnImprimirRascunho = (Button) findViewById(R.id.btn_imprimir_rascunho);

        // Disables itself first to block repeat taps. A second tap within 1000 ms of the last
        // accepted one is ignored and re-enables the button.
        btnConcluirVenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConcluirVenda.setEnabled(false);
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    btnConcluirVenda.setEnabled(true);
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // A negative result means the cart passes validation for this type. Any other
                // value is used as the index of the event to report, both in the cart and in the
                // event response, so the two must list events in the same order.
                Integer idxEventoAddText = SportingApplication.getZenbezaSale().vendaZenbezaValido(tipoZenbeza);
                if (idxEventoAddText < 0){
                    // The double limit is checked here only for regular type-3 sales, using the
                    // limit from eventosResponse.
                    if(tipoZenbeza == 3 && !isEticket){
                        CombinacoesCount combinacoesAposta = SportingApplication.getZenbezaSale().getQtdCombinaCoes();
                        //Max Duplas
                        if(combinacoesAposta.getQtdDuplas() > eventosResponse.getMaxCombinacoesDuplas()){
                            Toast.makeText(context(), "Ultrapassou o máximo de apostas duplas ("+eventosResponse.getMaxCombinacoesDuplas() +" apostas)", Toast.LENGTH_LONG).show();
                            btnConcluirVenda.setEnabled(true);
                            return;
                        }
                    }
                    // An e-ticket always asks for client data. A regular sale asks only when
                    // client registration is enabled and the user type is not 3; otherwise the
                    // cart's name and phone are blanked and the sale starts at once.
                    if(isEticket){
                        showDadosApostadorDialog();
                    }
                    else if(SportingApplication.getInstance().getAddon2().getRegistrarCliente()
                            && (SportingApplication.getInstance().getAddon2().getIdTipoUsuario() != 3)) {
                        showDadosApostadorDialog();
                    }else{
                        SportingApplication.getZenbezaSale().setNomeCliente("");
                        SportingApplication.getZenbezaSale().setTelefoneCliente("");
                        executeVendaZenbeza();
                    }
                }
                else {
                    btnConcluirVenda.setEnabled(true);
                    EventosVendaZenbeza eventosVendaZenbeza = SportingApplication.getZenbezaSale().getEventosVendaZenbeza(idxEventoAddText);
                    ZenbezaEventosLE  zenbezaEventosLE = (isEticket ? eticketResponse.getDadosZenbeza() : eventosResponse).getZenbezaEventosLE(idxEventoAddText);
                    if(tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA
                            || tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS) {
                        if (eventosVendaZenbeza.getIdTipoResultado() == null) {
                            showMessageDialog("Zenbeza", "Selecione 1 opção do evento: " + zenbezaEventosLE.getNome(), null);
                        }
                    }
                    else{
                        // For non-column types a missing guess is reported by team name. A missing
                        // home guess names the home team; otherwise the away team is named.
                        if(eventosVendaZenbeza.getCasa() == null || eventosVendaZenbeza.getFora() == null) {
                            String[] nomeEvento = zenbezaEventosLE.getNome().split(" x ");
                            String[] times = new String[2];
                            String time;
                            if(nomeEvento.length < 2){
                                times[0] = nomeEvento[0];
                                times[1] = "";
                            }
                            else {
                                times[0] = nomeEvento[0];
                                times[1] = nomeEvento[1];
                            }
                            if(eventosVendaZenbeza.getCasa() == null){
                                time = times[0];
                            }
                            else{
                                time = times[1];
                            }

                            showMessageDialog("Zenbeza", "Não foi cadastrado resultado para evento: " + time, null);
                        }
                    }
                }
            }
        });
        // The draft print shows the overlay and disables its button. Both are restored in
        // RascunhoTask.onPostExecute whatever the result.
        btnImprimirRascunho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, context());
                btnImprimirRascunho.setEnabled(false);
                new RascunhoTask(idZenbeza).execute();
            }
        });

        // E-ticket data replaces the intent's tipoZenbeza and the default vlrCota and qtdCotas.
        // buildEventosList and updateValorTotal read these fields, so the assignments must come
        // first.
        if(isEticket){
            vlrCota = eticketResponse.getDadosZenbeza().getVlrCota();
            tipoZenbeza = eticketResponse.getDadosZenbeza().getTipo();
            qtdCotas = eticketResponse.getQtdCotas();
            if(tipoZenbeza != 3){
                layoutCombinacoes.setVisibility(View.GONE);
            }
            SportingApplication.getZenbezaSale().setNomeCliente(eticketResponse.getNomeCliente());
            SportingApplication.getZenbezaSale().setTelefoneCliente(eticketResponse.getTelefoneCliente());
            List<Object> items = buildEventosList(eticketResponse.getDadosZenbeza());
            if(tipoZenbeza != 3){
                layoutCombinacoes.setVisibility(View.GONE);
            }
            showMaxCombinacoes(eticketResponse.getDadosZenbeza());
            updateValorTotal();
            this.getSupportActionBar().setTitle(eticketResponse.getDadosZenbeza().getNome());
            // Unlike the fetch path in ZenbezaEventosTask, setListener is not called on this
            // adapter.
            ZenbezaEventoAdapter adapter = new ZenbezaEventoAdapter(context(), tipoZenbeza, isEticket);
            adapter.setItems(items);
            setupRecycler(adapter);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
            return;
        }

        // The overlay shown here is hidden at the end of ZenbezaEventosTask.onPostExecute, on
        // success and on error alike.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, context());

        ZenbezaEventoListener listener = this;
        new ZenbezaEventosTask(idZenbeza, listener).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow closes this screen; the item is still passed to the superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the bolão's events with ZenbezaEventosRequest. Being an inner class, it stores the
     * result directly in the activity's eventosResponse field. Any error is shown in a dialog
     * unless sessaoFinalizada handles it.
     */
    public class ZenbezaEventosTask extends AsyncTask<String, Integer, ErroOdin> {

        private Integer idZenbeza;
        private ZenbezaEventoListener listener;

        public ZenbezaEventosTask(Integer idZenbeza, ZenbezaEventoListener listener) {
            this.idZenbeza = idZenbeza;
            this.listener = listener;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            ZenbezaEventosRequest request = new ZenbezaEventosRequest(idZenbeza);
            ErroOdin erro = request.transGetBoloesEventos();
            if(erro == null)
                eventosResponse = request.getRequestResponse();

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);

            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(ZenbezaEventoListarActivity.this, context())) {
                    showMessageDialog("Bolão", erroOdin.getMensagem(), null);
                }
            } else {
                // vlrCota must be updated before updateValorTotal so the total uses the bolão's
                // price instead of the default.
                vlrCota = eventosResponse.getVlrCota();
                showMaxCombinacoes(eventosResponse);
                updateValorTotal();
                List<Object> items = buildEventosList(eventosResponse);
                getSupportActionBar().setTitle(eventosResponse.getNome());
                ZenbezaEventoAdapter adapter = new ZenbezaEventoAdapter(context(), tipoZenbeza, isEticket);
                adapter.setItems(items);
                // Only this path registers the activity as the row listener, which is how option
                // taps reach onOpcaoClick.
                adapter.setListener(listener);
                setupRecycler(adapter);
            }
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Sends the sale, either as an e-ticket sale by number or as a regular sale built from the
     * cart, and records the ticket id. On success it prints or shows the coupon. The ticket id
     * becomes -1 when the server returns none, and that value skips print confirmation.
     */
    public class VendaZenbezaTask extends AsyncTask<String, Integer, ErroOdin> {

        private VendaZenbezaLEResponse vendaResponse = null;
        private ErroOdin erro = null;
        private Long idBilhete;
        VendaETicketRequest eticketRequest;

        @Override
        protected ErroOdin doInBackground(String... strings) {
            printer = new PrinterManager();
            try
            {
                // The printer is set up before the request only when coupons are not shared and
                // the printer model id is not 6. This is the same condition that later picks
                // printing over opening the coupon screen.
                if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && !SportingApplication.getInstance().getAddon2().getIdModelPrinter().equals(6))
                {
                    printer = PrinterConfigGuard.ensurePrinterConfigured(printer);
                }
                if(isEticket) {
                    VendaEticketBody body = new VendaEticketBody(true, numeroEticket, null);
                    body.setNomeCliente(nomeApostador);
                    body.setTelefoneCliente(telefoneApostador);
                    Log.d(SportingApplication.getLogTag(),"nomeApostador " +nomeApostador);
                    Log.d(SportingApplication.getLogTag(),"telefoneApostador " +telefoneApostador);
                    Log.d(SportingApplication.getLogTag(),"eticketBody " + body.toString());
                    eticketRequest = new VendaETicketRequest(body);
                    erro = eticketRequest.transVenderETicket();
                    if (erro == null) {
                        if(eticketRequest.getRequestResponse().getIdBilhete() != null) {
                            idBilhete = eticketRequest.getRequestResponse().getIdBilhete();
                        }
                        else {
                            idBilhete = -1L;
                        }
                        // The e-ticket reply is copied into a VendaZenbezaLEResponse so that
                        // onPostExecute handles both kinds of sale the same way.
                        vendaResponse = new VendaZenbezaLEResponse();
                        vendaResponse.setCodResposta(eticketRequest.getRequestResponse().getCodResposta());
                        vendaResponse.setMensagem(eticketRequest.getRequestResponse().getMensagem());
                        vendaResponse.setLinhasCupom(eticketRequest.getRequestResponse().getLinhasCupom());
                        vendaResponse.setIdBilhete(eticketRequest.getRequestResponse().getIdBilhete());
                        vendaResponse.setAutenticacao(eticketRequest.getRequestResponse().getAutenticacao());
                    }
                }
                else {
                    VendaZenbezaLERequest request = new VendaZenbezaLERequest(SportingApplication.getZenbezaSale());
                    erro = request.transVenderZenbeza();
                    if (erro == null) {
                        vendaResponse = request.getRequestResponse();
                        if(request.getRequestResponse().getIdBilhete() != null) {
                            idBilhete = request.getRequestResponse().getIdBilhete();
                        }
                        else {
                            idBilhete = -1L;
                        }
                    }
                }
            } catch (Exception e) {
                String errorMessage = PrinterMessages.connectionError(e);
                erro = new ErroOdin("001", errorMessage);
            }
            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // The button and overlay are restored first, so an error dialog leaves the screen
            // usable for another try.
            btnConcluirVenda.setEnabled(true);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(ZenbezaEventoListarActivity.this, context()))
                    showMessageDialog("Bolão", erroOdin.getMensagem(), null);
            } else {

                // With shared coupons or printer model 6, the coupon screen is opened instead of
                // printing. The cart is then reset and this screen closed.
                if (SportingApplication.getInstance().getAddon2().getCompartilharCupom() || SportingApplication.getInstance().getAddon2().getIdModelPrinter().equals(6))
                {
                    if(idBilhete == -1L){
                        showMessageDialog("Zenbeza", "Não conseguiu Confirmar Impressão.", null);
                    }
                    openCupom(vendaResponse.getLinhasCupom(), idBilhete);
                    SportingApplication.getZenbezaSale().initVendaZenbeza();
                    finish();
                }
                else {

                    PrinterManager printer = new PrinterManager();
                    try {

                        // Printing happens on the UI thread here. Only a successful print with a
                        // known ticket id starts ConfirmaImpressaoTask; the confirmation then runs
                        // after finish() has been called.
                        printer = PrinterConfigGuard.ensurePrinterConfigured(printer);

                        printReceipt(printer, vendaResponse.getLinhasCupom());
                        if (idBilhete == -1L) {
                            showMessageDialog("Zenbeza", "Não conseguiu Confirmar Impressão.", null);

                        } else {
                            new ConfirmaImpressaoTask().execute(idBilhete);
                        }
                        SportingApplication.getZenbezaSale().initVendaZenbeza();
                        finish();

                    } catch (Exception e) {
                        String errorMessage = PrinterMessages.connectionError(e);
                        showMessageDialog("Zenbeza", errorMessage, null);
                        openCupom(vendaResponse.getLinhasCupom(), idBilhete);
                        SportingApplication.getZenbezaSale().initVendaZenbeza();
                        finish();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Reports to the server that the ticket with the given id was printed. It is started only from
     * VendaZenbezaTask after a successful print.
     */
    public class ConfirmaImpressaoTask extends AsyncTask<Long, Integer, ErroOdin> {

        ErroOdin erro = null;

        @Override
        protected ErroOdin doInBackground(Long... longs) {
            Long idBilhete = longs[0];
            ConfirmaImpressaoRequest request = new ConfirmaImpressaoRequest(idBilhete);
            erro = request.transConfirmaImpressao();
            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // The screen has finished by now, so an error is shown in a toast rather than in a
            // dialog.
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(ZenbezaEventoListarActivity.this, context()))
                    Toast.makeText(getApplicationContext(), erro.getMensagem(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Fetches a draft coupon for the bolão and opens it with ticket id -1, since no sale has been
     * made.
     */
    public class RascunhoTask extends AsyncTask<String, Integer, ErroOdin> {

        private CupomResponse cupom = null;
        private Integer idZenbeza;

        public RascunhoTask(Integer idZenbeza) {
            this.idZenbeza = idZenbeza;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            ZenbezaRascunhoRequest request = new ZenbezaRascunhoRequest(idZenbeza);
            ErroOdin erro = request.transGetRascunhoZenbeza();
            if (erro == null) {
                cupom = request.getRequestResponse();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            btnImprimirRascunho.setEnabled(true);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(ZenbezaEventoListarActivity.this, context()))
                    showMessageDialog("Bolão", erroOdin.getMensagem(), null);
            }
            else{
                openCupom(cupom.getLinhasCupom(),-1L);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

}
