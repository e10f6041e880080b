/*
 * Lets the user pick a start and end date (both prefilled with today), optionally checks a
 * managerial password, then fetches the movement report in the background and hands its receipt
 * lines to CupomActivity. The click handler on the generate button is the only entry point to
 * GerarRelatorioTask. While a task runs the button is disabled and the loading overlay shown.
 * onPostExecute reverses both, so each run must end there.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.PasswordDialogs;
import app.format.TextFormatter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.GuiaMovimentoRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.Calendar;

public class GuiaMovimentoActivity extends DatePickerActivity {

    private TextView startDateView;
    private TextView endDateView;
    private Button generateButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_movimento);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.layout_content_guia_movimento);

        Calendar cal = Calendar.getInstance();

        startDateView = findViewById(R.id.relatorio_data_inicio);
        startDateView.setText(TextFormatter.formatDateParts(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields share this handler and pass the tapped view to the inherited
                // setDataFiltro.
                setDataFiltro(v);
            }
        });

        endDateView = findViewById(R.id.relatorio_data_fim);
        endDateView.setText(TextFormatter.formatDateParts(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataFiltro(v);
            }
        });

        startDateView = findViewById(R.id.relatorio_data_inicio);
        endDateView = findViewById(R.id.relatorio_data_fim);

        generateButton = findViewById(R.id.btn_gerar_relatorio);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A report needs both dates; if either field is empty, an alert is shown and no
                // task starts.
                if (!startDateView.getText().equals("") && startDateView.getText().length() > 0 && !endDateView.getText().equals("") && endDateView.getText().length() > 0) {
                    // The password prompt appears only when a non-empty managerial password is
                    // configured and the menu settings have a non-null entry for this report;
                    // otherwise the task starts at once.
                    if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getGuiaMovimento() != null) {

                        final Dialog dialog = PasswordDialogs.createPasswordDialog(context());

                        // AlertDialog buttons exist only once the dialog is shown, so they are
                        // wired in onShow. Replacing the positive button's listener keeps the
                        // dialog open after a wrong password instead of closing it automatically.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(final DialogInterface dialog) {
                                // Relies on createPasswordDialog returning a support AlertDialog;
                                // any other dialog type fails this cast.
                                android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialog;
                                Button buttonOK = (alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                                buttonOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EditText pass = (EditText) ((android.support.v7.app.AlertDialog) dialog).findViewById(R.id.senhaGerencial);
                                        // The typed text must match the configured password
                                        // exactly. On a mismatch the dialog stays open and only an
                                        // error message is shown.
                                        if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(pass.getText().toString())) {
                                            dialog.dismiss();

                                            // Disabling the button before starting the task stops
                                            // a second tap from launching a parallel request.
                                            generateButton.setEnabled(false);
                                            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, GuiaMovimentoActivity.this);

                                            //USUARIO CONFIRMOU PASSOU A SUA SENHA CHAMADA O METODO DO MENU
                                            new GerarRelatorioTask().execute();
                                        } else {
                                            showMessageDialog(getString(R.string.senha_gerencial), getString(R.string.senha_gerencial_invalida), null);
                                        }

                                    }
                                });

                                Button buttonCancel = (alertDialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                                buttonCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // DISMISS DIALOG
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        // The show listener must be registered before show(), or onShow would not
                        // fire for this display.
                        dialog.show(); //KEEP AT THE END!

                    } else {
                        generateButton.setEnabled(false);
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, GuiaMovimentoActivity.this);
                        new GerarRelatorioTask().execute();
                    }

                } else {
                    showAlert("Erro!", "Preencha ambas as datas");
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the report request off the UI thread. onPostExecute reads the response that
     * doInBackground stored in the request field.
     */
    public class GerarRelatorioTask extends AsyncTask<String, Integer, ErroOdin> {

        String startDate;
        String endDate;

        GuiaMovimentoRequest request;
        CupomResponse response;

        /**
         * Dates are read from the views here, on the UI thread, so doInBackground never touches
         * views.
         */
        public GerarRelatorioTask() {
            this.startDate = startDateView.getText().toString();
            this.endDate = endDateView.getText().toString();
        }

        @Override
        protected ErroOdin doInBackground(String... params) {
            // Expects day/month/year separated by slashes and reorders them as year, month, day,
            // so DD/MM/YYYY becomes YYYYMMDD. Text with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] date = startDate.split("/");
            String startDateString = date[2] + date[1] + date[0];
            date = endDate.split("/");
            String endDateString = date[2] + date[1] + date[0];

            // The request takes the end date before the start date.
            request = new GuiaMovimentoRequest(endDateString, startDateString);
            // A null result means success; any other value is the error that onPostExecute
            // reports.
            return request.transGetGuiaMovimento();
        }

        @Override
        protected void onPostExecute(ErroOdin result) {
            super.onPostExecute(result);

            if (result == null) {

                // The receipt lines are copied into an ArrayList because Bundle.putStringArrayList
                // needs that type.
                ArrayList<String> msgs = new ArrayList<>();
                response = request.getRequestResponse();
                for (String line : response.getLinhasCupom()) {
                    msgs.add(line);
                }

                Intent intent = new Intent(getBaseContext(), CupomActivity.class);
                Bundle bundle = new Bundle();
                // CupomActivity reads the lines under "linhasCupom" and the print menu under
                // "resource_menu".
                bundle.putStringArrayList("linhasCupom", msgs);
                bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                intent.putExtras(bundle);

                startActivity(intent);
                // Finishing removes this screen, so going back from the receipt skips the date
                // form.
                finish();
            } else {
                // If sessaoFinalizada handles the error as an ended session, the generic alert is
                // skipped.
                if (!result.sessaoFinalizada(GuiaMovimentoActivity.this, context())) {
                    showAlert("Erro!", result.getMensagem());
                }
            }

            // Runs on both success and failure, hiding the overlay and re-enabling the button for
            // another attempt.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, GuiaMovimentoActivity.this);
            generateButton.setEnabled(true);
        }

        @Override
        protected void onCancelled() {
            // On cancellation only the overlay is hidden.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, GuiaMovimentoActivity.this);
        }
    }
}
