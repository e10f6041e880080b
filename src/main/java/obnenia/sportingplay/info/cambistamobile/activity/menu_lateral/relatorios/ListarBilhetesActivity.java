/*
 * Lists the seller's tickets for a date range passed in by the caller and lets the user act on
 * each ticket from the list. Loads run in CarregarBilhetesTask, whose result rebuilds the
 * RecyclerView adapter. Row clicks come back through onBetClick, which opens the detail screen or
 * the cashout dialog, or shows a confirm dialog that starts a cancel or reprint task. Each task
 * shows the loading overlay before it starts and hides it in onPostExecute. Cancel, reprint and a
 * declined cashout follow-up each start a fresh load, and every load uses the dataInicio and
 * dataFim set in onCreate.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu2.MainMenuActivity;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.format.PrinterConfigGuard;
import app.ui.BetClickListener;
import app.ui.BetListAdapter;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio.BilhetesPremiadosActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesRequest;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.TicketDetailCashoutVO;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ReimpressaoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import dialogs.AlertDialogFactory;

import java.util.ArrayList;

public class ListarBilhetesActivity extends MainMenuActivity implements BetClickListener, CashoutDialogFragment.CashoutListener {

	/**
	 * Holds the most recent alert built by showAlert; each call replaces it with a new dialog.
	 */
	private AlertDialog dialog;
	/**
	 * Bundle key under which openBilhetesPremiados passes the ticket number to
	 * BilhetesPremiadosActivity; it is public static, so code outside this class can read the same
	 * key.
	 */
	static public String tickerId = "ticker_id";
	/**
	 * Argument key under which showCashoutDialog stores the TicketDetailCashoutVO in the cashout
	 * fragment's arguments.
	 */
	static public String ticketDetailCashoutKey = "ticket_detail_cashout_key";
	/**
	 * Start and end of the period sent with every listing request. They stay empty unless the
	 * launching intent carries both DATA_INICIO and DATA_FIM, which onCreate reorders into
	 * year-month-day form.
	 */
	private String dataInicio = "";
	private String dataFim = "";
	private BetListAdapter adapter;
	private LinearLayout saldoBar;
	private TextView saldoView;

	//dialog de alerta
	private void showAlert(String title, String message) {
		// Builds a one-button dialog whose Ok button has no listener, so pressing it only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", null);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds a new adapter on each call, so every successful load rebuilds the list from the given
	 * tickets. The activity registers itself as the click listener, which routes row clicks to
	 * onBetClick.
	 */
	private void setupBilhetesList(ArrayList<DadosListagembilhetes> bilhetes) {
		adapter = new BetListAdapter(getBaseContext());
		adapter.setItems(bilhetes);
		adapter.setClickListener(this);
		RecyclerView rv = (RecyclerView)findViewById(R.id.recycleView_listagem_bilhetes);
		rv.setNestedScrollingEnabled(true);
		rv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
		rv.setHasFixedSize(true);
		rv.setAdapter(adapter);
	}

    @Override
    public void onBetClick(View view, final DadosListagembilhetes bilhete) {
        // Dispatches on the id of the clicked view; the same listener receives clicks from the
        // whole item and from each button in the row.
        switch (view.getId()) {
            case R.id.item_bilhete_click:
            case R.id.btn_info_bilhete:
                // Because "smart_red" never contains "basic", this condition holds for every
                // item-body click, so only the info button gets past here, and the
                // cancel-permission check below never runs.
                if(view.getId() == R.id.item_bilhete_click && !"smart_red".toLowerCase().contains("basic".toLowerCase()))
                    return;
                if ("smart_red".toLowerCase().contains("basic".toLowerCase())){
                    if(!SportingApplication.getInstance().getAddon2().getCancelamentoPassador()
                    || bilhete.getIdStatus() == DadosListagembilhetes.BILHETE_CANCELADO){
                        return;
                    }
                }
                // Opens the detail screen with the ticket number, authentication and paid value;
                // SINGLE_TOP reuses the detail screen if it is already on top instead of stacking
                // another copy.
                Intent intent = new Intent(context(), DetalheBilheteActivity.class);
                Bundle b = new Bundle();
                b.putLong("ID_BILHETE", bilhete.getNumeroBilhete());
                b.putString("AUTENTICACAO", bilhete.getAutenticacao());
                b.putInt("VALOR_PAGO", bilhete.getValorPago());
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.btn_cash_out:
                showCashoutDialog(bilhete);
                break;
            // Cancel and reprint both ask for confirmation first, and only the positive button
            // starts work. The overlay is shown before the task starts, so it covers the list
            // while the request runs.
            case R.id.btn_cancelar_bilhete:
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes), getString(R.string.deseja_cancelar_bilhete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, ListarBilhetesActivity.this);
                        new CancelarBilheteTask(bilhete.getNumeroBilhete(), bilhete.getAutenticacao(), bilhete.getValorPago()).execute();
                    }
                }, null);
                    break;
            case R.id.btn_reimprimir_bilhete:
                showConfirmDialog(getString(R.string.title_activity_listar_bilhetes), getString(R.string.deseja_reimprimir_bilhete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, ListarBilhetesActivity.this);
                        new ListarBilhetesActivity.ReimprimirBilheteTask(bilhete.getNumeroBilhete()).execute();
                    }
                }, null);
                break;
            default:
                break;
        }
    }

	/**
	 * Sends a cancellation for one ticket, using a reason taken from resources and a fixed code of
	 * 99, then reports the server's message and reloads the list.
	 */
	private class CancelarBilheteTask extends AsyncTask<String, Integer, ErroOdin> {
		private Long numeroBilhete;
		private String autenticacao;
		private Integer valorPago;
		private String motivo;
		private Integer codigoCancelamento;

		public CancelarBilheteTask(Long numeroBilhete, String autenticacao, Integer valorPago) {
			this.numeroBilhete = numeroBilhete;
			this.autenticacao = autenticacao;
			this.valorPago = valorPago;
			this.motivo = getString(R.string.cancel_tela_listagem);
			this.codigoCancelamento = 99;
		}

		String mensagem;
		String codResposta;

		@Override
		protected ErroOdin doInBackground(String... strings) {
			SolicitarCancelamentoBilheteRequest req = new SolicitarCancelamentoBilheteRequest(numeroBilhete, autenticacao, valorPago, motivo, codigoCancelamento);
			ErroOdin erroOdin = req.transSolicitaCancelamentoBilhete();
			// Either branch fills mensagem, so onPostExecute always has text to show: the error's
			// message on failure, the server response's message on success.
			if (erroOdin != null){
				codResposta = erroOdin.getCodResposta();
				mensagem = erroOdin.getMensagem();
			} else{
				SolicitarCancelamentoBilheteResponse res  =  req.getRequestResponse();
				codResposta = res.getCodResposta();
				mensagem = res.getMensagem();
			}
			return erroOdin;
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(ErroOdin erroOdin) {
			super.onPostExecute(erroOdin);
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ListarBilhetesActivity.this);
			// On error, the alert appears only when sessaoFinalizada returns false. On success,
			// the message is shown and the list is fetched again after the change.
			if (erroOdin != null) {
				if(!erroOdin.sessaoFinalizada(ListarBilhetesActivity.this, context())){
					showAlert("Listagem Bilhetes", mensagem);
				}
			} else {
				showAlert("Listagem Bilhetes", mensagem);
				new ListarBilhetesActivity.CarregarBilhetesTask(ListarBilhetesActivity.this).execute();
			}
		}
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and the overlay views must be found
        // before toggleAdVisibility uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_bilhetes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		if (intent != null) {
			String auxDataInicio = intent.getStringExtra("DATA_INICIO");
			String auxDataFim = intent.getStringExtra("DATA_FIM");
			// Both extras are needed. Each one is split on "/" and its parts are joined in
			// reverse, so a DD/MM/YYYY value becomes YYYYMMDD. A value with fewer than two slashes
			// throws ArrayIndexOutOfBoundsException here.
			if (auxDataInicio != null && auxDataFim != null) {
				String[] parts;
				parts = auxDataInicio.split("/");
				auxDataInicio = parts[2] + "" + parts[1] + "" + parts[0];
				parts = auxDataFim.split("/");
				auxDataFim = parts[2] + "" + parts[1] + "" + parts[0];
				dataInicio = auxDataInicio;
				dataFim = auxDataFim;
			}
		}
		loadingOverlay = findViewById(R.id.generic_progress_bar);
		loadingOverlay.bringToFront();
		loadingView = findViewById(R.id.content_listar_bilhetes);
		saldoView = (TextView) findViewById(R.id.saldo_listagem_bilhete);
		saldoBar = (LinearLayout) findViewById(R.id.barra_sumario_saldo);
		// Android calls onResume right after onCreate, and onResume also starts a load, so opening
		// the screen issues two listing requests.
		SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);
		new CarregarBilhetesTask(this).execute();
    }

	/**
	 * Fetches the tickets for dataInicio to dataFim off the main thread, then shows the period
	 * balance and rebuilds the list on the main thread.
	 */
	public class CarregarBilhetesTask extends AsyncTask<String, Integer, ErroOdin> {

		/**
		 * Created in doInBackground and read back in onPostExecute. AsyncTask runs those two steps
		 * in that order, so the response is there when it is read.
		 */
		ListarBilhetesRequest req;
		BetClickListener callback;

		public CarregarBilhetesTask(BetClickListener clb){
		    callback = clb;
        }

		@Override
		protected ErroOdin doInBackground(String... strings) {
			req = new ListarBilhetesRequest(dataInicio, dataFim);
			return req.transListagemBilhetes();
		}

		@Override
		protected void onCancelled() {
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ListarBilhetesActivity.this);
		}

		@Override
		protected void onPostExecute(final ErroOdin erroOdin) {
			super.onPostExecute(erroOdin);
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ListarBilhetesActivity.this);
			if(erroOdin == null) {
				ListarBilhetesResponse resp = req.getRequestResponse();
				ArrayList<DadosListagembilhetes> bilhetes = resp.getBilhetes();
				try {
					// getSaldoPeriodo is a boxed number. A null makes this throw, and the catch
					// hides the bar. A zero also hides the bar.
					if (resp.getSaldoPeriodo() != 0){
						saldoBar.setVisibility(View.VISIBLE);
						saldoView.setText(ListarBilhetesActivity.this.getString(R.string.simbolo_real)+" " + formatAmountInstance(resp.getSaldoPeriodo().toString()));
					} else {
						saldoBar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					saldoBar.setVisibility(View.GONE);
				}
				// An empty result only shows an alert. setupBilhetesList is not called, so the
				// RecyclerView keeps the adapter from the previous load.
				if (bilhetes.size() > 0) {
					ArrayList<DadosListagembilhetes> bilhetesInvertidos = new ArrayList<DadosListagembilhetes>();
					for (int i = bilhetes.size() - 1; i >= 0; i--) {
						bilhetesInvertidos.add(bilhetes.get(i));
					}
					setupBilhetesList(bilhetes);
				} else {
					showAlert("Listagem de Bilhetes!","Listagem de Bilhetes Vazia");
				}
			}else{
				// When sessaoFinalizada returns true, the error dialog is skipped.
				if(!erroOdin.sessaoFinalizada(ListarBilhetesActivity.this, context())) {
					showMessageDialog(getString(R.string.title_activity_listar_bilhetes), erroOdin.getMensagem(), null);
				}
			}
		}
	}

	/**
	 * Fetches the receipt lines for one ticket, then either opens them on screen or sends them to
	 * the printer. It also starts a list reload as soon as the lines arrive.
	 */
	public class ReimprimirBilheteTask extends AsyncTask<String, Integer, ErroOdin> {

		String mensagem;
		String codResposta;
		private Long numeroBilhete;

		public ReimprimirBilheteTask(Long numeroBilhete) {
			this.numeroBilhete = numeroBilhete;
		}

		@Override
		protected ErroOdin doInBackground(String... strings) {
			// Stores the request in reimpressaoRequest so onPostExecute can read its response
			// after the background call.
			reimpressaoRequest = new ReimpressaoBilheteRequest(numeroBilhete);
			ErroOdin erroOdin = reimpressaoRequest.transGetReimpressaoBilhete();
			// mensagem is set only on error; the success path in onPostExecute does not read it.
			if (erroOdin != null) {
				codResposta = erroOdin.getCodResposta();
				mensagem = erroOdin.getMensagem();
			}
			return erroOdin;
		}

		@Override
		protected void onCancelled() {
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
		}

		@Override
		protected void onPostExecute(final ErroOdin erroOdin) {
			super.onPostExecute(erroOdin);
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
			if(erroOdin == null){
				final CupomResponse resposta = reimpressaoRequest.getRequestResponse();
				PrinterManager mPrinter = new PrinterManager();
				// The reload starts before printing, so it runs even when printing fails below.
				new CarregarBilhetesTask(ListarBilhetesActivity.this).execute();
				try {
					// When coupon sharing is on or the printer model id is 6, the lines open in
					// CupomActivity instead of going straight to the printer.
					if(SportingApplication.getInstance().getAddon2().getCompartilharCupom() || SportingApplication.getInstance().getAddon2().getIdModelPrinter() == 6) {
						openCupom(resposta.getLinhasCupom(), numeroBilhete);
					}else {
						// Printing goes through the manager returned by
						// PrinterConfigGuard.ensurePrinterConfigured. An exception from either
						// path is turned into text by PrinterMessages.connectionError and shown in
						// a dialog.
						PrinterManager printManager = PrinterConfigGuard.ensurePrinterConfigured(mPrinter);
						printReceipt(printManager, resposta.getLinhasCupom());
					}
				} catch (Exception ex) {
					String msg = PrinterMessages.connectionError(ex);
					showMessageDialog("Eventos", msg, null);
				}
			}else {
				if(!erroOdin.sessaoFinalizada(ListarBilhetesActivity.this, context())) {
					showMessageDialog("Listagem Bilhetes", mensagem, null);
				}
			}
		}

	}

	/**
	 * Opens the awarded-tickets screen with the ticket number under tickerId. Its parameters match
	 * the dialog button callback, so onCashoutSuccess can call it from a lambda.
	 */
	private void openBilhetesPremiados(Long id, DialogInterface dialog, int which){
		Intent i = new Intent(this, BilhetesPremiadosActivity.class);
		Bundle b = new Bundle();
		b.putLong(ListarBilhetesActivity.tickerId, id);
		i.putExtras(b);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	/**
	 * Copies the lines into a new list, then passes them, the ticket id and the print menu
	 * resource to CupomActivity under the keys linhasCupom, idBilhete and resource_menu.
	 */
	private void openCupom(ArrayList<String> linhas, Long idBilhete){
		ArrayList<String> cupomLinhas = new ArrayList<String>();
		for (String s : linhas) {
			cupomLinhas.add(s);
		}
		Intent intent = new Intent(context(), CupomActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("linhasCupom", cupomLinhas);
		bundle.putLong("idBilhete", idBilhete);
		bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Shows the cashout dialog for one ticket under the tag "dialog", the same tag
	 * onCashoutSuccess uses to find and dismiss it.
	 */
	public void showCashoutDialog(DadosListagembilhetes details) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Only the ticket number, time, paid value and prize value go into the dialog.
		TicketDetailCashoutVO cashoutVO = new TicketDetailCashoutVO(
				details.getNumeroBilhete(),
				details.getMomento(),
				details.getValorPago(),
				details.getValorPremio()
		);

		// Create and show the dialog.
		CashoutDialogFragment newFragment = CashoutDialogFragment.newInstance(2);

		// Any arguments newInstance already set are kept, and the ticket VO is added alongside
		// them under ticketDetailCashoutKey.
		Bundle args = newFragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putParcelable(ListarBilhetesActivity.ticketDetailCashoutKey, cashoutVO);
		newFragment.setArguments(args);

		newFragment.show(ft, "dialog");
	}

	/**
	 * Called by the cashout dialog after a successful cashout. It dismisses that dialog, then asks
	 * whether to open the awarded-tickets screen. The question cannot be cancelled, so the user
	 * must answer: yes opens BilhetesPremiadosActivity for the ticket, and no reloads the list.
	 */
	@Override
	public void onCashoutSuccess(final Long numeroBilhete) {
		Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
		if (dialogFragment != null) {
			DialogFragment df = (DialogFragment) dialogFragment;
			df.dismiss();
		}
		AlertDialogFactory.createBuilder(this).create()
				.setTitle(getString(R.string.success_perform_cashout_dialog_title))
				.setMessage(getString(R.string.success_perform_cashout_dialog_content, numeroBilhete))
				.setPositiveButton(getString(R.string.yes), (dialog1, which) -> this.openBilhetesPremiados(numeroBilhete, dialog1, which))
				.setCancelable(false)
				.setNegativeButton(R.string.no, (dialog1, which) -> this.reloadAfterDialog(dialog1, which))
				.show();
	}

	private void reloadAfterDialog(DialogInterface dialogInterface, int i) {
		new ListarBilhetesActivity.CarregarBilhetesTask(ListarBilhetesActivity.this).execute();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this screen; the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, so the list is fetched again after coming back
		// from the detail, cashout or awarded-ticket screens.
		new CarregarBilhetesTask(ListarBilhetesActivity.this).execute();
	}

}
