/*
 * Loads one promotion off the UI thread when the screen opens and fills its views, hiding optional
 * rows that come back empty. The loaded promocao is then shared with the enable button. That
 * button checks both phone fields and sends the unmasked number, with the promotion's code id,
 * through EnablePromocaoTask. Both tasks hide the loading overlay when done and route errors
 * through sessaoFinalizada before any dialog, and a successful enable closes the screen.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.promocoes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.ValidarTelefone;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DetalharPromocaoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.HabilitarPromocaoUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import masking.PhoneMaskWatcher;

import app.format.TextFormatter;

import app.menu2.MainMenuActivity;

/**
 * Shows a promotion loaded by the id from the intent. It lets the operator enable the promotion
 * for a norrorio's phone number, typed twice.
 */
public class DetalhePromocaoActivity extends MainMenuActivity {

    private Button botao;
    /**
     * Taken from the ID_PROMOCAO extra. It stays null if the extra is absent and is passed as is
     * to LoadPromocaoTask.
     */
    private String idPromocao;

    private TextView titulo;
    private TextView validade;
    private TextView tituloCodigoPromocional;
    private TextView codigoPromocional;
    private TextView tituloMercado;
    private TextView mercado;
    private TextView descricao;
    private TextView quantidade;
    private TextView tituloCategoria;
    private TextView categoria;
    private TextInputEditText telefone;
    private TextInputEditText telefoneConfirm;

