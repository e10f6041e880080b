/*
 * Runs the screen where an operator reviews the bet cart, sets the amount paid and sells the
 * ticket. A sell click may first ask for a manager password and customer data; then confirmarVenda
 * starts VendaTask, whose background call to enviarVenda posts either a cart sale or an e-ticket
 * sale. On success the flow either opens the payment launcher, whose result comes back through
 * onActivityResult into a ConfirmarImpressaoTask that carries the payment, or goes straight to
 * finalizarVenda, which prints or opens the coupon screen and then clears the cart. A server offer
 * of a new prize is accepted through AutorizarGanhoTask, which swaps its response into
 * carrinhoRequest or eTicketRequest so that finalizarVenda reads the authorized ticket. The cart
 * object is the application-wide one from SportingApplication, and the processando flag blocks the
 * back key while a sale is in flight.
 */
package obnenia.sportingplay.info.cambistamobile.activity.bilhete;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.ValidarTelefone;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketResponse;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaETicketRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaEticketBody;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaEticketReponse;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.HabilitarPromocaoUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.AutorizarNovoGanhoBilheteBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.AutorizarNovoGanhoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CarrinhoBody;
import obnenia.sportingplay.info.cambistamobile.entities.venda.CarrinhoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models.PaymentCheckoutAdditional;

import com.google.gson.Gson;

import app.betting4.BetOption;
import app.betting4.BetRequest;
import android.support.v4.content.ContextCompat;
import app.dao.ObneniaDaoSession;
import android.support.v4.graphics.drawable.DrawableCompat;
import app.format.MoneyTextWatcher;
import app.format.PasswordDialogs;
import app.format.PrinterConfigGuard;
import app.format.TextFormatter;
import masking.MoneyWatcher;
import masking.PhoneMaskWatcher;
import app.menu2.MainMenuActivity;
import payment.PaymentLauncher;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.sync2.ConfigSync;
import app.ticket.ui.OnItemClickListener;
import app.ticket.ui.TicketCartAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the cart adapter's row listener in configurarRecycler, so a tap on a row
 * reaches onItemClick, which asks before deleting that row.
 */
public class BilhetesActivity extends MainMenuActivity implements OnItemClickListener {
    /**
     * Both limits are read once, when the class is first loaded, so the application instance and
     * its addon settings must already exist by then.
     */
    private static final int valorPagoMax = SportingApplication.getInstance().getAddon2().getValorPagoMax();
    /**
     * Kept in cents; the sell button's zero-value alert divides it by 100 in integer arithmetic,
     * so 1500 is shown as R$ 15.
     */
    private static final int valorPagoMin = SportingApplication.getInstance().getAddon2().getValorPagoMin();
    private Drawable iconeCarrinho;
    private TextView possivelGanhoView;
    private TextView valorApostaView;
    /**
     * Holds the shared cart from SportingApplication.getCart(); its paid total and possible prize
     * are in cents, and the adapter shows its item list.
     */
    private DadosCarrinho carrinho;
    /**
     * Set by enviarVenda for a regular sale; its response supplies the ticket id, the coupon lines
     * and the promotion that finalizarVenda reads, and AutorizarGanhoTask may replace that
     * response.
     */
    private CarrinhoRequest carrinhoRequest;
    /**
     * Counterpart of carrinhoRequest used when vendaETicket is true; enviarVenda must have created
     * it before VendaTask or AutorizarGanhoTask read its response.
     */
    private VendaETicketRequest eTicketRequest;
    /**
     * Comes from the launching intent's "numeroEticket" extra; it is sent with the e-ticket sale
     * and added to the payment confirmation.
     */
    private String numeroEticket;
    private AlertDialog alertDialog;
    private String nomeCliente;
    private String telefoneCliente;
    private PrinterManager printerConfig;
    private Button btnMenos5;
    private Button btnMenos10;
    private Button btnMenos25;
    private Button btnMenos50;
    private Button btnMais5;
    private Button btnMais10;
    private Button btnMais25;
    private Button btnMais50;
    private RecyclerView recyclerBilhetes;
    private TicketCartAdapter bilhetesAdapter;
    private View drawerLayout;
    private TextView qtdeEventosView;
    private Button btnAbrirCarrinho;
    private Button btnLimparCarrinho;
    /**
     * Stays 0 until onActivityResult copies the first payment's group id; finalizarVenda passes it
     * to TextFormatter to add the payment method and prize restriction lines, and abrirPagamento
     * resets it to 0 before each payment.
     */
    private Integer idGrupoPagamento = 0;
    /**
     * Chooses between the e-ticket request and the regular cart request in enviarVenda, VendaTask,
     * AutorizarGanhoTask and finalizarVenda; set only from the "venderETicket" intent extra.
     */
    private boolean vendaETicket = false;
    /**
     * SystemClock.elapsedRealtime value of the last sell click that got past the 3-second guard; 0
     * lets the first click through.
     */
    private long ultimoClique = 0;
    /**
     * True from confirmarVenda until a task's onPostExecute or onCancelled; onBackPressed ignores
     * the back key while it is true.
     */
    private Boolean processando = false;
    /**
     * Promotion from the last sale response; it is saved in onSaveInstanceState so the promotion
     * dialog can be shown again after the activity is recreated.
     */
    private DadosPromocao promocao = null;
    /**
     * Set when the promotion dialog is shown, and restored in onCreate so the dialog is shown
     * again only if it had already been open.
     */
    private Boolean exibiuPromo = false;
    private ValidarTelefone validarTelefone = null;
    /**
     * Parsed from the "JSON_REQUEST" intent extra of an e-ticket sale; mostrarDadosApostador uses
     * its customer name to prefill the name field.
     */
    private ConsultaETicketResponse consultaETicket = null;

