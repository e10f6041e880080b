/*
 * Shows cash-movement totals for a date range together with the establishment's daily limits and
 * how much of them is used. onCreate binds the views, sets both date fields to today and starts a
 * CaixaMovimentoTask for today and a LimitesEstabelecimentoTask. After that, the report button
 * runs the movement task again for the chosen dates, behind a manager-password dialog when one is
 * set up, and the refresh button runs the limits task again. Each task sends its request off the
 * UI thread and gets back an ErroOdin that is null on success, and its onPostExecute writes the
 * response into the views or reports the error. Both tasks share the loading overlay, which is
 * shown before they start and hidden when they end or are cancelled.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CaixaMovimentoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CaixaMovimentoResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.PasswordDialogs;
import app.format.TextFormatter;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

public class CaixaActivity extends DatePickerActivity {

    /**
     * These six amount fields are written only by CaixaMovimentoTask: with the response values on
     * success, or with zero on error.
     */
    private TextView entradasText;
    private TextView entradasEmAbertoText;
    private TextView saidasText;
    private TextView comissoesText;
    private TextView totalText;
    private TextView saldoText;
    private Button btnGerarRelatorio;
    private TextView dataInicioText;
    private TextView dataFimText;
    /**
     * From here down, the fields belong to the limits panel, which only LimitesEstabelecimentoTask
     * writes to.
     */
    private ImageButton imgLimitRefresh;
    private ProgressBar progressLimite;
    private TextView valorUtilizadoText;
    private TextView valorDisponivelText;
    private LinearLayoutCompat llLimiteSimples;
    private TextView valorLimiteSimplesText;
    private LinearLayoutCompat llLimiteCasado;
    private TextView valorLimiteCasadoText;
    private LinearLayout llUsoLimite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caixa2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The overlay and content views must be set before either task starts, because both pass
        // them to toggleAdVisibility.
        loadingOverlay = findViewById(R.id.generic_progress_bar);

        // Keep the progress overlay above the content
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.layout_content_guia_movimento);

        entradasText = (TextView) findViewById(R.id.tv_entradas_dado);
        entradasEmAbertoText = (TextView) findViewById(R.id.tv_entradas_em_aberto_dado);
        saidasText = (TextView) findViewById(R.id.tv_saidas_dado);
        comissoesText = (TextView) findViewById(R.id.tv_comissoes_dado);
        totalText = (TextView) findViewById(R.id.tv_total_dado);
        saldoText = (TextView) findViewById(R.id.tv_saldo_dado);

        // A single Calendar reading supplies the same day, month and year to both date fields, so
        // the range starts as one day. Calendar.MONTH is zero-based and goes to formatDateParts as
        // it is read.
        Calendar c = Calendar.getInstance();

        dataInicioText = (TextView) findViewById(R.id.relatorio_data_inicio);
        dataInicioText.setText(TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)));
        dataInicioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed on, so one handler serves both the start and the end
                // field.
                setDataFiltro(v);
            }
        });

        dataFimText = (TextView) findViewById(R.id.relatorio_data_fim);
        dataFimText.setText(TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)));
        dataFimText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataFiltro(v);
            }
        });

        btnGerarRelatorio = (Button) findViewById(R.id.btn_gerar_relatorio);
        btnGerarRelatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both date fields must contain text. Otherwise an alert is shown and no request
                // starts.
                if(!dataInicioText.getText().equals("") && dataInicioText.getText().length() > 0
                        && !dataFimText.getText().equals("") && dataFimText.getText().length() > 0) {
                    // The password prompt appears only when a manager password is set and the menu
                    // settings have an entry for this report. Otherwise the report starts straight
                    // away.
                    if(!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getGuiaMovimento() != null ) {
                        final Dialog dialog = PasswordDialogs.createPasswordDialog(context());

                        // The button listeners are attached in onShow because
                        // AlertDialog.getButton returns the buttons only once the dialog is
                        // showing. Setting a listener directly on the button replaces the default
                        // click handling that would close the dialog, so after a wrong password
                        // the dialog stays open for another try.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                AlertDialog mDialog = (AlertDialog) dialog;

                                Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EditText txt_senhaGerencial = ((AlertDialog) dialog).findViewById(R.id.senhaGerencial);
                                        String senha = txt_senhaGerencial.getText().toString();

                                        // The empty check is repeated here, so an empty configured
                                        // password never matches, not even empty input.
                                        if(!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") && SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha)) {
                                            dialog.dismiss();
                                            // The button stays disabled until the task's
                                            // onPostExecute or onCancelled enables it again, so a
                                            // second report can't be started while one is running.
                                            btnGerarRelatorio.setEnabled(false);
                                            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, CaixaActivity.this);
                                            new CaixaMovimentoTask(dataInicioText.getText().toString(), dataFimText.getText().toString()).execute();
                                        } else {
                                            showMessageDialog(CaixaActivity.this.getString(R.string.senha_gerencial), CaixaActivity.this.getString(R.string.senha_gerencial_invalida), null);
                                        }
                                    }
                                });

                                Button cancelarButton = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                cancelarButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                        dialog.show();
                    } else {
                        btnGerarRelatorio.setEnabled(false);
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, CaixaActivity.this);
                        new CaixaMovimentoTask(dataInicioText.getText().toString(), dataFimText.getText().toString()).execute();

                    }
                } else {
                    showAlert("Erro!", "Preencha ambas as datas");
                }
            }
        });

        imgLimitRefresh = (ImageButton) findViewById(R.id.img_limit_refresh);
        imgLimitRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reloads only the limits and disables no control, so each tap starts its
                // own task.
                SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, CaixaActivity.this);
                new LimitesEstabelecimentoTask().execute();
            }
        });

        progressLimite = (ProgressBar) findViewById(R.id.determinateBar);
        valorUtilizadoText = (TextView) findViewById(R.id.tvValorUtilizado);
        valorDisponivelText = (TextView) findViewById(R.id.tvValorDisponivel);
        llLimiteSimples = (LinearLayoutCompat) findViewById(R.id.ll_limite_simples);
        valorLimiteSimplesText = (TextView) findViewById(R.id.tvValorLimiteSimples);
        llLimiteCasado = (LinearLayoutCompat) findViewById(R.id.ll_limite_casado);
        valorLimiteCasadoText = (TextView) findViewById(R.id.tvValorLimiteCasado);
        llUsoLimite = (LinearLayout) findViewById(R.id.ll_uso_limite);

        // The limits panel starts with an empty bar and hidden rows until
        // LimitesEstabelecimentoTask decides what to show.
        progressLimite.setProgress(0);
        llLimiteSimples.setVisibility(View.GONE);
        llLimiteCasado.setVisibility(View.GONE);
        llUsoLimite.setVisibility(View.GONE);
        // Both startup tasks share the overlay shown here, and each of them hides it when it ends.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView,  this);
        new CaixaMovimentoTask().execute();
        new LimitesEstabelecimentoTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the movement totals for a period that is held as two date strings, in the form the
     * date fields display.
     */
    public class CaixaMovimentoTask extends AsyncTask<String, Integer, ErroOdin> {
        String dataInicio;
        String dataFim;
        CaixaMovimentoResponse response;
        CaixaMovimentoRequest request;

        /**
         * The default range is today to today, which the automatic load in onCreate uses.
         */
        public CaixaMovimentoTask() {
            Calendar c = Calendar.getInstance();

            dataInicio = TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
            dataFim = TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }

        public CaixaMovimentoTask(String dataInicio, String dataFim) {
            this.dataInicio = dataInicio;
            this.dataFim = dataFim;
        }


        @Override
        protected ErroOdin doInBackground(String... params) {
            // Each date is split on '/' and its three parts are joined in reverse order. For
            // example, the parts "dd", "mm" and "yyyy" give "yyyymmdd". Text with fewer than three
            // slash-separated parts throws ArrayIndexOutOfBoundsException here, on the background
            // thread.
            String split_dataInicio[] = dataInicio.split("/");
            String periodoInicio = split_dataInicio[2] + split_dataInicio[1] + split_dataInicio[0];

            String split_dataFim[] = dataFim.split("/");
            String periodoFim = split_dataFim[2] + split_dataFim[1] + split_dataFim[0];
            // The end period is passed as the first constructor argument and the start period as
            // the second.
            request = new CaixaMovimentoRequest(periodoFim, periodoInicio);

            return request.transGetCaixaMovimento();
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            if(erro == null) {
                new ArrayList<>();
                response = request.getRequestResponse();
                // Each amount goes through formatCents and is prefixed with "R$ ".
                entradasText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getEntradas())));
                entradasEmAbertoText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getEntradasEmAberto())));
                saidasText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getSaidas())));
                comissoesText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getComissoes())));
                totalText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getTotal())));
                saldoText.setText(String.format("R$ %s", TextFormatter.formatCents(response.getSaldo())));
            } else {
                // On error all six fields are reset to a formatted zero, so no figures from an
                // earlier report remain on screen.
                entradasText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));
                entradasEmAbertoText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));
                saidasText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));
                comissoesText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));
                totalText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));
                saldoText.setText(String.format("R$ %s", TextFormatter.formatCents(0)));

                // The alert is shown only when sessaoFinalizada returns false.
                if(!erro.sessaoFinalizada(CaixaActivity.this, context()))
                    showAlert("Erro!", erro.getMensagem());
            }

            // Runs after both outcomes. The button is enabled again even after the startup load,
            // which never disabled it.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CaixaActivity.this);
            btnGerarRelatorio.setEnabled(true);
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CaixaActivity.this);
            btnGerarRelatorio.setEnabled(true);
        }
    }

    /**
     * Loads the daily limits and how much of them is used. It takes no arguments and starts both
     * from onCreate and from the refresh button.
     */
    public class LimitesEstabelecimentoTask extends AsyncTask<String, Integer, ErroOdin> {
        LimitesEstabalecimentoResponse response;
        LimitesEstabalecimentoRequest request;

        @Override
        protected ErroOdin doInBackground(String... params) {
            request = new LimitesEstabalecimentoRequest();

            return request.transGetLimitesEstabelecimento();
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            if(erro == null) {
                response = request.getRequestResponse();

                // The used amount comes from getTotalArrecadado, and the second label shows
                // getLimiteDiarioGeral. All four limit amounts use formatFloat, not formatCents.
                valorUtilizadoText.setText(String.format("R$ %s", TextFormatter.formatFloat(response.getTotalArrecadado())));
                valorDisponivelText.setText(String.format("R$ %s", TextFormatter.formatFloat(response.getLimiteDiarioGeral())));

                valorLimiteSimplesText.setText(String.format("R$ %s", TextFormatter.formatFloat(response.getLimiteDiarioSimples())));
                valorLimiteCasadoText.setText(String.format("R$ %s", TextFormatter.formatFloat(response.getLimiteDiarioCasado())));

                // The usage factor is set on the bar and also picks the bar's colour band: below
                // 70 is normal, 70 to 94 is warning, and 95 or more is error. For example, 80
                // selects the warning drawable.
                int progress = response.getFatorUsoLimite();

                progressLimite.setProgress(progress);

                if( progress < 70)
                    progressLimite.setProgressDrawable(ContextCompat.getDrawable(context(), R.drawable.custom_progress_drawable));
                else if( progress < 95)
                    progressLimite.setProgressDrawable(ContextCompat.getDrawable(context(), R.drawable.custom_progress_warning_drawable));
                else
                    progressLimite.setProgressDrawable(ContextCompat.getDrawable(context(), R.drawable.custom_progress_error_drawable));


                // The Simples and Casado rows are shown only when the response asks for them, but
                // the check further down can hide them again, so the order of these steps matters.
                if(response.getShowLimitesSimplesCasado()) {
                    llLimiteSimples.setVisibility(View.VISIBLE);
                    llLimiteCasado.setVisibility(View.VISIBLE);
                }

                // A general limit of zero or less hides the whole usage block.
                if(response.getLimiteDiarioGeral() <=0) llUsoLimite.setVisibility(View.GONE);
                else llUsoLimite.setVisibility(View.VISIBLE);

                // If either of the two limits is zero or less, both rows are hidden. This
                // overrides the show flag above.
                if(response.getLimiteDiarioSimples() <= 0 || response.getLimiteDiarioCasado() <= 0) {
                    llLimiteSimples.setVisibility(View.GONE);
                    llLimiteCasado.setVisibility(View.GONE);
                }

            } else {
                // On error the limit views keep whatever they showed before.
                if(!erro.sessaoFinalizada(CaixaActivity.this, context()))
                    showAlert("Erro!", erro.getMensagem());
            }

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CaixaActivity.this);
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CaixaActivity.this);
        }
    }
}
