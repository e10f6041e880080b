/*
 * Collects a start and end date, requests the commission report for that period, shows the
 * returned lines in CupomActivity and closes itself. Both date fields start at today's date, and a
 * click on either one passes it to setDataFiltro. The generate button checks that both fields have
 * text. It asks for the manager password when one is set and the menu setting requires it, then
 * disables itself and runs GerarRelatorioComissaoTask. The task reorders the dates and sends the
 * request off the main thread; when it completes, it hides the overlay and re-enables the button.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.RelatorioComissaoRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.Calendar;

public class RelatorioComissaoActivity extends DatePickerActivity {

    private TextView dataInicioView, dataFimView;
    private Button gerarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio_comissao);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.layout_content_guia_movimento);

        // Today's date from the device clock seeds both fields. Calendar.MONTH is zero-based, so
        // formatDateParts receives 0 for January.
        final Calendar c = Calendar.getInstance();
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH);
        int ano = c.get(Calendar.YEAR);

        dataInicioView = (TextView) findViewById(R.id.relatorio_data_inicio);
        dataInicioView.setText(TextFormatter.formatDateParts(dia,mes,ano));
        dataInicioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataFiltro(v);
            }
        });

        dataFimView = (TextView) findViewById(R.id.relatorio_data_fim);
        dataFimView.setText(TextFormatter.formatDateParts(dia,mes,ano));
        dataFimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataFiltro(v);
            }
        });

        dataInicioView = (TextView) findViewById(R.id.relatorio_data_inicio);
        dataFimView = (TextView) findViewById(R.id.relatorio_data_fim);
        gerarButton = (Button) findViewById(R.id.btn_gerar_relatorio);
        gerarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A field passes only when its text has at least one character; an empty field in
                // either position shows the same error.
                if ((! dataInicioView.getText().equals("")) && dataInicioView.getText().length() > 0) {
                    if ((!dataFimView.getText().equals("")) && dataFimView.getText().length() > 0) {
                        // The password prompt appears only when a manager password is set and
                        // getGuiaMovimento is not null; otherwise the report runs right away.
                        if(!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getGuiaMovimento() != null) {
                            final android.app.Dialog dialog = PasswordDialogs.createPasswordDialog(context());
                            // The buttons are wired in OnShowListener because an AlertDialog
                            // creates them only when shown. Replacing the positive button's
                            // listener keeps the dialog open after a wrong password, where the
                            // default handler would close it.
                            dialog.setOnShowListener(new Dialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    AlertDialog d = (AlertDialog) dialog;
                                    Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                                    b.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EditText senha = (EditText) ((AlertDialog) dialog).findViewById(R.id.senhaGerencial);
                                            // Reads the configured password again at click time
                                            // and requires an exact, non-empty match.
                                            if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString())) {
                                                dialog.dismiss();
                                                // The button stays disabled until onPostExecute, so
                                                // a second tap cannot start another report while one
                                                // is running.
                                                gerarButton.setEnabled(false);
                                                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, RelatorioComissaoActivity.this);
                                                new GerarRelatorioComissaoTask().execute();
                                            } else {
                                                showMessageDialog(getString(R.string.senha_gerencial), getString(R.string.senha_gerencial_invalida), null);
                                            }
                                        }
                                    });

                                    Button c = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    c.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        } else {
                            gerarButton.setEnabled(false);
                            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, RelatorioComissaoActivity.this);
                            new GerarRelatorioComissaoTask().execute();
                        }
                    } else {
                        showAlert("Erro!", "Preencha ambas as datas");
                    }
                } else {
                    showAlert("Erro!", "Preencha ambas as datas");
                }
            }
        });
    }

    /**
     * Runs the commission report request off the main thread and opens the result as a coupon.
     */
    public class GerarRelatorioComissaoTask extends AsyncTask<String, Integer, ErroOdin> {

        RelatorioComissaoRequest req;
        /**
         * The dates are read from the views when the task is created on the main thread, so
         * doInBackground never touches the views.
         */
        String dataInicio = dataInicioView.getText().toString();
        String dataFim = dataFimView.getText().toString();
        CupomResponse resposta;

        @Override
        protected ErroOdin doInBackground(String... strings) {
            // Each DD/MM/YYYY value is rebuilt as YYYYMMDD by reversing its slash-separated parts.
            // A value with fewer than three parts throws ArrayIndexOutOfBoundsException on the
            // background thread.
            String[] parts = dataInicio.split("/");
            String reverseDate = parts[2] + parts[1] + parts[0];
            parts = dataFim.split("/");
            String reverseFim = parts[2] + parts[1] + parts[0];
            // The request receives the end date first and the start date second.
            req = new RelatorioComissaoRequest(reverseFim, reverseDate);
            return req.transGetRelatorioComissao();
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, RelatorioComissaoActivity.this);
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            super.onPostExecute(erroOdin);
            // On success, the lines are copied into a new list and shown in CupomActivity with the
            // print menu. This screen then finishes, so going back skips the date form.
            if (erroOdin == null) {
                resposta = req.getRequestResponse();
                ArrayList<String> linhas = new ArrayList<String>();
                for (String s : resposta.getLinhasCupom()) {
                    linhas.add(s);
                }
                Intent intent = new Intent(RelatorioComissaoActivity.this.getBaseContext(), CupomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("linhasCupom", linhas);
                bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
                intent.putExtras(bundle);
                startActivity(intent);
                RelatorioComissaoActivity.this.finish();
            } else {
                // The error alert appears only when sessaoFinalizada returns false.
                if(!erroOdin.sessaoFinalizada(RelatorioComissaoActivity.this, context())) {
                    showAlert("Erro!", erroOdin.getMensagem());
                }
            }
            // Runs on both paths, so the overlay hides and the button works again even after an
            // error.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, RelatorioComissaoActivity.this);
            gerarButton.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes the screen; the item is still passed to the superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
