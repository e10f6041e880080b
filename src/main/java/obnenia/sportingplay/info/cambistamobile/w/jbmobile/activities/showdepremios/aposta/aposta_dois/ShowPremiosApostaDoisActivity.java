/*
 * Screen for typing raffle numbers on an on-screen keyboard, acting as the ReceiptView for a
 * BetView presenter. Key presses are formatted into the input field and the raw digits are
 * forwarded through showGameSelection, while the ReceiptView overrides update the screen and cart.
 * The presenter is retained across configuration changes and re-attached in onCreate. Submission
 * runs printCartBets, then RaffleBets.validateCart, then ReceiptPrinter.selectPrintMode, then
 * sendInBackground, whose worker thread builds an ApostaEnvioModel from the shared jalveDorView
 * cart and passes it to submitBet. UI changes that may be requested off the UI thread are posted
 * with runOnUiThread.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois;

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

import app.betting2.BetView;
import app.betting2.ReceiptView;
import app.betting2.RifaBetPresenter;
import app.betting3.FixedPrizeDialog;
import app.betting3.BetDescriber;
import app.betting3.RaffleBets;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.premio.ShowPremiosPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import keyboard.KeyboardView;

public class ShowPremiosApostaDoisActivity extends BaseDrawerActivity implements ReceiptView {

    /**
     * Package-visible so the dialog listeners and callbacks in this package can reach it; it is
     * returned from onRetainCustomNonConfigurationInstance so it survives recreation.
     */
    BetView betView;

    private TextView gameTypeLabel;
    private TextView numbersLabel;
    private TextView betDisplay;
    private EditText numberInput;
    private LinearLayout keyboardContainer;
    private KeyboardView keyboard;
    private ImageButton surpriseButton;
    private ImageButton deleteButton;
    private ScrollView numberScroll;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private boolean loading = false;
    private LinearLayout mainContainer;
    /**
     * Read from the presenter in onCreate, not from the intent, so a retained presenter keeps its
     * own raffle.
     */
    private ApostaRifa raffle;
    private final int mode = 1;




    /**
     * Swaps the main container for the progress views. While loading it also sets
     * FLAG_NOT_TOUCHABLE so the window ignores touches. It touches views and must run on the UI
     * thread, which is why callers go through showLoader.
     */
    private void applyLoading(boolean loading) {
        if (loading) {
            this.loading = loading;
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            this.loading = loading;
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Non-cancelable, so the only way out is OK, which runs AlertOkListener and therefore also
     * clears the cart and closes this screen.
     */
    private void showAlertDialog(String errorMsg) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder
                        (this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(errorMsg)
                .setCancelable(false)
                .setPositiveButton("OK", new AlertOkListener(this));

        builder.create().show();
    }

    /**
     * Non-cancelable, so the user must choose to resend (flag false) or invalidate (flag true) the
     * same JogoBody.
     */
    private void showResendDialog(String errorMsg, final JogoBody item) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder
                        (this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage(errorMsg)
                .setCancelable(false)
                .setPositiveButton("Reenviar", new ResendListener(this, item))
                .setNegativeButton("Invalidar", new InvalidateListener(this, item));

        builder.create().show();
    }

    private void showPasswordDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(errorMsg);

        final EditText input = new EditText(this);

        // A nonzero selected count gives a numeric password keyboard; otherwise a text password
        // keyboard is used. The entered text is checked later in PasswordConfirmListener.
        if (betView.getSelectedCount() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        builder.setView(input);

        builder.setPositiveButton("Ok", new PasswordConfirmListener(this, input));

        builder.show();
    }

    private void loadRepeatedNumbers() {
        // A null repeat list skips both the replay and the reset.
        if (raffle.getLstNumerosRepeticao() != null) {
            for (String rifa : raffle.getLstNumerosRepeticao()) {
                // Each number is replayed as a non-canceled selection, as though typed, before the
                // presenter is reset.
                betView.showGameSelection(rifa, false, raffle.getTipoJogo(), false);
            }
            betView.reset();
        }
    }

    private void setupListeners() {
        // deleteButton is wired to showReceipt and surpriseButton to confirmBet, following the
        // handler bodies.
        keyboard.setOnKeyPressedEventListener(this::onKeyPressed);
        deleteButton.setOnClickListener(this::onReceiptClicked);
        surpriseButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * OK handler of the suggestion dialog: each toggled number is sent as a non-canceled
     * selection, then the loader is hidden and the dialog closed.
     */
    private void confirmSelection(List selected, DialogInterface dialog, int which) {
        for (Object s : selected) {
            betView.showGameSelection(s.toString(), false, raffle.getTipoJogo(), false);
        }
        showLoader(false);
        dialog.dismiss();
    }

    private void toggleNumber(List selected, View v){

        Button button = (Button) v;

        // The tag string records the state, with "0" meaning unselected and "1" meaning selected.
        // Deselecting removes one matching entry from the shared list.
        if (button.getTag().toString().equals("0")) {
            button.setBackgroundResource(R.drawable.ring_circle_green_solid);
            button.setTextColor(getResources().getColor(R.color.colorTextWhite));
            button.setTag("1");
            selected.add(button.getText().toString());
        } else {
            button.setBackgroundResource(R.drawable.ring_circle_green);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            button.setTag("0");
            selected.remove(button.getText().toString());
        }

    }
    private void cancelSelection(DialogInterface dialog, int which) {
        showLoader(false);
        dialog.dismiss();
    }
    /**
     * Fixed size of 70 by 70 with a 25 right margin and 10 top margin; the values are passed
     * as-is, with no density conversion.
     */
    FlowLayout.LayoutParams createChildParams(){
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                70,
                70
        );
        params.rightMargin = 25;
        params.topMargin = 10;

        return params;
    }

    @Override
    public void updateCartVisibility() {
        // The base logic runs first, then the cart view is hidden regardless of what it decided.
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void hideReceipt() {
        // Removing from the last index down keeps the indices still to be visited unaffected by
        // each removal.
        for (int index = jalveDorView.getCartItems().size() - 1; index >= 0; index--) {
            jalveDorView.removeAt(index);
        }
        // Clears the number input through showAlert.
        showAlert("");
    }

    @Override
    public void showBetDetails(List<String> nOk, List<String> numerosSugeridos) {

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder
                        (this, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogLayout = inflater.inflate(R.layout.dialog_sugestao_rifa, null);

        FlowLayout flowLayout = dialogLayout.findViewById(R.id.sugestaorifa_dialog_button_container);

        TextView tv_removidos = dialogLayout.findViewById(R.id.sugestaorifa_removidos);

        builder.setView(dialogLayout);
        String stringRemovidos = "";
        for(String removidos : nOk){
            stringRemovidos += removidos + ", ";
        }
        // For example, ["12","34"] builds "12, 34, " and cutting the last two characters gives
        // "12, 34"; an empty nOk leaves the text empty.
        tv_removidos.setText(stringRemovidos.isEmpty() ? "" : stringRemovidos.substring(0, stringRemovidos.length() - 2));

        // Shared by every button's click lambda and by the OK handler, which reads it when the
        // dialog is confirmed.
        List selected = new ArrayList<String>();

        for (String sugestao : numerosSugeridos) {
            Button button = new Button(this);
            button.setText(sugestao);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            button.setFocusable(false);
            button.setTag("0");
            button.setBackgroundResource(R.drawable.ring_circle_green);
            button.setOnClickListener(v -> toggleNumber(selected, v));

            flowLayout.addView(button, createChildParams());
        }

        builder.setNegativeButton("CANCELAR", (dialog, which) -> cancelSelection(dialog, which))
                .setPositiveButton("OK", (dialog, which) -> confirmSelection(selected, dialog, which));
        builder.show();

    }

    @Override
    public void printBet(Aposta aposta) {
        // The bet is tagged with the current raffle and marked as typed before it enters the cart,
        // so the displayed total refreshed by goBack includes it.
        aposta.setApostaRifa(raffle);
        aposta.setBitApostaDigitada(true);
        jalveDorView.addAposta(aposta);
        goBack();
        // Its numbers are then replayed into the presenter as non-canceled selections.
        for (String number : aposta.getLstNumeros()) {
            betView.showGameSelection(number, false, raffle.getTipoJogo(), false);
        }
    }

    @Override
    public void showToast(String errorMsg, int count) {
        betDisplay.setText(errorMsg);
        // For example, a count of 3 shows "NÚMEROS (3)".
        numbersLabel.setText("NÚMEROS (" + count + ")");
    }

    @Override
    public void finishView() {
        jalveDorView.clearCart();
    }
    @Override
    public void resendGame(String message, final JogoBody item) {
        // Posted to the UI thread so it can be called from any thread, including the worker that
        // sendBetRequest runs on.
        runOnUiThread(() -> showResendDialog(message, item));
    }

    @Override
    public void showError(String errorMsg) {
        runOnUiThread(() -> showAlertDialog(errorMsg));
    }
    public void sendInBackground() {
        // Each call starts its own thread running sendBetRequest.
        new Thread(this::sendBetRequest).start();
    }
    public void askPassword(String errorMsg) {
        // Posted to the UI thread because the callbacks that raise warnings can call it from any
        // thread.
        runOnUiThread(() -> showPasswordDialog(errorMsg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loader is hidden before the result is forwarded, so the screen is usable again
        // whatever the presenter does with it.
        showLoader(false);
        betView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_dois);
        createNavigation();

        gameTypeLabel = findViewById(R.id.apostarifadois_numero_label_tipo_jogo);
        numbersLabel = findViewById(R.id.apostarifadois_numero_label);
        betDisplay = findViewById(R.id.apostarifadois_numero_exibicao_aposta);
        numberInput = findViewById(R.id.apostarifadois_numero_input_number);
        keyboardContainer = findViewById(R.id.apostarifadois_numero_keyboard_container);
        surpriseButton = findViewById(R.id.apostarifadois_btApostaNumeroSurpresinha);
        deleteButton = findViewById(R.id.apostarifadois_btApostaDeleteNumero);
        numberScroll = findViewById(R.id.apostarifadois_numero_container_numero);
        progressContainer = findViewById(R.id.apostarifadois_progressBar_container);
        progressBar = findViewById(R.id.apostarifadois_progressBarPreview);
        mainContainer = findViewById(R.id.apostarifadois_container);

        // A saved "trans_started" flag decides the initial loader state; a fresh start always
        // begins with the screen unlocked.
        if (savedInstanceState != null) showLoader(savedInstanceState.getBoolean("trans_started" ));
        else showLoader(false);
        ApostaRifa arg = getIntent().getParcelableExtra("rifa");

        // Returns the presenter retained before recreation, or null on a fresh start.
        betView = (BetView) getLastCustomNonConfigurationInstance();

        // Only a fresh presenter is built from the intent's raffle and asked to remove the bet for
        // the current pule number. A retained one is re-attached to this new activity and has its
        // selection cleared instead.
        if (betView == null) {
            betView = new RifaBetPresenter(arg);
            betView.setReceiptListener(this);
            betView.removeBet(jalveDorView.getNumeroPule());
        } else {
            betView.setReceiptListener(this);
            betView.clearSelection();
        }

        raffle = betView.getValsavia();

        gameTypeLabel.setText(raffle.getTipoJogo().getVchNome());
        keyboard = new KeyboardView(this, keyboardContainer);
        // A sequence flag of 0 disables the "." key; any other value enables it.
        if (raffle.getTipoJogo().getBitPermiteSequencia() == 0) {
            keyboard.disableKey(".");
        } else {
            keyboard.enableKey(".");
        }
        setActionBarTitle(raffle.getTipoJogo().getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        // Shows the cart's grand total in the pule area.
        goBack();

        setupListeners();
        loadRepeatedNumbers();
    }

    @Override
    protected void onDestroy() {
        // Totals are refreshed before the base teardown runs.
        betView.refreshTotals();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the cart hiding each time the screen returns, since the base logic may show the
        // cart again.
        updateCartVisibility();
    }

    @Override
    public void showAlert(String errorMsg) {
        // Writes the text into the number input and moves the cursor to its end.
        numberInput.setText(errorMsg);
        numberInput.setSelection(numberInput.getText().length());
        // The scroll is posted so it runs after the new text has been laid out; scrolling at once
        // could stop short of the bottom.
        numberScroll.post(new Runnable() {
            @Override
            public void run() {
                numberScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showBet(Aposta aposta) {
        // The bet and raffle reach the prize screen through its static fields rather than the
        // intent; only the "showPre" extra (default 0) is forwarded.
        ShowPremiosPremioActivity.selectedAposta = aposta;
        ShowPremiosPremioActivity.selectedRifa = raffle;
        showLoader(false);
        Intent intent = new Intent(this, ShowPremiosPremioActivity.class);
        intent.putExtra("showPre",getIntent().getIntExtra("showPre", 0));
        startActivity(intent);
    }
    /**
     * Runs on the worker thread started by sendInBackground. It builds the submission from the
     * cart's grand total, items, pule number and security code. Any exception is printed, reported
     * with a fixed message, and unlocks the screen.
     */
    private void sendBetRequest() {
        try {
            ApostaEnvioModel cart = new ApostaEnvioModel(jalveDorView.getGrandTotal(), jalveDorView.getCartItems());
            cart.setIntNumeroPule(jalveDorView.getNumeroPule());
            cart.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            betView.submitBet(cart);
        } catch (Exception e) {
            e.printStackTrace();
            showError2("Falha ao enviar aposta.");
            showLoader(false);
        }

    }

    @Override
    public void showLoader(boolean loading) {
        // Every loader change is posted to the UI thread, so it can be called from the worker
        // thread and from listeners alike.
        runOnUiThread(() -> applyLoading(loading));
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return betView;
    }

    private void onKeyPressed(CharSequence keyCode) {

        // Surprise-only game types ignore every key except "OK".
        if (raffle.getTipoJogo().getBitApenasSurpresinha() == 1 && !keyCode.equals("OK")) return;

        // The separators are stripped before editing and reapplied afterwards, so edits always act
        // on the raw digits.
        String rawNumber = BetDescriber.removeSeparadorNumero(numberInput.getText().toString(), raffle.getTipoJogo());
        // Stays true only for "OK". Both "-1" (delete last digit) and any other key set it to
        // false.
        boolean canceled = true;
        // "-1" removes the last digit; any key other than "OK" is appended
        if (keyCode.equals("-1")) {
            // Deleting on an empty input leaves the text unchanged, but the empty raw number is
            // still forwarded with canceled false.
            if (rawNumber.length() > 0) {
                rawNumber = rawNumber.substring(0, rawNumber.length() - 1);
                // When the last digit is removed, the field is cleared instead of formatting an
                // empty string.
                String formattedNumber = rawNumber.length() > 0
                        ? BetDescriber.applySeparator(rawNumber, raffle.getTipoJogo())
                        : "";
                numberInput.setText(formattedNumber);
            }
            canceled = false;
        } else {
            if (!keyCode.equals("OK")) {
                rawNumber += keyCode;
                String formattedNumber = BetDescriber.applySeparator(rawNumber, raffle.getTipoJogo());
                numberInput.setText(formattedNumber);
                canceled = false;
            }
        }
        // For example, input "12" and key "3" send raw "123" with canceled false, while "OK"
        // resends the current digits with canceled true.
        betView.showGameSelection(rawNumber, false, raffle.getTipoJogo(), canceled);
        numberInput.setSelection(numberInput.getText().length());
    }

    private void showPrintOptions() {
        // Uses the first cart item for the fixed-prize dialog, so the cart must hold at least one
        // bet; the mode chosen in the dialog goes to printCartBets.
        Aposta aposta = jalveDorView.getCartItems().get(0);
        FixedPrizeDialog.showFixedPrizeDialog(this, aposta, this::printCartBets);
    }

    private void onReceiptClicked(View v) {
        betView.showReceipt();
    }

    private void onConfirmClicked(View v) {
        betView.confirmBet();
    }

    /**
     * Returns Void so it can be passed as the dialog's callback; the result is always null.
     */
    private Void printCartBets(Integer printMode) {
        try {
            showLoader(true);
            List<Aposta> cart = jalveDorView.getCartItems();
            // Iterates a copy because removeAposta changes the cart during the loop. Each removed
            // item is replaced, through printBet, by the presenter's bet for the chosen print
            // mode.
            for (Aposta item : new ArrayList<>(cart)) {
                jalveDorView.removeAposta(item);
                printBet(betView.getAposta(printMode));
            }
            // Validation reports through BetSubmitCallback; print selection then either sends in
            // the background or hides the loader.
            RaffleBets.validateCart(cart, jalveDorView.getGrandTotal(), new BetSubmitCallback(this));
            ReceiptPrinter.selectPrintMode(this, this::sendInBackground, this::hideLoader);
        } catch (Exception e) {
            // Only a non-empty exception message is shown, but the loader is hidden in every
            // failure.
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
            showLoader(false);
        }

        return null;
    }

    private void hideLoader() {
        showLoader(false);
    }

    @Override
    public void dismissLoader(){
        // Instead of just hiding the loader, it opens the print options on the UI thread and so
        // starts the submission flow.
        runOnUiThread(this::showPrintOptions);
    }

    @Override
    public void goBack() {
        // Shows the cart's current grand total in the pule value area.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }


    public void closeView() {
        finish();
    }

    @Override
    public void dismiss() {
        // Finishes the activity through closeView.
        closeView();
    }
}
