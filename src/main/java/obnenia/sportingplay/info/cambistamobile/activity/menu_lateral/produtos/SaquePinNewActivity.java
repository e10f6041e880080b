/*
 * Completes a PIN withdrawal in one network call, reusing the saque_activity layout. A click with
 * a non-empty authorization code shows the progress overlay and runs SaquePinNewTask. That task
 * sends SaquePinNewRequest on a background thread. On success its receipt lines are passed to
 * CupomActivity and this screen finishes. On failure the session check runs first, then an alert
 * shows the error. Unlike SaqueActivity, there is no step that previews the withdrawal first.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.menu2.MainMenuActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SaquePinNewRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;

public class SaquePinNewActivity extends MainMenuActivity {

    private Toolbar toolbar;
    private Button btnAutorizacao;
    private TextView campoCodAutorizacao;
    private String codAutorizacao;

    private AlertDialog dialog;

    /**
     * Assigned in the task's background step and read in onPostExecute to get the VendaPinResponse
     * with the receipt lines.
     */
    private SaquePinNewRequest saquePinRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saque_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        campoCodAutorizacao = (TextView) findViewById(R.id.cod_autorizacao_saque);

        btnAutorizacao = (Button) findViewById(R.id.btn_autorizacao_saque);

        setupButton();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        // Brings the progress overlay to the front so it draws over the form while the request
        // runs.
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_saque_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupButton() {
        btnAutorizacao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                codAutorizacao = campoCodAutorizacao.getText().toString();

                // An empty code shows a prompt instead of a request. Any non-empty text is sent as
                // it is.
                if (!codAutorizacao.equals("")) {
                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, SaquePinNewActivity.this);

                    SaquePinNewActivity.SaquePinNewTask taskSolicitarSaque = new SaquePinNewActivity.SaquePinNewTask();
                    taskSolicitarSaque.execute();
                } else {
                    showMessage("Preencha todos os campos.");
                }
            }
        });
    }

    /**
     * execute() passes no arguments, so the code is read from the outer codAutorizacao field
     * captured at click time.
     */
    public class SaquePinNewTask extends AsyncTask<String, Integer, ErroOdin> {

        @Override
        protected ErroOdin doInBackground(String... arg0) {
            saquePinRequest = new SaquePinNewRequest(codAutorizacao);
            return saquePinRequest.transSaquePin();
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);

            // The overlay is hidden before the result is checked, so it clears on both success and
            // error.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, SaquePinNewActivity.this);

            if (erroOdin == null) {
                VendaPinResponse response = saquePinRequest.getRequestResponse();

                // Bundle.putStringArrayList needs an ArrayList, so the response's lines are copied
                // into one.
                ArrayList<String> linesCupom = new ArrayList<>();
                for (String line : response.getLinhasCupom()) {
                    linesCupom.add(line);
                }

                Intent it = new Intent(SaquePinNewActivity.this.context(), CupomActivity.class);

                Bundle b = new Bundle();
                b.putStringArrayList("linhasCupom", linesCupom);
                b.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                b.putBoolean("finalizarAposMostrarCupom", true);
                it.putExtras(b);

                startActivity(it);
                // finish() right after starting the receipt screen keeps this form off the back
                // stack.
                finish();
            } else {
                // When sessaoFinalizada returns true, no message is shown. Otherwise the
                // ErroOdin's message appears in an alert.
                if (erroOdin.sessaoFinalizada(SaquePinNewActivity.this, SaquePinNewActivity.this.context())) {
                    return;
                }

                showMessage(erroOdin.getMensagem());
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Builds a styled alert titled "Solicitar Saque", keeps it in the dialog field and shows it.
     * Ok only dismisses it.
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
