/*
 * Screen that cancels a pule in two steps. First the serial, pule number and security code are
 * checked as non-empty and sent to the presenter's consultarCancelamento. The presenter reports
 * back through mostrarCancelamentos, which shows a dialog with the found data. Confirmar in that
 * dialog calls confirmarCancelamento, while Cancelar, Back or a tap outside the dialog hides the
 * loader. A barcode reader fills the serial and number fields, and a checkbox can fill the serial
 * with this device's id. showLoader switches the loading state on the UI thread.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.confirmarcancelamento;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.bets.DeviceInfo;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;

import cancelamento.CancelamentoActions;
import cancelamento.CancelamentoPresenter;
import cancelamento.CancelamentoView;

import menu.BaseNavigationActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ConfirmarCancelamentoActivity extends BaseNavigationActivity implements CancelamentoView {
	private CancelamentoActions presenter;

	private ProgressBar progressBar;
	private LinearLayout formContainer;
	private LinearLayout containerLayout;

	private EditText serialEditText;
	private EditText numeroEditText;
	private EditText codSegurancaEditText;
	private CheckBox serialLocalCheckBox;

	// OnClick para o botão de enviar
	private void submitCancelamento(View view) {
		if (!validateFields()) {
			// Falha na validação do formulário;
			return;
		}

		// The number must be a decimal integer within int range for parseInt; validateFields only
		// checks that the field is not empty.
		int numeroPuleToCancel = Integer.parseInt(numeroEditText.getText().toString());

		presenter.consultarCancelamento(numeroPuleToCancel, serialEditText.getText().toString(), codSegurancaEditText.getText().toString());
	}

	private void onSerialLocalChecked(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			// The serial field is locked while the device id is in use. Unchecking clears it and
			// makes it editable again.
			serialEditText.setText(DeviceInfo.getBestDeviceId(ConfirmarCancelamentoActivity.this));
			serialEditText.setEnabled(false);
		} else {
			serialEditText.setText("");
			serialEditText.setEnabled(true);
		}
	}

	/**
	 * Closes the dialog and ends the loading state so the form can be used again.
	 */
	private void onCancelDialog(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		showLoader(false);
	}

	private void setLoadingState(boolean isLoading) {
		if (isLoading) {
			containerLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			formContainer.setVisibility(View.GONE);

			// Blocks all touches on the window while loading, so the form cannot be sent twice.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		} else {
			containerLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			formContainer.setVisibility(View.VISIBLE);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	// ### Private Methods
	private boolean validateFields() {
		// Every empty field gets an error, and focus goes to the last empty one in the order
		// serial, number, code. For example, if serial and code are both empty, the code field
		// gets focus.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid serial number.
		if (serialEditText.getText().length() <= 0) {
			cancel = true;
			serialEditText.setError("Campo obrigatório");

			focusView = serialEditText;
		}

		if (numeroEditText.getText().length() <= 0) {
			cancel = true;
			numeroEditText.setError("Campo obrigatório");

			focusView = numeroEditText;
		}

		if (codSegurancaEditText.getText().length() <= 0) {
			cancel = true;
			codSegurancaEditText.setError("Campo obrigatório");

			focusView = codSegurancaEditText;
		}

		if (cancel) {
			if (focusView != null) {
				// Foca a view com erro.
				focusView.requestFocus();
			}
		}

		return !cancel;
	}

	@Override
	public void mostrarCancelamentos(ConsultarCancelamento cancelamento, List<String> extracoes) {
		// The server date is parsed as year-first 24-hour time and shown day-first.
		String CANCELAMENTO_INPUT_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		SimpleDateFormat sdfIn = new SimpleDateFormat(CANCELAMENTO_INPUT_FORMAT);

		AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_coleta_confirmcao_cancelamento, null);

		// If the date fails to parse, the remaining fields and both buttons are skipped. The error
		// is reported, but the dialog still opens after the catch.
		try {
			TextView datahora = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_data_cancelamento);
			datahora.setText(sdfOut.format(sdfIn.parse(cancelamento.getSdtDataCancelada())));

			TextView serialTV = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_serial);
			serialTV.setText(cancelamento.getChrSerial());

			TextView puleTV = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_pule);
			puleTV.setText(String.valueOf(cancelamento.getIntNumeroPule()));

			TextView pontoTV = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_ponto);
			pontoTV.setText(cancelamento.getChrCodigoPonto());

			TextView valorTV = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_valor);
			valorTV.setText(NumberFormat.getCurrencyInstance().format(cancelamento.getNumValorApostas()));

			TextView extracaoTV = dialogLayout.findViewById(R.id.dialog_coleta_cancelamento_extracao);
			extracaoTV.setText("");

			// Each extraction goes on its own line, and a null or empty list leaves the field
			// blank.
			if (extracoes != null && extracoes.size() > 0) {
				String lista_extracoes = "";

				for (String extracao : extracoes) {
					lista_extracoes += extracao + "\n";
				}

				extracaoTV.setText(lista_extracoes);
			}

			alert.setPositiveButton("Confirmar", (dialog, which) -> confirmCancelamento(cancelamento, dialog, which));
			alert.setNegativeButton("Cancelar", (dialog, which) -> onCancelDialog(dialog, which));
		} catch (ParseException ex) {
			this.showError3("Erro ao exibir dados de confirmação de coleta: " + ex.getMessage());
		}

		// Closing the dialog with Back or a tap outside it also ends the loading state.
		alert.setOnCancelListener(dialog -> showLoader(false));
		alert.setView(dialogLayout);
		alert.show();
	}

	private void confirmCancelamento(ConsultarCancelamento cancelamento, DialogInterface dialog, int whichButton) {
		presenter.confirmarCancelamento(cancelamento);
	}

	@Override
	public void showLoader(boolean b) {
		// Posts the change to the UI thread, so any thread can call this safely.
		runOnUiThread(() -> setLoadingState(b));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coleta_activity_confirmar_cancelamento);

		// The presenter receives this activity as its view and calls back showLoader and
		// mostrarCancelamentos.
		presenter = new CancelamentoPresenter(this);

		// Recupera as referências para os controles da tela
		numeroEditText = findViewById(R.id.txt_conf_cancelamento_Numero);
		serialEditText = findViewById(R.id.txt_conf_cancelamento_Serial);
		codSegurancaEditText = findViewById(R.id.txt_conf_cancelamento_codSeguranca);
		containerLayout = findViewById(R.id.conf_cancelamento_container);
		progressBar = findViewById(R.id.conf_cancelamento_progressbar);
		formContainer = findViewById(R.id.conf_cancelamento_container);

		// Cria a navegação da tela
		createNavigation();

		// Oculta o indicador de conexão
		if (cartView != null)
			cartView.setVisibility(View.GONE);

		// Eventos do controles da tela
		((Button) findViewById(R.id.btn_conf_cancelamento_LerCodigo)).setOnClickListener(view -> {
			// Request code 1 is the value that onActivityResult checks for.
			Intent intent = new Intent(this, BarcodeCaptureActivity.class);
			try {
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException m) {
				Toast.makeText(getBaseContext(), m.getMessage(),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		});

		((Button) findViewById(R.id.btn_conf_cancelamento_Enviar)).setOnClickListener(view -> {
			this.submitCancelamento(view);
		});

		serialLocalCheckBox = (CheckBox) findViewById(R.id.chk_conf_cancelamento_SerialLocal);
		serialLocalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			this.onSerialLocalChecked(buttonView, isChecked);
		});
	}

	// Callback de retorno do leitor de código de barras.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code, or with no data, go to the base class.
		if (requestCode == 1 && data != null) {
			String extra = data.getStringExtra("data");
			if (extra.length() >= 10) {
				// Recorta o resultado do leitor de código de barras para preencher o serial e número do pule.
				int lastIndexToRead = extra.length() - 10;

				serialEditText.setText(extra.substring(0, lastIndexToRead));
				// Example: a 16-character result gives lastIndexToRead 6. The serial becomes
				// characters 0 to 5 and the number characters 6 to 11; the last four characters
				// are not used.
				numeroEditText.setText(extra.substring(lastIndexToRead, lastIndexToRead + 6));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
