/*
 * Shows the recharge menu, whose buttons open the recharge, report and boleto screens or reprint a
 * recharge receipt. onCreate loads the logged-in recharge user and the concession list from
 * HelperRecarga and passes them to the next screens as "dataUser" and "dataConcessionarias"
 * extras. It then reads the local configuration table, and if the table flags a pending update it
 * asks the user to confirm. A confirmed update runs ConfigSync.reconfigure inside a CallbackTask
 * while showLoader swaps the buttons for a progress bar and blocks touches, and it then starts a
 * new DashBoard. A receiver registered for the "CLOSE_ALL" action finishes the activity, and
 * onDestroy unregisters it.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.betting3.PrinterSettings;
import app.drawer.BaseDrawerActivity;
import app.navigation.BottomBarHelper;
import app.sync2.ConfigSync;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ComprovanteRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ReimpressaoRecargaHelper;

import java.util.List;

/**
 * Dash Board
 */
public class DashBoard extends BaseRecargaActivity {

	/**
	 * Concessions from HelperRecarga; the recharge and report buttons send them wrapped in a
	 * DataWrapper.
	 */
	private List<Concessionaria> arrConcessionarias;

	private LinearLayout mButtonContainer;
	private LinearLayout mProgressBarContainer;
	private ProgressBar mProgressBar;
	private TextView mProgressBarText;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private ActivitiesBroadcastReceiver broadcastReceiver;

	/**
	 * Used as the body of the CallbackTask started by both update dialogs. Both the success path
	 * and the failure path hide the loader, and a failure also shows the exception message as a
	 * toast. showLoader posts its work through runOnUiThread, so it can be called from any thread.
	 */
	public void atualizaConfiguracoes() {
		try {
			ConfigSync.reconfigure();
			showLoader(false);
		} catch (Exception e) {
			showToastMessage(e.getMessage());
			showLoader(false);
		}
	}

