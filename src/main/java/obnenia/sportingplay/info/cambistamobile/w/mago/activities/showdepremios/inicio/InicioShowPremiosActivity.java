/*
 * Lists the raffles as a grid and turns a picked raffle into cart bets. A grid click normalizes
 * the raffle's date and hands it to InicioContract. The presenter answers through onBetsSaved,
 * which rewrites the cart. A raffle type 0 opens CarrinhoActivity; any other type asks for
 * confirmation, a print mode, and then a background submission through BetSubmitter. Transmit
 * errors and warnings come back through this view and open the resend/invalidate dialog or the
 * password dialog. A correct password sets passwordVerified, which is passed to the next
 * submission.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.inicio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.RifaApostaAdapter;
import app.betting3.PrinterSettings;
import app.cart.CartView;
import app.printing.MagoToolbarActivity;
import app.submit.BetSubmitter;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.carrinho.CarrinhoActivity;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import rifas.InicioContract;
import rifas.InicioPresenter;
import rifas.InicioView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class InicioShowPremiosActivity extends MagoToolbarActivity implements InicioView, BetSubmitter.BetView {

    /**
     * Package-visible so PasswordClickListener can validate passwords against it.
     */
    InicioContract presenter;
    private GridView gridView;
    private RifaApostaAdapter adapter;
    private LinearLayout labelLayout;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    /**
     * Set only by PasswordClickListener after a correct password and passed to BetSubmitter on
     * each later submission.
     */
    boolean passwordVerified = false;

    private void onConfirmPrint(DialogInterface dialog, int which) {
        // The cart's bet list is captured when Confirmar is tapped, and submitBets gets that same
        // list after the print mode is chosen.
        var apostas = cart.getCartItems();

        ReceiptPrinter.selectPrintMode(this,
                () -> submitBets(apostas),
                InicioShowPremiosActivity::doNothing
        );
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void doNothing() {
    }

    private void onRifaItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApostaRifa rifa = adapter.getItem(position);
        try {
            // keeps the ParseException catch below valid for the compiler
            if (false) {
                throw (ParseException) null;
            }
            // A null or empty raffle date leaves the extraction date as it was. Otherwise a
            // dd/MM/yyyy date is rewritten as yyyy-MM-dd, and a date that fails to parse becomes
            // an unchecked exception.
            if (rifa.getSdtDataRifa() != null && !rifa.getSdtDataRifa().equals("")) {
                rifa.getExtracao().setStrDataExtracao(
                        DateFormatUtils.format(DateUtils.parseDate(rifa.getSdtDataRifa(), "dd/MM/yyyy"), "yyyy-MM-dd"));
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        presenter.onRifaSelected(rifa);
    }

    private void showResendDialog(String message, JogoBody body) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new ResendClickListener(this, body))
                .setNegativeButton("Invalidar", new InvalidateClickListener(this, body));
        builder.create().show();
    }

    private void showPasswordDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        final EditText input = new EditText(this);
        var generalConfig = PrinterSettings.getGeneralConfig();

        // A non-zero initial context switches the password field to a numeric keypad; otherwise it
        // takes text.
        boolean ctxoGuiche = generalConfig.getTnyContextoInicial() != 0;

        if (ctxoGuiche)
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        else
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        builder.setView(input);
        // Only an Ok button is added; the dialog can still be closed without answering.
        builder.setPositiveButton("Ok", new PasswordClickListener(this, input));
        builder.show();
    }

    /**
     * Package-private so PasswordClickListener can reopen the confirmation after a correct
     * password.
     */
    final void showConfirmDialog() {
        NumberFormat instance = NumberFormat.getCurrencyInstance();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Confirmar Aposta");

        builder.setMessage(String.format(
                "Valor Total: %s\nDeseja enviar essa aposta?",
                instance.format(cart.getGrandTotal())
        ));

        builder.setCancelable(false);
        builder.setPositiveButton("Confirmar", (dialog, which) -> onConfirmPrint(dialog, which));
        builder.setNegativeButton("Cancelar", (dialog, which) -> dismissDialog(dialog, which));

        // Shown on the UI thread because this is also reached from callbacks that may run
        // elsewhere.
        runOnUiThread(builder::show);
    }

    private void setupGrid() {
        adapter = new RifaApostaAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this::onRifaItemClick);
    }

    private void submitBets(List<Aposta> apostas) {
        // The presenter's model is cast and passed as the submitter's config provider.
        var saleProvider = (BetSubmitter.ConfigProvider) presenter.getModel();
        BetSubmitter.submitInBackground(apostas, cart, this, passwordVerified, saleProvider);
    }

    @Override
    public void showRifas(List<ApostaRifa> items) {
        adapter.setApostas(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBetsSaved(List<Aposta> apostas, ApostaRifa rifa) {
        for (Aposta aposta : apostas) {
            // Removing a bet that is already in the cart before adding it again keeps it from
            // being listed twice.
            if (cart.getCartItems().contains(aposta))
                cart.removeAposta(aposta);

            aposta.setApostaRifa(rifa);
            aposta.setBitApostaDigitada(true);
            cart.addAposta(aposta);
        }

        // The type is null when the raffle has no Rifa, and that case goes to the confirmation
        // dialog.
        Integer tipoRifa = rifa.getRifa() != null ? (int) rifa.getRifa().getTipoRifa_ID() : null;

        if (tipoRifa != null && tipoRifa == 0) {
            Intent intent = new Intent(this, CarrinhoActivity.class);
            // This screen is finished before the cart opens, so backing out of the cart doesn't
            // return here.
            finish();
            startActivity(intent);
        } else {
            showConfirmDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for BetSubmitter's request code lead back to the main screen.
        if (requestCode == BetSubmitter.requestCode)
            closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_mago_inicio);
        gridView = findViewById(R.id.gridview);
        labelLayout = findViewById(R.id.apostarifainicio_label);
        progressContainer = findViewById(R.id.progressBarInicioRifa_container);
        progressBar = findViewById(R.id.progressBarInicioRifa);

        cart.setVisibility(View.GONE);

        Button backButton = findViewById(R.id.back_mago);
        backButton.setOnClickListener(view -> finish());

        // The grid adapter exists before the presenter is created, so showRifas always has an
        // adapter to fill.
        setupGrid();

        Bundle extras = getIntent().getExtras();

        ArrayList apostas = null;
        int getME = 1;

        if (extras != null) {
            apostas = extras.getParcelableArrayList("aposta");
            // Without extras, or without the key, getME is 1, which picks the show de prêmios
            // title; any other value shows the raffle title.
            getME = extras.getInt("getME", 1);
        }
        setTitleText(getString(getME == 1 ? R.string.mago_titulo_show_premios : R.string.mago_titulo_rifa));
        presenter = new InicioPresenter(this, apostas, getME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The raffle list is reloaded each time the screen returns to the foreground.
        presenter.refresh();
    }

    @Override
    public void closeScreen() {
        // Starts the main screen without finishing this one.
        startActivity(new Intent(this, MagoMainActivity.class));
    }

    @Override
    public void refreshCart() {
        // Only the cart total is recalculated; nothing on this screen is redrawn.
        cart.recalculateGrandTotal();
    }

    @Override
    public void clearBets() {
        cart.clearCart();
    }

    @Override
    public void showTransmitError(String message, JogoBody body) {
        runOnUiThread(() -> showResendDialog(message, body));
    }

    @Override
    public CartView getCartStore() {
        return cart;
    }

    @Override
    public List<Aposta> getBets() {
        return cart.getCartItems();
    }

    @Override
    public void showWarning(String message) {
        runOnUiThread(() -> showPasswordDialog(message));
    }

    @Override
    public void removeBet(Aposta aposta) {
        cart.removeAposta(aposta);
    }

}
