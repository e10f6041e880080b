/*
 * Looks up a pool result by a numeric ID. The button handler checks the typed ID, stores it in
 * zenbezaId and starts RankingZenbezaTask, which sends a ResultadoZenbezaRequest off the UI
 * thread. On success the returned receipt lines go to CupomActivity and this screen closes. On
 * failure the error message appears in a dialog unless sessaoFinalizada handles the error. The
 * loading overlay is switched on before the task starts and off when it finishes.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio;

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

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.ResultadoZenbezaRequest;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.menu2.MainMenuActivity;

import java.math.BigInteger;
import java.util.ArrayList;

public class ResultadoZenbezaActivity extends MainMenuActivity {

    /**
     * Created in doInBackground and read again in onPostExecute to fetch the response, so it
     * carries the request result from the background thread to the UI thread.
     */
    ResultadoZenbezaRequest resultadoRequest;

    /**
     * Set by the click handler just before the task runs; doInBackground reads it to build the
     * request.
     */
    private String zenbezaId;
    private Toolbar toolbar;
    private TextView zenbezaIdView;
    private Button consultarButton;
    private AlertDialog alertDialog;

    /**
     * Shows mensagem in a dialog titled "Bolão" and keeps the reference in alertDialog.
     */
    private void mostrarMensagem(String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
        builder.setTitle("Bolão");
        builder.setMessage(mensagem);
        // The listener can be empty because AlertDialog closes itself after a button click, so Ok
        // only dismisses the message.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultado_zenbeza_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        zenbezaIdView = (TextView) findViewById(R.id.zenbeza);
        consultarButton = (Button) findViewById(R.id.btn_zenbeza);
        configurarBotao();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loadingOverlay and loadingView are inherited fields; they must be set here because both
        // the click handler and the task pass them to toggleAdVisibility.
        loadingOverlay = findViewById(R.id.resultado_zenbeza_progress);
        loadingView = findViewById(R.id.resultado_zenbeza_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow closes this screen, and super still runs afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void configurarBotao() {

        consultarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String zenbezaIdText = zenbezaIdView.getText().toString();

                // Empty input never reaches BigInteger; the overlay is switched off and the user
                // is asked to fill the field.
                if (!zenbezaIdText.equals("")) {

                    BigInteger biZenbezaIdText = new BigInteger(zenbezaIdText);
                    BigInteger maxValue = BigInteger.valueOf(Long.MAX_VALUE);

                    // BigInteger lets IDs longer than a long be compared without overflow, and
                    // compareTo returns 1 only when the value is larger. Example:
                    // 9223372036854775807 (Long.MAX_VALUE) is accepted, while 9223372036854775808
                    // is rejected as an invalid ID.
                    if (biZenbezaIdText.compareTo(maxValue) == 1) {
                        ResultadoZenbezaActivity.this.mostrarMensagem("ID inválido.");
                    } else {
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, ResultadoZenbezaActivity.this);
                        // Stored only on the accepted path, so the task sees an ID that fits in a
                        // long.
                        zenbezaId = zenbezaIdText;
                        new RankingZenbezaTask().execute();
                    }

                } else {
                    SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ResultadoZenbezaActivity.this);
                    ResultadoZenbezaActivity.this.mostrarMensagem("Preencha todos os campos.");
                }
            }
        });
    }

    public class RankingZenbezaTask extends AsyncTask<String, Integer, ErroOdin> {

        String codResposta;
        String mensagem;

        @Override
        protected ErroOdin doInBackground(String... params) {
            resultadoRequest = new ResultadoZenbezaRequest(zenbezaId);
            // A null ErroOdin means success; otherwise its message is kept in mensagem for
            // onPostExecute.
            ErroOdin erro = resultadoRequest.transGetRakingZenbeza();

            if (erro != null) {
                codResposta = erro.getCodResposta();
                mensagem = erro.getMensagem();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            // Runs before the branch, so the overlay is lowered whether the call succeeded or
            // failed.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ResultadoZenbezaActivity.this);

            if (erro == null) {
                CupomResponse cupomResponse = resultadoRequest.getRequestResponse();
                // Copied into an ArrayList because Bundle.putStringArrayList accepts only that
                // type.
                ArrayList<String> linhasCupom = new ArrayList<>();
                for (String line : cupomResponse.getLinhasCupom()) {
                    linhasCupom.add(line);
                }

                Intent intent = new Intent(context(), CupomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("linhasCupom", linhasCupom);
                // The receipt screen receives the lines and the print menu resource ID under these
                // two keys.
                bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the receipt does
                // not return to the ID form.
                ResultadoZenbezaActivity.this.finish();
            } else {
                // The dialog is shown only when sessaoFinalizada returns false.
                if (!erro.sessaoFinalizada(ResultadoZenbezaActivity.this, context()))
                    ResultadoZenbezaActivity.this.mostrarMensagem(mensagem);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
