/*
 * Runs the raffle number entry screen for one raffle, backed by a RaffleBetContract presenter that
 * calls back into it through RaffleBetView. Typed digits, the delete key and OK all go through
 * sendKey, which passes the number without separators to presenter.onNumberInput. The presenter
 * answers with display updates, a suggestion dialog, a password prompt, the confirm dialog or a
 * resend prompt. Confirming leads to onPrintConfirm, then ReceiptPrinter.selectPrintMode, then
 * submitCart, which runs presenter.submitBet on a worker thread. State is shared through the
 * static MagoToolbarActivity.cart. The presenter is kept across configuration changes and the
 * loader flag is kept in the saved-instance bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.dois;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.betting3.BetDescriber;

import app.raffle2.RaffleBetContract;
import app.raffle2.RaffleBetPresenter;
import app.raffle2.RaffleBetView;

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

import org.apmem.tools.layouts.FlowLayout;

public class ShowPremiosApostaDoisActivity extends MagoToolbarActivity implements RaffleBetView {

    /**
     * Package-private so the dialog listeners can reach it. onRetainCustomNonConfigurationInstance
     * returns it, and onCreate reattaches it with setView.
     */
    RaffleBetContract presenter;

    private LinearLayout keyboardContainer, loaderContainer;
    private TextView numberDisplay, quantityText;
    private EditText numberInput;
    private ImageButton surpriseButton, deleteButton;
    private ProgressBar progressBar;
    private ScrollView numberScroll;
    private ApostaRifa rifa;
    /**
     * Mirrors whether the loader is shown. It is saved as "trans_started" and restored in onCreate
     * so a recreated screen stays blocked during a transmission.
     */
    private boolean loading = false;
    private final int mode = 1;

    /**
     * Removes cart items from the last index down, so each removal leaves the indexes still to
     * visit unchanged. For 3 items it removes 2, then 1, then 0, and then empties the input.
     */
    @Override
    public void clearBets() {
        for (int i = MagoToolbarActivity.cart.getCartItems().size() - 1; i >= 0; i--) {
            MagoToolbarActivity.cart.removeAt(i);
        }
        setInputText("");
    }

    /**
     * Disabling moves focus to the main layout so the input loses focus, then hides the keyboard.
     * Enabling focuses the input and toggles the keyboard.
     */
    private void setInputEnabled(boolean enabled) {
        numberInput.setEnabled(enabled);

        if (enabled) {
            numberInput.requestFocus();
            toggleKeyboard();
        } else {
            findViewById(R.id.rifadois_mainLayout).requestFocus();
            MagoToolbarActivity.hideKeyboard(this);
        }
    }

    private void sendKey(CharSequence key) {
        // For game types whose surprise-only bit is 1, every key except OK is dropped, so no
        // digits can be typed but a confirm still reaches the presenter.
        if (rifa.getTipoJogo().getBitApenasSurpresinha() == 1L && !key.equals("OK")) {
            return;
        }

        // The input holds the number with separators. Each edit strips them, changes the raw
        // digits, and then reapplies them with applySeparator.
        String rawNumber = BetDescriber.removeSeparadorNumero(numberInput.getText().toString(), rifa.getTipoJogo());
        // only an "OK" key confirms the number
        boolean isConfirm = true;
        String displayText;

        // "-1" is the delete key, which the text watcher produces when the text gets shorter. For
        // example, raw "123" becomes "12" and is shown again with separators. An empty result
        // clears the input, and an already empty number is left unchanged.
        if (key.equals("-1")) {
            if (rawNumber.length() > 0) {
                rawNumber = rawNumber.substring(0, rawNumber.length() - 1);
                displayText = rawNumber.length() > 0
                        ? BetDescriber.applySeparator(rawNumber, rifa.getTipoJogo()) : "";
                numberInput.setText(displayText);
            }
            isConfirm = false;
        } else if (!key.equals("OK")) {
            rawNumber = rawNumber + key;
            displayText = BetDescriber.applySeparator(rawNumber, rifa.getTipoJogo());
            numberInput.setText(displayText);
            isConfirm = false;
        }

        // The presenter gets the raw digits on every key, including delete, not just on OK.
        presenter.onNumberInput(rawNumber, false, rifa.getTipoJogo(), isConfirm);
        // setText moves the cursor to the start, so it is put back at the end. The text watcher
        // relies on new characters arriving at the end.
        numberInput.setSelection(numberInput.getText().length());
    }

    private void setupListeners() {
        deleteButton.setOnClickListener(this::onDeleteClick);

        surpriseButton.setOnClickListener(this::onSurpriseClick);

        numberInput.setOnEditorActionListener(this::onEditorAction);

        // Intercepts every keyboard edit so that typed text is turned into sendKey calls instead
        // of changing the field directly.
        numberInput.addTextChangedListener(new TextWatcher() {
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before the edit. onTextChanged uses it to tell a typed character
                // from a deletion.
                lastText = numberInput.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // restore the previous text and route the typed key through sendKey
                numberInput.removeTextChangedListener(this);
                // Longer text means the last character is the key, so "12" becoming "123" sends
                // "3". Shorter text sends "-1". Equal length sends "".
                String parsedValue = lastText.length() < numberInput.getText().length()
                        ? numberInput.getText().subSequence(numberInput.getText().length() - 1, numberInput.getText().length()).toString()
                        : lastText.length() > numberInput.getText().length() ? "-1" : "";
                // Restores the pre-edit text so sendKey works from the old value. This runs while
                // the watcher is removed, so it does not fire again.
                numberInput.setText(lastText);
                sendKey(parsedValue);
                // Re-registered only after sendKey's own setText, so the watcher never reacts to
                // its own changes.
                numberInput.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The button tag holds the selection state, "0" for off and "1" for on, and the shared list
     * follows it. Deselecting removes the first matching number.
     */
    private void toggleSuggestionNumber(List<String> numberList, View view) {
        Button btn = (Button) view;
        String tag = btn.getTag().toString();
        if (tag.equals("0")) {
            btn.setBackgroundResource(R.drawable.ring_circle_green_solid);
            btn.setTextColor(getResources().getColor(R.color.colorTextWhite));
            btn.setTag("1");

            numberList.add(btn.getText().toString());
        } else {
            btn.setBackgroundResource(R.drawable.ring_circle_green);
            btn.setTextColor(getResources().getColor(R.color.colorPrimary));
            btn.setTag("0");

            numberList.remove(btn.getText().toString());
        }
    }

    /**
     * Cancelling a suggestion empties the whole cart, not only the suggested numbers, and unblocks
     * the screen.
     */
    private void onSuggestionCancel(DialogInterface dialog, int which) {
        MagoToolbarActivity.cart.clearCart();
        showLoader(false);
        dialog.dismiss();
    }

    /**
     * Each chosen number goes to the presenter without confirming. A single sendKey("OK") after
     * the dialog closes then confirms them together.
     */
    private void onSuggestionConfirm(List<String> selectedNumbers, DialogInterface dialog, int which) {
        for (String num : selectedNumbers) {
            presenter.onNumberInput(num, false, rifa.getTipoJogo(), false);
        }

        showLoader(false);
        dialog.dismiss();
        sendKey("OK");
    }

    /**
     * Shows the loader first. It stays up until the print-mode choice is cancelled or the
     * submission finishes.
     */
    private void onPrintConfirm(Spinner spinner, DialogInterface dialog, int which) {
        showLoader(true);

        List<Aposta> cartItems = MagoToolbarActivity.cart.getCartItems();

        // Spinner position p holds total times (p+1), as built in showConfirmDialog. So position 0
        // keeps the cart as is, and position 2 applies a multiplier of 3.
        if (spinner.getSelectedItemPosition() > 0) {
            // Loops over a copy because the cart list is changed inside the loop. Each existing
            // item is removed and one bet from presenter.applyMultiplier is added in its place.
            for (Aposta aposta : new ArrayList<>(cartItems)) {
                MagoToolbarActivity.cart.removeAposta(aposta);
                Aposta apostaToAdd = presenter.applyMultiplier(spinner.getSelectedItemPosition() + 1);
                addBetToCart(apostaToAdd);
            }

        }

        // Choosing a print mode leads to submitCart. Cancelling only hides the loader and keeps
        // the cart.
        ReceiptPrinter.selectPrintMode(
                this, this::onPrintSubmit,
                this::onPrintCancel
        );
    }

    /**
     * Cancelling the confirmation drops every cart item and unblocks the screen.
     */
    private void onConfirmCancel(DialogInterface dialog, int which) {
        dialog.cancel();
        MagoToolbarActivity.cart.clearCart();
        showLoader(false);
    }

    @Override
    public void showConfirmDialog() {
        Aposta aposta = presenter.getBet();

        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_confirma_rifa_mago, null);
        android.support.v7.app.AlertDialog.Builder printDialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        printDialogBuilder.setView(dialogLayout);

        Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.rifa_seleciona_valores);

        List<String> lstValores = new ArrayList<>();

        // When the game type allows fixed-value multiples, it offers totals 1x to 10x. For
        // example, a total of 2.00 gives 2.00, 4.00 and so on up to 20.00, in the default locale's
        // currency format. Otherwise only the single total is offered.
        if (aposta.getTipoJogo().getBitPermiteMultiploValorFixo() == 1L) {
            for (int i = 1; i <= 10; i++) {
                lstValores.add(formatter.format(aposta.getNumValorTotal() * i));
            }
        } else {
            lstValores.add(formatter.format(aposta.getNumValorTotal()));
        }

        ArrayAdapter<String> cotacoesAdapter = new ArrayAdapter<String>(this, obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, lstValores);
        cotacoesAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(cotacoesAdapter);

        // Not cancelable, so the dialog closes only through CONFIRMAR or CANCELAR, and each of
        // these handles the cart and the loader.
        printDialogBuilder.setTitle("Confirmar Poule")
                .setCancelable(false)
                .setPositiveButton("CONFIRMAR", (dialog, which) -> onPrintConfirm(spinner, dialog, which))
                .setNegativeButton("CANCELAR", this::onConfirmCancel);

        android.support.v7.app.AlertDialog alertDialog = printDialogBuilder.create();

        // Only the show call is posted to the UI thread. The builder work above runs on the
        // calling thread.
        runOnUiThread(() -> {
            showDialog(alertDialog);
        });
    }

    @Override
    public void setSurpriseMode(boolean hasRaffle, boolean raffleActive) {
        // Posted to the UI thread so the presenter can call it from any thread.
        runOnUiThread(() -> {
            updateSurpriseState(hasRaffle, raffleActive);
        });
    }

    /**
     * Links the bet to this raffle, marks it as typed and adds it to the shared cart. Each of its
     * numbers is then fed back to the presenter without confirming.
     */
    @Override
    public void addBetToCart(Aposta aposta) {
        aposta.setApostaRifa(rifa);
        aposta.setBitApostaDigitada(true);
        MagoToolbarActivity.cart.addAposta(aposta);
        updateCartView();

        for (String n : aposta.getLstNumeros()) {
            presenter.onNumberInput(n, false, rifa.getTipoJogo(), false);
        }
    }

    @Override
    public void returnToMain() {
        goToMagoMain();
    }

    @Override
    public void clearCart() {
        MagoToolbarActivity.cart.clearCart();
    }

    @Override
    public void showResendOption(String message, JogoBody jogoBody) {
        runOnUiThread(() -> {
            showResendDialog(message, jogoBody);
        });
    }

    @Override
    public void updateCartView() {
    }

    /**
     * Re-initialises the cart on every resume, and this screen's initCart keeps the cart view
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        initCart();
    }

    @Override
    public void showNumbers(String number, int length) {
        numberDisplay.setText(number);
        // Locale.US keeps the digits in the count fixed, so 5 numbers show as "Quant: 5".
        quantityText.setText(String.format(Locale.US, "Quant: %d", length));
    }

    @Override
    public void setInputText(String value) {
        numberInput.setText(value);
        numberInput.setSelection(numberInput.getText().length());
        // Posted so the scroll runs after the new text is laid out, which keeps the latest numbers
        // in view.
        this.numberScroll.post(new Runnable() {
            @Override
            public void run() {
                numberScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void requestPassword(String message) {
        runOnUiThread(() -> {
            showPasswordDialog(message);
        });
    }

    @Override
    public void showLoader(boolean show) {
        runOnUiThread(() -> {
            if (show) {
                loading = true;
                loaderContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE stops the window from taking touches while loading. The hide
                // branch clears it.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            } else {
                loading = false;
                loaderContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    @Override
    public void showPrize(Aposta aposta) {
        ShowPremiosPremioActivity.selectedAposta = aposta;
        ShowPremiosPremioActivity.selectedRifa = rifa;
        showLoader(false);
        startActivity(new Intent(this, ShowPremiosPremioActivity.class));
    }

    public void goToMagoMain() {
        Intent intent = new Intent(this, MagoMainActivity.class);
        // CLEAR_TOP brings back the existing main activity and removes the activities above it.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        startActivity(intent);
    }

    @Override
    public void initCart() {
        super.initCart();
        MagoToolbarActivity.cart.setVisibility(View.GONE);
    }

    public void submitCart() {
        // Submission runs off the UI thread. A ParseException is printed and the loader is hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    presenter.submitBet(
                            MagoToolbarActivity.cart.getNumeroPule(),
                            MagoToolbarActivity.cart.getGrandTotal(),
                            MagoToolbarActivity.cart.getCartItems(),
                            MagoToolbarActivity.cart.getStrodigoSeguranca()
                    );
                } catch (ParseException e) {
                    e.printStackTrace();
                    showLoader(false);
                }
            }
        }).start();
    }

    @Override
    public void showSuggestionDialog(List<String> removedNumbers, List<String> numbers) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_sugestao_rifa, null);
        FlowLayout flowLayout = dialogLayout.findViewById(R.id.sugestaorifa_dialog_button_container);
        TextView removedNumbersText = dialogLayout.findViewById(R.id.sugestaorifa_removidos);

        dialogBuilder.setView(dialogLayout);

        String removidos = "";

        // Joins the numbers as "n, ", and the trailing ", " is then cut off. For example,
        // ["12","34"] shows as "12, 34". An empty list shows nothing.
        for (String n : removedNumbers) {
            removidos = removidos + n + ", ";
        }

        removedNumbersText.setText(removidos.isEmpty() ? removidos : removidos.substring(0, removidos.length() - 2));

        // One list is shared by all button listeners and the OK action, so it holds exactly the
        // buttons toggled on when OK is pressed.
        List<String> selectedNumbers = new ArrayList<>();

        for (String number : numbers) {
            Button b = new Button(this);
            b.setText(number);
            b.setTextColor(getResources().getColor(R.color.colorPrimary));
            b.setFocusable(false);
            b.setTag("0");
            b.setBackgroundResource(R.drawable.ring_circle_green);
            b.setOnClickListener((view) -> toggleSuggestionNumber(selectedNumbers, view));
            flowLayout.addView(b, createButtonLayoutParams());
        }

        dialogBuilder.setNegativeButton("CANCELAR", this::onSuggestionCancel)
                .setPositiveButton("OK", (dialog, which) -> onSuggestionConfirm(selectedNumbers, dialog, which));

        dialogBuilder.show();
    }

    FlowLayout.LayoutParams createButtonLayoutParams() {
        // FlowLayout.LayoutParams takes raw pixels, so each button is 70 by 70 px with a 25 px
        // right margin and a 10 px top margin.
        FlowLayout.LayoutParams fLayoutParams = new FlowLayout.LayoutParams(70, 70);
        fLayoutParams.rightMargin = 25;
        fLayoutParams.topMargin = 10;
        return fLayoutParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLoader(false);
        clearCart();
        returnToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_mago_aposta_dois);

        createNavigation();

        ApostaRifa parcelableRifa;

        numberDisplay = findViewById(R.id.apostarifazero_numero_exibicao_aposta);
        numberInput = findViewById(R.id.apostarifazero_numero_input_number);
        keyboardContainer = findViewById(R.id.apostarifazero_numero_keyboard_container);
        surpriseButton = findViewById(R.id.apostarifaDois_btApostaNumeroSurpresinha);
        deleteButton = findViewById(R.id.apostarifazero_btApostaDeleteNumero);
        numberScroll = findViewById(R.id.apostarifazero_numero_container_numero);
        loaderContainer = findViewById(R.id.apostarifazero_progressBar_container);
        progressBar = findViewById(R.id.apostarifazero_progressBarPreview);
        EditText edtCupom = findViewById(R.id.mago_edtCupom);
        EditText edtTipoNum = findViewById(R.id.mago_edtTipoNum);
        quantityText = findViewById(R.id.mago_txtQuant);

        // Restores the loader state, so a transmission that started before recreation keeps the
        // screen blocked.
        if (savedInstanceState != null) {
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }

        parcelableRifa = getIntent().getParcelableExtra("rifa");

        // Non-null only when recreated after a configuration change. In that case the existing
        // presenter and its bet are reused.
        presenter = (RaffleBetContract) getLastCustomNonConfigurationInstance();

        // A fresh presenter is built from the intent's raffle and starts a bet under the cart's
        // pule number.
        if (presenter == null) {
            presenter = new RaffleBetPresenter(parcelableRifa);
            presenter.setView(this);
            presenter.startBet(
                    MagoToolbarActivity.cart.getNumeroPule()
            );
        } else {
            // A reused presenter only needs the new view and a redraw.
            presenter.setView(this);
            presenter.refreshDisplay();
        }

        // Taken from the presenter rather than the intent, so a reused presenter's raffle stays
        // the one in use.
        rifa = presenter.getRaffleBet();

        edtTipoNum.setText(String.format(Locale.US, "Tipo: %s", rifa.getTipoJogo().getVchNome()));
        // Sets the separator for this game type before any number is formatted by sendKey.
        MagoToolbarActivity.setSeparatorFromGameType(rifa.getTipoJogo());

        setTitleText(rifa.getTipoJogo().getVchNome());

        edtCupom.setText(String.format(Locale.US, "POULE: %d", MagoToolbarActivity.cart.getNumeroPule()));
        updateCartView();
        setupListeners();
        loadRepeatedNumbers();

        // The toolbar OK button confirms just like the keyboard's done action.
        setOkClickListener((v) -> sendKey("OK"));

        updateButtonVisibility(
                MagoToolbarActivity.FLAG_EXIT
                        | MagoToolbarActivity.FLAG_CANCEL
                        | MagoToolbarActivity.FLAG_BACK
                        | MagoToolbarActivity.FLAG_CHECK_OK
        );
    }

    /**
     * Feeds any numbers carried over for repetition into the presenter, then validates them
     * together. A null list skips both steps.
     */
    private void loadRepeatedNumbers() {
        if (rifa.getLstNumerosRepeticao() != null) {
            for (String num : rifa.getLstNumerosRepeticao()) {
                presenter.onNumberInput(num, false, rifa.getTipoJogo(), false);
            }

            presenter.sendValidateNumbers();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the view before destruction. A recreated activity attaches itself again in
        // onCreate.
        presenter.detachView();
        super.onDestroy();
    }

    private void onPrintSubmit() {
        submitCart();
    }

    private void onPrintCancel() {
        showLoader(false);
    }

    private static void showDialog(android.support.v7.app.AlertDialog alertDialog) {
        alertDialog.show();
    }

    private void onDeleteClick(View view) {
        presenter.removeLastNumber();
    }

    private void onSurpriseClick(View view) {
        presenter.refreshNumbers();
    }

    /**
     * Only IME_ACTION_DONE confirms. Returning false leaves the keyboard's default handling in
     * place.
     */
    private boolean onEditorAction(TextView v, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            sendKey("OK");
        }
        return false;
    }

    /**
     * With a raffle and raffle-only mode, input is disabled and hinted "Apenas sorteio". With a
     * raffle but not raffle-only, input is enabled and the keyboard toggled. Without a raffle, the
     * surprise button is hidden and input enabled.
     */
    private void updateSurpriseState(boolean hasRaffle, boolean raffleActive) {
        if (hasRaffle) {
            surpriseButton.setVisibility(View.VISIBLE);
            if (raffleActive) {
                setInputEnabled(false);
                numberInput.setHint("Apenas sorteio");
            } else {
                setInputEnabled(true);
                toggleKeyboard();
            }
        } else {
            surpriseButton.setVisibility(View.GONE);
            setInputEnabled(true);
        }
    }

    /**
     * Not cancelable, so the user must choose "Reenviar" (transmit with false) or "Invalidar"
     * (transmit with true).
     */
    private void showResendDialog(String message, JogoBody jogoBody) {
        android.support.v7.app.AlertDialog.Builder resendDialog =
                new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        resendDialog.setTitle("Alerta");
        resendDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new ResendClickListener(this, jogoBody))
                .setNegativeButton("Invalidar",  new InvalidateClickListener(this, jogoBody));
        resendDialog.create().show();
    }

    private void showPasswordDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(message);

        EditText passwordInput = new EditText(this);

        // A nonzero context state asks for a numeric password, and zero asks for a text password.
        if (presenter.getContextState() != 0) {
            passwordInput.setInputType(
                    InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD
            );
        } else {
            passwordInput.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD
            );
        }

        alert.setView(passwordInput);

        // PasswordClickListener checks the entered text and either opens the confirm dialog or
        // shows an error.
        alert.setPositiveButton("Ok", new PasswordClickListener(this, passwordInput));

        alert.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the loader flag under the key that onCreate reads back.
        outState.putBoolean("trans_started", loading);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }
}
