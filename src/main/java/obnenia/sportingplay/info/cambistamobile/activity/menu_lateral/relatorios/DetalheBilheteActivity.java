/*
 * Loads one ticket's details from the server, shows them with its list of events, and lets the
 * user cancel or reprint that ticket. onCreate reads the ticket id, authentication and paid value
 * from the intent, shows the loading overlay, binds the views and starts DetalhesBilheteTask,
 * whose onPostExecute fills the screen and hides the overlay. Cancel and reprint each ask for
 * confirmation, show the overlay again and run a background task. A successful cancellation
 * reloads the details. A reprint either prints the receipt lines or opens CupomActivity with them,
 * depending on the addon settings.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PrinterConfigGuard;
import app.format.TextFormatter;
import app.menu2.MainMenuActivity;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.ui.BetClickListener;
import app.ui.BetDetailAdapter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosDetalhesBilhetesUsuario;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DetalhesBilhetesUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DetalhesBilhetesUsuarioResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ReimpressaoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * onBetClick offers the same cancel and reprint actions as this screen's own buttons, but for
 * whichever DadosListagembilhetes it is given rather than the ticket from the intent.
 */
public class DetalheBilheteActivity extends MainMenuActivity implements BetClickListener {

    private TextView textNomeCliente;
    private TextView textTitulo;
    private TextView textData;
    private TextView textHora;
    private TextView textValorPremio;
    private TextView textValorPago;
    private Button btnCancelar;
    private Button btnReimprimir;
    /**
     * Stays 0 when the intent is missing or has no ID_BILHETE extra; DetalhesBilheteTask and both
     * buttons use this value.
     */
    private Long idBilhete = 0L;
    /**
     * Passed with valorPago to the cancellation request from the screen's own cancel button;
     * valorPago defaults to 0 when the extra is absent.
     */
    private String autenticacao;
    private int valorPago;
    private TextView textImpresso;
    private LinearLayout llNomeCliente;
    private LinearLayout llImpressao;
    private AlertDialog alertDialog;
    /**
     * Replaced on every configurarListagem call.
     */
    private BetDetailAdapter adapter;