	/**
	 * Sent as the "dataUser" extra by every button that opens another screen.
	 */
	private UsuarioRecarga usrLogado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recarga_dashboard);

		new BottomBarHelper(this, BottomBarHelper.BottomTab.Recarga);

		mButtonContainer = findViewById(R.id.buttonContainerRecarga);
		mProgressBarContainer = findViewById(R.id.progressBarRecarga_container);
		mProgressBar = findViewById(R.id.progressBarRecarga);
		mProgressBarText = findViewById(R.id.progressBarRecargaText);
		// This label is seen only while showLoader(true) has made the progress container visible.
		mProgressBarText.setText("Atualizando parâmetros...");


		this.broadcastReceiver = new ActivitiesBroadcastReceiver();

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("CLOSE_ALL"); //$NON-NLS-1$
		// Any "CLOSE_ALL" broadcast finishes this screen, as it does InitCompra and
		// ListaOperadoras, which register the same action.
		this.registerReceiver(this.broadcastReceiver, intentfilter);

		getIntent();

		usrLogado = HelperRecarga.getUsuarioRecarga();
		arrConcessionarias = HelperRecarga.getConcessionarias();

		// SmartRed builds get a toolbar without a back arrow and their own back button. That
		// button returns to MagoMainActivity, and CLEAR_TOP drops any activities stacked above an
		// existing MagoMainActivity.
		if(SportingApplication.getInstance().isSmartRed()) {
			createMagoNavigation(new ConfigTooBar() {{
				title = "Recarga";
				btnBack = false;
			}});

			Button btnVoltar = findViewById(R.id.mago_btnVoltar);
			btnVoltar.setOnClickListener(v -> {
				Intent i = new Intent(this, MagoMainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			});
		}else {
			createNavigation();
			enableBackButton(false);
		}

		// The same size is applied to all four menu buttons.
		float textSize = getResources().getDimension(R.dimen.menu_button_text_size);

		Button btnRecarga = findViewById(R.id.btnRecarga);
		btnRecarga.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		btnRecarga.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recharge starts at the concession list, which refetches concessions itself if
				// this list is empty.
				Intent intent = new Intent(DashBoard.this, ListaOperadoras.class);
				intent.putExtra("dataUser", usrLogado);
				intent.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
				startActivity(intent);
			}
		});

		Button btnRelatorios = findViewById(R.id.btnRelatorios);
		btnRelatorios.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		btnRelatorios.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DashBoard.this, Relatorios.class);
				i.putExtra("dataUser", usrLogado);
				i.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
				startActivity(i);
			}
		});

		Button btnBoletos = findViewById(R.id.btnBoletos);
		btnBoletos.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		btnBoletos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Boleto gets only the user, not the concessions.
				Intent i = new Intent(DashBoard.this, Boleto.class);
				i.putExtra("dataUser", usrLogado);
				startActivity(i);
			}
		});
		
		Button btnReimpressaoComprovante = findViewById(R.id.btnReimpressaoComprovante);
		btnReimpressaoComprovante.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		btnReimpressaoComprovante.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					// What happens next depends on the static ReceiptPrinter.tipoEntrega. With
					// eImpresso the receipt is printed. With eEnvioWhatsApp it is generated and
					// its buffer is shared. Any other mode does nothing after the helper call. Any
					// exception, including one from the helper, is shown in an alert dialog.
					ComprovanteRecarga comprovante = ReimpressaoRecargaHelper.reimpressaoRecarga(DashBoard.this);
					
					if(ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso){
						comprovante.imprimirComprovante();
					}else if(ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp){
						comprovante.gerarComprovante();
						DashBoard.this.compartilhaComprovante(comprovante.getBufferImpressao());
					}
					
				}catch(Exception e) {
					showMessageDialog("Alerta", e.getMessage());
				}
			}
		});

		// This runs after the views are bound, because confirming the dialog calls showLoader,
		// which uses them.
		verificaAtualizacaoDeParametros();

		PrinterSettings.PrinterCheckTask pct = new PrinterSettings.PrinterCheckTask(this);
		pct.execute();
	}

	/**
	 * The dialog cannot be cancelled, so Confirmar is its only button. CallbackTask receives three
	 * lambdas, in this order: update, reload, and hide loader.
	 */
	public void showConfirmAtualizacao() {
		android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		alertDialog.setTitle("Atualização necessária");
		alertDialog.setMessage("Existem novas alterações de configuração.");
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Confirmar", (dialogInterface, i) -> {
			showLoader(true);
			new BaseDrawerActivity.CallbackTask(() -> {
				atualizaConfiguracoes();
				return null;
			},
					() -> {
						reloadActivity();
						return null;
					},
					() -> {
						showLoader(false);
						return null;
					}).execute();
		});
		alertDialog.show();
	}

	/**
	 * Same update flow as showConfirmAtualizacao, but it is built on the given context, uses the
	 * default dialog style and shows different text.
	 */
	public void showConfirmAtualizacaoMenu(Context context) {
		android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context);
		alertDialog.setTitle("Atualização");
		alertDialog.setMessage("Atualizar o aplicativo");
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Confirmar", (dialogInterface, i) -> {
			showLoader(true);
			new BaseDrawerActivity.CallbackTask(() -> {
				atualizaConfiguracoes();
				return null;
			},
					() -> {
						reloadActivity();
						return null;
					},
					() -> {
						showLoader(false);
						return null;
					}).execute();
		});
		alertDialog.show();
	}

	/**
	 * Only the first ConfiguracaoLocalidade row is read. When there is no row, or the flag is
	 * false, nothing happens.
	 */
	public void verificaAtualizacaoDeParametros() {
		ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase()
				.getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();

		if(config != null && config.getAtualizaConfiguracoes()){
			showConfirmAtualizacao();
		}
	}

	/**
	 * A new DashBoard is started, but this instance is not finished here.
	 */
	public void reloadActivity() {
		Intent i = new Intent(this, DashBoard.class);
		startActivity(i);
	}

	/**
	 * true shows the progress bar, hides the buttons and sets FLAG_NOT_TOUCHABLE so the window
	 * ignores touches. false reverses all three.
	 */
	public void showLoader(boolean loading) {
		runOnUiThread(() -> {
			if (loading) {
				mProgressBarContainer.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mButtonContainer.setVisibility(View.GONE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			} else {
				mProgressBarContainer.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mButtonContainer.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		});
	}

	/**
	 * The filter limits this receiver to "CLOSE_ALL", and every broadcast it gets finishes the
	 * activity.
	 */
	private class ActivitiesBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