    /**
     * Null until LoadPromocaoTask succeeds; the enable button needs it for the code id.
     */
    private DadosPromocao promocao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_promocao);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        // Brought to the front so the progress overlay draws above the content views.
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_detalhe_promocao);

        Intent i = getIntent();
        if (i != null) {
            idPromocao = i.getStringExtra("ID_PROMOCAO");
        }

        titulo = (TextView) findViewById(R.id.tvPromocaoTitle);
        validade = (TextView) findViewById(R.id.tvValidadePromocao);
        tituloCodigoPromocional = (TextView) findViewById(R.id.tvCodigoPromocionalTitle);
        codigoPromocional = (TextView) findViewById(R.id.tvCodigoPromocional);
        tituloMercado = (TextView) findViewById(R.id.tvMercadoPromocoesTitle);
        mercado = (TextView) findViewById(R.id.tvMercadoPromocoes);
        descricao = (TextView) findViewById(R.id.tvDescricaoContent);
        quantidade = (TextView) findViewById(R.id.tvQuantidadePromocao);
        tituloCategoria = (TextView) findViewById(R.id.tvCategoriaPromocoesTitle);
        categoria = (TextView) findViewById(R.id.tvCategoriaPromocoes);
        botao = (Button) findViewById(R.id.btDoPromo);

        telefone = (TextInputEditText) findViewById(R.id.telefone_apostador);
        telefoneConfirm = (TextInputEditText) findViewById(R.id.telefone_apostador_confirm);

        // There is one validator per field, and each PhoneMaskWatcher is handed its own. The click
        // handler reads their getValido results.
        final ValidarTelefone validatorTelefone = new ValidarTelefone();
        final ValidarTelefone validatorConfirm = new ValidarTelefone();

        telefone.addTextChangedListener(new PhoneMaskWatcher(validatorTelefone));
        telefoneConfirm.addTextChangedListener(new PhoneMaskWatcher(validatorConfirm));

        botao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enable path needs both numbers valid and equal per equalsStrings, compared
                // as typed, mask included.
                if (validatorTelefone.getValido() && validatorConfirm.getValido()) {
                    if (equalsStrings(telefone.getText().toString() , telefoneConfirm.getText().toString())){
                        // If the promotion has not loaded, the click does nothing and shows no
                        // message, because of the return below.
                        if (promocao != null) {
                            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, context());
                            // The phone is sent without its mask. It is the first constructor
                            // argument and is stored in the task field named idPromocao.
                            new EnablePromocaoTask(TextFormatter.stripMask(telefone.getText().toString()),
                                    promocao.getIdCodePromo()).execute();
                        }
                        return;
                    }
                }

                    // Reached when either number is invalid, or when both are valid but differ. If
                    // both are valid they must differ, so the mismatch message is shown. Otherwise
                    // the invalid message is shown and focus goes to the first bad field, with the
                    // main field checked first.
                    if (validatorTelefone.getValido() && validatorConfirm.getValido()) {
                        Toast.makeText(getApplicationContext(), R.string.telefones_nao_iguais, Toast.LENGTH_LONG).show();
                        telefone.requestFocus();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.telefone_invalido, Toast.LENGTH_LONG).show();
                        if (!validatorTelefone.getValido())
                            telefone.requestFocus();
                        else if (!validatorConfirm.getValido())
                            telefoneConfirm.requestFocus();
                    }
                }
        });

        // The overlay covers the screen until LoadPromocaoTask's onPostExecute or onCancelled
        // hides it.
        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        //Carregar a promoção
        new LoadPromocaoTask(idPromocao).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up closes the screen, and the item still goes to the superclass.
        if(id == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    public class LoadPromocaoTask extends AsyncTask<String, Integer, ErroOdin> {

        /**
         * Built in doInBackground and read in onPostExecute for the loaded promotion.
         */
        DetalharPromocaoRequest request;
        private String idPromocao;

        public LoadPromocaoTask(String idPromocao){
            this.idPromocao = idPromocao;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            request = new DetalharPromocaoRequest(idPromocao);

            // A null result means the load worked.
            return request.transDetalhePromocao();
        }

        @Override
        protected void onPostExecute(final ErroOdin err) {
            super.onPostExecute(err);

            if (err == null) {
                promocao = request.getRequestResponse();

                titulo.setText(promocao.getNome());
                validade.setText(TextFormatter.formatDateTimeString(promocao.getValidade()));

                // Code, category and market are optional: a null or empty value hides both its
                // title view and its value view.
                if (promocao.getCodigo() != null && promocao.getCodigo().length() > 0) {
                    codigoPromocional.setText(promocao.getCodigo());
                } else {
                    tituloCodigoPromocional.setVisibility(View.GONE);
                    codigoPromocional.setVisibility(View.GONE);
                }

                // Shown as available over total; for example, 3 and 10 give 3/10.
                quantidade.setText(promocao.getAvailable() + "/" + promocao.getTotal());

                if (promocao.getCategoria() != null && promocao.getCategoria().length() > 0) {
                    categoria.setText(promocao.getCategoria());
                } else {
                    tituloCategoria.setVisibility(View.GONE);
                    categoria.setVisibility(View.GONE);
                }

                if (promocao.getMercado() != null && promocao.getMercado().length() > 0) {
                    mercado.setText(promocao.getMercado());
                } else {
                    tituloMercado.setVisibility(View.GONE);
                    mercado.setVisibility(View.GONE);
                }

                descricao.setText(promocao.getDescricao());

                // The overlay is hidden only after all views are filled.
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalhePromocaoActivity.this);
            } else {
                // On error the views keep their layout defaults and promocao stays null, so the
                // enable button will do nothing.
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, DetalhePromocaoActivity.this);
                // The error dialog is shown only when sessaoFinalizada returns false, and its OK
                // handler does nothing more.
                if (!err.sessaoFinalizada(DetalhePromocaoActivity.this, context()))
                    showMessageDialog(getString(R.string.title_activity_detalhe_promocao), err.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling also hides the overlay, so the screen is not left covered.
            SportingApplication.toggleAdVisibility(false, DetalhePromocaoActivity.this.loadingOverlay,
                    DetalhePromocaoActivity.this.loadingView, DetalhePromocaoActivity.this);

        }
    }

    /**
     * Asks the server to enable the promotion code for the given phone; on success the screen
     * closes.
     */
    private class EnablePromocaoTask extends AsyncTask<String, Integer, ErroOdin> {
        private String idPromocao;
        private String idCodePromo;

        HabilitarPromocaoUsuarioRequest request;

        public EnablePromocaoTask(String idPromocao, String idCodePromo) {
            this.idPromocao = idPromocao;
            this.idCodePromo = idCodePromo;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {

            // The phone number reaches the request as its first argument and the code id as its
            // second.
            request = new HabilitarPromocaoUsuarioRequest(idPromocao, idCodePromo);

            // A null result means the promotion was enabled.
            return request.transHabilitarPromo();

        }

        @Override
        protected void onPostExecute(final ErroOdin err) {
            super.onPostExecute(err);

            // The overlay is hidden before the result is checked, so a failed attempt leaves the
            // form usable for a retry.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());

            if (err != null) {
                if (!err.sessaoFinalizada(DetalhePromocaoActivity.this, context()))
                    showMessageDialog(getString(R.string.title_activity_detalhe_promocao), err.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

            } else {
                // On success the screen just closes, with no message.
                finish();
            }

        }

        @Override
        protected void onCancelled() {
            // Cancelling hides the overlay just as a finished run does.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());
        }
    }
}
