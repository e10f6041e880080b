/*
 * Collects where a recharge goes and forwards it to Compra. In the normal flow that is an area
 * code (DDD) and a phone number; in the Sky flow it is a subscriber code. onCreate reads the user,
 * the concession list, the selected index and the flow from the extras set by ListaOperadoras, and
 * shows the fields that suit the flow. A focus listener on the DDD field searches the selected
 * concession's operators for one that serves the typed DDD. Continuar checks that the flow's
 * required fields are not empty, then callFinalizeRecarga copies all three fields and the received
 * data into an Intent for Compra.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Operadora;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Produto;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.util.List;

public class InitCompra extends BaseRecargaActivity {


	private UsuarioRecarga usrLogado;
	private List<Concessionaria> arrConcessionarias;
	/**
	 * Set by the DDD focus listener whenever an operator's DDD list contains the typed code. A
	 * null value there triggers the "no operator" message.
	 */
	private Operadora operadoraEncontrada = null;
	/**
	 * HelperRecarga.FLUXO_NORMAL or FLUXO_SKY; it is FLUXO_NORMAL when the extra is absent.
	 */
	private int fluxo;
	/**
	 * Position in arrConcessionarias of the concession tapped in ListaOperadoras. It is -1 when
	 * the extra is absent, and List.get then throws IndexOutOfBoundsException in
	 * getConcessionariaSelecionada.
	 */
	private int indexConcessionariaSelecionada;

	private Boolean valAternativo = false;

	private ProgressDialog dialog;

	private Produto produtoSelecionado;

	private String current = "";

	private ActivitiesBroadcastReceiver broadcastReceiver;

	/**
	 * All three fields are read in both flows, so fields hidden for the current flow are still
	 * sent with whatever text they hold.
	 */
	private void callFinalizeRecarga() {

		EditText number = findViewById(R.id.editText2);
		EditText ddd = findViewById(R.id.editText1);
		EditText assi = findViewById(R.id.editTextCodAssinante);

		Intent intent = new Intent(InitCompra.this, Compra.class);
		intent.putExtra("dataUser", usrLogado);
		intent.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
		intent.putExtra("numeroCel", number.getText().toString());
		intent.putExtra("dddCel", ddd.getText().toString());
		intent.putExtra("codAssinante", assi.getText().toString());
		intent.putExtra("fluxo", fluxo);
		intent.putExtra("indexConcessionaria", indexConcessionariaSelecionada);
		startActivity(intent);
	}

	/**
	 * The Ok listener does nothing, so the button only closes the dialog.
	 */
	private void showMessage(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recarga_compra);

		Intent it = this.getIntent();

		this.fluxo = it.getIntExtra("fluxo", HelperRecarga.FLUXO_NORMAL);

		usrLogado = (UsuarioRecarga) it.getSerializableExtra("dataUser");
		indexConcessionariaSelecionada = it.getIntExtra("indexConcessionaria", -1);
		// The extra is cast to DataWrapper and unwrapped, so it must be present.
		arrConcessionarias = ((DataWrapper) it.getSerializableExtra("dataConcessionarias")).getConcessionarias();

		if(SportingApplication.getInstance().isSmartRed()) {
			createMagoNavigation(new ConfigTooBar() {{
				title = "Dados Recarga";
			}});
		}else{
			createNavigation();
		}

		this.broadcastReceiver = new ActivitiesBroadcastReceiver();

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("CLOSE_ALL"); //$NON-NLS-1$
		this.registerReceiver(this.broadcastReceiver, intentfilter);



		Button btnContinuar = (Button) findViewById(R.id.button1);

		final EditText number = (EditText) findViewById(R.id.editText2);
		final EditText ddd = (EditText) findViewById(R.id.editText1);
		final EditText assi = (EditText) findViewById(R.id.editTextCodAssinante);

		final Spinner spProdutos = (Spinner) findViewById(R.id.produtos);
		final EditText valorRecarga = (EditText) findViewById(R.id.editText3);
		final TextView lblValorRecarga = (TextView) findViewById(R.id.TextViewVr);
		final TextView lblSelecionarValor = (TextView) findViewById(R.id.textView3);

		// The product spinner, the value field and their labels are hidden in both flows, and
		// nothing in this class shows them again.
		spProdutos.setVisibility(View.GONE);
		valorRecarga.setVisibility(View.GONE);
		lblValorRecarga.setVisibility(View.GONE);
		lblSelecionarValor.setVisibility(View.GONE);

		// The Sky flow hides the phone fields and rows 2 and 3 and shows row 4 with the subscriber
		// code. Each row is changed only when findViewById finds it.
		if (fluxo == HelperRecarga.FLUXO_SKY) {
			number.setVisibility(View.GONE);
			ddd.setVisibility(View.GONE);
			assi.setVisibility(View.VISIBLE);
			assi.requestFocus();
			TableRow tRow2 = (TableRow) findViewById(R.id.tableRow2);
			if (tRow2 != null)
				tRow2.setVisibility(View.GONE);

			TableRow tRow3 = (TableRow) findViewById(R.id.tableRow3);
			if (tRow3 != null)
				tRow3.setVisibility(View.GONE);

			TableRow tRow4 = (TableRow) findViewById(R.id.tableRow4);
			if (tRow4 != null)
				tRow4.setVisibility(View.VISIBLE);
		} else {
			// The normal flow focuses the DDD field first, so moving on from it triggers the
			// operator lookup.
			ddd.requestFocus();
		}

		// This fires on every focus change, whether focus is gained or lost, because the boolean
		// is not checked.
		ddd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {

				if (ddd.getText().toString().equalsIgnoreCase("") && ddd.getId() == ((EditText) arg0).getId()) {
					showMessage("Erro", "DDD é um campo Obrigatório");
					return;
				}

				// procura operadora
				Concessionaria conc = getConcessionariaSelecionada();
				// With "11", for example, dddValor is 11. Each operator whose list holds 11 is
				// assigned in turn, and the loops never break, so the last match in list order is
				// kept.
				int dddValor = Integer.parseInt(ddd.getText().toString());
				for (Operadora operadora : conc.getArrOperadoras()) {
					for (Integer dddAc : operadora.getArrDDD()) {
						if (dddValor == dddAc.intValue()) {
							operadoraEncontrada = operadora;
						}
					}
				}

				if (operadoraEncontrada == null) {
					showMessage("Erro", "Não existe operadora para o ddd "+ddd.getText().toString());
					return;
				}

			}


		});

		btnContinuar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty means exactly "", so blank spaces pass. A fluxo other than the two known
				// values skips every check.
				if (fluxo == HelperRecarga.FLUXO_NORMAL) {

					if (ddd.getText().toString().equalsIgnoreCase("")) {
						showMessage("Erro", "DDD é um campo Obrigatório");
						return;
					}

					if (number.getText().toString().equalsIgnoreCase("")) {
						showMessage("Erro", "Número é um campo Obrigatório");
						return;
					}

				} else if (fluxo == HelperRecarga.FLUXO_SKY) {

					if (assi.getText().toString().equalsIgnoreCase("")) {
						showMessage("Erro", "Código Assinante é um campo Obrigatório");
						return;
					}
				}

				callFinalizeRecarga();
			}
		});
	}

	/**
	 * Depends on indexConcessionariaSelecionada being a valid position in the list passed in the
	 * extra.
	 */
	private Concessionaria getConcessionariaSelecionada() {
		return arrConcessionarias.get(indexConcessionariaSelecionada);
	}

	private class ActivitiesBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Finishes on every "CLOSE_ALL" broadcast; the trailing return has no effect.
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
