/*
 * Drives the screen where a raffle number is typed for a bet and handed to a RifaPresenter, which
 * answers through the RifaView callbacks below. Every edit to the input field is caught by a
 * TextWatcher, undone, and turned into a digit, a backspace ("-1") or an "OK" key. handleKeyPress
 * then rebuilds the digits, redraws them with separators and sends them to the presenter. The
 * presenter outlives rotation through onRetainCustomNonConfigurationInstance, and the loader state
 * is kept in the saved Bundle. The chosen bet and raffle reach the prize screens through static
 * fields on ShowPremiosPremioActivity.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.zero;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting3.BetDescriber;

import app.printing.MagoToolbarActivity;

import app.bravaro.RifaPresenter;
import app.bravaro.RifaPresenterImpl;
import app.bravaro.RifaView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.carrinho.CarrinhoActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.premio.PremioShowPremiosActivity;

import java.util.Locale;

public class ShowPremiosApostaZeroActivity extends MagoToolbarActivity implements RifaView {

    private final int kind = 1;
    /**
     * Mirrors whether the loader is shown, so onSaveInstanceState can store it and onCreate can
     * restore it.
     */
    private boolean loading = false;
    private ApostaRifa apostaRifa;
    private TextView numberDisplay;
    private EditText numberInput;
    private LinearLayout keyboardContainer;
    private ImageButton surpriseButton;
    private ImageButton deleteButton;
    private ScrollView numberScroll;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private TextView quantityText;
    /**
     * True while the presenter writes the field through setNumberText, so the TextWatcher leaves
     * that change alone.
     */
    private boolean settingNumberText = false;
    RifaPresenter presenter;

    private void updateSurpriseMode(boolean visible, boolean drawOnly) {
        if (visible) {
            surpriseButton.setVisibility(View.VISIBLE);
            // In draw-only mode typing is turned off and the hint explains why. Only the surprise
            // button and OK can then produce a number.
            if (drawOnly) {
                setInputFocus(false);
                numberInput.setHint("Apenas sorteio");
            } else {
                setInputFocus(true);
                toggleKeyboard();
            }
        } else {
            surpriseButton.setVisibility(View.GONE);
            setInputFocus(true);
        }
    }

    private void setLoadingState(boolean loading) {
        if (loading) {
            this.loading = true;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading, so no second
            // submit can start. clearFlags must run when loading ends, or the screen stays frozen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            this.loading = false;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void showResendDialog(String message, JogoBody body) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        // The dialog is not cancelable, so the user must pick resend or invalidate before going
        // on.
        builder.setMessage(message).setCancelable(false).setPositiveButton("Reenviar", new ReenviarClickListener(this, body)).setNegativeButton("Invalidar", new InvalidarClickListener(this, body));
        builder.create().show();
    }

    private void sendRepeatedNumbers() {
        // Replays each stored number with submit false. A final empty entry with submit true then
        // closes the batch. A null list sends nothing. The last argument tells the presenter
        // whether the cart already holds bets.
        if (apostaRifa.getLstNumerosRepeticao() != null) {
            for (String numero : apostaRifa.getLstNumerosRepeticao()) {
                presenter.addNumber(numero, false, apostaRifa.getTipoJogo(), false, !cart.getCartItems().isEmpty());
            }
            presenter.addNumber("", false, apostaRifa.getTipoJogo(), true, !cart.getCartItems().isEmpty());
        }
    }

    private void setInputFocus(boolean enabled) {
        numberInput.setEnabled(enabled);
        if (enabled) {
            numberInput.requestFocus();
            toggleKeyboard();
        } else {
            findViewById(R.id.rifazero_mainLayout).requestFocus();
            hideKeyboard(this);
        }
    }

    private void handleKeyPress(CharSequence key) {
        String digits;
        boolean shouldSubmit = false;

        // For draw-only game types every key except OK is dropped. No digits can be typed, but a
        // submit is still possible.
        if (apostaRifa.getTipoJogo().getBitApenasSurpresinha() == 1 && !key.equals("OK")) {
            return;
        }

        // Digits come from the current text with its separators removed, so formatting never piles
        // up across keystrokes.
        digits = BetDescriber.removeSeparadorNumero(numberInput.getText().toString(), apostaRifa.getTipoJogo());

        if (key.equals("-1")) {
            // Backspace on an empty number changes nothing, yet the empty digits are still sent to
            // the presenter. Removing the last digit clears the field instead of calling
            // applySeparator on an empty string.
            if (digits.length() > 0) {
                digits = digits.substring(0, digits.length() - 1);
                String display = digits.length() > 0
                        ? BetDescriber.applySeparator(digits, apostaRifa.getTipoJogo())
                        : "";
                numberInput.setText(display);
            }
        } else if (key.equals("OK")) {
            shouldSubmit = true;
        } else {
            // Example: the field holds the digits 1234 shown with separators, and key "5" is
            // pressed. The digits become 12345, and applySeparator redraws them before they reach
            // the presenter.
            digits += key;
            String display = BetDescriber.applySeparator(digits, apostaRifa.getTipoJogo());
            numberInput.setText(display);
        }

        // Runs for every key, so the presenter always gets the latest digits. For "OK" it also
        // gets the submit request.
        presenter.addNumber(digits, false, apostaRifa.getTipoJogo(), shouldSubmit, !cart.getCartItems().isEmpty());
        // Puts the cursor back at the end, because setText moves it and the next keystroke is read
        // from the end of the text.
        numberInput.setSelection(numberInput.getText().length());
    }

    private void setupListeners() {
        deleteButton.setOnClickListener(view -> this.onDeleteClicked(view));
        surpriseButton.setOnClickListener(view -> this.onSurpriseClicked(view));
        numberInput.setOnEditorActionListener((view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent));
        numberInput.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the text before the change so the edit can be measured and then undone.
                previousText = numberInput.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (settingNumberText) {
                    return;
                }
                // The listener is removed so that setting the text here, and in handleKeyPress,
                // does not fire this watcher again.
                numberInput.removeTextChangedListener(this);
                // Longer text means a character was typed, taken as the last character because the
                // cursor is kept at the end. Shorter text is read as backspace "-1". Equal length
                // gives "", which adds nothing.
                String keyPressed = previousText.length() < numberInput.getText().length()
                        ? numberInput.getText().subSequence(numberInput.getText().length() - 1, numberInput.getText().length()).toString()
                        : previousText.length() > numberInput.getText().length() ? "-1" : "";
                // Puts the old text back, so the field only ever shows text that handleKeyPress
                // has formatted.
                numberInput.setText(previousText);
                handleKeyPress(keyPressed);
                numberInput.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initCart() {
        super.initCart();
        // Runs after the base cart setup and keeps the cart view hidden on this screen.
        cart.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyBetAlert() {
        Intent intent = new Intent(this, CarrinhoActivity.class);
        // Finishing first takes this screen off the back stack, so Back from the cart does not
        // return here.
        finish();
        startActivity(intent);
    }

    @Override
    public void showSingleBet(Aposta aposta) {
        // Removes an equal bet that is already in the cart, so the edited bet shows only once
        // after being added again.
        if (cart.getCartItems().contains(aposta)) {
            cart.removeAposta(aposta);
        }
        aposta.setApostaRifa(apostaRifa);
        aposta.setBitApostaDigitada(true);
        cart.addAposta(aposta);
        showPremios();
    }

    @Override
    public void showPremiosDialog(Aposta aposta) {
        showEmptyBetAlert();
    }

    @Override
    public void showAposta(Aposta aposta) {
        // The bet and raffle are passed through static fields, not Intent extras. This activity
        // stays open underneath.
        ShowPremiosPremioActivity.selectedAposta = aposta;
        ShowPremiosPremioActivity.selectedRifa = apostaRifa;
        Intent intent = new Intent(this, ShowPremiosPremioActivity.class);
        startActivity(intent);
    }

    @Override
    public void showEmptyBet(Aposta aposta) {
        ShowPremiosPremioActivity.selectedAposta = aposta;
        // With no raffle date chosen, the first entry of lstDatas becomes the default before the
        // raffle is shared.
        if (apostaRifa.getSdtDataRifa().equals("")) {
            apostaRifa.setSdtDataRifa(apostaRifa.getLstDatas().get(0));
        }
        ShowPremiosPremioActivity.selectedRifa = apostaRifa;
        finish();
        Intent intent = new Intent(this, PremioShowPremiosActivity.class);
        startActivity(intent);
    }

    @Override
    public void updateNumbers(String number, int quantidade) {
        numberDisplay.setText(number);
        // Locale.US keeps the quantity digits the same whatever the device locale is.
        quantityText.setText(String.format(Locale.US, "Quant: %d", quantidade));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Ignores the request and result codes. Any returning result hides the loader, clears the
        // cart and goes back to the main screen.
        showLoader(false);
        clearBoard();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_mago_aposta_zero);
        createNavigation();

        numberDisplay = (TextView) findViewById(R.id.apostarifazero_numero_exibicao_aposta);
        numberInput = (EditText) findViewById(R.id.apostarifazero_numero_input_number);
        keyboardContainer = (LinearLayout) findViewById(R.id.apostarifazero_numero_keyboard_container);
        surpriseButton = (ImageButton) findViewById(R.id.apostarifazero_btApostaNumeroSurpresinha);
        deleteButton = (ImageButton) findViewById(R.id.apostarifazero_btApostaDeleteNumero);
        numberScroll = (ScrollView) findViewById(R.id.apostarifazero_numero_container_numero);
        progressContainer = (LinearLayout) findViewById(R.id.apostarifazero_progressBar_container);
        progressBar = (ProgressBar) findViewById(R.id.apostarifazero_progressBarPreview);

        TextView poulText = (TextView) findViewById(R.id.mago_edtCupom);
        TextView tipoText = (TextView) findViewById(R.id.mago_edtTipoNum);
        quantityText = (TextView) findViewById(R.id.mago_txtQuant);

        if (savedInstanceState != null) {
            // Restores the loader from the saved flag, so a transmit that was running when the
            // screen rotated stays blocked.
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }

        ApostaRifa apostaRifa = getIntent().getParcelableExtra("rifa");
        // A presenter kept across the configuration change is reattached and refreshed. Only a new
        // one is built from the Intent extra and asked to create its bet.
        presenter = (RifaPresenter) getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new RifaPresenterImpl(apostaRifa);
            presenter.attachView(this);
            presenter.createAposta();
        } else {
            presenter.attachView(this);
            presenter.refresh();
        }

        // The raffle is read from the presenter, not the Intent, so after a rotation the
        // presenter's current state wins.
        this.apostaRifa = presenter.getRifa();
        setSeparatorFromGameType(this.apostaRifa.getTipoJogo());
        tipoText.setText(String.format(Locale.US, "Tipo: %s", this.apostaRifa.getTipoJogo().getVchNome()));
        setTitleText(this.apostaRifa.getTipoJogo().getVchNome());
        poulText.setText(String.format(Locale.US, "POULE: %d", cart.getNumeroPule()));

        showPremios();
        setupListeners();
        // Runs after setupListeners. The presenter's replies come through setNumberText, whose
        // guard stops the watcher from treating them as key presses.
        sendRepeatedNumbers();

        setOkClickListener(view -> handleKeyPress("OK"));
        long flags = FLAG_EXIT | FLAG_CANCEL | FLAG_CHECK_OK;
        // The back button is offered only when the cart is empty.
        if (cart.getCartSize() == 0) {
            flags |= FLAG_BACK;
        }
        updateButtonVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super stops the presenter from calling into a destroyed view. A
        // retained presenter is attached again in the next onCreate.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // initCart runs on every resume, so the cart view is hidden again each time the screen
        // returns.
        initCart();
    }

    @Override
    public void setNumberText(String text) {
        settingNumberText = true;
        // The try/finally always clears the guard, even if setText throws. Otherwise the watcher
        // would ignore every later edit.
        try {
            this.numberInput.setText(text);
        } finally {
            settingNumberText = false;
        }
        this.numberInput.setSelection(this.numberInput.getText().length());
        // Posting the scroll lets it run after the layout has taken in the new text, so it reaches
        // the real bottom.
        numberScroll.post(() -> scrollToEnd());
    }

    private void scrollToEnd() {
        numberScroll.fullScroll(View.FOCUS_DOWN);
    }

    public void openMagoMain() {
        Intent intent = new Intent(this, MagoMainActivity.class);
        // CLEAR_TOP reuses a main activity already in the task and closes the activities above it,
        // this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onDeleteClicked(View view) {
        presenter.refreshNumbers();
    }

    private void onSurpriseClicked(View view) {
        presenter.addSurpresinha();
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            handleKeyPress("OK");
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after OK is processed.
        return false;
    }

    @Override
    public void setSurpresinhaOptions(boolean show, boolean onlySurpresinha) {
        // runOnUiThread lets the presenter call this from any thread, because the views may only
        // be changed on the UI thread.
        runOnUiThread(() -> updateSurpriseMode(show, onlySurpresinha));
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The presenter handed back here is what onCreate reads through
        // getLastCustomNonConfigurationInstance.
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("trans_started", loading);
    }

    @Override
    public void closeScreen() {
        openMagoMain();
    }

    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> setLoadingState(show));
    }

    @Override
    public void clearBoard() {
        cart.clearCart();
    }

    @Override
    public void showTransmitError(String message, JogoBody jogoBody) {
        runOnUiThread(() -> showResendDialog(message, jogoBody));
    }

    @Override
    public void showPremios() {

    }
}
