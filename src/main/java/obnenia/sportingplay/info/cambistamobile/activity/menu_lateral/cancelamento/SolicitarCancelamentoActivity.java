/*
 * Screen for requesting the cancellation of a ticket, filled from the launching Intent's extras or
 * by hand. SolicitarClickListener checks the fields through validarCampos and validarMotivo and
 * stores the request values on this activity. It then starts SolicitarCancelamentoTask either at
 * once or after ConfirmarSenhaListener confirms a manager password. The task sends the request in
 * the background, then onPostExecute calls toggleAdVisibility with false, clears the input fields
 * and shows the resulting message. numeroBilhete, autenticacao, valorCentavos and motivo are
 * package-visible so those listeners can write them before execute().
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.SolicitarCancelamentoBilheteResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import masking.MoneyWatcher;

import app.menu2.MainMenuActivity;

public class SolicitarCancelamentoActivity extends MainMenuActivity {

    /**
     * Package-visible so SolicitarClickListener can read the entered values.
     */
    TextView numeroBilheteView;
    TextView autenticacaoView;
    TextView totalPagoView;
    Spinner motivoSpinner;
    private TextView observacaoView;
    private Button solicitarButton;


    private String[] motivos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelamento_solicitar_activity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // Spinner positions follow this array: 0 is the placeholder that validarCampos rejects, 1
        // and 2 are specific reasons, and 3 is Outros.
        this.motivos = new String[]{"Selecione um Motivo","Erro na impressão","Cliente Recusou o bilhete","Outros"};
        numeroBilheteView = (TextView) this.findViewById(R.id.numero_bilhete_cancelamento);
        autenticacaoView = (TextView) this.findViewById(R.id.autenticacao_cancelamento);
        totalPagoView = (TextView) this.findViewById(R.id.total_pago_cancelamento);
        totalPagoView.addTextChangedListener(new MoneyWatcher.MoneyWatcherBuilder().withAlternateSymbols().withAllowEmpty().build());
        motivoSpinner = (Spinner) this.findViewById(R.id.motivo_cancelamento);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.motivos);
        motivoSpinner.setAdapter(adapter);
        observacaoView = (TextView) this.findViewById(R.id.observacao_cancelamento);
        solicitarButton = (Button) this.findViewById(R.id.btn_solicitar_cancelamento);
        this.configurarBotao();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingOverlay = findViewById(R.id.pedir_cancelamento_progress);
        // Raises the progress overlay above its siblings in the parent's drawing order.
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.pedir_cancelamento_content);


        Intent intent = this.getIntent();
        if(intent != null){
            String numBilhete = intent.getStringExtra("NUM_BILHETE");
            numeroBilheteView.setText(numBilhete);

            String auten = intent.getStringExtra("AUTENTICACAO");
            autenticacaoView.setText(auten);

            String totpag = intent.getStringExtra("TOTALPAGO");
            totalPagoView.setText(totpag);

            // Without a MOTIVO extra, position 3, Outros, is selected.
            Integer moti = intent.getIntExtra("MOTIVO",3);
            motivoSpinner.setSelection(moti);

            String obs = intent.getStringExtra("OBSERVACAO");
            observacaoView.setText(obs);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configurarBotao(){
        this.solicitarButton.setOnClickListener(new SolicitarClickListener(this));
    }

    /**
     * Maps a spinner position to the reason code that is sent. Positions 1 and 2 pass through
     * unchanged; any other position, such as 3 for Outros or 0, becomes 99.
     */
    public int validarMotivo(int mot){
        if (mot == 1 || mot == 2){
            return mot;
        }else{
            return 99;
        }
    }


    /**
     * numeroBilhete, autenticacao, valorCentavos and motivo must be set on the activity before
     * execute(). observacao is read from its view in onPreExecute, on the UI thread.
     */
    class SolicitarCancelamentoTask extends AsyncTask<String, Integer, ErroOdin> {
        String codResposta;
        String mensagem;


        @Override
        protected ErroOdin doInBackground(String... strings) {
            // The result is null on success, or else the ErroOdin; codResposta and mensagem come
            // from whichever of the two was received.
            SolicitarCancelamentoBilheteRequest request = new SolicitarCancelamentoBilheteRequest(numeroBilhete,autenticacao,valorCentavos,observacao,motivo);
            ErroOdin erro = request.transSolicitaCancelamentoBilhete();
            if(erro != null){
                this.codResposta = erro.getCodResposta();
                this.mensagem = erro.getMensagem();
            } else {
                SolicitarCancelamentoBilheteResponse response = request.getRequestResponse();
                this.codResposta = response.getCodResposta();
                this.mensagem = response.getMensagem();
            }
            return erro;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            observacao = observacaoView.getText().toString();
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(final ErroOdin success) {
            super.onPostExecute(success);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SolicitarCancelamentoActivity.this);
            // The fields are cleared whatever the outcome, so after a failed request they must be
            // typed again.
            numeroBilheteView.setText("");
            totalPagoView.setText("");
            autenticacaoView.setText("");
            observacaoView.setText("");
            if(success != null) {
                // When sessaoFinalizada returns true, no alert is shown here.
                if (success.sessaoFinalizada(SolicitarCancelamentoActivity.this, SolicitarCancelamentoActivity.this.context()) == false) {
                    mostrarAlerta(mensagem);
                }
            }else{
                mostrarAlerta(mensagem);
            }
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps only the latest one in alertDialog; the Ok
     * button does nothing beyond the default dismiss.
     */
    final void mostrarAlerta(String message){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context(),R.style.MyAlertDialogStyle);
        alertBuilder.setTitle("Cancelamento de Bilhete");
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        this.alertDialog = alertBuilder.create();
        alertDialog.show();
    }
    /**
     * Checks the fields in this order: number, authentication, amount, reason. It returns false at
     * the first failure and gives that view the highlight background. Views checked before it are
     * reset to the normal border, and later views keep their previous style.
     */
    final boolean validarCampos(String numero_bilhete,String total_pago,String autenticacao,int motivo){
        if(numero_bilhete.equals("")){
            this.numeroBilheteView.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            return false;
        }else{
            this.numeroBilheteView.setBackgroundResource(R.drawable.radius_border_inputview_white);
        }
        if (autenticacao.equals("")){
            this.autenticacaoView.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            return false;
        }else{
            this.autenticacaoView.setBackgroundResource(R.drawable.radius_border_inputview_white);
        }
        // The amount is compared as text with "0.00" from formatAmountInstance and is not parsed.
        if(total_pago.equals("0.00")){
            this.totalPagoView.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            return false;
        }else{
            this.totalPagoView.setBackgroundResource(R.drawable.radius_border_inputview_white);
        }
        // Position 0 is the Selecione um Motivo placeholder.
        if (motivo == 0 ){
            motivoSpinner.setBackgroundResource(R.drawable.style_cotacao_selecionado);
            return false;
        }else{
            motivoSpinner.setBackgroundResource(R.drawable.radius_border_inputview_white);
        }
        return true;
    }

    private AlertDialog alertDialog;

    /**
     * Written by SolicitarClickListener or ConfirmarSenhaListener just before the task starts;
     * motivo holds the validarMotivo result, not the spinner position.
     */
    Long numeroBilhete;
    String autenticacao;
    Integer valorCentavos;
    int motivo;
    private String observacao;

    private Toolbar toolbar;
}
