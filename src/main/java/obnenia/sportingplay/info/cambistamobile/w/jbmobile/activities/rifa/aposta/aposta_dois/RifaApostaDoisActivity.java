/*
 * Raffle betting screen. A custom keyboard builds the number being typed, and each key press is
 * passed to the presenter (RifaBetContract). The presenter calls back through RifaBetView to set
 * the input, the bet display, the dialogs and the cart held in the drawer's jalveDorView.
 * Submission runs in this order: requestPassword, the fixed-prize dialog, submitBets, RaffleBets
 * cart validation, print-mode selection, and finally sendBetRequest on a worker thread. The
 * presenter is retained across configuration changes, and the loading flag is saved in the bundle.
 * showLoader, showError and the dialog methods post their work to the UI thread because
 * sendBetRequest calls the presenter from that worker thread.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting3.FixedPrizeDialog;
import app.betting3.BetDescriber;
import app.betting3.RaffleBets;

import app.drawer.BaseDrawerActivity;

import keyboard.KeyboardView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.premio.RifaPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rifa.presenter.RifaBetContract;
import rifa.presenter.RifaBetPresenter;
import rifa.presenter.RifaBetView;

public class RifaApostaDoisActivity extends BaseDrawerActivity implements RifaBetView {

    /**
     * Main content. It is hidden while loading, so only the progress views remain visible.
     */
    private LinearLayout container;
    private ApostaRifa rifa;
    /**
     * Package-visible so the dialog listeners and cart callbacks can call it directly. After a
     * configuration change it may be the instance retained from the previous activity.
     */
    RifaBetContract presenter;
    private final int mode = 1;
    /**
     * Tracks whether the loader is shown. onSaveInstanceState stores it as "trans_started", and
     * onCreate reads it back.
     */
    private boolean loading = false;
    private TextView gameTypeLabel;
    private TextView numberLabel;
    private TextView betDisplay;
    private EditText numberInput;
    private LinearLayout keyboardContainer;
    private KeyboardView keyboard;
    private ImageButton surpriseButton;
    private ImageButton deleteButton;
    private ScrollView numberScroll;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    /**
     * Starts submission by opening the fixed-prize dialog for the first cart item, on the UI
     * thread. A password prompt appears later only if cart validation reports a warning.
     */
    @Override
    public void requestPassword() {
        this.runOnUiThread(this::startPasswordConfirmation);
    }

    /**
     * Must run on the UI thread; showLoader guarantees this. While shown, FLAG_NOT_TOUCHABLE makes
     * the window ignore touches, so the cart cannot be edited mid-request. Hiding the loader
     * clears the flag and restores the content.
     */
    private void toggleLoading(boolean show) {
        if (show) {
            loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void closeActivity() {
        this.finishActivity();
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Any error from the presenter ends the screen, because the alert's only button is a
     * CloseClickListener.
     */
    @Override
    public void showError(String message) {
        this.runOnUiThread(() -> showAlert(message));
    }

    private void showAlert(String message) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("Alerta");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new CloseClickListener(this));

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void resetCart() {
        jalveDorView.clearCart();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose either to resend or to invalidate
     * the same JogoBody.
     */
    @Override
    public void onResendRequested(String message, JogoBody body) {
        runOnUiThread(() -> showResendDialog(message, body));
    }

    private void showResendDialog(String message, JogoBody body) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("Alerta");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new ResendClickListener(this, body))
                .setNegativeButton("Invalidar", new InvalidateClickListener(this, body));

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public List<Aposta> getBetItems() {
        return jalveDorView.getCartItems();
    }

    /**
     * Passes the cart's grand total to setPuleValueOnUi. It is called after every addBet and once
     * in onCreate.
     */
    @Override
    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    /**
     * Returning the presenter lets onCreate pick it up through
     * getLastCustomNonConfigurationInstance instead of starting a new bet after rotation.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("trans_started", loading);
    }

    /**
     * Opened when cart validation reports a warning, with the warning as the title. The keyboard
     * is numeric when presenter.getContextoInicial() is nonzero and text otherwise.
     * PasswordConfirmListener checks the entry.
     */
    public void promptPassword(String message) {
        runOnUiThread(() -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RifaApostaDoisActivity.this);
            alertDialogBuilder.setTitle(message);
            final EditText input = new EditText(RifaApostaDoisActivity.this);
            if (presenter.getContextoInicial() != 0) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            alertDialogBuilder.setView(input);
            alertDialogBuilder.setPositiveButton("Ok", new PasswordConfirmListener(this, input));
            alertDialogBuilder.show();
        });

    }

    /**
     * Feeds each number from the raffle's repeat list to the presenter as incomplete input, then
     * validates them all once. A null list skips both steps.
     */
    private void loadRepeatedNumbers() {
        if (this.rifa.getLstNumerosRepeticao() != null) {
            for (String number : this.rifa.getLstNumerosRepeticao()) {
                presenter.processarNumero(number, false, this.rifa.getTipoJogo(), false);
            }
            presenter.validarNumeros();
        }
    }

    private void bindListeners() {
        keyboard.setOnKeyPressedEventListener(this::onKeyPressed);
        deleteButton.setOnClickListener(this::deleteNumber);
        surpriseButton.setOnClickListener(this::surpriseBet);
    }

    /**
     * list holds the suggestion texts toggled on in showSuggestionDialog. Each is sent to the
     * presenter like a typed, incomplete number, and then the loader is hidden.
     */
    private void confirmSuggestions(List list, DialogInterface dialog, int which) {
        for (Object number : list) {
            presenter.processarNumero((String) number, false, this.rifa.getTipoJogo(), false);
        }
        showLoader(false);
        dialog.dismiss();
    }

    // The tag holds the selection state: "1" selected, "0" not selected
    private void toggleSuggestion(List list, View view) {
        Button button = (Button) view;
        if (button.getTag().toString().equals("0")) {
            button.setBackgroundResource(R.drawable.ring_circle_green_solid);
            button.setTextColor(getResources().getColor(R.color.colorTextWhite));
            button.setTag("1");
            // The same list object is read by confirmSuggestions when OK is pressed. Deselecting
            // removes one matching text.
            list.add(button.getText().toString());
        } else {
            button.setBackgroundResource(R.drawable.ring_circle_green);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            button.setTag("0");
            list.remove(button.getText().toString());
        }
    }

    private void cancelSuggestions(DialogInterface dialog, int which) {
        showLoader(false);
        dialog.dismiss();
    }

    /**
     * Requires at least one cart item, because get(0) supplies the dialog's bet. The dialog
     * continues either to submitBets with the chosen prize mode or to onPrintCancelled.
     */
    private void startPasswordConfirmation() {
        FixedPrizeDialog.showFixedPrizeDialog(this,
                jalveDorView.getCartItems().get(0),
                this::submitBets,
                this::onPrintCancelled
        );
    }

    private void hideLoader() {
        showLoader(false);
    }

    private void onPrintCancelled() {
        showLoader(false);
    }

    /**
     * Returns Void so it can be passed as a function callback to FixedPrizeDialog. Any exception
     * hides the loader and, if its message is non-empty, shows that message.
     */
    private Void submitBets(Integer prizeMode) {
        try {
            showLoader(true);
            List<Aposta> cartItems = jalveDorView.getCartItems();
            // Each cart bet is replaced by its prize-multiplied version
            for (Aposta bet : new ArrayList<>(cartItems)) {
                jalveDorView.removeAposta(bet);
                // addBet also tags the new bet and replays its numbers to the presenter.
                addBet(presenter.multiplicarPremios(prizeMode));
            }
            // Validates the rebuilt cart. Warnings reach promptPassword through
            // ActivityCartCallback.
            RaffleBets.validateCart(cartItems, jalveDorView.getGrandTotal(), new ActivityCartCallback(this));
            ReceiptPrinter.selectPrintMode(this, this::sendBetRequest, this::hideLoader);
        } catch (Exception ex) {
            if (ex.getMessage() != null && ex.getMessage().length() > 0) {
                showError2(ex.getMessage());
            }
            showLoader(false);
        }
        return null;
    }

    /**
     * Key "-1" deletes the last character, "OK" submits the current text, and any other key is
     * appended. The text is stripped of separators, edited and reformatted by
     * BetDescriber.applySeparator, then always passed to the presenter, with isComplete true only
     * for OK. Example: entered "12", key "3" gives "123", "-1" then gives "12", and OK sends "12"
     * as complete.
     */
    private void onKeyPressed(CharSequence key) {

        // When getBitApenasSurpresinha() is 1, every key except OK is ignored.
        if (rifa.getTipoJogo().getBitApenasSurpresinha() == 1 && !key.equals("OK")) {
            return;
        }

        String numberText = BetDescriber.removeSeparadorNumero(this.numberInput.getText().toString(), rifa.getTipoJogo());
        boolean isComplete = true;
        if (key.equals("-1")) {
            // Backspace on an empty field leaves the text empty but still notifies the presenter
            // with "".
            if (numberText.length() > 0) {
                numberText = numberText.substring(0, numberText.length() - 1);
                String formatted = "";
                // Deleting the last character clears the field instead of formatting an empty
                // string.
                if (numberText.length() > 0) {
                    formatted = BetDescriber.applySeparator(numberText, rifa.getTipoJogo());
                }
                this.numberInput.setText(formatted);
            }
            isComplete = false;
        } else if (!key.equals("OK")) {
            numberText += key;
            String formatted = BetDescriber.applySeparator(numberText, rifa.getTipoJogo());
            this.numberInput.setText(formatted);
            isComplete = false;
        }
        presenter.processarNumero(numberText, false, rifa.getTipoJogo(), isComplete);
        // Keeps the cursor at the end after the text is replaced.
        this.numberInput.setSelection(this.numberInput.getText().length());
    }

    private void deleteNumber(View view) {
        presenter.atualizarNumeros();
    }

    private void surpriseBet(View view) {
        presenter.revalidarNumeros();
    }

    /**
     * Hides the loader before the presenter's onPaymentResult handles the returned result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLoader(false);
        presenter.onPaymentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_dois);
        createNavigation();

        this.gameTypeLabel = findViewById(R.id.apostarifadois_numero_label_tipo_jogo);
        this.numberLabel = findViewById(R.id.apostarifadois_numero_label);
        this.betDisplay = findViewById(R.id.apostarifadois_numero_exibicao_aposta);
        this.numberInput = findViewById(R.id.apostarifadois_numero_input_number);
        this.keyboardContainer = findViewById(R.id.apostarifadois_numero_keyboard_container);
        this.surpriseButton = findViewById(R.id.apostarifadois_btApostaNumeroSurpresinha);
        this.deleteButton = findViewById(R.id.apostarifadois_btApostaDeleteNumero);
        this.numberScroll = findViewById(R.id.apostarifadois_numero_container_numero);
        this.progressContainer = findViewById(R.id.apostarifadois_progressBar_container);
        this.progressBar = findViewById(R.id.apostarifadois_progressBarPreview);
        // Views are bound before showLoader below, because toggleLoading uses progressContainer,
        // progressBar and container, and it runs immediately on the UI thread.
        this.container = findViewById(R.id.apostarifadois_container);


        if (savedInstanceState != null) {
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }

        ApostaRifa rifaForm = this.getIntent().getParcelableExtra("rifa");
        // A retained presenter is reattached and redraws the screen. Otherwise a new presenter is
        // built from the intent's "rifa" and starts a bet with the current pule number.
        this.presenter = (RifaBetContract) getLastCustomNonConfigurationInstance();
        if (this.presenter == null) {
            this.presenter = new RifaBetPresenter(rifaForm);
            this.presenter.setView(this);
            this.presenter.iniciarAposta(jalveDorView.getNumeroPule());
        } else {
            this.presenter.setView(this);
            this.presenter.atualizarTela();
        }

        // The raffle comes from the presenter rather than the intent, so a retained presenter
        // keeps its own raffle.
        this.rifa = presenter.getApostaRifa();
        this.gameTypeLabel.setText(this.rifa.getTipoJogo().getVchNome());
        this.keyboard = new KeyboardView(RifaApostaDoisActivity.this, this.keyboardContainer);
        // The "." key is enabled only when getBitPermiteSequencia() is nonzero.
        if (this.rifa.getTipoJogo().getBitPermiteSequencia() == 0) {
            this.keyboard.disableKey(".");
        } else {
            this.keyboard.enableKey(".");
        }
        this.setActionBarTitle(this.rifa.getTipoJogo().getVchNome());
        this.setPuleLabelsVisibility(View.VISIBLE);
        this.setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();
        this.bindListeners();

        // Runs on every creation, including after a configuration change, once the presenter and
        // listeners are ready.
        loadRepeatedNumbers();
    }

    @Override
    protected void onDestroy() {
        // Pairs with setView in onCreate, because the presenter can outlive this activity
        // instance.
        this.presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateCartVisibility();
    }

    /**
     * Tags the bet with this raffle and marks it as typed, adds it to the cart and refreshes the
     * total. Then each of its numbers is replayed to the presenter as incomplete input.
     */
    @Override
    public void addBet(Aposta bet) {
        bet.setApostaRifa(this.rifa);
        bet.setBitApostaDigitada(true);

        jalveDorView.addAposta(bet);

        updateTotal();
        for (String number : bet.getLstNumeros()) {
            presenter.processarNumero(number, false, this.rifa.getTipoJogo(), false);
        }
    }

    @Override
    public void updateCartVisibility() {

        // The base class logic runs first, then the drawer's cart view is hidden again, so it
        // never shows on this screen.
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void setInputText(String text) {
        this.numberInput.setText(text);
        this.numberInput.setSelection(this.numberInput.getText().length());

        // The scroll is posted so it runs after the new text is laid out. An immediate fullScroll
        // would use the old content height.
        numberScroll.post(new Runnable() {
            public void run() {
                numberScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showSuggestionDialog(List<String> removed, List<String> suggestions) {

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sugestao_rifa, null);

        FlowLayout buttonContainer = dialogView.findViewById(R.id.sugestaorifa_dialog_button_container);
        TextView removedView = dialogView.findViewById(R.id.sugestaorifa_removidos);
        builder.setView(dialogView);
        String removedText = "";
        for (Object value : removed) {
            removedText += (String) value + ", ";
        }
        removedView.setText(removedText.substring(0, Math.max(0, removedText.length() - 2)));
        List checked = new ArrayList();
        for (Object value : suggestions) {
            Button button = new Button(this);
            button.setText((String) value);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            button.setFocusable(false);
            button.setTag("0");

            button.setBackgroundResource(R.drawable.ring_circle_green);
            button.setOnClickListener(view -> toggleSuggestion(checked, view));

            buttonContainer.addView(button, buildButtonLayoutParams());
        }

        builder.setNegativeButton("CANCELAR", (dialog, which) -> cancelSuggestions(dialog, which));
        builder.setPositiveButton("OK", (dialog, which) -> confirmSuggestions(checked, dialog, which));
        builder.show();
    }

    /**
     * Square button sized by rifa_sugestao_btn_radius, with fixed pixel margins of 25 on the right
     * and 10 on top.
     */
    FlowLayout.LayoutParams buildButtonLayoutParams() {
        int size = (int) getResources().getDimension(R.dimen.rifa_sugestao_btn_radius);
        FlowLayout.LayoutParams layoutParamsBtn = new FlowLayout.LayoutParams(size, size);
        layoutParamsBtn.rightMargin = 25;
        layoutParamsBtn.topMargin = 10;
        return layoutParamsBtn;
    }

    @Override
    public void showBetDisplay(String display, int count) {
        betDisplay.setText(display);
        // The label shows the count the presenter supplies; for example, count 3 gives "NÚMEROS
        // (3)".
        numberLabel.setText("NÚMEROS (" + count + ")");
    }

    @Override
    public void openPrizeScreen(Aposta aposta) {
        RifaPremioActivity.currentAposta = aposta;
        RifaPremioActivity.currentApostaRifa = this.rifa;
        showLoader(false);
        Intent premioActivity = new Intent(RifaApostaDoisActivity.this, RifaPremioActivity.class);
        premioActivity.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(premioActivity);
    }

    @Override
    public void clearAll() {
        // Removes from the last index down, so indices still to be removed stay valid after each
        // removal.
        for (int x = jalveDorView.getCartItems().size() - 1; x >= 0; x--) {
            jalveDorView.removeAt(x);
        }
        setInputText("");
    }

    /**
     * Builds the request from the cart total, the cart items, the pule number and the security
     * code, then passes it to confirmarAposta on a new thread. Any exception shows a generic
     * failure message and hides the loader.
     */
    public void sendBetRequest() {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    ApostaEnvioModel postObj = new ApostaEnvioModel(jalveDorView.getGrandTotal(),
                            jalveDorView.getCartItems());

                    postObj.setIntNumeroPule(jalveDorView.getNumeroPule());
                    postObj.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());

                    presenter.confirmarAposta(postObj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    RifaApostaDoisActivity.this.showError2("Falha ao enviar aposta.");
                    showLoader(false);
                }
            }
        })).start();
    }

    @Override
    public void showLoader(boolean shouldShow) {
        this.runOnUiThread(() -> toggleLoading(shouldShow));
    }
}
