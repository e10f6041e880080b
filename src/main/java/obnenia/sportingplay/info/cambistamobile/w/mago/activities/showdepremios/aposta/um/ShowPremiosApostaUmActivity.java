/*
 * Screen where one raffle bet is drawn, confirmed and sent, acting as the view of a
 * JalveDorPresenter. The draw button and the raffle's repetition list call presenter.selectBet on
 * worker threads. The bets the presenter reports go into a hidden cart, and the send button calls
 * placeBet. The presenter then drives the dialogs through showAlert (password), showBetSummary
 * (price choice and print) and showGameDetails (resend or invalidate). Confirming a summary may
 * swap the cart items for a chosen multiple, lets the user pick a print mode and then saves the
 * cart off the UI thread. The presenter survives configuration changes as the retained
 * non-configuration instance, and the loading flag survives through the saved state.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;

import app.printing.MagoToolbarActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.jalvedor.ApostaPresenterImpl;
import app.jalvedor.JalveDorPresenter;
import app.jalvedor.JalveDorView;

@SuppressWarnings("FieldCanBeLocal")
public class ShowPremiosApostaUmActivity extends MagoToolbarActivity implements JalveDorView {
    private final int mode = 1;
    private ApostaRifa apostaRifa;
    private TextView numberDisplay;
    private Spinner drawSpinner;
    private Button sortearButton;
    private Button enviarButton;
    /**
     * Package-private so the dialog click listeners in this package can reach the presenter
     * directly.
     */
    JalveDorPresenter presenter;
    private ScrollView numberContainer;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    /**
     * Mirrors the last value passed to setLoading and is saved under "trans_started", so a
     * recreated screen restores the loader and touch lock.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_mago_aposta_um);

        createNavigation();

        numberDisplay = findViewById(R.id.apostarifaum_numero_exibicao_aposta);
        numberContainer = findViewById(R.id.apostarifaum_numero_container_numero);
        progressContainer = findViewById(R.id.apostarifaum_progressBar_container);
        progressBar = findViewById(R.id.apostarifaum_progressBarPreview);
        sortearButton = findViewById(R.id.apostarifaum_sortear);
        enviarButton = findViewById(R.id.apostarifaum_enviar);
        drawSpinner = findViewById(R.id.apostarifaum_spinner_sorteio);
        EditText advertisingEditText = findViewById(R.id.mago_edtCupom);
        EditText typeEditText = findViewById(R.id.mago_edtTipoNum);

        // The spinner offers the values 1 to 49, so position p holds the value p + 1.
        List<Integer> opSpinList = new ArrayList<>();
        for (int i = 1; i < 50; i++)
            opSpinList.add(i);
        ArrayAdapter<Integer> arrayAdapter2 = new ArrayAdapter<>(this, R.layout.spinner_rifa_sorteio_item, opSpinList);
        drawSpinner.setAdapter(arrayAdapter2);

        // This runs before the presenter exists; showLoader only posts setLoading to the UI
        // thread.
        if (savedInstanceState != null)
            showLoader(savedInstanceState.getBoolean("trans_started"));
        else
            showLoader(false);

        ApostaRifa apostaRifa = getIntent().getParcelableExtra("rifa");

        // After a rotation the old presenter comes back here from
        // onRetainCustomNonConfigurationInstance, and it keeps its state instead of being rebuilt
        // from the intent.
        presenter = (JalveDorPresenter) getLastCustomNonConfigurationInstance();

        if (presenter == null) {
            presenter = new ApostaPresenterImpl(apostaRifa);
            presenter.attachView(this);
            // A new presenter is built from the intent's "rifa" parcel and drops any bet stored
            // under the cart's current poule number.
            presenter.removeBet(cart.getNumeroPule());
        } else {
            // A retained presenter is only re-attached to this new view and has its bets cleared.
            presenter.attachView(this);
            presenter.clearBets();
        }

        // The field is taken from the presenter, not from the intent extra, so after a rotation it
        // matches the retained presenter.
        this.apostaRifa = presenter.getRaffleBet();
        MagoToolbarActivity.setSeparatorFromGameType(this.apostaRifa.getTipoJogo());
        typeEditText.setText(String.format(Locale.US, "Tipo: %s", this.apostaRifa.getTipoJogo().getVchNome()));
        setTitleText(this.apostaRifa.getTipoJogo().getVchNome());
        advertisingEditText.setText(String.format(Locale.US, "POULE: %d", cart.getNumeroPule()));

        showEmptyState();

        sortearButton.setOnClickListener(this::onSortearClick);
        enviarButton.setOnClickListener(this::onEnviarClick);

        loadRepetitionSpinner();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, also on configuration changes, while the retained presenter
        // lives on.
        presenter.refreshBets();
        super.onDestroy();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("trans_started", loading);
    }

    @Override
    public void initCart() {
        super.initCart();
        // The cart is hidden again on every resume, because onResume calls initCart each time.
        cart.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        initCart();
    }

    @Override
    public void showBetCount(int itemCount) {
        // The send button is shown only while the presenter reports at least one bet.
        if (itemCount > 0)
            enviarButton.setVisibility(View.VISIBLE);
        else
            enviarButton.setVisibility(View.GONE);
    }

    @Override
    public void showBetAdded(Aposta aposta) {
        // An equal bet already in the cart is removed first, so a redraw replaces it instead of
        // adding a duplicate.
        if (cart.getCartItems().contains(aposta)) {
            cart.removeAposta(aposta);
        }
        aposta.setApostaRifa(apostaRifa);
        aposta.setBitApostaDigitada(true);
        cart.addAposta(aposta);
        showEmptyState();
    }

    @Override
    public void showMessageWithCode(String message, int resultCode) {
        // Only the message is shown; resultCode is ignored.
        numberDisplay.setText(message);
    }

    @Override
    public void showBetSummary(Aposta bet) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirma_rifa_mago, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ShowPremiosApostaUmActivity.this, R.style.MyAlertDialogStyle);
        builder.setView(view);
        Spinner selectionView = view.findViewById(R.id.rifa_seleciona_valores);
        // With the multiple-value flag equal to 1 the choices are the total times 1 to 10 (a total
        // of 2.00 gives 2.00, 4.00 … 20.00 in the device's currency format); otherwise the only
        // choice is the total itself.
        List<String> pricing = new ArrayList<>();

        //if allow multiple
        if (bet.getTipoJogo().getBitPermiteMultiploValorFixo() == 1) {
            for (int i = 1; i <= 10; i++) {
                double multiplied = bet.getNumValorTotal() * i;
                pricing.add(numberFormat.format(multiplied));
            }
        } else {
            pricing.add(numberFormat.format(bet.getNumValorTotal()));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, pricing);
        adapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        selectionView.setAdapter(adapter);

        // The dialog cannot be dismissed by back or an outside tap, so the user has to either
        // confirm or cancel.
        builder.setTitle("Confirmar Poule")
                .setCancelable(false)
                .setPositiveButton(
                        "CONFIRMAR",
                        (dialog, which) -> confirmAndPrint(
                                selectionView,
                                this,
                                dialog,
                                which
                        )
                )
                .setNegativeButton(
                        "CANCELAR",
                        (dialog, which) -> cancelConfirmation(
                                dialog,
                                which
                        )
                );

        // The dialog is built and shown on the UI thread, so this method can be called from the
        // worker threads this class starts.
        runOnUiThread(() -> showDialog(builder));
    }

    @Override
    public void showBetDetails(Aposta bet) {
        // The chosen bet and raffle reach the next screen through its static fields, which must be
        // set before startActivity.
        ShowPremiosPremioActivity.selectedAposta = bet;
        ShowPremiosPremioActivity.selectedRifa = apostaRifa;
        startActivity(new Intent(this, ShowPremiosPremioActivity.class));
    }

    @Override
    public void dismissDialog() {
        openMainScreen();
    }

    @Override
    public void showGameDetails(String details, JogoBody game) {
        runOnUiThread(() -> showResendDialog(details, game));
    }

    @Override
    public void showToast(String message) {
        // The message is not shown; the number area is scrolled to its bottom, and post delays the
        // scroll until pending layout is done.
        numberContainer.post(new Runnable() {
            @Override
            public void run() {
                numberContainer.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void hideLoader() {
        // Despite its name, this clears the cart and leaves the progress views as they are.
        cart.clearCart();
    }

    @Override
    public void showAlert(String message) {
        runOnUiThread(() -> showPasswordDialog(message));
    }

    @Override
    public void showLoader(boolean isLoading) {
        runOnUiThread(() -> setLoading(isLoading));
    }

    public void openMainScreen() {
        Intent intent = new Intent(ShowPremiosApostaUmActivity.this, MagoMainActivity.class);
        // With CLEAR_TOP, activities above an existing MagoMainActivity in the task, this one
        // among them, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void sendBets(List<Aposta> bets) {
        // saveBet runs off the UI thread. A ParseException is logged, and the loader is turned
        // off.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Poule number, grand total and security code are read from the cart
                            // when the thread runs, not when sendBets is called.
                            presenter.saveBet(cart.getNumeroPule(), cart.getGrandTotal(), bets, cart.getStrodigoSeguranca());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showLoader(false);
                        }
                    }
                }
        ).start();
    }

    /**
     * DIALOGS
     **/
    private void showResendDialog(String message, JogoBody game) {
        android.support.v7.app.AlertDialog.Builder builder;
        builder = new android.support.v7.app.AlertDialog.Builder(ShowPremiosApostaUmActivity.this, R.style.MyAlertDialogStyle);

        // The dialog cannot be cancelled, so one of the two listeners always reloads the game
        // before it closes.
        builder.setTitle("Alerta");
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Reenviar", new ResendClickListener(this, game));
        builder.setNegativeButton("Invalidar", new InvalidateClickListener(this, game));

        android.support.v7.app.AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void showPasswordDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowPremiosApostaUmActivity.this);
        builder.setTitle(title);
        // Set up the input
        final EditText input = new EditText(this);
        // With bets present the input is a numeric password; with none it is a text password.
        if (presenter.countBets() != 0)
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        else
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

        // Only a positive button is set, so the dialog can still be cancelled without validation.
        builder.setPositiveButton("Ok", new PasswordClickListener(this, input));
        builder.show();
    }

    private void hideLoader3() {
        // This is the second callback passed to ReceiptPrinter.selectPrintMode; it only turns the
        // loader off.
        showLoader(false);
    }

    private void confirmAndPrint(Spinner selectionView,
                                 Context context,
                                 DialogInterface dialogInterface,
                                 int i) {
        // The loader stays on until the print and send flow, or its second callback, turns it off.
        showLoader(true);
        List<Aposta> bets = cart.getCartItems();
        // Position 0 is the single price or the ×1 choice and leaves the cart untouched.
        int repeatBet = selectionView.getSelectedItemPosition();
        //if there is cart repetition
        if (repeatBet > 0) {
            // A copy is looped over because the loop removes and adds cart items; for example,
            // choosing position 2 (×3) replaces each item with presenter.getBetAt(3) through
            // showBetAdded.
            for (Aposta aposta : new ArrayList<>(bets)) {
                cart.removeAposta(aposta);
                Aposta repeatAposta = presenter.getBetAt(selectionView.getSelectedItemPosition() + 1);
                showBetAdded(repeatAposta);
            }
        }

        // The first callback sends the list captured above, and the second only turns the loader
        // off.
        ReceiptPrinter.selectPrintMode(context,
                () -> sendCart(bets),
                () -> hideLoader3());
    }

    private void cancelConfirmation(DialogInterface dialogInterface, int i) {
        // Cancelling also empties the cart and releases the loader, so the user returns to an idle
        // screen.
        dialogInterface.cancel();
        cart.clearCart();
        showLoader(false);
    }

    private static void showDialog(android.support.v7.app.AlertDialog.Builder builder) {
        builder.create().show();
    }

    private void setLoading(boolean loading) {
        if (loading) {
            this.loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // While loading, FLAG_NOT_TOUCHABLE makes the window ignore touches, which blocks taps
            // during a send; the flag is cleared again when loading ends.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            this.loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void sendCart(List<Aposta> bets) {
        sendBets(bets);
    }

    private void drawNumbers() {
        // The spinner's value (1 to 49), not its position, is passed on; onSortearClick calls this
        // on a new thread.
        presenter.selectBet((Integer) drawSpinner.getSelectedItem());
    }

    private void onSortearClick(View v) {
        new Thread(this::drawNumbers)
                .start();
    }

    private void onEnviarClick(View view) {
        // Calls placeBet with an empty string and the raffle's game type; the presenter's later
        // callbacks open the dialogs.
        presenter.placeBet("", false, apostaRifa.getTipoJogo(), true);
    }

    private void loadRepetitionSpinner() {
        // A raffle with a repetition list selects that many numbers at once.
        if (apostaRifa.getLstNumerosRepeticao() != null) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            presenter.selectBet(apostaRifa.getLstNumerosRepeticao().size());
                        }
                    }
            ).start();
            // The value n sits at position n - 1, so a list of 5 selects 5; the draw button is
            // then hidden so the user cannot draw again.
            drawSpinner.setSelection(apostaRifa.getLstNumerosRepeticao().size() - 1);
            sortearButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, the loader is turned off, the cart is cleared and
        // the main screen opens.
        showLoader(false);
        hideLoader();
        dismissDialog();
    }

    /**
     * This is empty, so the calls from onCreate and showBetAdded have no effect.
     */
    @Override
    public void showEmptyState() {
    }
}
