/*
 * Shows the operator's ticket report: it loads a list of tickets for an optional date range and
 * status, shows them in a RecyclerView, and fills a footer with counts and money totals. The list
 * request and each per-ticket action (reprint, cancel, cash-out) run as background tasks. Each
 * task reports back through one of the listener callbacks this activity implements, and success
 * callbacks usually refresh the list through fetchTickets with the shared filter. The filter, the
 * loaded tickets and the last response are the shared state; onSaveInstanceState writes them under
 * fixed keys and onCreate reads the same keys back.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ticket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.report.tasks.CancellationListener;
import app.report.tasks.CancellationTask;
import app.report.tasks.CouponListener;
import app.report.tasks.CouponTask;
import app.report.tasks.TicketsListTask;
import app.report.tasks.TicketsListener;

import app.ui.TicketPrintActivity;

import app.codes.ResponseCode;

import util.ConfigStore;
import app.format.DateUtils;
import app.format.PrinterConfigGuard;

import app.printer.PrinterManager;
import app.printer.PrinterMessages;

import dialogs.AlertDialogFactory;
import dialogs.MessageNotifier;

import ticketlist.TicketActionListener;
import ticketlist.TicketListAdapter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio.BilhetesPremiadosActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.CashoutDialogFragment;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.DetalheBilheteActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.coupon.CouponResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.FilterListTicketsVO;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.RequestCancellationResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.TicketDetailCashoutVO;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.requestCancellationBodyDTO;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Implements the task listeners and the adapter's TicketActionListener, so all results and row
 * button presses come back to this one instance on the UI side.
 */
public class ListTicketActivity extends TicketPrintActivity implements TicketsListener, CancellationListener, CouponListener, View.OnClickListener, TicketActionListener, CashoutDialogFragment.CashoutListener {

    // Keys de entrada/saida
    public static String tickerIdKey = "ticker_id";
    /**
     * Bundle key for the TicketDetailCashoutVO put into the cash-out dialog fragment's arguments;
     * tickerIdKey above is the extra key for the ticket id sent to BilhetesPremiadosActivity.
     */
    public static String ticketDetailCashoutKey = "ticket_detail_cashout_key";

    // Lista de bilhetes
    private ArrayList<DadosListagembilhetes> tickets;
    /**
     * RecyclerView that shows the tickets; it is cast to RecyclerView each time the list is
     * refreshed.
     */
    private View itemListView;
    /**
     * Created on the first refresh and then reused, so later loads only swap its ticket list.
     */
    private TicketListAdapter ticketAdapter;
    /**
     * Package-private and shared by the list button, onStart, restore and the cancellation
     * callback; each of them edits this one object before fetching.
     */
    FilterListTicketsVO filter;
    /**
     * Last successful response; it is kept only to be saved into the instance state.
     */
    private ListarBilhetesResponse ticketsResponse;

    private TextView startDateView;
    private TextView endDateView;

    private TextView btnListAction;

    private View progressBar;
    private View contentFrame;

    private TextView quantityValue;
    private TextView amountView;
    private TextView cancelledView;
    private TextView accurateView;
    private TextView emptyMessageView;
    private TextView grossValueView;
    private TextView commissionView;
    private TextView prizeValueView;
    private TextView netValueView;

    /**
     * Found and hidden only inside the commission-hiding branch of initViews, which the summary
     * code also relies on.
     */
    private ConstraintLayout footerItem2;


    // Filtro
    private Spinner statusSpinner;

    private ConstraintLayout footerItem3;
    private ConstraintLayout footerItem4;

