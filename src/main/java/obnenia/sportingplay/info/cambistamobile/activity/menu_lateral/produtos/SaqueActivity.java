/*
 * Handles a withdrawal by authorization code in two network steps, each run on an AsyncTask. A
 * click with a non-empty code shows the progress overlay and runs PreConsultaSaqueTask. When that
 * succeeds, a dialog shows the withdrawal code and value, and its Ok runs SolicitarSaqueTask. When
 * that one succeeds, the receipt lines go to CupomActivity and this screen finishes. Both tasks
 * read the code from the shared codAutorizacao field. A null ErroOdin means success, and any other
 * result goes through a session check before an error message is shown.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.format.TextFormatter;
import app.menu2.MainMenuActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.pin.PreConsultaSaquePinRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SolicitarSaqueRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SolicitarSaqueResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;

public class SaqueActivity extends MainMenuActivity{

    private  Toolbar toolbar;
    private  Button btnAutorizacao;
    private  TextView campoCodAutorizacao;
    /**
     * Written on the UI thread when the button is clicked. Both tasks read it later on background
     * threads, so the confirm step sends the same code that was previewed.
     */
    private String codAutorizacao;

    private AlertDialog dialog;

    /**
     * Set inside SolicitarSaqueTask's background step and read back in its onPostExecute to get
     * the receipt.
     */
    private SolicitarSaqueRequest solicitarRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saque_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        campoCodAutorizacao =   (TextView)  findViewById(R.id.cod_autorizacao_saque);

        btnAutorizacao      =   (Button)    findViewById(R.id.btn_autorizacao_saque);

        setupButton();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingOverlay  =   findViewById(R.id.generic_progress_bar);
        // Raises the progress overlay above the content so it covers the form while a task runs.
        loadingOverlay.bringToFront();
        loadingView     =   findViewById(R.id.content_saque_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void setupButton(){
        btnAutorizacao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                codAutorizacao  =   campoCodAutorizacao.getText().toString();

                // Only an empty string is refused. Any other text, even blank spaces, starts the
                // lookup.
                if(!codAutorizacao.equals("")){
                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, SaqueActivity.this);
                    SaqueActivity.PreConsultaSaqueTask taskSolicitarSaque   =   new SaqueActivity.PreConsultaSaqueTask();
                    taskSolicitarSaque.execute();
                }else {
                    showMessage("Preencha todos os campos.");
                }
            }
        });
    }

    /**
     * First step: looks up the withdrawal for the entered code. execute() is called with no
     * arguments and no progress is published, so the code comes from the outer field. The request
     * object is kept in a field so onPostExecute can read its response after the background call.
     */
    public class PreConsultaSaqueTask extends AsyncTask<String, Integer, ErroOdin> {

        private PreConsultaSaquePinRequest preConsultaRequest;

        @Override
        protected ErroOdin doInBackground(String... arg0) {
            preConsultaRequest  = new PreConsultaSaquePinRequest(codAutorizacao);
            return preConsultaRequest.transacao();
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            // The overlay is hidden before branching, so it goes away on both success and error.
            super.onPostExecute(erroOdin);

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SaqueActivity.this);

            if (erroOdin == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context());

                LayoutInflater inflater = LayoutInflater.from(SaqueActivity.this.context());

                final View v = inflater.inflate(R.layout.dialog_dados_saque_pin, null);
                builder.setTitle("Dados Saque:");
                builder.setView(v);

                TextView tvdCodigoSaquePin     =   (TextView)      v.findViewById(R.id.tvdCodigoSaquePin);
                tvdCodigoSaquePin.setText("Código: "+preConsultaRequest.getRequestResponse().getCodigoSaque());

                TextView tvdValorSaquePin   =   (TextView)      v.findViewById(R.id.tvdValorSaquePin);
                // The returned value is divided by 100 before it is formatted. A value of 12345
                // reaches the formatter as 123.45.
                tvdValorSaquePin.setText("Valor Saque: R$ "+TextFormatter.formatDoubleDot(preConsultaRequest.getRequestResponse().getValor().floatValue()/100.0));

                // Ok shows the overlay again and runs the second request with the same
                // authorization code. Cancel only closes the dialog, and no withdrawal is
                // requested.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, SaqueActivity.this);

                        SolicitarSaqueTask taskSolicitarSaque   =   new SolicitarSaqueTask();
                        taskSolicitarSaque.execute();
                    }
                });

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                dialog = builder.create();
                dialog.show();
            } else {
                // The error message is shown only when sessaoFinalizada returns false. A true
                // result leaves the screen without any alert.
                if(!erroOdin.sessaoFinalizada(SaqueActivity.this, SaqueActivity.this.context())) {
                    showMessage(erroOdin.getMensagem());
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Second step: requests the withdrawal itself. The result's code and message are copied in the
     * background, and the message is shown on failure.
     */
    public class SolicitarSaqueTask extends AsyncTask<String, Integer, ErroOdin> {

        String codResposta;
        String mensagem;

        @Override
        protected ErroOdin doInBackground(String... arg0) {
            solicitarRequest   =   new SolicitarSaqueRequest(codAutorizacao);

            ErroOdin resultResponse =   solicitarRequest.transSolicitarSaque();
            // A null result means success, so codResposta and mensagem stay null in that case.
            if(resultResponse != null){
                codResposta     =   resultResponse.getCodResposta();
                mensagem        =   resultResponse.getMensagem();
            }
            return resultResponse;
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SaqueActivity.this);

            if (erroOdin == null) {
                SolicitarSaqueResponse response    =   solicitarRequest.getRequestResponse();

                ArrayList<String> linesCupom    =   new ArrayList<String>();
                // The lines are copied into an ArrayList because Bundle.putStringArrayList only
                // accepts ArrayList<String>.
                for(String line : response.getLinhasCupom())
                    linesCupom.add(line);

                Intent it = new Intent(SaqueActivity.this.context(),
                        CupomActivity.class);

                Bundle b = new Bundle();
                b.putStringArrayList("linhasCupom", linesCupom);
                b.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                b.putBoolean("finalizarAposMostrarCupom", true);
                it.putExtras(b);

                startActivity(it);
                // Finishing right after startActivity removes this form from the back stack, so
                // leaving the receipt does not return to the code entry.
                finish();
            } else {
                if(erroOdin.sessaoFinalizada(SaqueActivity.this, SaqueActivity.this.context())) {
                    return;
                }

                // Shows the message captured in doInBackground, which is the same text the
                // ErroOdin carried.
                showMessage(mensagem);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Uses the dialog style and the "Solicitar Saque" title for validation and error messages. Ok
     * only dismisses the alert.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
        builder.setTitle("Solicitar Saque");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        dialog = builder.create();
        dialog.show();
    }
}
