/*
 * Screen where the operator enters a ticket number and a paid amount, then asks the server about
 * cancelling that ticket. The button handler validates both inputs, stores them in valorCentavos
 * and numeroBilhete, calls toggleAdVisibility with true and starts ConsultaCancelamentoTask. The
 * task sends the request in the background; its onPostExecute calls toggleAdVisibility with false
 * and shows the server's message or the error message in an alert. The stored fields are the only
 * channel between the click handler and the task, so they must be written before execute().
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.ConsultaCancelamentoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.ConsultaCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import masking.MoneyWatcher;

import app.menu2.MainMenuActivity;

import java.math.BigInteger;

public class ConsultarCancelamentoBilheteActivity extends MainMenuActivity {

    private TextView numeroBilheteView;

    private TextView totalPagoView;

    private Button consultarButton;

    /**
     * Paid amount in cents, derived from the formatted amount text and written on the UI thread
     * before the task starts.
     */
    private int valorCentavos;

    private Long numeroBilhete;

    private AlertDialog alertDialog;

    private Toolbar toolbar;

    /**
     * Each call builds a new dialog and overwrites alertDialog, so only the latest dialog stays
     * referenced.
     */
    private void mostrarAlerta(String message){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context(),R.style.MyAlertDialogStyle);
        alertBuilder.setTitle("Bilhete");
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Ok",null);
        this.alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelamento_bilhete_consultar_activity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.numeroBilheteView = (TextView) this.findViewById(R.id.numero_bilhete_consultar_bilhete);
        this.totalPagoView = (TextView) this.findViewById(R.id.total_pago_consultar_bilhete);
        // The MoneyWatcher is built with withAllowEmpty, so the field may be empty, and the click
        // handler checks for that.
        this.totalPagoView.addTextChangedListener(new MoneyWatcher.MoneyWatcherBuilder().withAlternateSymbols().withAllowEmpty().build());
        this.consultarButton = (Button) this.findViewById(R.id.btn_consultar_cancelamento_bilhete);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.configurarBotao();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadingOverlay and loadingView are not declared in this class; they are inherited and
        // passed to toggleAdVisibility around each request.
        this.loadingOverlay = findViewById(R.id.cancelamento_bilhete_progress);
        this.loadingView = findViewById(R.id.cancelamento_bilhete_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void configurarBotao(){
        this.consultarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numero_bilhete = numeroBilheteView.getText().toString();
                String total_pago = formatAmountInstance(totalPagoView.getText().toString());
                if(!numero_bilhete.equals("") &&
                        !total_pago.equals("")
                ){
                    // Rejects numbers above Long.MAX_VALUE, such as 9223372036854775808, before
                    // Long.parseLong would throw on them; the text must parse as an integer for
                    // the BigInteger constructor.
                    BigInteger big = new BigInteger(numero_bilhete);
                    if(big.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) == 1){
                        mostrarAlerta("Bilhete inválido.");
                        return;
                    }
                    // For a formatted amount of "12.50", this gives 1250 cents.
                    valorCentavos = Math.round(Float.parseFloat(total_pago) * 100);
                    numeroBilhete = Long.parseLong(numero_bilhete);

                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, ConsultarCancelamentoBilheteActivity.this);

                    ConsultaCancelamentoTask consultaCancelamentoTask = new ConsultaCancelamentoTask();

                    consultaCancelamentoTask.execute();
                }
                else{
                    SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ConsultarCancelamentoBilheteActivity.this);
                    mostrarAlerta("Preencha todos os campos.");
                }
            }
        });
    }

    /**
     * Background request whose result is null on success, or else the ErroOdin that describes the
     * failure; codResposta and mensagem are filled from whichever of the two was received.
     */
    public class ConsultaCancelamentoTask extends AsyncTask<String, Integer, ErroOdin> {
        String codResposta;
        String mensagem;

        @Override
        protected ErroOdin doInBackground(String... strings) {
            ConsultaCancelamentoBilheteRequest request = new ConsultaCancelamentoBilheteRequest(numeroBilhete,valorCentavos);
            ErroOdin erro = request.transGetConsultarCancelamentoBilhete();
            if(erro != null){
                this.codResposta = erro.getCodResposta();
                this.mensagem = erro.getMensagem();
            } else {
                ConsultaCancelamentoBilheteResponse response = request.getConsultaCancelamentoBilheteResponse();
                this.codResposta = response.getCodResposta();
                this.mensagem = response.getMensagem();
            }
            return erro;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(final ErroOdin success) {
            super.onPostExecute(success);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ConsultarCancelamentoBilheteActivity.this);
            // On error, the message is shown only if sessaoFinalizada returns false; when it
            // returns true, no alert is raised here.
            if(success != null){
                if(success.sessaoFinalizada(ConsultarCancelamentoBilheteActivity.this ,ConsultarCancelamentoBilheteActivity.this.context()) == false){
                    mostrarAlerta(this.mensagem);
                }
            }else{
                mostrarAlerta(this.mensagem);
            }
        }
    }
}
