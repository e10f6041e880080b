/*
 * Screen for selling a PIN for an amount typed in a money-masked field. The sell button hands
 * control to AmountClickListener and then to the confirm and password listeners, which show the
 * loading overlay, store the amount in valor and start VenderPinTask. That task sends the sale off
 * the UI thread and keeps the request in a shared field. Back on the UI thread it either opens the
 * coupon on screen, or prints it and starts ConfirmaImpressaoTask to report the print. The screen
 * finishes after any successful sale.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinNewRequest;
import obnenia.sportingplay.info.cambistamobile.entities.pin.VendaPinResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoPinRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.printer.PrinterManager;
import app.printer.PrinterMessages;

import app.format.PrinterConfigGuard;

import app.menu2.MainMenuActivity;

import masking.MoneyWatcher;

import java.util.ArrayList;

public class VendaPinNewActivity extends MainMenuActivity {

    /**
     * Package-private so AmountClickListener can read it and move focus back to it.
     */
    TextView valorPin;
    private Toolbar toolbar;
    private Button venderButton;
    /**
     * Set by ConfirmPinListener or ManagerPasswordClickListener just before a sale task is started
     * with the same value.
     */
    double valor;
    /**
     * Holds the latest dialog from showMessage; each call replaces it.
     */
    private AlertDialog dialog;
    /**
     * Written by VenderPinTask in the background and read by its onPostExecute to get the sale
     * response.
     */
    private VendaPinNewRequest request;

    final void showMessage(final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context());

        builder.setTitle("Venda PIN");
        builder.setMessage(msg);

        // The empty handler adds nothing; the button's default behaviour closes the dialog.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private void openCupom(ArrayList<String> linesCupom, int idPin) {
        ArrayList<String> linhas = new ArrayList<>();

        for (String linha : linesCupom) {
            linhas.add(linha);
        }

        Intent cupom = new Intent(this.context(), CupomActivity.class);

        Bundle extras = new Bundle();

        // CupomActivity gets the coupon lines, the PIN transaction id and the menu resource to
        // show, under the keys linhasCupom, idPin and resource_menu.
        extras.putStringArrayList("linhasCupom", linhas);
        extras.putInt("idPin", idPin);
        extras.putInt("resource_menu", R.menu.menu_cupom_imprimir);

        cupom.putExtras(extras);
        // If a CupomActivity is already on top, it is reused and receives this intent through
        // onNewIntent instead of a new instance being created.
        cupom.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(cupom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venda_pin_new_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        valorPin = (TextView) findViewById(R.id.valor_pin);
        venderButton = (Button) findViewById(R.id.btn_vender_pin);

        // The money mask lets the field be empty and accepts alternate symbols;
        // AmountClickListener still turns an empty value into an error.
        MoneyWatcher amountWatcher = new MoneyWatcher.MoneyWatcherBuilder()
                .withAllowEmpty()
                .withAlternateSymbols()
                .build();
        valorPin.addTextChangedListener(amountWatcher);

        this.setupListeners();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These inherited views are the ones toggled by the listeners that start a sale and by the
        // sale task's onPostExecute.
        loadingOverlay = findViewById(R.id.venda_pin_progress);
        loadingView = findViewById(R.id.venda_pin_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow just closes the screen, and the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupListeners() {
        this.venderButton.setOnClickListener(new AmountClickListener(this));
    }

    /**
     * Sells the PIN in the background, then prints the coupon or opens it on screen.
     */
    public class VenderPinTask extends AsyncTask<String, Integer, ErroOdin> {

        /**
         * The task's own valor shadows the activity field; the constructor copies it in, so the
         * task uses the amount it was started with.
         */
        ErroOdin err = null;
        private double valor;
        private PrinterManager printer;

        VenderPinTask(double valor) {
            this.valor = valor;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            // A fresh PrinterManager is created on each run. onPostExecute reuses it and passes it
            // through ensurePrinterConfigured again before printing.
            printer = new PrinterManager();

            try {
                // Direct printing is skipped when the coupon is shared or the printer model is 6
                if (!SportingApplication.getInstance().getAddon2().getCompartilharCupom()
                        && SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() != 6) {
                    printer = PrinterConfigGuard.ensurePrinterConfigured(printer);
                }
                // The request is stored in the activity field so onPostExecute can read its
                // response; a null return from transVenderPin leads to the success path.
                request = new VendaPinNewRequest(valor);
                err = request.transVenderPin();
            } catch (Exception ex) {
                // Any exception, from printer setup or from the request, becomes an error with
                // code 001 and a connection message, so onPostExecute takes its error path.
                err = new ErroOdin("001",
                        PrinterMessages.connectionError(ex));
            }

            return err;
        }

        @Override
        protected void onPostExecute(final ErroOdin err) {
            super.onPostExecute(err);

            // The overlay is hidden before either branch runs, so it goes away whether the sale
            // worked or not.
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, VendaPinNewActivity.this);

            if (err == null) {
                VendaPinResponse response = request.getRequestResponse();

                // These are exactly the cases in which doInBackground skipped printer setup.
                if (SportingApplication.getInstance().getAddon2().getCompartilharCupom()
                        || SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() == 6) {
                    openCupom(response.getLinhasCupom(), response.getIdTransacao());
                } else {
                    try {
                        // The print confirmation is sent only after printReceipt returns. If
                        // printing throws, the error is shown and the coupon is opened on screen
                        // instead. No confirmation is sent in that case.
                        printer = PrinterConfigGuard.ensurePrinterConfigured(printer);
                        printReceipt(printer, response.getLinhasCupom());
                        new ConfirmaImpressaoTask().execute(response.getIdTransacao());
                    } catch (Exception e) {
                        showMessage(PrinterMessages.connectionError(e));
                        openCupom(response.getLinhasCupom(), response.getIdTransacao());
                    }
                }

                // Reached after on-screen display, after printing, or after a failed print alike.
                // Any confirmation task already started keeps running after the screen closes.
                finish();
            } else {
                // sessaoFinalizada is checked first, and the message dialog appears only when it
                // returns false.
                if (!err.sessaoFinalizada(VendaPinNewActivity.this, context()))
                    showMessage(err.getMensagem());
            }
        }
        /**
         * Nothing is done on cancel, so the overlay is not hidden here.
         */
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Reports to the server that the PIN coupon was printed, given the transaction id as its first
     * argument.
     */
    public class ConfirmaImpressaoTask extends AsyncTask<Integer, Integer, ErroOdin> {

        ErroOdin err = null;

        @Override
        protected ErroOdin doInBackground(Integer... strings) {
            // Only the first argument is read, so execute must be passed at least one id.
            Integer idTrans = strings[0];

            ConfirmaImpressaoPinRequest req = new ConfirmaImpressaoPinRequest(idTrans);
            err = req.transConfirmarImpressaoPin();

            return err;
        }

        @Override
        protected void onPostExecute(final ErroOdin err) {
            super.onPostExecute(err);

            // A null result means the confirmation was accepted, and nothing is shown. The screen
            // has finished by now, so an error is shown in a toast rather than in its dialog.
            if (err != null) {
                if (!err.sessaoFinalizada(VendaPinNewActivity.this, context()))
                    Toast.makeText(getApplicationContext(), err.getMensagem(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