    // Ações de lista
    public void onClick(View view) {

        // Button ids come from the activity layout; ids this switch does not list are ignored.
        switch (view.getId()) {

            // Both date fields open the same picker; the picker is given the view that was tapped.
            case R.id.start_date:
                showDatePicker(view);
                break;

            case R.id.end_date:
                showDatePicker(view);
                break;

            case R.id.btn_list_action:
                // Spinner position 0 means no status filter (null); any other position is sent as
                // the status code, e.g. position 2 becomes "2".
                if (statusSpinner.getSelectedItemPosition() != 0)
                    filter.setStatus(String.valueOf(statusSpinner.getSelectedItemPosition()));
                else
                    filter.setStatus(null);
                // The status is stored even when validation fails, but no request is made until
                // both dates pass the checks.
                if (validateDates()) {

                    // An empty date field becomes null, so a request with no dates carries no
                    // period at all.
                    filter.setStartDate(startDateView.getText().toString().equals("") ? null : startDateView.getText().toString());
                    filter.setEndDate(endDateView.getText().toString().equals("") ? null : endDateView.getText().toString());
                    fetchTickets(filter);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is set before setContentView so the layout is inflated for the requested
        // orientation.
        super.onCreate(savedInstanceState);
        // Phones get a landscape-only sensor orientation unless the literal check or the
        // restricted-brand flag holds; the literal check always holds, so every device ends up
        // with plain sensor orientation.
        if (isHandset(this.getBaseContext())) {
            if ("alpha_one".toLowerCase().contains("alpha".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // initViews must run after the layout is set and before any restore step, because restore
        // writes into the date views.
        setContentView(R.layout.activity_list_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Iniciar a UI
        initViews();

        //Carregar as informações do savedInstance
        if (savedInstanceState != null) {
            // These keys must match those written in onSaveInstanceState; the restored tickets are
            // not shown here, because the refetch below or the one in onStart replaces them.
            tickets = savedInstanceState.getParcelableArrayList("TICKET_RECYCLER_VIEW");
            ticketsResponse = savedInstanceState.getParcelable("TICKET_RESULT_VIEW");
            startDateView.setText(savedInstanceState.getString("DATE_INICIO", ""));
            endDateView.setText(savedInstanceState.getString("DATE_FIM", ""));
            // onSaveInstanceState writes no status when the spinner was on position 0, so the
            // default "" stands for no status filter.
            String statusFiltro = savedInstanceState.getString("TICKET_STATUS_FILTER", "");
            if (filter == null)
                filter = new FilterListTicketsVO();
            if (statusFiltro != "" && statusFiltro != null) {
                filter.setStatus(statusFiltro);
            } else {
                filter.setStatus(null);
            }
            // The restored dates go through the same checks as a button press; when they fail, an
            // error dialog is shown and the filter keeps no dates from the restore.
            if (validateDates()) {

                filter.setStartDate(startDateView.getText().toString().equals("") ? null : startDateView.getText().toString());
                filter.setEndDate(endDateView.getText().toString().equals("") ? null : endDateView.getText().toString());
                fetchTickets(filter);


            }
        }
    }

    // Buscar Bilhetes
    private void fetchTickets(FilterListTicketsVO filter) {
        // Each call shows the progress bar and starts a new TicketsListTask; the result comes back
        // in onTicketsLoaded, which hides the progress again.
        Log.d(SportingApplication.getLogTag(), "fetchTickets");
        // The toggle is passed true here and false in the callbacks, so every fetch must end in
        // onTicketsLoaded to bring the content back.
        SportingApplication.toggleAdVisibility(true, progressBar, contentFrame, this);
        new TicketsListTask(this, filter).execute();
    }

    /**
     * Looks up every view used later and attaches the click handlers; the summary code assumes
     * these fields are set, so this must run before any fetch.
     */
    private void initViews() {
        // Itens de lista
        itemListView = findViewById(R.id.item_list);
        startDateView = (TextView) findViewById(R.id.start_date);
        startDateView.setOnClickListener(this);
        endDateView = (TextView) findViewById(R.id.end_date);
        endDateView.setOnClickListener(this);
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);
        // A settings flag from the application's addon can remove the status filter entirely; GONE
        // also frees its space in the layout.
        if (SportingApplication.getInstance().getAddon2().getNaoExibirStatusListagem()) {
            statusSpinner.setVisibility(View.GONE);
        }
        // Spinner entries come from the status_names array, and their order sets the position
        // codes that onClick sends as the status.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.status_names, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item_dropdown);
        statusSpinner.setAdapter(adapter);
        btnListAction = (TextView) findViewById(R.id.btn_list_action);
        btnListAction.setOnClickListener(this);
        quantityValue = (TextView) findViewById(R.id.quantity_value);
        amountView = (TextView) findViewById(R.id.amount);
        cancelledView = (TextView) findViewById(R.id.cancelled);
        accurateView = (TextView) findViewById(R.id.accurate);
        emptyMessageView = (TextView) findViewById(R.id.empty_message);
        footerItem3 = (ConstraintLayout) findViewById(R.id.constraintFooterItem3);
        footerItem4 = (ConstraintLayout) findViewById(R.id.constraintFooterItem4);

        // Brought to the front so the progress bar draws above the list while a request runs.
        progressBar = findViewById(R.id.generic_progress_bar);
        progressBar.bringToFront();
        contentFrame = findViewById(R.id.frameLayoutContent);


        // INVISIBLE hides the date fields but keeps their space in the layout.
        if (!SportingApplication.getInstance().getAddon2().getCancelamentoPassador()) {
            startDateView.setVisibility(View.INVISIBLE);
            endDateView.setVisibility(View.INVISIBLE);
        }

        // Ocultar informações de comissões
        if ("alpha_one".toLowerCase().contains("alpha".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            // The commission views are looked up only in this branch; because the literal check
            // always holds, they are always assigned, and any lookup failure is swallowed.
            try {
                grossValueView = (TextView) findViewById(R.id.valor_bruto);
                commissionView = (TextView) findViewById(R.id.total_comissao);
                prizeValueView = (TextView) findViewById(R.id.valor_premiado);
                netValueView = (TextView) findViewById(R.id.valor_liquido);
                footerItem2 = (ConstraintLayout) findViewById(R.id.constraintFooterItem2);
                footerItem2.setVisibility(View.GONE);
                footerItem3.setVisibility(View.GONE);
                footerItem4.setVisibility(View.GONE);

            } catch (Exception e) {

            }

        }
    }

    /**
     * Returns true when both dates are empty (no period) or when both parse and form a valid
     * range; in every other case it returns false, and an alert is shown except on a parse
     * failure.
     */
    private boolean validateDates() {
        // Both fields empty counts as valid and means no date filter.
        if (TextUtils.isEmpty(startDateView.getText()) && TextUtils.isEmpty(endDateView.getText())) {
            return true;
        } else if (TextUtils.isEmpty(startDateView.getText()) || TextUtils.isEmpty(endDateView.getText())) {
            // Only one date filled in is rejected with an alert.
            AlertDialogFactory.with(ListTicketActivity.this).showMessage("Erro!", "Preencha ambas as datas");
            return false;
        } else {
            try {
                // dateFormat is the pattern the text is parsed with, so the picker must write
                // dates in that same pattern.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                Calendar dataInicial = Calendar.getInstance();
                Calendar dataFinal = Calendar.getInstance();
                // The parsed Date is copied into a Calendar so DateUtils can compare whole ranges.
                dataInicial.setTimeInMillis(sdf.parse(startDateView.getText().toString()).getTime());
                dataFinal.setTimeInMillis(sdf.parse(endDateView.getText().toString()).getTime());
                // A start later than the end is rejected; equal dates pass and go on to the range
                // check.
                if (dataInicial.compareTo(dataFinal) > 0) {
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Erro!", getString(R.string.periodo_invalido));
                    return false;
                } else if (DateUtils.isWithinDays(dataInicial, dataFinal, 7)) {
                    // Accepted only when DateUtils reports the two dates as within 7 days of each
                    // other; otherwise the maximum-period alert below is shown.
                    return true;
                } else {
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Erro!", getString(R.string.periodo_max_7_dias));
                    return false;
                }
            } catch (ParseException e) {
                // A parse failure shows no alert; the method just returns false, so nothing is
                // fetched.
                e.printStackTrace();
                return false;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on every start, including coming back from detail, prize or coupon screens, so the list
     * is always refreshed with the current filter; after a restore this is a second fetch
     * alongside the one in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (filter == null) {
            filter = new FilterListTicketsVO();
        }
        fetchTickets(filter);
    }


    //*********************************************************************************************
    //                                  Renderizar os dados do relatório
    //*********************************************************************************************
    @Override
    public void onTicketsLoaded(ListarBilhetesResponse response) {
        // The progress bar is hidden first, so it goes away whatever the outcome, including a null
        // response that changes nothing else.
        SportingApplication.toggleAdVisibility(false, progressBar, contentFrame, this);

        if (response != null) {
            // Any code other than success ends here and returns.
            if (!response.getCodResposta().equals(ResponseCode.SUCCESS.getCode())) {
                ErroOdin erroOdin = new ErroOdin(response.getCodResposta(), response.getMensagem());
                // When ErroOdin does not report a finished session, the message is shown in an
                // alert and in the empty-list text, the list is cleared, and the summary is reset
                // to dashes.
                if (!erroOdin.sessaoFinalizada(ListTicketActivity.this, SportingApplication.getAppContext())) {
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Eventos", response.getMensagem());
                    emptyMessageView.setText(response.getMensagem());
                    emptyMessageView.setVisibility(View.VISIBLE);
                    tickets = new ArrayList<DadosListagembilhetes>();
                    updateTicketList((RecyclerView) itemListView);
                    updateSummary(null);
                } else {
                    MessageNotifier.show(ListTicketActivity.this, response.getMensagem());
                }
                return;
            }

            // On success the response's ticket list becomes the shared list used by both the
            // adapter and the summary.
            if (response.getCodResposta().equals(ResponseCode.SUCCESS.getCode())) {
                emptyMessageView.setVisibility(View.INVISIBLE);
                tickets = response.getBilhetes();
                updateTicketList((RecyclerView) itemListView);
                updateSummary(response);
            } else if (Arrays.asList(ConfigStore.loginCodes).contains(response.getCodResposta())) {
                Intent intent = new Intent(ListTicketActivity.this, LoginActivity.class);
                SportingApplication.setDefaultTypeId(1);
                startActivity(intent);
                MessageNotifier.show(ListTicketActivity.this, response.getMensagem());
                finish();
            } else {
                emptyMessageView.setText(response.getMensagem());
                emptyMessageView.setVisibility(View.VISIBLE);
                tickets = new ArrayList<DadosListagembilhetes>();
                updateTicketList((RecyclerView) itemListView);
                updateSummary(null);
            }
        }
    }

    /**
     * Computes the footer from the shared tickets list; money values are integers divided by 100
     * when formatted as currency. With an empty list every footer field shows "-". Otherwise the
     * counts and sums are computed from the tickets, then computed again in a second pass that
     * guards against null values.
     */
    private void updateSummary(ListarBilhetesResponse response) {
        // Accumulators, all in the same integer units as the ticket values.
        int amount = 0;
        int cancelled = 0;
        int accurate = 0;
        int totalComissao = 0;
        int totalComissaoCancelada = 0;
        int amountCancelled = 0;
        int amountPremio = 0;

        // The empty case never reads response, so updateSummary(null) is only safe together with
        // an empty list.
        if (tickets.isEmpty()) {
            quantityValue.setText("-");
            cancelledView.setText("-");
            amountView.setText("-");
            accurateView.setText("-");
            // The literal check always holds, so the footer items are always hidden here and the
            // commission texts are reset.
            if ("alpha_one".toLowerCase().contains("alpha".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
                footerItem2.setVisibility(View.GONE);
                footerItem3.setVisibility(View.GONE);
                footerItem4.setVisibility(View.GONE);
                try {
                    grossValueView.setText("-");
                    commissionView.setText("-");
                    prizeValueView.setText("-");
                    netValueView.setText("-");

                } catch (Exception e) {

                }
            }

        } else {
            // This first pass reads response and the ticket values without null checks.
            totalComissao = response.getTotalComissao();
            ticketsResponse = response;
            // Status 2 or 5 counts as cancelled: the paid value and commission go into the
            // cancelled sums. Every other status counts as accurate.
            for (DadosListagembilhetes bilhete : tickets) {
                amount += bilhete.getValorPago();
                if (bilhete.getIdStatus() == 2 || bilhete.getIdStatus() == 5) {
                    totalComissaoCancelada += bilhete.getComissao();
                    amountCancelled += bilhete.getValorPago();
                    cancelled++;
                } else {
                    accurate++;
                }

                // Prize total: a BILHETE_PREMIADO ticket adds its prize value, a BILHETE_CASH_OUT
                // ticket adds its cash-out value, and other statuses add nothing.
                if (bilhete.getIdStatus() == DadosListagembilhetes.BILHETE_PREMIADO) {
                    amountPremio += bilhete.getValorPremio();
                } else if (bilhete.getIdStatus() == DadosListagembilhetes.BILHETE_CASH_OUT) {
                    amountPremio += bilhete.getValorCashout();
                }
            }
            // The quantity shows only non-cancelled tickets; a zero count shows "-" rather than "0
            // bilhete(s)".
            quantityValue.setText(accurate == 0 ? "-" : accurate + " bilhete(s)");
            cancelledView.setText(cancelled == 0 ? "-" : cancelled + " bilhete(s)");

            // Oculto os dados dos Valores quando o saldo do período for nulo
            if (response.getSaldoPeriodo() != null) {
                // A null period balance hides the money footer items instead of showing values.
                amountView.setText(amount == 0 ? "-" : NumberFormat.getCurrencyInstance().format(amount / 100.0));
                accurateView.setText(NumberFormat.getCurrencyInstance().format(response.getSaldoPeriodo() / 100.0));
            } else {
                footerItem3.setVisibility(View.GONE);
                footerItem4.setVisibility(View.GONE);
            }

            // Example: tickets paying 1000 and 500, where the 500 one has status 2 and commission
            // 50, with a response total commission of 150: issued is 1000, commission is 100, and
            // with no prizes the net is 900, shown as 9.00 in the device currency.
            int valorEmitido = amount - amountCancelled;
            int comissao = totalComissao - totalComissaoCancelada;
            // The prize total is taken from the net, so the net can go below zero when payouts
            // exceed issued minus commission.
            int valorLiquido = valorEmitido - comissao - amountPremio;

            // Ocultar informações de comissões
            if ("alpha_one".toLowerCase().contains("alpha".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
                footerItem2.setVisibility(View.GONE);
                footerItem3.setVisibility(View.GONE);
                footerItem4.setVisibility(View.GONE);
                try {
                    grossValueView.setText(valorEmitido == 0 ? "-" : NumberFormat.getCurrencyInstance().format(valorEmitido / 100.0));
                    commissionView.setText(NumberFormat.getCurrencyInstance().format(comissao / 100.0));
                    prizeValueView.setText(NumberFormat.getCurrencyInstance().format(amountPremio / 100.0));
                    netValueView.setText(NumberFormat.getCurrencyInstance().format(valorLiquido / 100.0));
                } catch (Exception e) {

                }
            }
        }

        // The second pass runs only with a non-empty list and a response; it resets every
        // accumulator and recomputes the same figures, treating null values as 0.
        if (tickets != null && !tickets.isEmpty() && response != null) {
            ticketsResponse = response;
            Integer totalComissaoInt = response.getTotalComissao();
            totalComissao = totalComissaoInt != null ? totalComissaoInt : 0;

            amount = 0;
            cancelled = 0;
            accurate = 0;
            totalComissaoCancelada = 0;
            amountCancelled = 0;
            amountPremio = 0;

            for (DadosListagembilhetes bilhete : tickets) {
                // Null entries in the list are skipped, so they count as neither accurate nor
                // cancelled.
                if (bilhete == null) continue;
                amount += bilhete.getValorPago() != null ? bilhete.getValorPago() : 0;
                if (bilhete.getIdStatus() == 2 || bilhete.getIdStatus() == 5) {
                    totalComissaoCancelada += bilhete.getComissao() != null ? bilhete.getComissao() : 0;
                    amountCancelled += bilhete.getValorPago() != null ? bilhete.getValorPago() : 0;
                    cancelled++;
                } else {
                    accurate++;
                }

                // Like the first pass, this pass adds the prize of BILHETE_PREMIADO tickets and
                // the cash-out value of BILHETE_CASH_OUT tickets.
                if (bilhete.getIdStatus() == DadosListagembilhetes.BILHETE_PREMIADO) {
                    amountPremio += bilhete.getValorPremio() != null ? bilhete.getValorPremio() : 0;
                } else if (bilhete.getIdStatus() == DadosListagembilhetes.BILHETE_CASH_OUT) {
                    amountPremio += bilhete.getValorCashout();
                }
            }

            quantityValue.setText(accurate == 0 ? "-" : accurate + " bilhete(s)");
            cancelledView.setText(cancelled == 0 ? "-" : cancelled + " bilhete(s)");

            // Same rule as the first pass: without a period balance, items 3 and 4 are hidden.
            Integer saldoPeriodoInt = response.getSaldoPeriodo();
            if (saldoPeriodoInt != null) {
                amountView.setText(amount == 0 ? "-" : NumberFormat.getCurrencyInstance().format(amount / 100.0));
                accurateView.setText(NumberFormat.getCurrencyInstance().format(saldoPeriodoInt / 100.0));
            } else {
                footerItem3.setVisibility(View.GONE);
                footerItem4.setVisibility(View.GONE);
            }

            int valorEmitido = amount - amountCancelled;
            int comissao = totalComissao - totalComissaoCancelada;
            int valorLiquido = valorEmitido - comissao - amountPremio;

            // Both literal checks are fixed, and the first always holds, so the commission texts
            // are always written; any failure while setting them is ignored.
            if ("alpha_one".toLowerCase().contains("alpha")
                    || "alpha_one".toLowerCase().contains("beta")) {
                try {
                    grossValueView.setText(valorEmitido == 0 ? "-" : NumberFormat.getCurrencyInstance().format(valorEmitido / 100.0));
                    commissionView.setText(NumberFormat.getCurrencyInstance().format(comissao / 100.0));
                    prizeValueView.setText(NumberFormat.getCurrencyInstance().format(amountPremio / 100.0));
                    netValueView.setText(NumberFormat.getCurrencyInstance().format(valorLiquido / 100.0));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The adapter is created on the first call and bound once; later calls pass the new list to
     * the same adapter, so scroll position and binding are kept.
     */
    private void updateTicketList(RecyclerView itemListView) {
        if (ticketAdapter == null) {
            ticketAdapter = new TicketListAdapter(this, this, tickets);
            itemListView.setAdapter(ticketAdapter);
        } else {
            ticketAdapter.setTickets(tickets);
        }
    }

    /**
     * Negative-button handler of the cash-out success dialog: it reloads with the current filter
     * and ignores its dialog arguments.
     */
    private void reloadTickets(DialogInterface dialog, int id) {
        fetchTickets(filter);
    }

    /**
     * Opens the prize-payment screen for the given ticket; SINGLE_TOP reuses that screen if it is
     * already on top.
     */
    private void openPrizedTickets(Long idTicket, DialogInterface dialog, int id) {
        Intent intent = new Intent(ListTicketActivity.this, BilhetesPremiadosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(tickerIdKey, idTicket);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    //*********************************************************************************************
    //                                  Reimpressão de bilhetes
    //*********************************************************************************************
    private void reprintTicket(DadosListagembilhetes bilhete, DialogInterface dialog, int id) {
        // The coupon is requested by ticket number; the lines come back in onCouponLoaded.
        new CouponTask(this, bilhete.getNumeroBilhete()).execute();
    }

    @Override
    public void onCouponLoaded(CouponResponse response, Long ticketId) {
        // A null response is ignored; a non-success code follows the same session check used for
        // the list.
        if (response != null) {
            if (!response.getCodResposta().equals(ResponseCode.SUCCESS.getCode())) {
                ErroOdin erroOdin = new ErroOdin(response.getCodResposta(), response.getMensagem());
                if (!erroOdin.sessaoFinalizada(ListTicketActivity.this, SportingApplication.getAppContext())) {
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Eventos", response.getMensagem());
                } else {
                    MessageNotifier.show(ListTicketActivity.this, response.getMensagem());
                }
            } else {

                try {

                    PrinterManager printerManager = new PrinterManager();
                    // Prints directly only when coupon sharing is off and the printer model id is
                    // not 6; in every other case the coupon lines go to CupomActivity.
                    if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && SportingApplication.getInstance().getAddon2().getIdModelPrinter() != 6) {
                        // ensurePrinterConfigured is applied to the new PrinterManager before the
                        // lines are printed; anything thrown lands in the catch below.
                        printTicket(PrinterConfigGuard.ensurePrinterConfigured(printerManager), response.getLinhasCupom());
                    } else {
                        // The lines are copied into an ArrayList because putStringArrayList only
                        // takes that type.
                        ArrayList<String> linhasCupom = new ArrayList<>();
                        for (String s : response.getLinhasCupom()) {
                            linhasCupom.add(s);
                        }
                        Intent intent = new Intent(ListTicketActivity.this, CupomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("linhasCupom", linhasCupom);
                        bundle.putLong("idBilhete", ticketId);
                        bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any failure while printing or opening the coupon screen is shown as the
                    // printer connection message.
                    String message = PrinterMessages.connectionError(e);
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Eventos", message);
                }
            }
        }
    }

    //*********************************************************************************************
    //                                  Solicitar cancelamento
    //*********************************************************************************************
    private void requestCancellation(DadosListagembilhetes bilhete, DialogInterface dialog, int id) {
        // Builds the cancellation body from the ticket's number, authentication and paid value, a
        // reason text from resources, and a fixed code 99.
        requestCancellationBodyDTO filtro = new requestCancellationBodyDTO(bilhete.getNumeroBilhete(),
                bilhete.getAutenticacao(),
                bilhete.getValorPago(),
                getString(R.string.cancel_tela_listagem),
                99);
        // Sent only after the confirm dialog's positive button; the result comes back in
        // onCancellationRequested.
        new CancellationTask(ListTicketActivity.this, filtro).execute();
    }

    /**
     * On success it dismisses any fragment tagged "dialog", shows the server message, and switches
     * both the spinner and the filter to status 2 before fetching again.
     */
    @Override
    public void onCancellationRequested(RequestCancellationResponse response) {
        if (response != null) {
            if (!response.getCodResposta().equals(ResponseCode.SUCCESS.getCode())) {
                ErroOdin erroOdin = new ErroOdin(response.getCodResposta(), response.getMensagem());
                if (!erroOdin.sessaoFinalizada(ListTicketActivity.this, SportingApplication.getAppContext())) {
                    AlertDialogFactory.with(ListTicketActivity.this).showMessage("Eventos", response.getMensagem());
                } else {
                    MessageNotifier.show(ListTicketActivity.this, response.getMensagem());
                }
            } else if (response.getCodResposta().equals(ResponseCode.SUCCESS.getCode())) {
                Fragment sportingPlayDialog = getSupportFragmentManager().findFragmentByTag("dialog");
                if (sportingPlayDialog != null) {
                    DialogFragment dialog = (DialogFragment) sportingPlayDialog;
                    dialog.dismiss();
                }
                MessageNotifier.show(ListTicketActivity.this, response.getMensagem());

                // Spinner position and filter status must agree: position 2 is the same code "2"
                // that onClick would send for that entry.
                statusSpinner.setSelection(2);
                if ((filter == null))
                    filter = new FilterListTicketsVO();
                filter.setStatus("2");
                fetchTickets(filter);
            } else {
                MessageNotifier.show(ListTicketActivity.this, response.getMensagem());

            }
        }
    }


    //*********************************************************************************************
    //                                  cash out
    //*********************************************************************************************
    public void showCashOutDialog(DadosListagembilhetes ticket) {
        // Any fragment still tagged "dialog" is removed in the same transaction, so only one
        // cash-out dialog exists at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Added to the back stack, so Back closes the dialog first.
        ft.addToBackStack(null);

        // Snapshot of the ticket's number, time, paid value and prize value for the dialog to
        // show.
        TicketDetailCashoutVO params = new TicketDetailCashoutVO(ticket.getNumeroBilhete(), ticket.getMomento(), ticket.getValorPago(), ticket.getValorPremio());

        CashoutDialogFragment newFragment1 = CashoutDialogFragment.newInstance(2);

        // Keeps any arguments newInstance already set and adds the ticket details to them, rather
        // than replacing them.
        Bundle args = newFragment1.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable(ticketDetailCashoutKey, params);
        newFragment1.setArguments(args);
        // The "dialog" tag is the one the success callbacks look up to dismiss it.
        newFragment1.show(ft, "dialog");

    }

    //*********************************************************************************************
    //                                  cash out fragment callbacks
    //*********************************************************************************************

    @Override
    public void onCashoutSuccess(Long ticketId) {
        // Dismisses the cash-out dialog first, then asks, without a cancel option, whether to open
        // prize payment; Yes opens it for this ticket, No reloads the list.
        Fragment sportingPlayDialog = getSupportFragmentManager().findFragmentByTag("dialog");
        if (sportingPlayDialog != null) {
            DialogFragment dialog = (DialogFragment) sportingPlayDialog;
            dialog.dismiss();
        }
        AlertDialogFactory
                .with(ListTicketActivity.this)
                .builder()
                .setTitle(getString(R.string.success_perform_cashout_dialog_title))
                .setMessage(getString(R.string.success_perform_cashout_dialog_content, ticketId))
                .setPositiveButton(getString(R.string.yes), (dialog, id) -> openPrizedTickets(ticketId, dialog, id))
                .setCancelable(false)
                .setNegativeButton(R.string.no, (dialog, id) -> reloadTickets(dialog, id))
                .show();
    }


    @Override
    public void onTicketAction(View v, DadosListagembilhetes bilhete) {
        // Row buttons from the adapter: detail opens a screen at once, reprint and cancel ask for
        // confirmation first, and cash-out opens the dialog.
        switch (v.getId()) {
            case R.id.btn_detail_ticket:
                Intent intent = new Intent(this, DetalheBilheteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("ID_BILHETE", bilhete.getNumeroBilhete());
                bundle.putString("AUTENTICACAO", bilhete.getAutenticacao());
                bundle.putInt("VALOR_PAGO", bilhete.getValorPago());
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.btn_print_ticket:
                AlertDialogFactory.with(this).showConfirm(getString(R.string.title_activity_listar_bilhetes), getString(R.string.deseja_reimprimir_bilhete), (dialog, id) -> reprintTicket(bilhete, dialog, id), null);
                break;
            case R.id.btn_cancel_ticket:
                AlertDialogFactory.with(this).showConfirm(getString(R.string.title_activity_listar_bilhetes), getString(R.string.deseja_cancelar_bilhete), (dialog, id) -> requestCancellation(bilhete, dialog, id), null);
                break;
            case R.id.btn_cash_out:
                showCashOutDialog(bilhete);
                break;
            default:
                break;
        }
    }

    // Verdadeiro quando a tela não é large nem xlarge
    private boolean isHandset(Context context) {
        // These match the Android size values: 3 is SCREENLAYOUT_SIZE_LARGE and 4 is
        // SCREENLAYOUT_SIZE_XLARGE.
        int xlarge = 4;
        int large = 3;
        // The size bits are masked out of screenLayout; any size other than large or xlarge
        // (small, normal, undefined) counts as a handset.
        return !((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == xlarge ||
                (context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) == large);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the progress bar so a restored screen starts with the content visible, then stores the
     * list, the last response, both date texts and the status under the keys onCreate reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new Gson();
        SportingApplication.toggleAdVisibility(false, progressBar, contentFrame, this);

        outState.putParcelableArrayList("TICKET_RECYCLER_VIEW", tickets);
        outState.putParcelable("TICKET_RESULT_VIEW", ticketsResponse);
        outState.putString("DATE_INICIO", startDateView.getText().toString());
        outState.putString("DATE_FIM", endDateView.getText().toString());

        // Status is saved only for positions other than 0, so a restore with no key means no
        // status filter.
        if (statusSpinner.getSelectedItemPosition() != 0) {
            outState.putString("TICKET_STATUS_FILTER", String.valueOf(statusSpinner.getSelectedItemPosition()));
        }
        SportingApplication.toggleAdVisibility(false, progressBar, contentFrame, this);
    }

}
