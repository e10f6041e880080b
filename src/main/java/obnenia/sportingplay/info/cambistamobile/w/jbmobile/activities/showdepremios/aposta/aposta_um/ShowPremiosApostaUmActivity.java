/*
 * Raffle bet screen that builds the cart of bets for one raffle and sends it. A RifaBetPresenter
 * is kept across configuration changes and does the work; it calls back through the BetView
 * methods here, which post dialogs and loader changes to the UI thread because presenter calls are
 * started from worker threads. Printing a bet opens the fixed prize dialog, and its result leads
 * to cart validation, the print-mode choice and finally sendBetModel on a new thread. Validation
 * warnings lead to a password dialog, and failed sends lead to a resend or invalidate dialog.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

import app.betting3.FixedPrizeDialog;
import app.betting3.RaffleBets;

import app.bravaro.presenter.BetPresenter;
import app.bravaro.presenter.BetView;
import app.bravaro.presenter.RifaBetPresenter;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import app.drawer.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowPremiosApostaUmActivity extends BaseDrawerActivity implements BetView
{

    private TextView tipoJogoLabel;
    private TextView numerosLabel;
    private TextView apostaExibicao;
    private ScrollView numeroScroll;
    private LinearLayout progressContainer;
    private LinearLayout container;
    private ProgressBar progressBar;
    private Button sortearButton;
    private Button enviarButton;
    private Spinner sorteioSpinner;

    /**
     * Taken from the presenter in onCreate, not straight from the intent, so a retained presenter
     * keeps its own raffle.
     */
    ApostaRifa rifa;

    /**
     * Mirrors the last setLoading state; it is saved as trans_started so that a recreated screen
     * restores the loader.
     */
    private boolean loading = false;
    private final int mode = 1;
    /**
     * Created once, then handed back through onRetainCustomNonConfigurationInstance so it survives
     * rotation; the helper classes in this package reach it directly.
     */
    BetPresenter presenter;

    private LinearLayout qtdBilhetesLayout;
    private TextView qtdBilhetesText;

    /**
     * Runs sendBetModel on a new thread so the presenter call stays off the UI thread; its error
     * path uses showLoader, which posts back to the UI thread.
     */
    final void sendBets(final List<Aposta> cart) {
        new Thread(() -> sendBetModel(cart)).start();
    }

    /**
     * Runs with the value chosen in the fixed prize dialog. Each cart item is removed and the
     * presenter's bet for that value is added through showBetDetails. The cart list is then
     * validated with BetCallback, which enables validation only if the presenter is already
     * confirmed. Returns null to match the dialog callback's Void type.
     */
    private Void printTickets(Integer it) {

        showLoader(true);
        List<Aposta> cartItems = jalveDorView.getCartItems();
        // Iterating over a copy lets removeAposta change the cart list without disturbing the
        // loop.
        for (Aposta bet : new ArrayList<>(cartItems)) {
        jalveDorView.removeAposta(bet);
        showBetDetails(presenter.getBet(it));
        }

        try {
            // If validation raises a warning, BetCallback opens the password dialog; an exception
            // here skips the print step.
            RaffleBets.validateCart(cartItems, jalveDorView.getGrandTotal(), new BetCallback(ShowPremiosApostaUmActivity.this));

            ReceiptPrinter.selectPrintMode(this, () -> sendBetsAfterPrint(cartItems), () -> hideLoaderAfterCancel());
        } catch (Exception e) {
            // Failures hide the loader; a message is shown only when it is non-null and non-empty.
            showLoader(false);
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
        }


        return null;
    }

    /**
     * Wraps the cart with the grand total, the pule number and the security code from the cart
     * view, then hands it to the presenter. It runs on a worker thread, and any exception becomes
     * a generic failure message plus a hidden loader.
     */
    private void sendBetModel(List<Aposta> cart) {
                try
                {
                    ApostaEnvioModel envioModel = new ApostaEnvioModel(jalveDorView.getGrandTotal(), cart);
                    envioModel.setIntNumeroPule(jalveDorView.getNumeroPule());
                    envioModel.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
                    presenter.sendBet(envioModel);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showError2("Falha ao enviar aposta.");
                    showLoader(false);
                }

    }

    private void startDraw(View view) {

        // Click handler of the send button: runs DrawRunnable on a new thread so
        // presenter.showGame stays off the UI thread.
        new Thread(new DrawRunnable(ShowPremiosApostaUmActivity.this)).start();
    }

    // While loading, the window ignores touches
    private void setLoading(boolean loadingState) {
        // Swaps the form container for the progress views. Callers go through showLoader, which
        // runs this on the UI thread, because views may only be changed there.
        if(loadingState)
        {
            loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            // Passing the same value as flag and mask sets only FLAG_NOT_TOUCHABLE and leaves the
            // other window flags as they are.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // Must be cleared each time loading ends, or the screen stays untouchable.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /*
    *  Dialog
    * */

    private void showAlert(String message)
    {
        // Not cancelable, so the only way out is OK, whose CloseListener clears the cart and
        // closes the screen.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new CloseListener(ShowPremiosApostaUmActivity.this));
        builder.create().show();
    }

    private void showResendDialog(String message, JogoBody jogoBody)
    {
        // Not cancelable, with two choices on the same body: Reenviar submits it with flag false
        // and Invalidar with flag true.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(message).setCancelable(false).setPositiveButton("Reenviar", new ResendListener(ShowPremiosApostaUmActivity.this, jogoBody)).setNegativeButton("Invalidar", new InvalidateListener(ShowPremiosApostaUmActivity.this, jogoBody));
        builder.create().show();
    }

    private void showPasswordDialog(String title)
    {
        // Uses the platform AlertDialog, unlike the other dialogs; PasswordListener reads the
        // input box only when Ok is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        final EditText inputBox = new EditText(this);

        // A nonzero presenter count selects a numeric password keyboard; a count of zero gives a
        // text password field.
        if(presenter.getCount() != 0)
        {
            inputBox.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        else
        {
            inputBox.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        builder.setView(inputBox);

        builder.setPositiveButton("Ok", new PasswordListener(ShowPremiosApostaUmActivity.this, inputBox));

        builder.show();
    }

    /*
    * Repeticao de jogo
    * */
    private void setupRepetition() {
        // Applies only to a raffle with a repetition list: the presenter position is set to the
        // list size on a worker thread, and the draw button and spinner are hidden.
        if(rifa.getLstNumerosRepeticao() != null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.setPosition((rifa.getLstNumerosRepeticao().size()));
                }
            }).start();
            // The spinner holds 1 to 49, so index size-1 is the value size; for example, 3
            // repeated numbers give index 2, which is the value 3.
            sorteioSpinner.setSelection(rifa.getLstNumerosRepeticao().size() - 1);
            sortearButton.setVisibility(View.GONE);
            sorteioSpinner.setVisibility(View.GONE);
            qtdBilhetesText.setText("Repetição");
        }
    }


    @Override
    public void updateCartVisibility() {
        // Hides the cart view after the base class updates it, so this screen does not show it.
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void setSendVisibility(int visibility) {
        // Treats the argument as a count: a positive value shows the send button, and zero or a
        // negative value hides it.
        if (visibility > 0) {
            enviarButton.setVisibility(View.VISIBLE);
        } else {
            enviarButton.setVisibility(View.GONE);
        }
    }




    @Override
    public void showBetDetails(Aposta bet) {

        // Removing the bet first keeps it from being listed twice when it is shown again; contains
        // relies on Aposta's equals.
        if(jalveDorView.getCartItems().contains(bet))
            jalveDorView.removeAposta(bet);

        // Each bet gets this raffle attached and is marked as typed before it enters the cart;
        // clearFields then refreshes the total.
        bet.setApostaRifa(rifa);
        bet.setBitApostaDigitada(true);
        jalveDorView.addAposta(bet);
        clearFields();
    }

    @Override
    public void showErrorAt(String error, int position) {
        apostaExibicao.setText(error);
        // For example, position 4 gives the label NÚMEROS (4).
        numerosLabel.setText("NÚMEROS ("+position+")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity hides the loader before the presenter handles the result.
        showLoader(false);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs the presenter's confirm before the base teardown on every destroy, including a
        // rotation in which the presenter is retained.
        presenter.confirm();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_um);
        createNavigation();

        tipoJogoLabel = (TextView) findViewById(R.id.apostarifaum_numero_label_tipo_jogo);
        numerosLabel = (TextView) findViewById(R.id.apostarifaum_numero_label);
        apostaExibicao = (TextView) findViewById(R.id.apostarifaum_numero_exibicao_aposta);
        numeroScroll = (ScrollView) findViewById(R.id.apostarifaum_numero_container_numero);
        progressContainer = (LinearLayout) findViewById(R.id.apostarifaum_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.apostarifaum_progressBarPreview);
        container = (LinearLayout) findViewById(R.id.apostarifaum_container);
        sortearButton = (Button) findViewById(R.id.apostarifaum_sortear);
        enviarButton = (Button) findViewById(R.id.apostarifaum_enviar);
        sorteioSpinner = (Spinner) findViewById(R.id.apostarifaum_spinner_sorteio);
        qtdBilhetesLayout = (LinearLayout) findViewById(R.id.layoutQtdBilhetes);
        qtdBilhetesText = (TextView) findViewById(R.id.txtQtdBilhetes);

        List<Integer> sorteios = new ArrayList<>();
        // Gives draw counts 1 to 49, because the upper bound is exclusive.
        for(int i = 1 ; i < 50 ; i++)
        {
            sorteios.add(i);
        }

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_rifa_sorteio_item, sorteios);
        sorteioSpinner.setAdapter(adapter);

        // Restores the loader state saved in onSaveInstanceState; a fresh start begins without the
        // loader.
        if(savedInstanceState != null){
            this.showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            this.showLoader(false);
        }

        // This local shadows the field and is used only to build a new presenter.
        ApostaRifa rifa = getIntent().getParcelableExtra("rifa");

        // A presenter retained from before a configuration change is reattached and reset;
        // otherwise a new one is built for the intent's raffle and given the cart's pule number.
        presenter = (BetPresenter)getLastCustomNonConfigurationInstance();

        if(presenter == null) {

            presenter = new RifaBetPresenter(rifa);
            presenter.attachView(this);
            presenter.setPule(jalveDorView.getNumeroPule());

        } else {
            presenter.attachView(this);
            presenter.reset();
        }
        // Read from the presenter so the field matches whichever presenter is in use.
        this.rifa = presenter.getCurrentRifa();

        tipoJogoLabel.setText(this.rifa.getTipoJogo().getVchNome());
        setActionBarTitle(this.rifa.getTipoJogo().getVchNome());
        this.setPuleLabelsVisibility(View.VISIBLE);
        this.setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        clearFields();

        /*
        * Listener
        * */

        sortearButton.setOnClickListener(view -> new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the selected draw count, 1 to 49, to the presenter off the UI thread.
                presenter.setPosition((Integer) sorteioSpinner.getSelectedItem());
            }
        }).start());
        // The send button runs startDraw; in this screen, sending the cart starts only from the
        // print flow.
        enviarButton.setOnClickListener(view -> startDraw(view));

        // Runs last because it needs rifa, presenter and the views already set.
        setupRepetition();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies the hidden cart view each time the screen returns.
        updateCartVisibility();
    }

    @Override
    public void shareBet(Aposta bet) {
        // Hands the bet and raffle to the prize screen through static fields, and forwards the
        // showPre extra with a default of 0.
        ShowPremiosPremioActivity.selectedAposta = bet;
        ShowPremiosPremioActivity.selectedRifa = rifa;
        Intent intent = new Intent(ShowPremiosApostaUmActivity.this, ShowPremiosPremioActivity.class).putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(intent);
    }

    private void sendBetsAfterPrint(List<Aposta> cartItems) {
        sendBets(cartItems);
    }

    private void hideLoaderAfterCancel() {
        showLoader(false);
    }

    private void showFixedPrize(Aposta aposta) {

        // The dialog's callback gets the chosen value and starts printTickets; it returns null
        // because the callback must return a value.
        FixedPrizeDialog.showFixedPrizeDialog(ShowPremiosApostaUmActivity.this, aposta, (it) -> {
            printTickets(it);

            return null;
        });

    }

    @Override
    public void hideKeyboard() {
        // Closes this activity; CloseListener calls it after finishScreen.
        finishActivity();
    }

    @Override
    public void finishScreen() {
        // Empties the shared cart.
        jalveDorView.clearCart();
    }

    @Override
    public void showGameDetails(String responseBody, JogoBody jogoBody) {
        // Presenter callbacks may arrive on worker threads, so each dialog is posted to the UI
        // thread.
        runOnUiThread(() -> showResendDialog(responseBody, jogoBody));
    }

    @Override
    public void showError(String error) {
        runOnUiThread(() -> showAlert(error));
    }

    @Override
    public void clearFields() {
        // Refreshes the displayed value with the cart's grand total.
        this.setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Lets onCreate get the same presenter back after a configuration change.
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the loader.
        outState.putBoolean("trans_started", loading);
    }

    @Override
    public void showWarning(String warning) {
        // Posting defers the scroll until pending layout is done, so it reaches the bottom of the
        // current content.
        numeroScroll.post(new Runnable() {
            @Override
            public void run() {
                numeroScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Public so the cart callbacks in this package can call it; the warning becomes the dialog
     * title.
     */
    public void showPasswordPrompt(String warning) {
        runOnUiThread(() -> showPasswordDialog(warning));
    }

    @Override
    public void showLoader(boolean loading) {
        // The parameter shadows the field; setLoading updates the field on the UI thread.
        runOnUiThread(() -> setLoading(loading));
    }

    @Override
    public void printBet(Aposta bet) {
        runOnUiThread(() -> showFixedPrize(bet));
    }

    public void finishActivity()
    {

        finish();

    }
}
