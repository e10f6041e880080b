/*
 * Screen that takes a start and an end date, fetches a results table for that range in the
 * background and opens CupomActivity with its lines. Both date fields start at today and open the
 * inherited date picker when tapped. The generate button checks that both fields have text and
 * starts FetchResultsTask. On success the task passes the coupon lines on and closes this screen;
 * on error it shows an alert unless ErroOdin reports that the session ended.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.TabelaResultadosRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class ResultadosActivity extends DatePickerActivity {
    private TextView startDateView;
    private TextView endDateView;
    private Button generateButton;

    /**
     * Inner class, so it can read this activity's views and call startActivity, finish and
     * showAlert.
     */
    public class FetchResultsTask extends AsyncTask<String, Integer, ErroOdin> {

        String startDateText;
        String endDateText;
        TabelaResultadosRequest tabelaRequest;
        CupomResponse cupomResponse;

        /**
         * Reads the texts in the constructor, on the UI thread, because doInBackground runs on
         * another thread and must not touch views.
         */
        public FetchResultsTask(){
            this.startDateText = startDateView.getText().toString();
            this.endDateText = endDateView.getText().toString();
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            // Reorders the day/month/year text into year, month and day digits
            String[] splitDateS = startDateText.split("/");
            // Text with fewer than two slashes has no index 2, so the lookup throws inside the
            // background task.
            String startDate = splitDateS[2]+ splitDateS[1] + splitDateS[0];

            String[] splitDateE = endDateText.split("/");
            String endDate = splitDateE[2] + splitDateE[1] + splitDateE[0];

            tabelaRequest = new TabelaResultadosRequest(endDate, startDate );
            // A null result means success; the data is then read from tabelaRequest in
            // onPostExecute.
            ErroOdin erro = tabelaRequest.transGetTabelaResultado();

            return erro;

        }

        @Override
        protected void onPostExecute(ErroOdin errorOdin ) {

            super.onPostExecute(errorOdin);

            if(errorOdin == null) {

                ArrayList<String> cupom = new ArrayList<String>();

                cupomResponse = tabelaRequest.getRequestResponse();
                // Copies the lines into an ArrayList because the Bundle can only carry a String
                // list of that type.
                for(String linha : cupomResponse.getLinhasCupom())
                    cupom.add(linha);

                Intent intent = new Intent(getBaseContext(), CupomActivity.class);

                Bundle b = new Bundle();
                b.putStringArrayList("linhasCupom", cupom );
                b.putInt("resource_menu", R.menu.menu_cupom_imprimir);

                intent.putExtras(b);

                startActivity(intent) ;
                // Finishing here means going back from the coupon does not return to this form.
                finish();

            }
            else if (!errorOdin.sessaoFinalizada(ResultadosActivity.this, context() ))  {
                showAlert("Erro!", errorOdin.getMensagem() );
            }
        }

        @Override
        protected void onCancelled() {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        startDateView = (TextView) findViewById(R.id.relatorio_data_inicio);
        Calendar calendar = Calendar.getInstance();
        // Uses Calendar's zero-based month, the same form in which onDateSet passes the picked
        // month to formatDateParts.
        startDateView.setText(TextFormatter.formatDateParts(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultadosActivity.this.setDataFiltro(view);
            }
        });

        endDateView = (TextView) findViewById(R.id.relatorio_data_fim);
        endDateView.setText(TextFormatter.formatDateParts(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultadosActivity.this.setDataFiltro(view);
            }
        });

        startDateView = (TextView) findViewById(R.id.relatorio_data_inicio);
        endDateView = (TextView) findViewById(R.id.relatorio_data_fim);

        generateButton = (Button) findViewById(R.id.btn_gerar_relatorio);

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either empty field gives an alert and starts no task; each other tap starts a
                // new task, including while an earlier one is still running.
                if(startDateView.getText().toString().equals("") || startDateView.getText().length() <= 0 || endDateView.getText().toString().equals("") || endDateView.getText().length() <= 0) {
                    showAlert("Erro!", "Preencha ambas as datas");
                } else {
                    new FetchResultsTask().execute();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow closes the screen, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
