package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_zero;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting3.BetDescriber;
import app.betting3.RaffleBets;
import app.betting3.FixedPrizeDialog;

import app.drawer.BaseDrawerActivity;

import betting.ApostaRifaPresenter;
import betting.BetCallbacks;
import betting.BetScreen;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.premio.RifaPremioActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.ArrayList;
import java.util.List;

import keyboard.KeyboardView;

/**
 * Betting screen for a raffle game. Numbers typed on the custom keyboard go to the presenter; the
 * cart slip is kept hidden here. The presenter is retained across configuration changes, so the
 * bets survive rotation.
 */
public class RifaApostaZeroActivity extends BaseDrawerActivity implements BetCallbacks {
    private final int mode = 1;

    //Views
    private TextView tipoJogoLabel;
    private TextView numeroLabel;
    private TextView exibicaoAposta;
    private EditText numberInput;
    private LinearLayout keyboardContainer;
    private KeyboardView keyboard;
    private ImageButton surpresinhaButton;
    private ImageButton deleteButton;
    private ScrollView numberScroll;

    private LinearLayout loadingContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;

    private boolean loading = false;

    BetScreen presenter;

    private ApostaRifa rifa;


    /**
     * Not cancelable, so the only way out is OK. OK empties the cart and closes the screen.
     */
    private void showAlertDialog(String message) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(RifaApostaZeroActivity.this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle("Alerta");
        alertDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RifaApostaZeroActivity.this.clearFields();
                                RifaApostaZeroActivity.this.dismiss();
                            }
                        }
                );
        android.support.v7.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Not cancelable: the user must either resend the game (flag false) or invalidate it (flag
     * true). Both go through the same presenter call.
     */
    private void showResendDialog(String message, final JogoBody jogoBody) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(RifaApostaZeroActivity.this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle("Alerta");
        alertDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        "Reenviar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.reenviarJogo(jogoBody, false);
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(
                        "Invalidar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.reenviarJogo(jogoBody, true);
                                dialog.dismiss();
                            }
                        }
                );
        android.support.v7.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Constructs and displays a password prompt to the user. This method creates an
     * AlertDialog that contains a title and a text input field for the password.
     * It ensures that the password is validated before proceeding with the operation.
     *
     * @param message The title displayed in the dialog.
     */
    private void buildPasswordDialog(String message) {
        // Use the builder to create a new alert dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the title of the dialog.
        builder.setTitle(message);

        // Create and configure the EditText for password input.
        final EditText input = new EditText(this);
        // If numbers are selected, the prompt uses a numeric password keyboard. Otherwise it uses
        // a text password keyboard.
        if (presenter.getSelectedCount() != 0) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Set the configured EditText as the dialog's content view.
        builder.setView(input);

        // Set up the positive button which, when clicked, checks if the password is correct,
        // and processes the bet if so.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final String pwd = input.getText().toString().trim();
                if (presenter.isValidNumber(pwd)) {
                    // Marks the presenter as sending before validation. It is set even when
                    // validation then throws.
                    presenter.setEnviando(Boolean.TRUE);
                    try {
                        final List<Aposta> itensCarrinho = jalveDorView.getCartItems();
                        RaffleBets.validateCart(itensCarrinho, jalveDorView.getGrandTotal(), new RaffleBets.CartCallback() {
                            @Override
                            public void showError(String message) {

                                showError2(message);
                            }

                            @Override
                            public Context getContext() {
                                return RifaApostaZeroActivity.this.getContext();
                            }

                            @Override
                            public void showWarning(String message) {

                                // A cart warning reopens this same prompt, with the warning text
                                // as the new title.
                                RifaApostaZeroActivity.this.showPasswordPrompt(message);
                            }

                            @Override
                            public boolean isValidationEnabled() {

                                return presenter.hasPendingBets();
                            }
                        });
                        ReceiptPrinter.selectPrintMode(RifaApostaZeroActivity.this, () -> sendCart(itensCarrinho), () -> hideLoader());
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

            private void sendCart(List<Aposta> itensCarrinho) {
                sendApostas(itensCarrinho);
            }

            private void hideLoader() {
                showLoader(false);
            }
        });

        builder.show();
    }

    /**
     * Applies any repeated numbers configured in the raffle setup to the UI.
     * This is typically used to pre-fill or suggest number selections based on previous configurations.
     */
    private void applyRepeatedNumbers() {
        // Iterate through the list of repeated numbers assigned to the raffle, if available.
        if (rifa.getLstNumerosRepeticao() != null) {
            // Each stored number is fed in with submit off, so nothing is sent mid-list. The final
            // empty call with submit on makes the presenter act once on the full selection.
            for (String repeatedNumber : rifa.getLstNumerosRepeticao()) {
                // Each repeated number is processed without activating any special features.
                presenter.processarNumero(repeatedNumber, false, rifa.getTipoJogo(), false);
            }
            // After adding all repeated numbers, send an empty processing call to finalize the action.
            presenter.processarNumero("", false, rifa.getTipoJogo(), true);
        }
    }


    /**
     * Submission runs off the UI thread. That is why the view callbacks it reaches, such as
     * showLoader, post their work to the UI thread themselves.
     */
    final void sendApostas(final List<Aposta> itensCarrinho) {
        new Thread(() -> {
            submitApostas(itensCarrinho);
        }).start();
    }

    /**
     * Processes the key press event from the keyboard and updates both the UI and the underlying
     * data model based on the input character sequence.
     *
     * @param keyChar Character sequence of the key pressed.
     */
    private void processKeyPress(CharSequence keyChar) {
        boolean enviar = false; // Flag to indicate whether the value should be submitted.

        // Check if the game type only allows surpresinha.
        if (rifa.getTipoJogo().getBitApenasSurpresinha() == 1 && !keyChar.equals("OK")) {
            return; // Exit if the key is not 'OK' and surpresinha is the only option.
        }

        // Retrieve the current text from the input field and clear separators.
        String value = BetDescriber.removeSeparadorNumero(numberInput.getText().toString(), rifa.getTipoJogo());

        // Handle the backspace case separately.
        if (keyChar.equals("-1")) { // -1 indicates a backspace action.
            // Backspace on an empty value leaves the field untouched. The empty value is still
            // passed to the presenter below.
            if (value.length() > 0) {
                // Remove the last character from the string.
                value = value.substring(0, value.length() - 1);
                // Update the input display with formatted text.
                String formatted = value.length() > 0 ? BetDescriber.applySeparator(value, rifa.getTipoJogo()) : "";
                this.numberInput.setText(formatted);
            }
        } else if (!keyChar.equals("OK")) {
            // Append the value of the pressed key if it's not 'OK'.
            value += keyChar;
            // Apply any necessary separator formatting.
            String formatted = BetDescriber.applySeparator(value, rifa.getTipoJogo());
            // Update the input field.
            this.numberInput.setText(formatted);
        } else {
            // If 'OK' is pressed, set the flag to submit the value.
            enviar = true;
        }

        // Process the numeric string value after any modification.
        presenter.processarNumero(value, false, rifa.getTipoJogo(), enviar);
        // Move the cursor to the end of the text in the input field.
        this.numberInput.setSelection(this.numberInput.getText().length());
    }


    /**
     * Configura os listeners do teclado e dos botões
     */
    private void setupListeners() {
        keyboard.setOnKeyPressedEventListener(keyChar -> onKeyPressed(keyChar));
        deleteButton.setOnClickListener(view -> onDeleteClick(view));
        surpresinhaButton.setOnClickListener(view -> onSurpresinhaClick(view));
    }

    /**
     * Replaces the cart items with the bet for the selected prize, validates the cart
     * and asks for the print mode.
     *
     * @param selectedAprovado The prize value selected in the dialog.
     */
    private Void confirmPrize(Integer selectedAprovado) {
        try {
            // The loader stays up on success. It is cleared by the cancel path of the print-mode
            // selection or after sending.
            showLoader(true); // Show progress indicator.
            final List<Aposta> toDelete = jalveDorView.getCartItems(); // Fetch current cart items.

            for (Aposta aposta : new ArrayList<>(toDelete)) {
                jalveDorView.removeAposta(aposta); // Remove each item from the cart.
                // Create a new Aposta with the selected prize amount and add it to the cart.
                showAposta(presenter.getAposta(selectedAprovado));
            }

            // Validate the cart items against the grand total.
            RaffleBets.validateCart(toDelete, jalveDorView.getGrandTotal(), new RaffleBets.CartCallback() {
                @Override
                public void showError(String message) {

                    showError2(message);
                }

                @Override
                public Context getContext() {
                    return RifaApostaZeroActivity.this.getContext();
                }

                @Override
                public void showWarning(String message) {
                    showPasswordPrompt(message);
                }

                @Override
                public boolean isValidationEnabled() {
                    return presenter.hasPendingBets();
                }
            });

            // Determine the print mode and handle accordingly.
            ReceiptPrinter.selectPrintMode(this, () -> sendCart(toDelete), () -> hideLoaderAfterPrint());
        } catch (RuntimeException e) {
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                showError2(e.getMessage());
            }
            showLoader(false); // Hide progress indicator on error.
        }
        return null;
    }


    /**
     * Runs on the background thread started by sendApostas. The pule number and security code are
     * read from the cart slip at send time.
     */
    private void submitApostas(List<Aposta> itens) {
        try {
            ApostaEnvioModel envio = new ApostaEnvioModel(jalveDorView.getGrandTotal(), itens);
            envio.setIntNumeroPule(jalveDorView.getNumeroPule());
            envio.setStrCodigoSeguranca(jalveDorView.getStrodigoSeguranca());
            presenter.submeterAposta(envio);
        } catch (Exception e) {
            e.printStackTrace();
            showError2("Falha ao enviar aposta.");
            showLoader(false);
        }
    }

    @Override
    public void updateCartVisibility() {
        // The cart slip is hidden on this screen whatever the base class decides. onResume
        // reapplies this each time the screen returns.
        super.updateCartVisibility();
        jalveDorView.setVisibility(View.GONE);
    }

    @Override
    public void showAposta(Aposta aposta) {
        // A bet already in the cart is removed first, so re-showing it replaces it instead of
        // listing it twice.
        if (jalveDorView.getCartItems().contains(aposta)) {
            jalveDorView.removeAposta(aposta);
        }

        aposta.setApostaRifa(this.rifa);
        aposta.setBitApostaDigitada(true);

        jalveDorView.addAposta(aposta);
        updateTotal();
    }


    @Override
    public void setNumbersLabel(String exibicaoAposta, int size) {
        this.exibicaoAposta.setText(exibicaoAposta);
        this.numeroLabel.setText("NÚMEROS (" + size + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loader is hidden before the presenter handles the result, so a result never leaves
        // the screen blocked.
        this.showLoader(false);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifa_aposta_zero);
        createNavigation();

        this.tipoJogoLabel = findViewById(R.id.apostarifazero_numero_label_tipo_jogo);
        this.numeroLabel = findViewById(R.id.apostarifazero_numero_label);
        this.exibicaoAposta = findViewById(R.id.apostarifazero_numero_exibicao_aposta);
        this.numberInput = findViewById(R.id.apostarifazero_numero_input_number);
        this.keyboardContainer = findViewById(R.id.apostarifazero_numero_keyboard_container);
        this.surpresinhaButton = findViewById(R.id.apostarifazero_btApostaNumeroSurpresinha);
        this.deleteButton = findViewById(R.id.apostarifazero_btApostaDeleteNumero);
        this.numberScroll = findViewById(R.id.apostarifazero_numero_container_numero);
        this.loadingContainer = findViewById(R.id.apostarifazero_progressBar_container);
        this.progressBar = findViewById(R.id.apostarifazero_progressBarPreview);
        this.contentContainer = findViewById(R.id.apostarifazero_container);

        // After recreation the loader is restored from the "trans_started" flag. A fresh start
        // always begins with it hidden.
        if (savedInstanceState != null) {
            showLoader(savedInstanceState.getBoolean("trans_started"));
        } else {
            showLoader(false);
        }
        // The intent's raffle is used only when no presenter was retained. Otherwise the retained
        // presenter keeps its own raffle and bets, and only its selection is cleared.
        ApostaRifa rifa = getIntent().getParcelableExtra("rifa");
        presenter = (BetScreen) getLastCustomNonConfigurationInstance();

        if (presenter == null) {
            presenter = new ApostaRifaPresenter(rifa);
            presenter.setView(this);
            presenter.resetBets();
        } else {
            presenter.setView(this);
            presenter.clearSelection();
        }
        // The raffle is read back from the presenter, so after rotation it is the retained one and
        // not a new copy from the intent.
        this.rifa = presenter.getRennevex();

        this.tipoJogoLabel.setText(this.rifa.getTipoJogo().getVchNome());
        this.keyboard = new KeyboardView(this, this.keyboardContainer);
        if (this.rifa.getTipoJogo().getBitPermiteSequencia() == 0) {
            this.keyboard.disableKey(".");
        } else {
            this.keyboard.enableKey(".");
        }
        setActionBarTitle(this.rifa.getTipoJogo().getVchNome());

        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        updateTotal();
        setupListeners();


        // This runs last, because processarNumero calls back into the view and needs the fields,
        // the keyboard and the presenter's view already set. It runs on every onCreate, including
        // recreation.
        applyRepeatedNumbers();

    }

    @Override
    protected void onDestroy() {
        presenter.showLoader();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    @Override
    public void setNumberText(String value) {
        this.numberInput.setText(value);
        this.numberInput.setSelection(this.numberInput.getText().length());
        //call scroll to bottom
        numberScroll.post(new Runnable() {
            @Override
            public void run() {
                numberScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void openPremio(final Aposta aposta) {
        // The bet and raffle are handed to the prize screen through static fields rather than
        // intent extras. Only "showPre" is forwarded as an extra, defaulting to 0.
        RifaPremioActivity.currentAposta = aposta;
        RifaPremioActivity.currentApostaRifa = rifa;
        // open premio activity
        Intent premio = new Intent(RifaApostaZeroActivity.this, RifaPremioActivity.class);

        premio.putExtra("showPre", getIntent().getIntExtra("showPre", 0));
        startActivity(premio);
    }

    /**
     * Callback method invoked after a print mode is chosen to send the cart items for processing.
     *
     * @param itensCarrinho List of items in the cart to be processed.
     */
    private void sendCart(List<Aposta> itensCarrinho) {
        sendApostas(itensCarrinho);
    }

    /**
     * Callback method invoked when the print mode selection does not proceed.
     * Hides the loader.
     */
    private void hideLoaderAfterPrint() {
        showLoader(false);
    }

    private void hideLoaderOnCancel() {
        showLoader(false);
    }

    /**
     * Displays a dialog allowing the user to select or enter a fixed prize amount.
     * This method is invoked by the presenter and must be executed on the UI thread.
     *
     * @param aposta The Aposta object containing default prize value and other betting details.
     */
    private void showFixedPrize(Aposta aposta) {
        FixedPrizeDialog.showFixedPrizeDialog(this, aposta,
                // Lambda function  for handling the confirmation event with the selected prize value.
                (selectedPrize) -> confirmPrize(selectedPrize),
                // Lambda function  to hide the loading indicator if the operation is canceled.
                () -> hideLoaderOnCancel());
    }


    /**
     * Handles key press events from the keyboard view.
     * This method is triggered when a key on the keyboard is pressed.
     *
     * @param key The character associated with the key that has been pressed.
     */
    private void onKeyPressed(CharSequence key) {
        // Invoke the method to handle the actual key press logic.
        processKeyPress(key);
    }

    /**
     * Handles the click event on the delete button.
     * This method is triggered when the delete button is clicked, prompting a deletion action.
     *
     * @param v The view that was clicked; here it is the delete button.
     */
    private void onDeleteClick(View v) {
        // Call the presenter to perform some update on the associated data or UI.
        presenter.atualizarNumeros();
    }

    /**
     * Handles the click event on the surprise (surpresinha) button.
     * This method is triggered when the 'Surpresinha' button is clicked, indicating a special action.
     *
     * @param v The view that was clicked; here it is the surprise button.
     */
    private void onSurpresinhaClick(View v) {
        // Call the presenter to handle the specific action associated with the surprise button.
        presenter.gerarNumeros();
    }

    @Override
    public void dismiss() {
        close();
    }

    @Override
    public void clearFields() {
        jalveDorView.clearCart();
    }

    @Override
    public void sendJogoRequest(final String message, final JogoBody jogoBody) {
        // The presenter may call this from a background thread, and dialogs must be built on the
        // UI thread.
        runOnUiThread(() -> {
            showResendDialog(message, jogoBody);
        });
    }

    @Override
    public void showAlert(final String message) {
        runOnUiThread(() -> {
           showAlertDialog(message);
        });
    }

    @Override
    public List<Aposta> getApostas() {
        return jalveDorView.getCartItems();
    }

    @Override
    public void updateTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    /**
     * Keeps the presenter, with its bets and selection, alive across a configuration change.
     * onCreate picks it up through getLastCustomNonConfigurationInstance.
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
     * The argument becomes the dialog title. It is posted to the UI thread because cart validation
     * can call this from its warning callback.
     */
    public void showPasswordPrompt(String password) {
        runOnUiThread(() -> {
            buildPasswordDialog(password);
        });
    }

    /**
     * Safe to call from any thread, since all changes are posted to the UI thread. While loading,
     * the window ignores touches, so the user cannot start a second send.
     */
    @Override
    public void showLoader(final boolean show) {
        runOnUiThread(() -> {
            if (show) {
                loading = true;
                loadingContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            } else {
                loading = false;
                loadingContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    @Override
    public void showPrizeDialog(Aposta aposta) {
        runOnUiThread(() -> {
            showFixedPrize(aposta);
        });
    }

    public void close() {
        finish();
    }
}
