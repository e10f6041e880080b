/*
 * Screen for selling a PIN, where the user enters an amount, optionally a phone number twice and a
 * partner site. The listener chain from the sell button through confirmation and an optional
 * manager password ends in SellPinTask. SellPinTask sends the sale in the background, then either
 * opens the receipt screen or prints and starts ConfirmPrintTask, and closes this screen on
 * success. PartnerSitesTask fills the partner spinner at start when the partner option is on. The
 * package-private fields are read and written directly by the listener classes.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.ValidarTelefone;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SitesParceiros;
import obnenia.sportingplay.info.cambistamobile.entities.pin.SitesParceirosPinRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoPinRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.menu2.MainMenuActivity;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.format.PrinterConfigGuard;

import masking.MoneyWatcher;
import masking.PhoneMaskWatcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VendaPinActivity extends MainMenuActivity {

    /**
     * One validator per phone field, updated by its PhoneMaskWatcher and read by
     * SellButtonListener before confirming.
     */
    ValidarTelefone phoneValidator;
    ValidarTelefone phoneConfirmValidator;

    /**
     * Holds the most recent message dialog, and each showMessage call replaces it.
     */
    private android.support.v7.app.AlertDialog dialog;
    TextView valueText;
    TextInputEditText phoneInput;
    TextInputEditText phoneConfirmInput;
    private Button sellButton;
    /**
     * Assigned only when the partner-site option is on, and the listeners read it only under the
     * same option.
     */
    Spinner partnerSpinner;
    private List <String> partnerNames;
    /**
     * The server's partner list with a default entry at index 0, so index i matches spinner
     * position i.
     */
    private ArrayList <SitesParceiros> partnerSites;
    private Toolbar toolbar;
    /**
     * Sale amount in cents, set by the confirm listeners just before they build a SellPinTask.
     */
    int valueCents;
    /**
     * Written by SellPinTask in the background and read in its onPostExecute to get the response.
     */
    private VendaPinRequest sellRequest;

    /**
     * Opens CupomActivity with the receipt lines, the transaction id and the print menu resource.
     * SINGLE_TOP reuses an instance already on top of the stack instead of starting another.
     */
    private void showCupom(ArrayList <String> lines, int idTransaction) {
        ArrayList <String> listaLinhas = new ArrayList <>();
        for(String str : lines) {
            listaLinhas.add(str);
        }
        Intent it = new Intent(context(), CupomActivity.class);
        Bundle objetoBundle = new Bundle();

        objetoBundle.putStringArrayList("linhasCupom", listaLinhas);
        objetoBundle.putInt("idPin", idTransaction);

        objetoBundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
        it.putExtras(objetoBundle);

        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(it);
    }

    /**
     * Shows msg in a "Venda PIN" dialog whose Ok button only closes it.
     */
    final void showMessage(String msg) {
        android.support.v7.app.AlertDialog.Builder build = new android.support.v7.app.AlertDialog.Builder(
                context());
        build.setTitle("Venda PIN");
        build.setMessage(msg);

        build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog = build.create();
        dialog.show();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venda_pin_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        valueText = (TextView) findViewById(R.id.valor_pin);
        sellButton = (Button) findViewById(R.id.btn_vender_pin);
        phoneInput = findViewById(R.id.telefone_apostador);
        phoneConfirmInput = findViewById(R.id.telefone_apostador_confirm);
        valueText.addTextChangedListener(new MoneyWatcher.MoneyWatcherBuilder().withAllowEmpty().withAlternateSymbols().build());

        phoneValidator = new ValidarTelefone();
        phoneConfirmValidator = new ValidarTelefone();

        phoneInput.addTextChangedListener(new PhoneMaskWatcher(phoneValidator));
        phoneConfirmInput.addTextChangedListener(new PhoneMaskWatcher(phoneConfirmValidator));

        // loadingOverlay and loadingView are inherited fields; toggleAdVisibility is called with
        // true when work starts and with false when a task ends.
        loadingOverlay = findViewById(R.id.venda_pin_progress);
        loadingView = findViewById(R.id.venda_pin_content);

        if (SportingApplication.getInstance().getAddon2().getVendaPINSiteParceiro()) {
            partnerSpinner = (Spinner) findViewById(R.id.site_parceiro);
            partnerSpinner.setVisibility(View.VISIBLE);

            // The overlay stays on until PartnerSitesTask finishes or is cancelled.
            SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);
            new PartnerSitesTask().execute();
        }

        if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
            phoneInput.setVisibility(View.VISIBLE);
            phoneConfirmInput.setVisibility(View.VISIBLE);
        }

        setupSellButton();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the spinner from the names in list order, so spinner positions match list indices. An
     * empty list hides the spinner and leaves it without an adapter.
     */
    public void fillPartnerSpinner(ArrayList <SitesParceiros> parceiros) {
        this.partnerNames = new LinkedList < >();
        if (parceiros.size() <= 0) {
            partnerSpinner = (Spinner) findViewById(R.id.site_parceiro);
            partnerSpinner.setVisibility(View.GONE);
            return;
        }
        for (SitesParceiros p : parceiros) {
            partnerNames.add(p.getNome());
        }
        partnerSpinner = (Spinner) findViewById(R.id.site_parceiro);
        ArrayAdapter<String> adapter = new ArrayAdapter < >(this, R.layout.simple_spinner_item_1,partnerNames);
        partnerSpinner.setAdapter(adapter);
        partnerSpinner.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

    /**
     * Returns the id at a spinner position, or 0 for an empty list. Callers set a partner only for
     * ids above zero, so 0 means no partner.
     */
    public int getPartnerIdAt(int position) {
        if (partnerSites.size() <= 0) {
            return 0;
        }
        return partnerSites.get(position).getId();
    }

    private void setupSellButton() {
        sellButton.setOnClickListener(new SellButtonListener(this));
    }

    /**
     * Sends one PIN sale, using the constructor with a phone when phone entry is on.
     * doInBackground returns null on success or an ErroOdin on failure, and onPostExecute acts on
     * that.
     */
    public class SellPinTask extends AsyncTask < String, Integer, ErroOdin > {
        private int amount;
        private String phone;
        private int partnerId;
        private PrinterManager printData;

        ErroOdin result = null;

        SellPinTask(int amount){
         this.amount= amount;
        }

        SellPinTask(int amount, String phone){
          this.phone = phone;
          this.amount= amount;
        }

        public void setPartnerId(int id) {
            this.partnerId = id;
        }

        @Override
        protected ErroOdin doInBackground(String... params) {

            this.printData = new PrinterManager();

            try {
                // Unless the receipt is shared or the printer model id is 6, the printer is
                // checked first, so any exception from that check reaches the catch before the
                // sale request is sent.
                if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom() && SportingApplication.getInstance().getAddon2().getIdModelPrinter() != 6) {
                    this.printData = PrinterConfigGuard.ensurePrinterConfigured(printData);
                }

                if (SportingApplication.getInstance().getAddon2().getVendaPinComTelefone()) {
                    sellRequest = new VendaPinRequest(amount, phone);
                } else {
                    sellRequest = new VendaPinRequest(amount);
                }
                // partnerId stays 0 unless setPartnerId was called, and the listeners call it only
                // with ids above zero.
                if (SportingApplication.getInstance().getAddon2().getVendaPINSiteParceiro() && partnerId > 0) {
                    sellRequest.setVendaParceira(partnerId);
                }
                // onPostExecute treats a null result as success and then reads the response from
                // sellRequest.
                result = sellRequest.transVenderPin();
            }
            catch (Exception ex) {
                // Any exception from the steps above becomes an ErroOdin with code "001", so
                // onPostExecute shows it the same way as a returned error.
                String msg = PrinterMessages.connectionError(ex);
                result = new ErroOdin("001",msg);
            }
            return result;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(ErroOdin result) {
            super.onPostExecute(result);
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, VendaPinActivity.this);
            if (result == null) {

                VendaPinResponse respostaVenda = sellRequest.getRequestResponse();
                // This is the doInBackground condition inverted: shared receipts and model 6 go to
                // the receipt screen, and all others go to the printer.
                if (SportingApplication.getInstance().getAddon2().getCompartilharCupom() || SportingApplication.getInstance().getAddon2().getIdModelPrinter() == 6) {
                    showCupom(respostaVenda.getLinhasCupom(), respostaVenda.getIdTransacao());
                } else{
                    try {
                        // The printer is checked again before printing. A failure falls to the
                        // catch, which shows the error and still opens the receipt screen so the
                        // receipt lines are displayed.
                        this.printData = PrinterConfigGuard.ensurePrinterConfigured(printData);
                        printReceipt(printData, respostaVenda.getLinhasCupom());

                        // The print confirmation is sent only after printReceipt returned without
                        // an exception.
                        ConfirmPrintTask confirmarImpressao = new ConfirmPrintTask();
                        confirmarImpressao.execute(respostaVenda.getIdTransacao());
                    } catch (Exception ex) {
                        String msg = PrinterMessages.connectionError(ex);
                        showMessage(msg);
                        showCupom(respostaVenda.getLinhasCupom(), respostaVenda.getIdTransacao());
                    }
                }
                // The screen closes after a successful sale, whichever way the receipt went.
                finish();

            } else {

                // When sessaoFinalizada returns false, the error message is shown and the screen
                // stays open for another try.
                if (!result.sessaoFinalizada(VendaPinActivity.this, context())) {
                    showMessage(result.getMensagem());
                }
            }
        }
    }

    /**
     * Loads partner sites at start. On success it puts a default entry at index 0 and fills the
     * spinner; on error it passes an empty list, which hides the spinner.
     */
    public class PartnerSitesTask extends AsyncTask < Integer,Integer,ErroOdin > {

        SitesParceirosPinRequest partnerRequest;
        ErroOdin result = null;


        @Override
        protected ErroOdin doInBackground(Integer... id) {

            this.partnerRequest = new SitesParceirosPinRequest();
            result = partnerRequest.getSitesParceiros();

            return result;
        }

        @Override
        protected void onPostExecute(ErroOdin result) {
            super.onPostExecute(result);

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, VendaPinActivity.this);

            if (result != null) {
                // When sessaoFinalizada returns true, nothing else is done here.
                if (!result.sessaoFinalizada(VendaPinActivity.this, context())) {
                    fillPartnerSpinner(new ArrayList < SitesParceiros>());
                }
            }
            else {
                partnerSites = new ArrayList<SitesParceiros>();
                partnerSites = partnerRequest.getRequestResponse().getSitesParceiros();
                // A blank configured site name gives the label "Site Padrão", and either way the
                // entry has id 0. Server sites A and B become [default, A, B], so choosing A gives
                // position 1 and A's id.
                if (SportingApplication.getInstance().getAddon2().getNomeSite().equals("") || SportingApplication.getInstance().getAddon2().getNomeSite().length() <= 0) {
                    partnerSites.add(0, new SitesParceiros(0, "Site Padrão"));
                } else {
                    partnerSites.add(0, new SitesParceiros(0, SportingApplication.getInstance().getAddon2().getNomeSite()));
                }
                fillPartnerSpinner(partnerSites);
            }

        }

        @Override
        protected void onCancelled() {

            // onPostExecute does not run after a cancel, so without this the overlay would stay
            // on.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, VendaPinActivity.this);
        }
    }

    /**
     * Tells the server that the receipt for a transaction was printed; SellPinTask starts it with
     * one transaction id, and only the first id is read.
     */
    public class ConfirmPrintTask extends AsyncTask < Integer, Integer, ErroOdin > {
        ErroOdin result = null;

        @Override
        protected ErroOdin doInBackground(Integer... idTransacao) {
            ConfirmaImpressaoPinRequest confirmarImpressao;
            Integer request_id = idTransacao[0];
            confirmarImpressao = new ConfirmaImpressaoPinRequest(request_id);

            result = confirmarImpressao.transConfirmarImpressaoPin();

            return result;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(ErroOdin result) {
            super.onPostExecute(result);

            // The screen has finished by now, so an error is shown in a toast rather than in its
            // dialog.
            if (result != null) {
                if (!result.sessaoFinalizada(VendaPinActivity.this, context())) {
                    Toast.makeText(getApplicationContext(), this.result.getMensagem(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
