/*
 * Lets the user pick fixed prizes for the current raffle bet, then rebuilds the cart's bets with
 * the chosen prize and sends them for printing. onCreate builds a RifaBetPresenter from the static
 * currentAposta and fills the prize list, restoring checked prizes and scroll position from a
 * saved bundle. The OK button runs submitBet on a new thread. The presenter answers through the
 * BetDialogView callbacks, each of which posts its work to the UI thread. A loader hides the
 * content and blocks touches from the time printing is confirmed until a send fails, printing is
 * cancelled or a result comes back, and the shared BaseDrawerActivity cart jalveDorView holds the
 * bets throughout.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.premio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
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

import app.betting3.FixedPrizeDialog;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import app.adapters.PremioFixoAdapter;
import app.bet.presenter.BetDialogView;
import app.bet.presenter.JalveDorView;
import app.bet.presenter.RifaBetPresenter;
import app.drawer.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public class RifaPremioActivity extends BaseDrawerActivity implements BetDialogView {
    private final int mode = 1;
    /**
     * Holds the RifaBetPresenter built in onCreate; the listeners below reach it directly to
     * validate passwords and resend or invalidate a game.
     */
    JalveDorView presenter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PremioFixoAdapter adapter;
    /**
     * Scroll position of the prize list, saved and restored under listStateKey so the list reopens
     * where it was.
     */
    private Parcelable listState;
    private String listStateKey = "list_state_key";
    /**
     * Prize rows supplied by the presenter; the adapter shows them and tracks which ones are
     * checked.
     */
    private ArrayList<PremioValor> prizeValues;

    private LinearLayout loadingContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;
    private Button okButton;
    /**
     * Mirrors whether the loader is showing and is written to the bundle as "trans_started".
     */
    private boolean loading = false;
    /**
     * Static hand-off that must be set before this activity starts, because onCreate passes it to
     * the presenter and reads its game type for the title.
     */
    public static Aposta currentAposta;
    public static ApostaRifa currentApostaRifa;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // The loader is hidden before the result is forwarded, so a returning result never leaves
        // the window untouchable.
        showLoader(false);
        presenter.handleActivityResult(requestCode, resultCode, i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_premio);

        createNavigation();
        presenter = new RifaBetPresenter(this, currentAposta);

        // getCurrentFocus can be null right after setContentView, in which case there is no
        // keyboard to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rifa_premio_list);
        loadingContainer = (LinearLayout) findViewById(R.id.rifa_premio_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.rifa_premio_progressBarPreview);
        contentContainer = (LinearLayout) findViewById(R.id.rifa_premio_container);
        okButton = (Button) findViewById(R.id.rifa_premio_ok);

        ArrayList<PremioValor> defaultChecked;
        // "trans_started" and "selected_premio" must match the keys written in
        // onSaveInstanceState. Checked prizes survive; the new presenter has no pending request,
        // so the saved loader state is not re-applied.
        if (savedInstanceState != null) {
            showLoader(false);
            defaultChecked = (ArrayList<PremioValor>) savedInstanceState.getSerializable("selected_premio");
        } else {
            showLoader(false);
            defaultChecked = new ArrayList<>();
        }
        prizeValues = presenter.getPremios();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PremioFixoAdapter(this, prizeValues, defaultChecked);
        recyclerView.setAdapter(adapter);

        // The scroll state is restored only after the adapter is attached, so the layout manager
        // has the prize rows to position.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(listState);
        }
        setActionBarTitle(currentAposta.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        // The pule number and total come from the shared cart, so they match what other drawer
        // screens show.
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updatePuleValue();
        okButton.setOnClickListener(view2 -> onSendClick(view2));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key and "selected_premio" must match the keys onCreate reads back.
        outState.putBoolean("trans_started", loading);
        outState.putSerializable("selected_premio", adapter.getSelectedPremios());
        outState.putParcelable(listStateKey, layoutManager.onSaveInstanceState());
    }


    @Override
    public void updatePuleValue() {
        // Called after every bet added in showAposta, so the header total follows the cart's grand
        // total.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    public void openFilterActivity() {
        Intent filterIntent = new Intent(this, filtroTipoJogoRifaActivity.class);
        // CLEAR_TOP finishes any activities above an existing filter screen, including this one,
        // instead of stacking a new copy.
        filterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(filterIntent);
    }

    /**
     * Non-cancelable message whose OK button clears the cart and returns to the filter screen
     * through AlertOkClickListener. It is reached only through showToast.
     */
    @MainThread
    private void showAlert(String message) {

        android.support.v7.app.AlertDialog.Builder alert =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert.setTitle("Alerta");
        alert.setMessage(message).setCancelable(false).setPositiveButton("OK", new AlertOkClickListener(this));
        alert.create().show();
    }

    /**
     * Asks for a password. The input uses a numeric keypad when the presenter's code is non-zero
     * and a text keyboard otherwise, and it is masked in both cases.
     */
    @MainThread
    private void showSnack(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(message);
        final EditText input = new EditText(this);
        if (presenter.getCodigo() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        alert.setView(input);
        alert.setPositiveButton("Ok", new PasswordClickListener(this, input));
        alert.show();
    }

    /**
     * Offers two ways out of a failed game request: Reenviar calls sendJogo with false and
     * Invalidar with true, both using the same body.
     */
    @MainThread
    private void showResendDialog(String message, JogoBody body) {
        android.support.v7.app.AlertDialog.Builder alert =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert.setTitle("Alerta");
        alert.setMessage(message).setCancelable(false).setPositiveButton("Reenviar", new ResendClickListener(this, body))
                .setNegativeButton("Invalidar", new InvalidateClickListener(this, body));
        alert.create().show();
    }

    /**
     * Presenter callbacks can arrive on the worker thread started by onSendClick, so this and the
     * other view callbacks post to the UI thread.
     */
    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> setLoading(show));
    }

    @Override
    public void showApostaDetail(Aposta aposta) {
        runOnUiThread(() -> showPrintDialog(aposta));
    }

    @Override
    public void goBack() {
    }

    @Override
    public void sendJogoRequest(String msg, JogoBody body) {
        runOnUiThread(() -> showResendDialog(msg, body));
    }

    @Override
    public void showToast(String message) {
        runOnUiThread(() -> showAlert(message));
    }

    @Override
    public void requestPassword(String message) {
        runOnUiThread(() -> showSnack(message));
    }

    /**
     * Swaps the loading panel and the content and toggles FLAG_NOT_TOUCHABLE on the window. Each
     * showLoader(true) needs a later showLoader(false), or the screen stays blocked.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            this.loading = true;
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // Block touch input while loading
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            this.loading = false;
            loadingContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void sendAsync(List<Aposta> list) {
        // The send runs off the main thread because the presenter's enviarAposta call is made
        // synchronously inside sendApostas.
        Thread t = new Thread(() -> sendApostas(list));
        t.start();
    }

    /**
     * Failures are printed and the loader is hidden.
     */
    private void sendApostas(List<Aposta> list) {
        try {
            // The envelope bundles the cart's grand total, pule number and security code with the
            // list being sent.
            ApostaEnvioModel envio = new ApostaEnvioModel(jalveDorView.getGrandTotal(), list);
            envio.setIntNumeroPule(jalveDorView.getNumeroPule());
            envio.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.enviarAposta(envio);
        } catch (Exception e) {
            e.printStackTrace();
            showLoader(false);
        }
    }

    private void sendCart(List<Aposta> ganhadores) {
        sendAsync(ganhadores);
    }

    private void hideLoader() {
        showLoader(false);
    }

    /**
     * Opens the fixed-prize dialog; the prize the user picks is passed to confirmPrint.
     */
    private void showPrintDialog(Aposta aposta) {
        FixedPrizeDialog.showFixedPrizeDialog(this, aposta,
                this::confirmPrint);
    }

    /**
     * Returns Void to fit the dialog's callback. The loop iterates over a copy so that removing
     * bets from the cart cannot disturb it, and each removed bet is replaced by one built from the
     * same prize and checked prizes. For example, a cart of three bets yields three rebuilt bets.
     */
    private Void confirmPrint(Integer premio) {
        showLoader(true);
        List<Aposta> ganhadores = jalveDorView.getCartItems();
        for (Aposta ap : new ArrayList<>(ganhadores)) {
            jalveDorView.removeAposta(ap);
            Aposta premiada = presenter.buildAposta(premio, adapter.getSelectedPremios());
            showAposta(premiada);
        }

        // The user chooses a print mode; proceeding sends the cart and cancelling only hides the
        // loader that was shown above.
        ReceiptPrinter.selectPrintMode(this,
                () -> this.sendCart(ganhadores),
                this::hideLoader);
        return null;
    }

    /**
     * Runs on the thread started by onSendClick; the presenter responds later through
     * requestPassword, showApostaDetail, showToast or sendJogoRequest.
     */
    @WorkerThread
    private void submitBet() {
        presenter.showPrizes(adapter.getSelectedPremios(), jalveDorView.getGrandTotal());
    }

    private void onSendClick(View view) {
        Thread t = new Thread(() -> submitBet());
        t.start();
    }

    @Override
    public void clearFields() {
        jalveDorView.clearCart();
    }

    @Override
    public void dismiss() {
        openFilterActivity();
    }

    /**
     * A bet already in the cart, matched by contains, is removed first so that re-adding it does
     * not create a duplicate. It is then tagged with the current raffle, marked as typed, added
     * back, and the header total is refreshed.
     */
    @Override
    public void showAposta(Aposta aposta) {
        if (jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.removeAposta(aposta);
        }
        aposta.setApostaRifa(currentApostaRifa);
        aposta.setBitApostaDigitada(true);
        jalveDorView.addAposta(aposta);
        updatePuleValue();
    }

    @Override
    public void updateCartVisibility() {
        // The shared cart view stays hidden on this screen, which shows prizes instead.
        jalveDorView.setVisibility(View.GONE);
    }

    /**
     * The dialog listeners are static nested classes that hold the activity explicitly and call
     * its members directly.
     */
    private static class AlertOkClickListener implements DialogInterface.OnClickListener {
        final RifaPremioActivity activity;

        AlertOkClickListener(RifaPremioActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.clearFields();
            activity.dismiss();
        }
    }

    private static class PasswordClickListener implements DialogInterface.OnClickListener {
        final RifaPremioActivity activity;
        final EditText text;

        PasswordClickListener(RifaPremioActivity activity, EditText text) {
            this.activity = activity;
            this.text = text;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            String editTextInput = text.getText().toString().trim();

            // A valid password enables the presenter and opens the prize dialog for its bet;
            // anything else shows an error and leaves the presenter unchanged.
            if (activity.presenter.isValidInput(editTextInput)) {
                activity.presenter.setEnabled(Boolean.TRUE);
                activity.showApostaDetail(activity.presenter.getAposta());
            } else {
                activity.showError2("Senha incorreta.");
            }
        }
    }

    private static class ResendClickListener implements DialogInterface.OnClickListener {
        final RifaPremioActivity activity;
        final JogoBody body;

        ResendClickListener(RifaPremioActivity activity, JogoBody body) {
            this.activity = activity;
            this.body = body;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            activity.presenter.sendJogo(body, false);
            dialog.dismiss();
        }
    }

    private static class InvalidateClickListener implements DialogInterface.OnClickListener {
        final RifaPremioActivity activity;
        final JogoBody body;

        InvalidateClickListener(RifaPremioActivity activity, JogoBody body) {
            this.activity = activity;
            this.body = body;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            activity.presenter.sendJogo(body, true);
            dialog.dismiss();
        }
    }

}