    /**
     * Each call replaces the reference in alertDialog, so only the most recent dialog stays
     * reachable from this field.
     */
    private void mostrarAlerta(String titulo, String mensagem) {
        // A null listener on the positive button means Ok only dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context());
        alertDialogBuilder.setTitle(titulo);
        alertDialogBuilder
                .setMessage(mensagem).setPositiveButton("Ok",
                null);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a fresh adapter on each call, so the reload after a cancellation replaces the list
     * instead of adding to it.
     */
    private void configurarListagem(
            ArrayList<DadosDetalhesBilhetesUsuario> listaDetalhesBilhetesUsuario) {
        adapter = new BetDetailAdapter(getBaseContext());
        adapter.setItems(listaDetalhesBilhetesUsuario);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView_listagem_bilhetes);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Tells RecyclerView that changes to the items will not change its own size, so it can
        // skip re-measuring.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the receipt lines into a new ArrayList, as putStringArrayList requires, and passes
     * them with the ticket id and the menu resource CupomActivity receives.
     */
    private void abrirCupom(ArrayList<String> linhasCupom, Long idBilhete) {
        final ArrayList<String> listaFiltrada = new ArrayList<>();
        Iterator<String> it = linhasCupom.iterator();
        while (it.hasNext()) {
            listaFiltrada.add(it.next());
        }
        Intent irCupom = new Intent(context(), CupomActivity.class);
        Bundle extras = new Bundle();
        extras.putStringArrayList("linhasCupom", listaFiltrada);
        extras.putLong("idBilhete", idBilhete);
        extras.putInt("resource_menu", R.menu.menu_cupom_imprimir);
        irCupom.putExtras(extras);
        // With SINGLE_TOP, a CupomActivity already on top of the task gets the intent through
        // onNewIntent instead of a second instance being created.
        irCupom.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(irCupom);
    }

    @Override
    public void onBetClick(View view, DadosListagembilhetes bet) {
        // The view is cast to Button, so a non-Button view throws ClassCastException; any id other
        // than the two handled does nothing.
        switch (((Button) view).getId()) {
            case R.id.btn_reimprimir_bilhete:
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes),
                        getString(R.string.deseja_reimprimir_bilhete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The overlay is shown before the task starts, and the task's
                                // onPostExecute or onCancelled hides it again.
                                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, DetalheBilheteActivity.this);
                                new ReimprimirBilheteTask(bet.getNumeroBilhete()).execute();
                            }
                        }, null);
                break;
            case R.id.btn_cancelar_bilhete:
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes),
                        getString(R.string.deseja_cancelar_bilhete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, DetalheBilheteActivity.this);
                                // Uses the ticket number, authentication and paid value of the
                                // clicked bet, not the activity's fields.
                                new CancelarBilheteTask(bet.getNumeroBilhete(), bet.getAutenticacao(), bet.getValorPago()).execute();
                            }
                        }, null);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalhe_bilhete);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads the extras with defaults of 0 and null, so the screen still starts without them.
        Intent it = getIntent();

        if (it != null) {
            idBilhete = it.getLongExtra("ID_BILHETE", 0L);
            autenticacao = it.getStringExtra("AUTENTICACAO");
            valorPago = it.getIntExtra("VALOR_PAGO", 0);
        }

        // Only whether the authentication is present is logged, never its value.
        Log.d(SportingApplication.getLogTag(), "IdBilhete: " + idBilhete + " autenticacao: " + (autenticacao != null ? "****" : "null") + " valorPago: " + valorPago);

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        // Keeps the progress overlay drawn above the content while it is visible.
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_listar_bilhetes);
        // The overlay stays up until DetalhesBilheteTask finishes or is cancelled.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        textTitulo = (TextView) findViewById(R.id.titulo_listagem_bilhete);
        btnCancelar = (Button) findViewById(R.id.btn_cancelar_bilhete);
        btnReimprimir = (Button) findViewById(R.id.btn_reimprimir_bilhete);
        textData = (TextView) findViewById(R.id.data_bilhete);
        textHora = (TextView) findViewById(R.id.hora_bilhete);
        textImpresso = (TextView) findViewById(R.id.impresso_bilhete);
        llNomeCliente = (LinearLayout) findViewById(R.id.ll_nome_cliente);
        llImpressao = (LinearLayout) findViewById(R.id.ll_listar_bilhete_impressao);
        textNomeCliente= (TextView) findViewById(R.id.tv_nome_cliente);
        textValorPago = (TextView) findViewById(R.id.valor_pago_bilhete);
        textValorPremio = (TextView) findViewById(R.id.valor_premio_bilhete);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes),
                        getString(R.string.deseja_cancelar_bilhete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, DetalheBilheteActivity.this);
                                // Cancels the ticket given by the intent extras read above.
                                new CancelarBilheteTask(idBilhete, autenticacao, valorPago).execute();
                            }
                        }, null);
            }
        });

        btnReimprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes),
                        getString(R.string.deseja_reimprimir_bilhete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, DetalheBilheteActivity.this);
                                new ReimprimirBilheteTask(idBilhete).execute();
                            }
                        }, null);
            }
        });

        // This class only ever sets these buttons to GONE and never back to visible, so a button
        // hidden here or by a cancelled status stays hidden for the life of the activity.
        if (!SportingApplication.getInstance().getAddon2().getLiberarReimpressao()) {
            btnReimprimir.setVisibility(View.GONE);
        }

        if (!SportingApplication.getInstance().getAddon2().getCancelamentoPassador()) {
            btnCancelar.setVisibility(View.GONE);
        }

        // Started after every view is bound, because onPostExecute writes into them.
        new DetalhesBilheteTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes the activity on the up arrow, then still lets the superclass see the
                // item.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps its request in a field so onPostExecute, on the UI thread, can read the response that
     * doInBackground obtained.
     */
    public class DetalhesBilheteTask extends AsyncTask<String, Integer, ErroOdin> {

        DetalhesBilhetesUsuarioRequest request;

        public DetalhesBilheteTask() {

        }

        /**
         * Envia a solicitacao para o servidor.
         */
        @Override
        protected ErroOdin doInBackground(String... params) {
            // Any execute parameters are ignored; the ticket is always the activity's idBilhete.
            request = new DetalhesBilhetesUsuarioRequest(idBilhete);

            ErroOdin erro = request.transListagemBilhetes();

            return erro;
        }

        /**
         * Exibe os detalhes do bilhete na tela.
         */
        @Override
        protected void onPostExecute(final ErroOdin erro) {
            super.onPostExecute(erro);
            // Hides the overlay whether or not the call failed.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalheBilheteActivity.this);

            if (erro == null) {
                DetalhesBilhetesUsuarioResponse response = request.getRequestResponse();
                ArrayList<DadosDetalhesBilhetesUsuario> listaDetalhesBilhetesUsuario = response.getEventosBilhetes();
                // Parsed once and then split into the date and time labels.
                Calendar momento = TextFormatter.parseDateTime(response.getMomento());

                textTitulo.setText("Bilhete " + response.getNumeroBilhete());
                textData.setText(TextFormatter.formatDate(momento));
                textHora.setText(TextFormatter.formatTime(momento));
                textValorPago.setText(TextFormatter.formatCents(response.getValorPago()));

                Integer valorPremio = response.getValorPremio();

                // The prize is shown in cents, so a positive cashout is multiplied by 100 and
                // rounded to replace it. For example, a cashout of 12.5 becomes 1250. A cashout of
                // 0 or less leaves the prize unchanged.
                float valorCashout = response.getValorCashout().floatValue();

                if (valorCashout > 0) {
                    valorPremio = Math.round(valorCashout * 100);
                }

                textValorPremio.setText(TextFormatter.formatCents(valorPremio));

                // The customer-name row is hidden when the name is null or empty.
                if (response.getNomeCliente() != null && response.getNomeCliente().length() > 0) {
                    textNomeCliente.setText(response.getNomeCliente());
                }
                else {
                    llNomeCliente.setVisibility(View.GONE);
                }

                // The printed or not-printed suffix is added only when the addon flag is on and
                // the response carries a value; otherwise the label shows just the status name.
                if (SportingApplication.getInstance().getAddon2().getExibirImpresso() && response.getImpresso() != null) {
                    textImpresso.setText(response.getNomeStatus() + " - " + (response.getImpresso() ? "Impresso" : "Não Impresso"));
                } else {
                    textImpresso.setText(response.getNomeStatus());
                }

                // The printing row is hidden for every loaded ticket.
                llImpressao.setVisibility(View.GONE);

                // A cancelled ticket can be neither cancelled again nor reprinted from this
                // screen.
                if (response.getIdStatus() == DadosListagembilhetes.BILHETE_CANCELADO) {
                    btnCancelar.setVisibility(View.GONE);
                    btnReimprimir.setVisibility(View.GONE);
                }

                // On an empty list only the alert is shown, so on a reload any list already on
                // screen stays as it was.
                if (listaDetalhesBilhetesUsuario.size() > 0) {
                    configurarListagem(listaDetalhesBilhetesUsuario);
                } else {
                    mostrarAlerta("Detalhe de Bilhete!", "Detalhe de Bilhete Vazio");
                }

            } else {
                // The error message is shown only when sessaoFinalizada returns false.
                if (!erro.sessaoFinalizada(DetalheBilheteActivity.this, context())) {
                    showMessageDialog(getString(R.string.title_activity_listar_bilhetes), erro.getMensagem(), null);
                }
            }
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalheBilheteActivity.this);
        }
    }

    /**
     * Its own idBilhete field shadows the activity's, so onBetClick can reprint a ticket other
     * than the one on screen.
     */
    public class ReimprimirBilheteTask extends AsyncTask<String, Integer, ErroOdin> {

        private Long idBilhete;
        String codResposta;
        String mensagem;

        public ReimprimirBilheteTask(Long idBilhete) {
            this.idBilhete = idBilhete;
        }

        @Override
        protected ErroOdin doInBackground(String... params) {
            // The request is stored in reimpressaoRequest, outside the task, and onPostExecute
            // reads the receipt from it.
            reimpressaoRequest = new ReimpressaoBilheteRequest(idBilhete);

            ErroOdin erro = reimpressaoRequest.transGetReimpressaoBilhete();

            // Copies the error text while still on the background thread; the error branch of
            // onPostExecute shows this mensagem.
            if (erro != null) {
                codResposta = erro.getCodResposta();
                mensagem = erro.getMensagem();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalheBilheteActivity.this.context());

            if (erro == null) {
                CupomResponse cupomResponse = reimpressaoRequest.getRequestResponse();
                PrinterManager printerManager = new PrinterManager();

                try {
                    // Prints directly only when receipt sharing is off and the printer model id is
                    // not 6; in every other case the receipt lines open in CupomActivity.
                    if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && SportingApplication.getInstance().getAddon2().getIdModelPrinter() != 6) {
                        // The guard's returned manager is the one used to print.
                        printerManager = PrinterConfigGuard.ensurePrinterConfigured(printerManager);
                        printReceipt(printerManager, cupomResponse.getLinhasCupom());
                    } else {
                        abrirCupom(cupomResponse.getLinhasCupom(), this.idBilhete);
                    }
                } catch (Exception e) {
                    String message = PrinterMessages.connectionError(e);
                    showMessageDialog("Eventos", message, null);
                }
            } else {
                if (!erro.sessaoFinalizada(DetalheBilheteActivity.this, context())) {
                    showMessageDialog("Detalhe Bilhete", mensagem, null);
                }
            }
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalheBilheteActivity.this.context());
        }
    }

    /**
     * Always sends reason code 99 and the cancel_tela_listagem text along with the ticket's id,
     * authentication and paid value.
     */
    private class CancelarBilheteTask extends AsyncTask<String, Integer, ErroOdin> {

        private Long idBilhete;
        private String autenticacao;
        private Integer valorPago;
        String codResposta;
        String mensagem;
        private Integer codMotivo;
        private String textoCancelamento;

        public CancelarBilheteTask(Long idBilhete, String cod, Integer valorPago) {
            this.idBilhete = idBilhete;
            this.autenticacao = cod;
            this.valorPago = valorPago;
            // getString runs in the constructor, on the thread that creates the task, before
            // doInBackground starts.
            this.textoCancelamento = getString(R.string.cancel_tela_listagem);
            this.codMotivo = 99;
        }

        @Override
        protected ErroOdin doInBackground(String... params) {
            SolicitarCancelamentoBilheteRequest solicitarCancelamentoBilheteRequest = new SolicitarCancelamentoBilheteRequest(idBilhete, autenticacao, valorPago, textoCancelamento, codMotivo);

            ErroOdin erro = solicitarCancelamentoBilheteRequest.transSolicitaCancelamentoBilhete();

            // mensagem comes from the error on failure and from the server response on success, so
            // the alert has text either way.
            if (erro != null) {
                codResposta = erro.getCodResposta();
                mensagem = erro.getMensagem();
            } else {
                SolicitarCancelamentoBilheteResponse response = solicitarCancelamentoBilheteRequest.getRequestResponse();
                codResposta = response.getCodResposta();
                mensagem = response.getMensagem();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalheBilheteActivity.this);

            // On failure the alert is skipped when sessaoFinalizada returns true.
            if (erro != null) {
                if (!erro.sessaoFinalizada(DetalheBilheteActivity.this, context())) {
                    mostrarAlerta("Detalhe Bilhetes", mensagem);
                }
            } else {
                mostrarAlerta("Detalhe Bilhetes", mensagem);

                // A new DetalhesBilheteTask is needed because an AsyncTask instance can execute
                // only once. The reload refreshes the status and hides the buttons once the ticket
                // shows as cancelled.
                new DetalhesBilheteTask().execute();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
