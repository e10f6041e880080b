/*
 * Final step of the raffle bet: the user picks prizes, then the bet is confirmed, printed and
 * sent. onCreate builds a RifaBetPresenter from the static selectedAposta and lists its prizes
 * with any saved selections. OK passes the selected prizes and the cart's grand total to the
 * presenter on a background thread. The BetScreenView methods are the hooks through which the
 * presenter, built with this activity, can drive the screen: add the bet to the cart, ask for a
 * password, start the print-and-send path, offer resend or invalidation, show alerts and leave.
 * Several wrap their work in runOnUiThread so they can be reached from background threads.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.PremioFixoAdapter;
import app.betting.callback.BetResultListener;
import app.betting.callback.BetScreenView;
import app.betting.callback.RifaBetPresenter;
import app.sync2.ConfigSync;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowPremiosPremioActivity extends BaseDrawerActivity implements BetScreenView {

    private final int initialMode = 1;
    private RecyclerView premioList;
    private RecyclerView.LayoutManager layoutManager;
    private PremioFixoAdapter adapter;
    private LinearLayout loaderContainer;
    private ProgressBar loader;
    private LinearLayout contentContainer;
    /**
     * Static and read in onCreate, so both must be set before this activity is created.
     * selectedRifa is attached to every bet put in the cart.
     */
    public static ApostaRifa selectedRifa;
    public static Aposta selectedAposta;
    private ArrayList<PremioValor> premios;
    private Button okButton;
    /**
     * Package-private so the dialog listeners in this package can call the presenter directly.
     */
    BetResultListener presenter;
    private Parcelable savedListState;
    private String listStateKey = "list_state_key";
    /**
     * Set by setLoaderVisible and saved under "trans_started".
     */
    private boolean loading = false;

    /**
     * An equal bet already in the cart is removed first, so re-sending a bet replaces it instead
     * of counting it twice. The total is then refreshed.
     */
    @Override
    public void showBetReceipt(Aposta aposta) {
        if (jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.removeAposta(aposta);
        }
        aposta.setApostaRifa(selectedRifa);
        aposta.setBitApostaDigitada(true);
        jalveDorView.addAposta(aposta);
        updateTotal();
    }

    @Override
    public void dismiss() {
        openFiltroRifa();
    }

    @Override
    public void updateCartVisibility() {
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {

    }

    /**
     * The loader is hidden before the result goes to the presenter, so any returning screen clears
     * the touch-blocking overlay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        showLoader(false);
        presenter.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    /**
     * Only empties the cart; the loader views are not touched.
     */
    @Override
    public void hideLoader() {
        jalveDorView.clearCart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_premio);
        createNavigation();
        presenter = new RifaBetPresenter(this, selectedAposta);
        // Hides the soft keyboard if some view holds focus; right after setContentView there may
        // be none, hence the null check.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        premioList = (RecyclerView) findViewById(R.id.rifa_premio_list);
        loaderContainer = (LinearLayout) findViewById(R.id.rifa_premio_progressBar_container);
        loader = (ProgressBar) findViewById(R.id.rifa_premio_progressBarPreview);
        contentContainer = (LinearLayout) findViewById(R.id.rifa_premio_container);
        okButton = (Button) findViewById(R.id.rifa_premio_ok);
        ArrayList<PremioValor> selectedPremios;
        if(savedInstanceState != null) {
            // The new presenter has no pending request, so the saved loader state is not re-applied.
            showLoader(false);
            selectedPremios = (ArrayList<PremioValor>) savedInstanceState.getSerializable("selected_premio");
        } else {
            showLoader(false);
            selectedPremios = new ArrayList<>();
        }
        // Needs the presenter built above; the adapter shows this list and marks the restored
        // selections.
        premios = presenter.getPrizes();
        layoutManager = new LinearLayoutManager(this);
        premioList.setLayoutManager(layoutManager);
        adapter = new PremioFixoAdapter(this, premios, selectedPremios);
        premioList.setAdapter(adapter);
        // Restored after the adapter is attached so the scroll position maps onto the prize rows.
        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(savedListState);
        }
        setActionBarTitle(selectedAposta.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        // Shows the cart's current grand total from the start.
        updateTotal();
        okButton.setOnClickListener(this::onOkClicked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the loading flag, the selected prizes and the scroll position; onCreate reads back
        // the last two.
        outState.putBoolean("trans_started", loading);
        outState.putSerializable("selected_premio", adapter.getSelectedPremios());
        outState.putParcelable(listStateKey, layoutManager.onSaveInstanceState());
    }

    @Override
    public void shareBet(Aposta finalSale) {
        // When norrorio data is required, printing starts at once with no confirmation dialog.
        // Otherwise a dialog shows the total first.
        if (ConfigSync.needsNorrorioData()) {
            showLoader(true);
            List cartItems = jalveDorView.getCartItems();
            // The cart list fetched here is the one sent after a successful print; the second
            // callback only hides the loader.
            ReceiptPrinter.selectPrintMode(this, () -> sendAfterSecurePrint(cartItems), this::hideLoaderAfterPrint);
        } else {
            // Currency symbol and separators follow the device's default locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle("Confirmar Aposta");
            builder.setMessage(String.format("Valor Total: %s\nDeseja enviar essa aposta?", formatter.format(finalSale.getNumValorTotal())));
            builder.setCancelable(false);
            builder.setPositiveButton("Confirmar", this::confirmPrintAndSend);
            builder.setNegativeButton("Cancelar", this::cancelConfirm);
            // Shown on the UI thread because shareBet can be reached from a background thread as
            // well as from the password dialog.
            runOnUiThread(() -> showDialog(builder));
        }
    }

    private static void showDialog(AlertDialog.Builder builder) {
        builder.show();
    }

    private void hideLoaderAfterPrint() {
        showLoader(false);
    }

    private void sendAfterSecurePrint(List cartItems) {
        sendApostas(cartItems);
    }

    /**
     * Closes the confirmation and makes sure the touch-blocking overlay is off.
     */
    private void cancelConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    private void hideLoaderAfterCancel() {
        showLoader(false);
    }

    /**
     * Blocks the screen, then prints. Sending starts only from the print callback, and the other
     * callback hides the loader again.
     */
    private void confirmPrintAndSend(DialogInterface dialog, int which) {
        showLoader(true);
        List cartItems = jalveDorView.getCartItems();
        ReceiptPrinter.selectPrintMode(this, () -> sendAfterPrint(cartItems), this::hideLoaderAfterCancel);
    }

    private void sendAfterPrint(List cartItems) {
        sendApostas(cartItems);
    }

    /**
     * A new thread for each send, so presenter.sendBet never runs on the UI thread.
     */
    private void sendApostas(List cartItems) {
        new Thread(() -> sendApostaRequest(cartItems)).start();
    }

    private void sendApostaRequest(List cartItems) {
        try {
            // Grand total and cart items form the payload; the pule number and security code are
            // taken from the cart view.
            ApostaEnvioModel aposta = new ApostaEnvioModel(jalveDorView.getGrandTotal(), cartItems);
            aposta.setIntNumeroPule(jalveDorView.getNumeroPule());
            aposta.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.sendBet(aposta);
        } catch (Exception e) {
            e.printStackTrace();
            showError2("Falha ao enviar aposta.");
            showLoader(false);
        }
    }

    @Override
    public void submitGame(String message, JogoBody body) {
        // Posts the resend alert to the UI thread; both of its buttons carry this body.
        runOnUiThread(() -> showResendAlert(message, body));
    }

    @Override
    public void showToast(String message) {
        runOnUiThread(() -> showAlert(message));
    }

    private void submitGrandTotal() {
        // Runs on the thread started by onOkClicked and hands the selected prizes with the grand
        // total to the presenter.
        presenter.onPrizesCalculated(adapter.getSelectedPremios(), jalveDorView.getGrandTotal());
    }

    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    private void onOkClicked(View view) {
        new Thread(this::submitGrandTotal).start();
    }

    /**
     * Despite the name, this opens the password prompt titled with the message; it does not change
     * the screen title.
     */
    @Override
    public void setTitle(String message) {
        runOnUiThread(() -> askPassword(message));
    }

    private void showResendAlert(String message, JogoBody body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // "Reenviar" sends the body back with false and "Invalidar" with true; the dialog cannot
        // be cancelled, so one of them must be chosen.
        builder.setMessage(message).setCancelable(false).setPositiveButton("Reenviar", new ResendListener(this, body)).setNegativeButton("Invalidar", new InvalidateListener(this, body));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void askPassword(String message) {
        // Uses the framework AlertDialog without MyAlertDialogStyle, unlike the other dialogs
        // here.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(message);
        final EditText text = new EditText(this);
        // Numeric password input when the presenter reports a non-zero count, text password otherwise
        if(presenter.getCount() != 0) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        builder.setView(text);
        // PasswordListener reads this EditText when OK is pressed.
        builder.setPositiveButton("Ok", new PasswordListener(this, text));
        builder.show();
    }

    @Override
    public void showLoader(boolean visible) {
        runOnUiThread(() -> setLoaderVisible(visible));
    }

    /**
     * Swaps content and spinner and keeps loading in step. While shown, the window ignores touches
     * through FLAG_NOT_TOUCHABLE.
     */
    private void setLoaderVisible(boolean visible) {
        if(visible) {
            loading = true;
            loaderContainer.setVisibility(View.VISIBLE);
            loader.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loading = false;
            loaderContainer.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * If LobbyActivity.openIfConfigured returns true, nothing else happens. Otherwise the filter
     * screen opens with CLEAR_TOP, removing activities above an existing instance of it, and
     * showPre is forwarded.
     */
    public void openFiltroRifa() {
        if (LobbyActivity.openIfConfigured(this)) return;
        Intent intent = new Intent(this, filtroTipoJogoRifaActivity.class);
        intent.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // AlertOkListener empties the cart and leaves this screen when OK is tapped.
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new AlertOkListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
