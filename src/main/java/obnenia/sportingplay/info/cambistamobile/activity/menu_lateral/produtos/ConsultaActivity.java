/*
 * Looks up an e-ticket by its number, either typed under a "### ### ###" mask or read from a
 * barcode scan. consultar strips the spaces, stores the digits in numeroEticket and starts
 * ConsultaETicketTask, which sends a ConsultaETicketRequest off the UI thread. On success, a
 * ticket of the casadinha or simples cart type is copied into the application's shared cart and
 * opened in BilhetesActivity, while any other type goes to ZenbezaEventoListarActivity; both
 * receive the response as JSON. On failure the message is shown unless sessaoFinalizada handles
 * it.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bilhete.BilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.bolaoevento.ZenbezaEventoListarActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.ConsultaETicketResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import com.google.gson.Gson;

import app.menu2.MainMenuActivity;
import android.support.v4.content.ContextCompat;
import masking.FixedMaskWatcher;

public class ConsultaActivity extends MainMenuActivity {

    private Toolbar toolbar;
    private AlertDialog alertDialog;
    private String numeroEticket;
    private TextView numeroEticketView;
    private Button consultarButton;
    /**
     * The application's cart, obtained in onCreate; a successful query of a cart-type ticket
     * replaces its contents.
     */
    private DadosCarrinho dadosCarrinho;
    /**
     * Written in doInBackground and read in onPostExecute to get the response.
     */
    private ConsultaETicketRequest consultaRequest;

    private void mostrarMensagem(String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
        builder.setTitle("Código");
        builder.setMessage(mensagem);
        builder.setPositiveButton("Ok", null);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulta_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        numeroEticketView = (TextView) findViewById(R.id.numero_eticket);
        consultarButton = (Button) findViewById(R.id.btn_consultar_eticket);

        // The mask inserts spaces for display; consultar removes them before the query.
        final String eticketMask = "### ### ###";
        numeroEticketView.addTextChangedListener(new FixedMaskWatcher(eticketMask));

        SportingApplication.getInstance();
        dadosCarrinho = SportingApplication.getCart();

        configurarBotao();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingOverlay = findViewById(R.id.consulta_codigo_progress);
        loadingView = findViewById(R.id.consulta_codigo_content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.query_ticker_premium_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_cam) {
            // From API 23 the camera permission must be granted at runtime; request code 0 is
            // answered in onRequestPermissionsResult, which opens the scanner when permission is
            // granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(ConsultaActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ConsultaActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    openBarcodeScanner("Consulta de Eticket");
                }
            } else {
                openBarcodeScanner("Consulta de Eticket");
            }
        }

        // Returns true for every item, so super is not called.
        return true;
    }

    private void consultar() {
        numeroEticket = numeroEticketView.getText().toString();
        // Both tests hold only for the empty string, so only empty input shows the message.
        if (numeroEticket.equals("") && numeroEticket.length() <= 0) {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, this);
            mostrarMensagem("Preencha todos os campos.");
        } else {
            // Example: "123 456 789" becomes "123456789" before it is sent.
            numeroEticket = numeroEticket.replace(" ", "");
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);
            new ConsultaETicketTask().execute();
        }
    }

    private void configurarBotao() {

        consultarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                consultar();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If the user denies the permission, the scanner is not opened and nothing else
                // happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBarcodeScanner("Consulta de Eticket");
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
       // The field is cleared on every result, including ones that do not come from the scanner.
       numeroEticketView.setText("");
        // Request code 2 carries the scanned barcode
        if (requestCode == 2 && intent != null) {
            String barcodeValue = intent.getStringExtra("data");
            // An empty scan leaves the field empty and starts no query; a non-empty one is shown
            // and queried at once.
            if (barcodeValue.length() > 0) {
                numeroEticketView.setText(barcodeValue);
                consultar();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public class ConsultaETicketTask extends AsyncTask<String, Integer, ErroOdin> {

        String codResposta;
        String mensagem;

        @Override
        protected ErroOdin doInBackground(String... params) {
            consultaRequest = new ConsultaETicketRequest(numeroEticket);
            // Null means success; otherwise the message is kept for onPostExecute.
            ErroOdin erro = consultaRequest.transConsultaETicket();

            if (erro != null) {
                codResposta = erro.getCodResposta();
                mensagem = erro.getMensagem();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);
            // The overlay is lowered before the branch, so it goes down on both outcomes.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ConsultaActivity.this);

            if (erro == null) {
                ConsultaETicketResponse response = consultaRequest.getRequestResponse();

                Intent intent;
                // Only the casadinha and simples cart types are rebuilt into the cart; any other
                // type skips this and opens the pool event list.
                if((response.getTipo() == DadosCarrinho.TIPO_CARRINHO_CASADINHA) ||
                        (response.getTipo() == DadosCarrinho.TIPO_CARRINHO_SIMPLES)){
                    DadosCarrinho dados = response.getCarrinho();
                    // Cleared first so the shared cart holds only this ticket's items.
                    dadosCarrinho.limparCarrinho();
                    int index = 1;
                    for (DadosItemCarrinho item : dados.getItens()) {
                        // A missing event ID falls back to the item's 1-based position (first item
                        // 1, second item 2), and a missing moment falls back to an empty string.
                        dadosCarrinho.AdicionarItemCarrinho(item.getIdSubEvento(),
                                item.getIdOpcao(),
                                item.getCotacao(),
                                item.getValorPago(),
                                item.getRetornoPossivel(),
                                item.getResultado(),
                                item.getNomeEvento(),
                                item.getNomeSubevento(),
                                item.getIdEvento() == null ? index : item.getIdEvento(),
                                item.getMomento() == null ? "" : item.getMomento(),
                                false,
                                0);
                        // Each pass writes the same ticket total, so the cart's paid value ends up
                        // equal to getTotalPago.
                        dadosCarrinho.AtualizarValorPago(dados.getTotalPago());
                        index++;
                    }
                    intent = new Intent(context(), BilhetesActivity.class);
                }else {
                    intent = new Intent(context(), ZenbezaEventoListarActivity.class);
                }
                // The whole response is serialized with Gson and passed as a string under
                // JSON_REQUEST.
                String jsonRequest = new Gson().toJson(response);

                Bundle bundle = new Bundle();
                bundle.putString("JSON_REQUEST", jsonRequest);
                bundle.putBoolean("venderETicket", true);
                // numeroEticket holds the digits without spaces.
                bundle.putString("numeroEticket",numeroEticket);
                intent.putExtras(bundle);
                startActivityForResult(intent,0);
                // This screen closes once the next one is launched.
                ConsultaActivity.this.finish();
            } else {
                // The message is shown only when sessaoFinalizada returns false.
                if (!erro.sessaoFinalizada(ConsultaActivity.this, context()))
                    ConsultaActivity.this.mostrarMensagem(mensagem);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
