/*
 * Drives a raffle betting screen: the user picks how many tickets to draw or sends a draw request,
 * and a BetScreenPresenter does the work on worker threads and calls back through the
 * BetScreenView methods. Bets land in the cart view jalveDorView through showBet. shareBet leads
 * through a fixed-prize dialog, cart validation and print-mode selection to submitBets, which
 * sends an ApostaEnvioModel on a new thread. Callbacks such as showLoader, shareBet and
 * showErrorMessage move to the UI thread with runOnUiThread. The presenter survives configuration
 * changes as the non-configuration instance, and loader state survives in the saved Bundle under
 * trans_started.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.bet3.BetScreenPresenter;
import app.bet3.BetScreenView;
import app.bet3.RifaBetPresenter;
import app.betting3.FixedPrizeDialog;
import app.betting3.RaffleBets;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.premio.RifaPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

public class RifaApostaUmActivity extends BaseDrawerActivity implements BetScreenView {
    /**
     * Raffle being bet on. It is first read from the intent extra "rifa", then replaced in
     * onCreate by the presenter's current bet, and attached to every Aposta added in showBet.
     */
    private ApostaRifa rifa;
    /**
     * Kept across configuration changes by onRetainCustomNonConfigurationInstance, so a recreated
     * activity reattaches to the same presenter instead of building a new one.
     */
    BetScreenPresenter presenter;

    private ScrollView numbersScroll;
    private LinearLayout progressContainer;
    private LinearLayout contentContainer;
    private ProgressBar progressBar;
    private TextView gameTypeLabel;
    private TextView numbersLabel;
    private TextView betDisplay;
    private Button drawButton;
    private Button sendButton;
    private Spinner drawSpinner;
    private LinearLayout quantityContainer;
    private TextView quantityLabel;

    /**
     * Swaps between the progress container and the content, and must run on the UI thread, which
     * is why callers go through showLoader. A true call leaves the window ignoring touches until a
     * later false call clears the flag.
     */
    private void setLoaderVisible(boolean show) {
        if (show) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // block touches while loading
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Non-cancelable alert whose only exit is OK, which empties the cart and closes the screen;
     * showErrorMessage routes here.
     */
    private void showAlert(String msg) {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(RifaApostaUmActivity.this, R.style.MyAlertDialogStyle);
        builder1.setTitle("Alerta");
        builder1.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearFields();
                finishScreen();
            }
        });
        builder1.create().show();
    }

    /**
     * Offers two ways out for the same JogoBody: Reenviar calls sendGame with false and Invalidar
     * with true. setCancelable(false) forces one of them.
     */
    private void showResendDialog(String msg, final JogoBody jogoBody) {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(RifaApostaUmActivity.this, R.style.MyAlertDialogStyle);
        builder1.setTitle("Alerta");
        builder1.setMessage(msg).setCancelable(false).setPositiveButton("Reenviar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.sendGame(jogoBody, false);
                dialog.dismiss();
            }
        }).setNegativeButton("Invalidar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.sendGame(jogoBody, true);
                dialog.dismiss();
            }
        });
        builder1.create().show();
    }

    /**
     * Uses a numeric password keyboard when presenter.getCount() is nonzero and a plain text one
     * when it is zero. A correct code validates the cart and lets ReceiptPrinter pick a print
     * mode, whose first callback submits the cart and second hides the loader; a wrong code shows
     * "Senha incorreta.".
     */
    private void showPasswordDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RifaApostaUmActivity.this);
        builder.setTitle(message);
        final EditText text = new EditText(RifaApostaUmActivity.this);
        if (presenter.getCount() != 0) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        builder.setView(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = text.getText().toString().trim();
                if (presenter.validateCode(password)) {
                    presenter.setLoading(true);
                    // Any exception, including one from validateCart, hides the loader; its
                    // message is shown only when non-null and non-empty, otherwise nothing is
                    // shown.
                    try {
                        final List cartItems = jalveDorView.getCartItems();
                        RaffleBets.validateCart(cartItems, jalveDorView.getGrandTotal(), new RaffleBets.CartCallback() {
                            @Override
                            public void showError(String error) {
                                showError2(error);
                            }
                            @Override
                            public Context getContext() {
                                return RifaApostaUmActivity.this.getContext();
                            }
                            @Override
                            public void showWarning(String warning) {
                                showPasswordPrompt(warning);
                            }
                            @Override
                            public boolean isValidationEnabled() {
                                return presenter.isEnabled();
                            }
                        });
                        ReceiptPrinter.selectPrintMode(RifaApostaUmActivity.this, () -> submitCart(cartItems), () -> hideLoaderAfterPrint());
                        showLoader(true);
                    } catch (Exception e) {
                        showLoader(false);
                        if (e.getMessage() != null && e.getMessage().length() > 0) {
                            showError2(e.getMessage());
                        }
                    }
                } else {
                    showError2("Senha incorreta.");
                }
            }
        });
        builder.show();
    }

    /**
     * Applies only to a raffle with a non-null repetition list. It draws as many tickets as the
     * list holds on a worker thread and hides the manual draw controls. The spinner lists 1 to 49
     * from position 0, so position size - 1 holds size: with 3 repeated numbers, position 2 shows
     * 3.
     */
    private void configureRepetition() {
        if (rifa.getLstNumerosRepeticao() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.removeAt(rifa.getLstNumerosRepeticao().size());
            }
        }).start();
        drawSpinner.setSelection(rifa.getLstNumerosRepeticao().size() - 1);
        drawButton.setVisibility(View.GONE);
        drawSpinner.setVisibility(View.GONE);
        quantityLabel.setText("Repetição");
    }

    /**
     * Starts a new thread so sendBetModel and presenter.sendBet run off the UI thread.
     */
    final void submitBets(List<Aposta> cartItems) {
        new Thread(
                () -> sendBetModel(cartItems)
        ).start();
    }

    /**
     * Runs when a number is chosen in the fixed-prize dialog. For each bet in the cart it removes
     * that bet and re-adds presenter.getBet(numero), then validates and prints as the password
     * path does. Looping over a copy keeps removals from disturbing the iteration. Only
     * RuntimeException is caught. The return is null because Void carries no value.
     */
    private Void printCart(Integer numero) {
        try {
            showLoader(true);
            List cartItems = jalveDorView.getCartItems();
            for (Aposta item : new ArrayList<>((List<Aposta>) cartItems)) {
                jalveDorView.removeAposta(item);
                showBet(presenter.getBet(numero));
            }
            RaffleBets.validateCart(cartItems, jalveDorView.getGrandTotal(), new RaffleBets.CartCallback() {
                @Override
                public void showError(String error) {
                    showError2(error);
                }

                @Override
                public Context getContext() {
                    return RifaApostaUmActivity.this.getContext();
                }

                @Override
                public void showWarning(String warning) {
                    showPasswordPrompt(warning);
                }

                @Override
                public boolean isValidationEnabled() {
                    return presenter.isEnabled();
                }
            });
            ReceiptPrinter.selectPrintMode(RifaApostaUmActivity.this, () -> submitCart(cartItems), () -> hideLoaderAfterPrint());
        } catch (RuntimeException e) {
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
            showLoader(false);
        }
        return null;
    }

    /**
     * Target of the print-mode callback; it hands off to submitBets.
     */
    private void submitCart(List cartItems) {
        submitBets(cartItems);
    }

    /**
     * Packs the grand total, items, pule number and security code into one ApostaEnvioModel. Any
     * failure logs the stack trace, shows "Falha ao enviar aposta." and hides the loader.
     */
    private void sendBetModel(List cartItems) {
        try {
            ApostaEnvioModel model = new ApostaEnvioModel(jalveDorView.getGrandTotal(), cartItems);
            model.setIntNumeroPule(jalveDorView.getNumeroPule());
            model.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.sendBet(model);
        } catch (Exception e) {
            e.printStackTrace();
            showError2("Falha ao enviar aposta.");
            showLoader(false);
        }
    }

    private void hideLoaderAfterPrint() {
        showLoader(false);
    }

    /**
     * Lets the base class update the cart first, then hides the cart view on this screen whatever
     * the base class set.
     */
    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    private void hideLoaderAfterCancel() {
        showLoader(false);
    }

    @Override
    public void updateSendVisibility(int quantity) {
        // The send button appears only for a positive quantity; zero or a negative value hides it.
        if (quantity > 0) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the fixed-prize dialog for the bet. A chosen number goes to printCart, and a cancel
     * only hides the loader.
     */
    private void startPrinting(Aposta aposta) {
        FixedPrizeDialog.showFixedPrizeDialog(
                RifaApostaUmActivity.this,
                aposta,
                numero -> printCart(numero),
                () -> hideLoaderAfterCancel()
        );
    }

    /**
     * Removing an equal bet first keeps the cart from holding it twice. The bet is then tagged
     * with this raffle, marked as typed and added, and hideKeyboard refreshes the displayed total.
     */
    @Override
    public void showBet(Aposta aposta) {
        if (jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.removeAposta(aposta);
        }
        aposta.setApostaRifa(rifa);
        aposta.setBitApostaDigitada(true);
        jalveDorView.addAposta(aposta);
        hideKeyboard();
    }

    @Override
    public void showToast(String message, int newitemcount) {
        // Shows the presenter's message and the new count; for example, a count of 5 gives
        // "NÚMEROS (5)".
        betDisplay.setText(message);
        numbersLabel.setText("NÚMEROS (" + newitemcount + ")");
    }

    /**
     * Unboxes the spinner's selected Integer, 1 to 49, as the ticket count for presenter.removeAt;
     * it runs on the thread started by onDrawClick.
     */
    private void drawTickets() {
        presenter.removeAt((Integer) drawSpinner.getSelectedItem());
    }

    private void onDrawClick(View v) {
        new Thread(
                () -> drawTickets()
        ).start();
    }

    private void onSendClick(View v) {
        new Thread(
                () -> sendDrawRequest()
        ).start();
    }

    /**
     * Opens the raffle's game type with an empty string, false and true; it runs on the thread
     * started by onSendClick.
     */
    private void sendDrawRequest() {
        presenter.openGame("", false, rifa.getTipoJogo(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the loader on any result, whatever its request or result code, before the
        // presenter handles it.
        showLoader(false);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_um);
        createNavigation();

        gameTypeLabel = findViewById(R.id.apostarifaum_numero_label_tipo_jogo);
        numbersLabel = findViewById(R.id.apostarifaum_numero_label);
        betDisplay = findViewById(R.id.apostarifaum_numero_exibicao_aposta);
        numbersScroll = findViewById(R.id.apostarifaum_numero_container_numero);
        progressContainer = findViewById(R.id.apostarifaum_progressBar_container);
        progressBar = findViewById(R.id.apostarifaum_progressBarPreview);
        contentContainer = findViewById(R.id.apostarifaum_container);
        drawButton = findViewById(R.id.apostarifaum_sortear);
        sendButton = findViewById(R.id.apostarifaum_enviar);
        drawSpinner = findViewById(R.id.apostarifaum_spinner_sorteio);
        quantityContainer = findViewById(R.id.layoutQtdBilhetes);
        quantityLabel = findViewById(R.id.txtQtdBilhetes);
        // Spinner choices are 1 through 49, because the loop stops before 50.
        List<Integer> values = new ArrayList<>();
        int i = 1;
        while (i < 50) {
            values.add(Integer.valueOf(i));
            i++;
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.spinner_rifa_sorteio_item, values);
        drawSpinner.setAdapter(adapter);
        // On recreation the loader returns in the state saved under trans_started; a fresh start
        // shows the content.
        if (savedInstanceState != null) {
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }
        rifa = getIntent().getParcelableExtra("rifa");
        // A retained presenter is reattached and its bet cleared. A new one is built from the
        // intent's raffle and told to remove the bet for the current pule number.
        presenter = (BetScreenPresenter) getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new RifaBetPresenter(rifa);
            presenter.setView(this);
            presenter.removeBet(jalveDorView.getNumeroPule());
        } else {
            presenter.setView(this);
            presenter.clearBet();
        }
        // From here on, rifa is the presenter's current bet, so the labels and configureRepetition
        // use the presenter's raffle rather than the intent extra.
        rifa = presenter.getCurrentBet();

        gameTypeLabel.setText(rifa.getTipoJogo().getVchNome());
        setActionBarTitle(rifa.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        hideKeyboard();
        drawButton.setOnClickListener((View v) -> {
            onDrawClick(v);
        });
        sendButton.setOnClickListener((View v) -> {
            onSendClick(v);
        });
        // Runs last because it needs the filled spinner adapter, the buttons and the rifa taken
        // from the presenter.
        configureRepetition();
    }

    @Override
    public void finishScreen() {
        closeScreen();
    }

    @Override
    public void clearFields() {
        jalveDorView.clearCart();
    }

    @Override
    public void sendGameRequest(String response, JogoBody jogo) {
        // May be reached from the worker threads started on this screen, so the dialog is built on
        // the UI thread.
        runOnUiThread(() -> showResendDialog(response, jogo));
    }

    @Override
    public void showErrorMessage(String msg) {
        runOnUiThread(() -> showAlert(msg));
    }

    @Override
    protected void onDestroy() {
        // Tells the presenter before teardown. This also runs on rotation, when the presenter
        // itself is kept.
        presenter.refreshScreen();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    public void closeScreen() {
        finish();
    }

    @Override
    public void hideKeyboard() {
        // Writes the cart's grand total into the pule value display; showBet and onCreate rely on
        // this to refresh the total.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the loader is visible so onCreate can restore it after recreation.
        outState.putBoolean("trans_started", progressContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showWarning(String warningMessage) {
        // Ignores the message text. Posting defers the scroll until the view has laid out, then it
        // jumps to the bottom of the numbers list.
        numbersScroll.post(new Runnable() {
            @Override
            public void run() {
                numbersScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void showPasswordPrompt(String message) {
        runOnUiThread(() -> showPasswordDialog(message));
    }

    @Override
    public void showLoader(boolean show) {
        // Callable from worker threads: runOnUiThread runs the change at once when already on the
        // UI thread and posts it otherwise.
        runOnUiThread(() -> setLoaderVisible(show));
    }

    @Override
    public void shareBet(Aposta aposta) {
        runOnUiThread(() -> startPrinting(aposta));
    }

    @Override
    public void printBet(Aposta bet) {
        // Hands the bet and raffle to RifaPremioActivity through static fields rather than the
        // intent, and forwards the showPre extra with a default of 0.
        RifaPremioActivity.currentAposta = bet;
        RifaPremioActivity.currentApostaRifa = rifa;
        Intent intent = new Intent(RifaApostaUmActivity.this, RifaPremioActivity.class);
        intent.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(intent);
    }
}