    // Adds or subtracts the button's amount (in cents) from the paid value, never going below zero
    View.OnClickListener botaoValorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The paid total is in cents, so the 5, 10, 25 and 50 buttons move it by 500, 1000,
            // 2500 and 5000.
            Integer totalPago = BilhetesActivity.this.carrinho.getTotalPago();
            switch (view.getId()) {
                case R.id.bt_mais_10:
                    totalPago = totalPago.intValue() + 1000;
                    break;
                case R.id.bt_mais_25:
                    totalPago = totalPago.intValue() + 2500;
                    break;
                case R.id.bt_mais_5:
                    totalPago = totalPago.intValue() + 500;
                    break;
                case R.id.bt_mais_50:
                    totalPago = totalPago.intValue() + 5000;
                    break;
                case R.id.bt_menos_10:
                    totalPago = totalPago.intValue() - 1000;
                    break;
                case R.id.bt_menos_25:
                    totalPago = totalPago.intValue() - 2500;
                    break;
                case R.id.bt_menos_5:
                    totalPago = totalPago.intValue() - 500;
                    break;
                case R.id.bt_menos_50:
                    totalPago = totalPago.intValue() - 5000;
                    break;
                default:
                    break;
            }
            // Example: a total of 300 with the minus-5 button gives -200, which is clamped to 0.
            // The value is written to the text view rather than to the cart, and
            // atualizarValorPago then parses that text back into the cart total.
            Integer valor = totalPago.intValue() < 0 ? Integer.valueOf(0) : totalPago;
            BilhetesActivity.this.valorApostaView.setText(String.valueOf(valor));
            BilhetesActivity.this.atualizarValorPago();
        }
    };

    /**
     * Keeps the built dialog in alertDialog, so each call replaces the reference to the previous
     * alert.
     */
    private void mostrarAlerta(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context(), R.style.MyAlertDialogStyle);
        builder.setTitle("Bilhete");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }

    /**
     * Marks the promotion as shown before opening its dialog, so a state save during the dialog
     * restores it. The confirm button starts HabilitarPromoTask with the unmasked phone and the
     * promotion code behind the loading overlay; the other button closes the screen as a completed
     * sale.
     */
    private void mostrarPromocao() {
        this.exibiuPromo = true;
        final DadosPromocao promo = this.promocao;
        showPromoCodeDialog(promo, this.context(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputEditText telefoneView = (TextInputEditText) v.findViewById(R.id.telefone_apostador);
                SportingApplication.toggleAdVisibility(true, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this.context());
                // The phone field is looked up in the view handed to the listener, and
                // TextFormatter.stripMask removes the mask before the number is sent.
                new HabilitarPromoTask(TextFormatter.stripMask(telefoneView.getText().toString()), promo.getIdCodePromo()).execute(new String[0]);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BilhetesActivity.this.finalizarTela(true);
            }
        });
    }

    /**
     * Completes a sale whose ticket id is known, with -1 meaning the response had none. It takes
     * coupon lines and promotion from whichever response matches the sale type, appends any extra
     * lines from a payment confirmation, then prints or opens the coupon screen. Afterwards it
     * clears the paid value and the cart and closes the screen, unless the promotion dialog has
     * taken over that closing.
     */
    private void finalizarVenda(Long idBilhete, String textoAviso, ArrayList<String> linhasCupomExtras) {
        ArrayList<String> linhasCupom;
        this.promocao = null;
        // Starts true, meaning the screen closes at the end; it becomes false only when the
        // promotion dialog is opened, because that dialog finishes the screen itself.
        Boolean promoPopup = true;
        if (!this.vendaETicket) {
            linhasCupom = this.carrinhoRequest.getRequestResponse().getLinhasCupom();
            this.promocao = this.carrinhoRequest.getRequestResponse().getPromocao();
        } else {
            linhasCupom = this.eTicketRequest.getRequestResponse().getLinhasCupom();
            this.promocao = this.eTicketRequest.getRequestResponse().getPromocao();
        }
        // Extra lines come from ConfirmarImpressaoTask after a payment; the plain sale path passes
        // an empty list, which adds nothing.
        if (linhasCupomExtras != null && !linhasCupomExtras.isEmpty()) {
            linhasCupom.addAll(linhasCupomExtras);
        }
        // With idGrupoPagamento still 0 (no payment made), these helpers receive 0 as the payment
        // group.
        TextFormatter.addPaymentMethodLine(linhasCupom, this.idGrupoPagamento);
        TextFormatter.addPrizeRestrictionLine(linhasCupom, this.idGrupoPagamento);
        PrinterManager printerManager = null;
        // When coupon sharing is on or the configured printer model id is 6, nothing is printed
        // here; the lines go to CupomActivity instead.
        if (SportingApplication.getInstance().getAddon2().getCompartilharCupom() || SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() == 6) {
            // A missing ticket id still opens the coupon after the alert, while a non-null notice
            // returns before the cart is cleared and the screen closed.
            if (idBilhete.longValue() == -1) {
                mostrarAlerta("N\u00e3o conseguiu Confirmar Impress\u00e3o.");
            } else if (textoAviso != null) {
                mostrarAlerta(textoAviso);
                return;
            }
            abrirCupom(linhasCupom, idBilhete, this.promocao);
        } else {
            PrinterManager printerManager2 = new PrinterManager();
            try {
                // Throws when the printer cannot be configured; the catch then shows the
                // connection message and falls back to the coupon screen, so the sale is still
                // shown.
                printerManager = PrinterConfigGuard.ensurePrinterConfigured(printerManager2);
                printReceipt(printerManager, linhasCupom);
                if (idBilhete.longValue() == -1) {
                    mostrarAlerta("N\u00e3o conseguiu Confirmar Impress\u00e3o.");
                } else {
                    // The no-argument task only confirms the print; with confirmado false its
                    // success path does not call finalizarVenda again.
                    new ConfirmarImpressaoTask().execute(idBilhete);
                }
                // Opens the promotion dialog only on the printing path, and only when the
                // promotion has both lists set and either has no thousands entries or an empty
                // message; for example an empty thousands list with the message "x" opens it.
                if (this.promocao != null && this.promocao.getMilhares() != null && this.promocao.getMsgPromoMilhar() != null && (this.promocao.getMilhares().size() <= 0 || this.promocao.getMsgPromoMilhar().equals(""))) {
                    promoPopup = false;
                    mostrarPromocao();
                }
            } catch (Exception e) {
                mostrarAlerta(PrinterMessages.connectionError(e));
                abrirCupom(linhasCupom, idBilhete, this.promocao);
            }
        }
        // Resetting the paid value first matters: limparCarrinhoTela recalculates the cart total
        // from the text view, which now reads 0.
        zerarValorPago();
        limparCarrinhoTela();
        // A null promotion always closes the screen; a promotion whose dialog was opened leaves
        // closing to that dialog's buttons or to HabilitarPromoTask.
        if (this.promocao == null || promoPopup) {
            finalizarTela(true);
        }
    }

    /**
     * Hands the sold ticket to the payment launcher. Payment methods come from the local database,
     * filtered by ConfigSync, and the amount goes from cents to reais, e.g. 1250 becomes 12.5. The
     * ticket id is stored on the cart because onActivityResult reads it back from there once the
     * payment returns.
     */
    private void abrirPagamento(Long idVenda, String msgAlerta) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        PaymentLauncher payLauncher = new PaymentLauncher();
        List<MeioPagamento> bilhetePagamentoOptions = db.getMeioPagamentoDao().loadAll();
        List<BetOption> bilhetePagamentoOptions2 = ConfigSync.filterPaymentMethods(bilhetePagamentoOptions, true);
        Float valorAposta = Float.valueOf(this.carrinho.getTotalPago().intValue() / 100.0f);
        this.carrinho.setIdBilhete(idVenda);
        BetRequest betRequest = new BetRequest(context(), bilhetePagamentoOptions2, valorAposta.floatValue(), idVenda.longValue(), true, this.carrinho.getTTLEvents());
        BetRequest.ResultListener resultListener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty "buffer" extra is turned into the PagamentoTransacao parcel that
                // onActivityResult reads as "DadosPagamento"; the result is then forwarded with
                // request code 0, which is the only code onActivityResult accepts.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }
                BilhetesActivity.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // Restores the loading overlay and the up button that VendaTask left set while the
                // payment flow ran.
                SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        };
        // Cleared before launching so a previous sale's payment group cannot reach this sale's
        // coupon lines.
        this.idGrupoPagamento = 0;
        betRequest.setSelection(resultListener);
        payLauncher.configure(betRequest);
        payLauncher.launchPayment();
    }

    /**
     * Runs on VendaTask's background thread and returns null on success or an ErroOdin describing
     * the failure. The printer check comes first, except when sharing or printer model 6 is set,
     * so a printer fault returns code "001" before anything is sent. Only the regular cart path
     * rejects an empty cart, with code "072", without a request.
     */
    private ErroOdin enviarVenda(Boolean pagamentoDireto) {
        ErroOdin resultado;
        this.printerConfig = new PrinterManager();
        try {
            if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() != 6) {
                this.printerConfig = PrinterConfigGuard.ensurePrinterConfigured(this.printerConfig);
            }
        } catch (Exception e) {
            String mensagem = PrinterMessages.connectionError(e);
            return new ErroOdin("001", mensagem);
        }
        if (this.vendaETicket) {
            // Advance payment is the inverse of pagamentoDireto: with payment methods present the
            // e-ticket is sent as not prepaid, because payment follows through abrirPagamento.
            Boolean auxPagtoAntecipado = true;
            if (pagamentoDireto.booleanValue()) {
                auxPagtoAntecipado = false;
            }
            VendaEticketBody parameter = new VendaEticketBody(auxPagtoAntecipado, this.numeroEticket, this.carrinho);
            // Name and phone are empty strings when no customer data was asked for, and the texts
            // typed in mostrarDadosApostador otherwise.
            parameter.setNomeCliente(this.nomeCliente);
            parameter.setTelefoneCliente(this.telefoneCliente);
            this.eTicketRequest = new VendaETicketRequest(parameter);
            resultado = this.eTicketRequest.transVenderETicket();
        } else {
            if (this.carrinho.getItens().size() <= 0) {
                return new ErroOdin("072", "Carrinho vazio");
            }
            CarrinhoBody carrinhoBody = new CarrinhoBody(this.carrinho);
            carrinhoBody.setTipo(this.carrinho.getTipo());
            carrinhoBody.setNomeCliente(this.nomeCliente);
            carrinhoBody.setTelefoneCliente(this.telefoneCliente);
            carrinhoBody.setNaoRetornarImagemCupom(false);
            this.carrinhoRequest = new CarrinhoRequest(carrinhoBody);
            resultado = this.carrinhoRequest.transVenderBilhete(pagamentoDireto);
        }
        return resultado;
    }

    /**
     * Asks for the bettor's name and phone before the sale; the dialog cannot be dismissed by
     * tapping outside, so only OK or Cancel leaves it. OK stores both texts and starts the sale
     * behind the loading overlay; Cancel re-enables the two buttons that the sell click disabled.
     */
    private void mostrarDadosApostador() {
        View mView = LayoutInflater.from(this.context()).inflate(R.layout.dialog_custom_dados_apostador, (ViewGroup) null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
        builder.setView(mView);
        final EditText nomeView = (EditText) mView.findViewById(R.id.nome_apostador);
        final TextInputEditText telefoneView = (TextInputEditText) mView.findViewById(R.id.telefone_apostador);
        // A local ValidarTelefone is handed to the phone mask watcher; the field of the same name
        // is not touched here.
        final ValidarTelefone validarTelefone = new ValidarTelefone();
        telefoneView.addTextChangedListener(new PhoneMaskWatcher(validarTelefone));
        // Prefills the name only for an e-ticket lookup that carried a non-empty customer name and
        // only when customer registration is enabled.
        if (this.consultaETicket != null && this.consultaETicket.getNomeCliente() != null && !this.consultaETicket.getNomeCliente().equals("") && SportingApplication.getInstance().getAddon2().getRegistrarCliente()) {
            nomeView.setText(this.consultaETicket.getNomeCliente());
        }
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                BilhetesActivity.this.nomeCliente = nomeView.getText().toString();
                // The phone is stored as displayed, with the mask applied by PhoneMaskWatcher,
                // unlike the promotion dialog which strips the mask.
                BilhetesActivity.this.telefoneCliente = telefoneView.getText().toString();
                SportingApplication.toggleAdVisibility(true, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                BilhetesActivity.this.confirmarVenda();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
                BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
            }
        });
        builder.create().show();
    }

    /**
     * Must run on the UI thread, as it touches the action bar and starts an AsyncTask. Payment
     * goes through the launcher only when at least one payment method is stored locally; an empty
     * table sells without a payment step.
     */
    private void confirmarVenda() {
        List<MeioPagamento> bilhetePagamentoOptions = SportingApplication.getInstance().getDatabase().getMeioPagamentoDao().loadAll();
        Boolean pagamentoDireto = Boolean.valueOf(!bilhetePagamentoOptions.isEmpty());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.processando = true;
        new VendaTask(pagamentoDireto).execute(new String[0]);
    }

    /**
     * Returns the ordinal of ResultCode.BilheteResult as the result code and tells the caller
     * through "ConcluiuVenda" whether a sale was completed.
     */
    private void finalizarTela(boolean conclusao) {
        Intent it = new Intent();
        it.putExtra("ConcluiuVenda", conclusao);
        setResult(ResultCode.BilheteResult.ordinal(), it);
        Toast.makeText(this.context(), "finish bilhete", Toast.LENGTH_LONG);
        super.finish();
    }

    /**
     * Empties the shared cart and refreshes the list, the event count, the paid total and the
     * possible prize, in that order; the paid total is re-parsed from the text view, so callers
     * reset that view first when it must become 0.
     */
    private void limparCarrinhoTela() {
        this.carrinho.limparCarrinho();
        this.bilhetesAdapter.notifyDataSetChanged();
        atualizarQuantidadeEventos();
        atualizarValorPago();
        atualizarGanhoPossivel();
    }

    private void zerarValorPago() {
        this.valorApostaView.setText(String.valueOf(0));
        this.carrinho.setTotalPago(0);
    }

    /**
     * Must run after carrinho is assigned in onCreate, because the adapter is given the cart's
     * item list; deletions later go to both the cart and the adapter so the two stay in step.
     */
    private void configurarRecycler() {
        this.recyclerBilhetes = (RecyclerView) findViewById(R.id.recycleView_bilhetes);
        this.recyclerBilhetes.setLayoutManager(new LinearLayoutManager(this.context()));
        this.recyclerBilhetes.setHasFixedSize(true);
        this.recyclerBilhetes.setNestedScrollingEnabled(true);
        this.bilhetesAdapter = new TicketCartAdapter(this.context());
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.bilhetesAdapter.setItems(this.carrinho.getItens());
        this.bilhetesAdapter.setOnItemClickListener(this);
        this.recyclerBilhetes.setAdapter(this.bilhetesAdapter);
    }

    /**
     * Opens CupomActivity with a fresh copy of the coupon lines, the ticket id and the print menu;
     * FLAG_ACTIVITY_SINGLE_TOP reuses a CupomActivity already on top of the stack instead of
     * stacking another.
     */
    private void abrirCupom(ArrayList<String> linhasCupom, Long idBilhete, DadosPromocao promocao) {
        ArrayList<String> novo = new ArrayList<>();
        for (String linha : linhasCupom) {
            novo.add(linha);
        }
        Intent telaCupom = new Intent(this.context(), CupomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("linhasCupom", novo);
        bundle.putLong("idBilhete", idBilhete.longValue());
        bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
        if (promocao != null) {
            bundle.putParcelable("promocao", promocao);
        }
        telaCupom.putExtras(bundle);
        telaCupom.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(telaCupom);
    }

    /**
     * Used after error "116" to point the screen at the application's current cart and redraw the
     * list.
     */
    private void atualizarCarrinho(DadosCarrinho carrinho) {
        this.carrinho = carrinho;
        this.bilhetesAdapter.notifyDataSetChanged();
    }

    /**
     * Setup order matters: the cart is taken before the value watchers, the first display updates
     * and the recycler, which all read it, and intent extras and saved state are applied before
     * the loading views and the promotion check that depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilhetes_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.carrinho = SportingApplication.getCart();
        if (!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isSmartDevice()) {
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.linear_input_valores_aposta_topo_bilhetes);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.input_valores_aposta_topo, (ViewGroup) null);
            mainLayout.addView(view);
            if (!"smart_red".toLowerCase().contains("basic".toLowerCase())) {
                this.btnAbrirCarrinho = (Button) findViewById(R.id.btn_abrir_carrinho);
                this.iconeCarrinho = this.btnAbrirCarrinho.getCompoundDrawables()[0];
                this.btnAbrirCarrinho.setTag(this.iconeCarrinho);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_check_24px);
                Drawable icon = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.colorPrimary));
                this.btnAbrirCarrinho.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, (Drawable) null, (Drawable) null, (Drawable) null);
                this.btnAbrirCarrinho.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            }
        }
        this.possivelGanhoView = (TextView) findViewById(R.id.possivel_aposta);
        this.qtdeEventosView = (TextView) findViewById(R.id.qtde_eventos_adicionados);
        this.valorApostaView = (TextView) findViewById(R.id.valor_aposta);
        this.btnMenos5 = (Button) findViewById(R.id.bt_menos_5);
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isSmartDevice()) {
            this.btnMenos10 = (Button) findViewById(R.id.bt_menos_10);
        }
        this.btnMenos25 = (Button) findViewById(R.id.bt_menos_25);
        this.btnMenos50 = (Button) findViewById(R.id.bt_menos_50);
        this.btnMais5 = (Button) findViewById(R.id.bt_mais_5);
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isSmartDevice()) {
            this.btnMais10 = (Button) findViewById(R.id.bt_mais_10);
        }
        this.btnMais25 = (Button) findViewById(R.id.bt_mais_25);
        this.btnMais50 = (Button) findViewById(R.id.bt_mais_50);
        this.btnMenos5.setOnClickListener(this.botaoValorListener);
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isSmartDevice()) {
            this.btnMenos10.setOnClickListener(this.botaoValorListener);
        }
        this.btnMenos25.setOnClickListener(this.botaoValorListener);
        this.btnMenos50.setOnClickListener(this.botaoValorListener);
        this.btnMais5.setOnClickListener(this.botaoValorListener);
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isSmartDevice()) {
            this.btnMais10.setOnClickListener(this.botaoValorListener);
        }
        this.btnMais25.setOnClickListener(this.botaoValorListener);
        this.btnMais50.setOnClickListener(this.botaoValorListener);
        // Watchers are added before the first values are written, so the cent totals written just
        // below pass through the money formatting.
        configurarValorWatchers();
        atualizarValorExibido();
        atualizarQuantidadeEventos();
        atualizarGanhoPossivel();
        configurarRecycler();
        configurarBotoes();
        Bundle bundle = getIntent().getExtras();
        // Only an intent with "venderETicket" true switches the screen to e-ticket mode; without
        // extras it sells the regular cart.
        if (bundle != null && bundle.getBoolean("venderETicket")) {
            this.vendaETicket = true;
            this.numeroEticket = bundle.getString("numeroEticket");
            String jsonResponse = bundle.getString("JSON_REQUEST", "");
            // An empty or unparsable JSON extra leaves consultaETicket null, which only skips the
            // name prefill.
            if (!jsonResponse.equals("")) {
                try {
                    Gson gson = new Gson();
                    this.consultaETicket = gson.fromJson(jsonResponse, ConsultaETicketResponse.class);
                } catch (Exception e) {
                    this.consultaETicket = null;
                }
            }
        }
        if (savedInstanceState != null) {
            this.exibiuPromo = Boolean.valueOf(savedInstanceState.getBoolean("EXIBIU_PROMO"));
            this.promocao = (DadosPromocao) savedInstanceState.getParcelable("DADOS_PROMO");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // These two views are what toggleAdVisibility switches between while tasks run;
        // bringToFront keeps the progress overlay drawn above the content.
        this.loadingView = findViewById(R.id.content_bilhetes_full);
        this.loadingOverlay = findViewById(R.id.generic_progress_bar);
        this.loadingOverlay.bringToFront();
        // Same promotion test as in finalizarVenda, gated by exibiuPromo, so after recreation the
        // dialog returns only if it had been open.
        if (this.exibiuPromo.booleanValue() && this.promocao != null && this.promocao.getMilhares() != null && this.promocao.getMsgPromoMilhar() != null && (this.promocao.getMilhares().size() <= 0 || this.promocao.getMsgPromoMilhar().equals(""))) {
            mostrarPromocao();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            // The up button closes the screen reporting no completed sale; the call still falls
            // through to the superclass handler.
            finalizarTela(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The promotion itself is stored only when present; onCreate then reads a null parcelable
        // for it.
        outState.putBoolean("EXIBIU_PROMO", this.exibiuPromo.booleanValue());
        if (this.promocao != null) {
            outState.putParcelable("DADOS_PROMO", this.promocao);
        }
    }

    /**
     * The row position is captured when the dialog opens; on "Sim" the item is removed from both
     * the cart and the adapter at that position, then the count, paid total and possible prize are
     * recomputed.
     */
    @Override
    public void onItemClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context());
        builder.setTitle("Deseja Excluir?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                BilhetesActivity.this.carrinho.removerItemCarrinho(position);
                BilhetesActivity.this.bilhetesAdapter.removeItemAt(position);
                BilhetesActivity.this.atualizarQuantidadeEventos();
                BilhetesActivity.this.atualizarValorPago();
                BilhetesActivity.this.atualizarGanhoPossivel();
            }
        });
        builder.setNegativeButton("N\u00e3o", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    private void configurarValorWatchers() {
        // The paid-value field formats in decimal mode and shows zero when empty; the possible
        // prize field gets its own money watcher.
        this.valorApostaView.addTextChangedListener(new MoneyTextWatcher.MoneyTextWatcherBuilder().withDecimalMode().withZeroOnEmpty().withActivity(this).build());
        this.possivelGanhoView.addTextChangedListener(new MoneyWatcher());
    }

    /**
     * Wires the sell button, whose view id depends on the device or build flavor check, and the
     * clear-cart button.
     */
    private void configurarBotoes() {
        this.btnLimparCarrinho = (Button) findViewById(R.id.btn_limpar_carrinho);
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isSmartDevice() || "smart_red".toLowerCase().contains("basic".toLowerCase())) {
            this.btnAbrirCarrinho = (Button) findViewById(R.id.btn_concluir_venda);
        } else {
            this.btnAbrirCarrinho = (Button) findViewById(R.id.btn_abrir_carrinho);
        }
        this.btnAbrirCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are disabled at once to block double submission; every branch that
                // does not start a sale re-enables them, and a started sale re-enables them in the
                // task's onPostExecute.
                BilhetesActivity.this.btnAbrirCarrinho.setEnabled(false);
                BilhetesActivity.this.btnLimparCarrinho.setEnabled(false);
                // Ignores repeated clicks within 3 seconds
                if (SystemClock.elapsedRealtime() - BilhetesActivity.this.ultimoClique < 3000) {
                    BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
                    BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
                    return;
                }
                BilhetesActivity.this.ultimoClique = SystemClock.elapsedRealtime();
                // Compares the formatted text with whitespace removed against "0,00", so only a
                // displayed zero is rejected here.
                if (BilhetesActivity.this.valorApostaView.getText().toString().replaceAll("\\s+", "").equals("0,00")) {
                    BilhetesActivity.this.mostrarAlerta("Valor inv\u00e1lido. Valor pago abaixo do m\u00ednimo: R$ " + (BilhetesActivity.valorPagoMin / 100));
                    BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
                    BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
                } else if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getValorMinimoSenha() > 0.0f && BilhetesActivity.this.carrinho.getTotalPago().intValue() / 100.0f >= SportingApplication.getInstance().getAddon2().getValorMinimoSenha()) {
                    Dialog dialog = PasswordDialogs.createPasswordDialog(BilhetesActivity.this.context());
                    final Dialog finalDialog = dialog;
                    // The button listeners are replaced once the dialog is shown, so a wrong
                    // password keeps the dialog open instead of the builder's automatic dismissal.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog2) {
                            AlertDialog diag = (AlertDialog) dialog2;
                            Button b = diag.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog alertDialog = (AlertDialog) finalDialog;
                                    EditText senha = (EditText) alertDialog.findViewById(R.id.senhaGerencial);
                                    // A configured, non-empty password must match exactly; on a
                                    // match the dialog closes and the sale continues as in the
                                    // no-password branches below, otherwise an alert appears over
                                    // the still-open dialog.
                                    if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString())) {
                                        finalDialog.dismiss();
                                        // Customer data is asked for when registration is enabled
                                        // and the user type id is not 3; otherwise the sale goes
                                        // out with an empty name and phone.
                                        if (SportingApplication.getInstance().getAddon2().getRegistrarCliente() && SportingApplication.getInstance().getAddon2().getIdTipoUsuario().intValue() != 3) {
                                            BilhetesActivity.this.mostrarDadosApostador();
                                            return;
                                        } else {
                                            BilhetesActivity.this.nomeCliente = "";
                                            BilhetesActivity.this.telefoneCliente = "";
                                            SportingApplication.toggleAdVisibility(true, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                                            BilhetesActivity.this.confirmarVenda();
                                            return;
                                        }
                                    }
                                    BilhetesActivity.this.mostrarAlerta(BilhetesActivity.this.getString(R.string.senha_gerencial_invalida));
                                }
                            });
                            Button b2 = diag.getButton(AlertDialog.BUTTON_NEGATIVE);
                            b2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
                                    BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
                                    finalDialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                } else if (SportingApplication.getInstance().getAddon2().getRegistrarCliente() && SportingApplication.getInstance().getAddon2().getIdTipoUsuario().intValue() != 3) {
                    BilhetesActivity.this.mostrarDadosApostador();
                } else {
                    BilhetesActivity.this.nomeCliente = "";
                    BilhetesActivity.this.telefoneCliente = "";
                    SportingApplication.toggleAdVisibility(true, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                    BilhetesActivity.this.confirmarVenda();
                }
            }
        });
        this.btnLimparCarrinho = (Button) findViewById(R.id.btn_limpar_carrinho);
        // Clearing the whole cart after confirmation also closes the screen, reporting no
        // completed sale.
        this.btnLimparCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BilhetesActivity.this.context(), R.style.MyAlertDialogStyle);
                builder.setTitle("Deseja excluir todos os eventos do carrinho?");
                builder.setPositiveButton("Excluir Tudo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        BilhetesActivity.this.limparCarrinhoTela();
                        BilhetesActivity.this.finalizarTela(false);
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Rebuilds the cart total from the displayed text: it keeps only digits, puts a decimal point
     * before the last two and parses a float. For example "12,50" becomes "1250", then "12.50",
     * then 1250 cents. Empty text becomes "0.00", which gives 0. The possible prize is recomputed
     * afterwards because it depends on the new total.
     */
    public void atualizarValorPago() {
        String stringApenasNumeros = this.valorApostaView.getText().toString();
        StringBuffer buffer = new StringBuffer();
        for (Character c : stringApenasNumeros.toCharArray()) {
            if (Character.isDigit(c.charValue())) {
                buffer.append(c);
            }
        }
        if (buffer.length() > 2) {
            buffer.insert(buffer.length() - 2, ".");
        } else {
            buffer.append("0.00");
        }
        Float valor = Float.valueOf((buffer.toString() == null || buffer.toString().equals("")) ? 0.0f : Float.parseFloat(buffer.toString()));
        // Math.round absorbs float error from the parse, so a value such as 0.29 still gives 29
        // cents.
        int valorCentavos = Math.round(valor.floatValue() * 100.0f);
        this.carrinho.AtualizarValorPago(valorCentavos);
        atualizarGanhoPossivel();
    }

    /**
     * Accepts only request code 0 with RESULT_OK, which is what the payment listener in
     * abrirPagamento forwards. Only the first payment in the transaction is used: its group id
     * becomes idGrupoPagamento, and for group 4 its card fields are copied into the additional
     * checkout data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            PagamentoTransacao transacao = data.getParcelableExtra("DadosPagamento");
            Float valorAposta = Float.valueOf(this.carrinho.getTotalPago().intValue() / 100.0f);
            PaymentCheckoutAdditional paymentCheckoutAditional = null;
            if (!transacao.pagamentos.isEmpty()) {
                this.idGrupoPagamento = transacao.pagamentos.get(0).idGrupo;
                if (transacao.pagamentos.get(0).idGrupo.intValue() == 4) {
                    paymentCheckoutAditional = new PaymentCheckoutAdditional("", "", "", "", "", "", transacao.pagamentos.get(0).cardDocument, "");
                    paymentCheckoutAditional.setCardPan(transacao.pagamentos.get(0).cardPan);
                    paymentCheckoutAditional.setCardPanMasked(transacao.pagamentos.get(0).cardPanMasked);
                    paymentCheckoutAditional.setCardType(transacao.pagamentos.get(0).cardType);
                    paymentCheckoutAditional.setCardDocument(transacao.pagamentos.get(0).cardDocument);
                    paymentCheckoutAditional.setCardProcessCode(transacao.pagamentos.get(0).cardProcessCode);
                    paymentCheckoutAditional.setCardStatus(transacao.pagamentos.get(0).cardStatus);
                    paymentCheckoutAditional.setCardNSU(transacao.pagamentos.get(0).cardNSU);
                    paymentCheckoutAditional.setCardBrand(transacao.pagamentos.get(0).cardBrand);
                    paymentCheckoutAditional.setCardTypePayment(transacao.pagamentos.get(0).cardTypePayment);
                    paymentCheckoutAditional.setCardEMVData(transacao.pagamentos.get(0).cardEMVData);
                }
            }
            // The amount sent is the cart total in reais, and the ticket id is the one
            // abrirPagamento stored on the cart.
            PaymentCheckoutBody paymentCheckoutBody = transacao.pagamentos.isEmpty() ? null : new PaymentCheckoutBody(transacao.pagamentos.get(0).tnyFormaPagamento, valorAposta, paymentCheckoutAditional, "", 0, false, "", transacao.pagamentos.get(0).invoiceID, this.carrinho.getIdBilhete(), false);
            // This confirmation carries the payment, or none when the payment list is empty. Its
            // success path is the one that ends the sale, calling finalizarVenda with the coupon
            // lines the server returns.
            new ConfirmarImpressaoTask(true, paymentCheckoutBody, this.carrinho.getIdBilhete()).execute(this.carrinho.getIdBilhete());
        }
    }

    /**
     * While a sale is in flight the back key is ignored, so the screen cannot close under a
     * running task.
     */
    @Override
    public void onBackPressed() {
        if (!this.processando.booleanValue()) {
            super.onBackPressed();
            finalizarTela(false);
        }
    }

    /**
     * Shows the cart's possible prize in cents; the money watcher formats it for display.
     */
    private void atualizarGanhoPossivel() {
        this.possivelGanhoView.setText(String.valueOf(this.carrinho.getTotalGanhoPossivel()));
    }

    private void atualizarQuantidadeEventos() {
        this.qtdeEventosView.setText(String.valueOf(this.carrinho.getSizeCarrinho()));
    }

    private void atualizarValorExibido() {
        this.valorApostaView.setText(String.valueOf(this.carrinho.getTotalPago()));
    }

    /**
     * Runs after the server offers a new prize: it checks the printer again, sends the ticket hash
     * for authorization and keeps the returned ticket id, or -1 when none comes back. On success
     * it continues exactly as VendaTask would, to payment or to finalizarVenda.
     */
    public class AutorizarGanhoTask extends AsyncTask<String, Integer, ErroOdin> {
        Long idBilhete;
        String mensagem;
        final String hashBilhete;
        AutorizarNovoGanhoBilheteRequest requestAutorizacao;
        ErroOdin resultado = null;
        /**
         * Copied from VendaTask, so the authorized sale follows the same payment or no-payment
         * path as the original.
         */
        Boolean abrirPagamento;

        public AutorizarGanhoTask(String autorizar, Boolean pagamentoDireto) {
            this.mensagem = null;
            this.requestAutorizacao = null;
            this.hashBilhete = autorizar;
            this.abrirPagamento = pagamentoDireto;
        }

        @Override
        protected ErroOdin doInBackground(String... args) {
            PrinterManager printerConfig = new PrinterManager();
            try {
                if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() != 6) {
                    PrinterConfigGuard.ensurePrinterConfigured(printerConfig);
                }
            } catch (Exception e) {
                String mensagem = PrinterMessages.connectionError(e);
                this.resultado = new ErroOdin("001", mensagem);
                return this.resultado;
            }
            AutorizarNovoGanhoBilheteBody parameter = new AutorizarNovoGanhoBilheteBody(this.hashBilhete);
            this.requestAutorizacao = new AutorizarNovoGanhoBilheteRequest(parameter);
            this.resultado = this.requestAutorizacao.transAutorizarNovoGanhoBilhete();
            if (this.resultado == null) {
                if (this.requestAutorizacao.getRequestResponse().getIdBilhete() != null) {
                    this.idBilhete = this.requestAutorizacao.getRequestResponse().getIdBilhete();
                } else {
                    this.idBilhete = -1L;
                }
            }
            return this.resultado;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
            BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
            BilhetesActivity.this.processando = false;
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
            BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
            BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
            BilhetesActivity.this.processando = false;
            // A session that has ended is handled inside sessaoFinalizada, and nothing else
            // happens here in that case.
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(BilhetesActivity.this, BilhetesActivity.this.context())) {
                    // After a connection error the dialog's button clears the paid value and the
                    // cart and closes the screen without reporting a sale.
                    if (BilhetesActivity.this.getString(R.string.cod_erro_internet).equals(erroOdin.getCodResposta())) {
                        BilhetesActivity.this.showMessageDialog(BilhetesActivity.this.getString(R.string.erro_na_conexao), BilhetesActivity.this.getString(R.string.verificar_opcao_reimpressao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BilhetesActivity.this.zerarValorPago();
                                BilhetesActivity.this.limparCarrinhoTela();
                                BilhetesActivity.this.finalizarTela(false);
                            }
                        });
                        return;
                    } else {
                        // Code "116" refreshes the paid value, the possible prize and the cart
                        // list from the application cart before the alert.
                        if (erroOdin.getCodResposta().equals(new String("116"))) {
                            BilhetesActivity.this.atualizarValorExibido();
                            BilhetesActivity.this.atualizarGanhoPossivel();
                            BilhetesActivity.this.atualizarCarrinho(SportingApplication.getCart());
                        }
                        BilhetesActivity.this.mostrarAlerta(this.resultado.getCodResposta() + " - " + this.resultado.getMensagem());
                        return;
                    }
                }
                return;
            }
            // The authorization response replaces the sale response, so finalizarVenda reads the
            // coupon lines and promotion of the newly authorized ticket. An e-ticket sale reads
            // eTicketRequest, whose response has the same fields.
            if (BilhetesActivity.this.vendaETicket) {
                // The Gson round trip maps fields by name, so fields of the authorization response
                // with no match in VendaEticketReponse are dropped.
                BilhetesActivity.this.eTicketRequest.setRequestResponse(new Gson().fromJson(new Gson().toJson(this.requestAutorizacao.getRequestResponse()), VendaEticketReponse.class));
            } else {
                BilhetesActivity.this.carrinhoRequest.setRequestResponse(this.requestAutorizacao.getRequestResponse());
            }
            if (this.abrirPagamento.booleanValue()) {
                BilhetesActivity.this.abrirPagamento(this.idBilhete, this.mensagem);
            } else {
                BilhetesActivity.this.finalizarVenda(this.idBilhete, this.mensagem, new ArrayList<>());
            }
        }

        @Override
        protected void onCancelled() {
            BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            BilhetesActivity.this.processando = false;
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
        }
    }

    /**
     * Performs the sale off the UI thread through enviarVenda and keeps the ticket id from
     * whichever response matches the sale type, or -1 when it is missing. onPostExecute then sorts
     * failures into connection, new-prize and other errors, and on success either launches payment
     * or finalizes.
     */
    public class VendaTask extends AsyncTask<String, Integer, ErroOdin> {
        ErroOdin resultado = null;
        String mensagem = null;
        Boolean pagamentoDireto;
        Long idBilhete;

        public VendaTask(Boolean PagamentoDireto) {
            this.pagamentoDireto = PagamentoDireto;
        }

        @Override
        protected ErroOdin doInBackground(String... args) {
            this.resultado = BilhetesActivity.this.enviarVenda(this.pagamentoDireto);
            if (BilhetesActivity.this.vendaETicket) {
                if (this.resultado == null) {
                    if (BilhetesActivity.this.eTicketRequest.getRequestResponse().getIdBilhete() != null) {
                        this.idBilhete = BilhetesActivity.this.eTicketRequest.getRequestResponse().getIdBilhete();
                    } else {
                        this.idBilhete = -1L;
                    }
                }
            } else if (this.resultado == null) {
                if (BilhetesActivity.this.carrinhoRequest.getRequestResponse().getIdBilhete() != null) {
                    this.idBilhete = BilhetesActivity.this.carrinhoRequest.getRequestResponse().getIdBilhete();
                } else {
                    this.idBilhete = -1L;
                }
            }
            return this.resultado;
        }

        @Override
        protected void onPostExecute(final ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            BilhetesActivity.this.btnAbrirCarrinho.setEnabled(true);
            BilhetesActivity.this.btnLimparCarrinho.setEnabled(true);
            BilhetesActivity.this.processando = false;
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(BilhetesActivity.this, BilhetesActivity.this.context())) {
                    if (BilhetesActivity.this.getString(R.string.cod_erro_internet).equals(erroOdin.getCodResposta())) {
                        BilhetesActivity.this.showMessageDialog(BilhetesActivity.this.getString(R.string.erro_na_conexao), BilhetesActivity.this.getString(R.string.verificar_opcao_reimpressao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BilhetesActivity.this.zerarValorPago();
                                BilhetesActivity.this.limparCarrinhoTela();
                                BilhetesActivity.this.finalizarTela(false);
                            }
                        });
                        return;
                    } else if (erroOdin.getCodResposta().equals(BilhetesActivity.this.getString(R.string.cod_erro_novo_ganho_defesa)) || (erroOdin.getCodResposta().equals(BilhetesActivity.this.getString(R.string.cod_erro_defesa_sequencial)) && erroOdin.getNovoGanho() != null && erroOdin.getHashb() != null)) {
                        BilhetesActivity.this.showConfirmDialog(BilhetesActivity.this.getString(R.string.valor_premio_atualizado), erroOdin.getMensagem() + "\n\n" + BilhetesActivity.this.getString(R.string.confirma_nova_premiacao) + TextFormatter.formatCents(erroOdin.getNovoGanho()) + " ?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SportingApplication.toggleAdVisibility(true, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                                BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                // The same pagamentoDireto is passed on, so an authorized sale
                                // still goes through payment when this one would have.
                                new AutorizarGanhoTask(erroOdin.getHashb(), VendaTask.this.pagamentoDireto).execute(new String[0]);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the new prize clears the paid value and the cart and
                                // closes the screen without reporting a sale.
                                BilhetesActivity.this.zerarValorPago();
                                BilhetesActivity.this.limparCarrinhoTela();
                                BilhetesActivity.this.finalizarTela(false);
                            }
                        });
                        return;
                    } else {
                        // Same "116" refresh as in AutorizarGanhoTask, followed by hiding the
                        // overlay and showing the code and message.
                        if (erroOdin.getCodResposta().equals(new String("116"))) {
                            BilhetesActivity.this.atualizarValorExibido();
                            BilhetesActivity.this.atualizarGanhoPossivel();
                            BilhetesActivity.this.atualizarCarrinho(SportingApplication.getCart());
                        }
                        SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                        BilhetesActivity.this.mostrarAlerta(this.resultado.getCodResposta() + " - " + this.resultado.getMensagem());
                        return;
                    }
                }
                return;
            }
            // The overlay stays up while payment runs; the payment listener or
            // ConfirmarImpressaoTask hides it.
            if (this.pagamentoDireto.booleanValue()) {
                BilhetesActivity.this.abrirPagamento(this.idBilhete, this.mensagem);
                return;
            }
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
            BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            BilhetesActivity.this.finalizarVenda(this.idBilhete, this.mensagem, new ArrayList<>());
        }

        @Override
        protected void onCancelled() {
            BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            BilhetesActivity.this.processando = false;
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
        }
    }

    /**
     * Registers the customer phone for the sale's promotion code; whatever the outcome the screen
     * closes as a completed sale, on error only after the message dialog's button is pressed.
     */
    private class HabilitarPromoTask extends AsyncTask<String, Integer, ErroOdin> {
        HabilitarPromocaoUsuarioRequest requestPromo;
        private String idCodePromo;
        private String telefone;

        public HabilitarPromoTask(String telefone, String idCodePromo) {
            this.idCodePromo = idCodePromo;
            this.telefone = telefone;
        }

        @Override
        protected ErroOdin doInBackground(String... args) {
            this.requestPromo = new HabilitarPromocaoUsuarioRequest(this.telefone, this.idCodePromo);
            return this.requestPromo.transHabilitarPromo();
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this.context());
            // With an ended session, sessaoFinalizada takes over and this screen is not closed
            // here.
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(BilhetesActivity.this, BilhetesActivity.this.context())) {
                    BilhetesActivity.this.showMessageDialog(BilhetesActivity.this.getString(R.string.title_activity_listar_bilhetes), erroOdin.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BilhetesActivity.this.finalizarTela(true);
                        }
                    });
                    return;
                }
                return;
            }
            BilhetesActivity.this.finalizarTela(true);
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this.context());
        }
    }

    /**
     * Confirms a ticket with the server in one of two modes: the no-argument form only confirms
     * the print, while the payment form carries the checkout body and, on success, finalizes the
     * sale with the coupon lines the server returns.
     */
    public class ConfirmarImpressaoTask extends AsyncTask<Long, Integer, ErroOdin> {
        ErroOdin resultado = null;
        private Long idBilhete = 0L;
        ArrayList<String> linhasCupom = new ArrayList<>();
        private Boolean confirmado = false;
        private PaymentCheckoutBody paymentBody = null;

        public ConfirmarImpressaoTask() {
        }

        public ConfirmarImpressaoTask(Boolean confirmado, PaymentCheckoutBody paymentBody, Long idBilhete) {
            this.confirmado = confirmado;
            this.idBilhete = idBilhete;
            this.paymentBody = paymentBody;
        }

        @Override
        protected ErroOdin doInBackground(Long... idBilhete) {
            ConfirmaImpressaoRequest requestConfirmarImpressao;
            // The id passed to execute overrides the one given to the constructor; both callers
            // pass the same ticket id.
            this.idBilhete = idBilhete[0];
            // A missing checkout body sends the plain confirmation even in payment mode, yet
            // confirmado stays true, so success still finalizes the sale.
            if (!this.confirmado.booleanValue() || this.paymentBody == null) {
                requestConfirmarImpressao = new ConfirmaImpressaoRequest(this.idBilhete);
            } else if (!BilhetesActivity.this.vendaETicket || BilhetesActivity.this.numeroEticket.isEmpty()) {
                requestConfirmarImpressao = new ConfirmaImpressaoRequest(this.idBilhete, this.confirmado, this.paymentBody);
            } else {
                requestConfirmarImpressao = new ConfirmaImpressaoRequest(this.idBilhete, this.confirmado, this.paymentBody, BilhetesActivity.this.numeroEticket);
            }
            this.resultado = requestConfirmarImpressao.transConfirmaImpressao();
            // Lines are taken only on success and when the response has them; otherwise the empty
            // list set at construction is passed on.
            if (this.resultado == null && requestConfirmarImpressao.getRequestResponse().getLinhasCupom() != null) {
                this.linhasCupom = requestConfirmarImpressao.getRequestResponse().getLinhasCupom();
            }
            return this.resultado;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            if (erroOdin != null) {
                if (!erroOdin.sessaoFinalizada(BilhetesActivity.this, BilhetesActivity.this.context())) {
                    // The plain confirmation usually ends after finalizarVenda has closed the
                    // screen; then the error is shown in a toast, as a dialog needs the screen.
                    if (BilhetesActivity.this.isFinishing()) {
                        Toast.makeText(BilhetesActivity.this.getApplicationContext(), this.resultado.getMensagem(), Toast.LENGTH_LONG).show();
                    } else {
                        BilhetesActivity.this.mostrarAlerta(this.resultado.getMensagem());
                    }
                    return;
                }
                return;
            }
            // A ticket id of -1 or 0 skips finalizing, so only a confirmed payment with a real
            // ticket id completes the sale here.
            if (this.confirmado.booleanValue() && this.idBilhete.longValue() > 0) {
                SportingApplication.toggleAdVisibility(false, BilhetesActivity.this.loadingOverlay, BilhetesActivity.this.loadingView, BilhetesActivity.this);
                BilhetesActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                BilhetesActivity.this.finalizarVenda(this.idBilhete, null, this.linhasCupom);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
