/*
 * An Android payment screen that shows the amount from the launching Intent, offers one button per
 * payment method, and optionally collects a CPF or CNPJ before confirming. onCreate reads the
 * extras, wires the cancel and confirm listeners and the tax-id formatter, starts a countdown only
 * for ticket flows, and then passes the method list to the PaymentController. The controller
 * drives the screen through the PaymentView callbacks implemented here: addPaymentMethod,
 * autoConfirmCash, startForResult and finishWithResult. The current choice is kept in
 * selectedButton and selectedMethod. Confirmation goes through requiresTaxId and isValidTaxId
 * before controller.confirmPayment.
 */
package obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.meiopagamento;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;

import payment.DefaultPaymentController;
import payment.PaymentController;
import payment.PaymentView;
import timer.CountdownTimer;
import timer.TimeoutCountdownTimer;
import app.betting4.BetOption;
import org.apache.commons.lang3.text.WordUtils;
import app.drawer.BaseDrawerActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class MeioPagamentoActivity extends BaseDrawerActivity implements PaymentView {
    private double amount;
    private long puleNumber;
    private boolean isAlivioPIX;
    private boolean isTicket;
    private List<BetOption> paymentMethods;
    private Integer action;
    private Integer timeoutSeconds;

    private Button cancelButton;
    private Button selectedButton;
    private Button confirmButton;

    // CPF/CNPJ fields
    private EditText cpfField;
    /**
     * Null until a method button is clicked; while null, confirm does nothing and stays hidden.
     * When a tax id is required, it also carries the digits into the controller through setNote.
     */
    private BetOption selectedMethod;
    private LinearLayout cpfContainer;

    /**
     * Re-entry guard for the text watcher, because calling setText inside afterTextChanged fires
     * the watcher again.
     */
    private boolean isFormatting = false;

    private LinearLayout buttonContainer;
    private TextView valueLabel;
    private PaymentController controller;
    private CountdownTimer timer;

    private float buttonTextSize;
    private int buttonHeight;
    private int buttonBottomMargin;
    private int buttonSideMargin;

    /**
     * Replace the method's own label on buttons whose quantity is 5 (PIX) or 1 (cash).
     */
    private String pixLabel = "PIX";
    private String cashLabel = "DINHEIRO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the inherited flag is unset during base setup;
        // onDestroy and finishWithResult set it back to true.
        lockPortrait = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento);
        createNavigation();
        updateCartVisibility();

        this.controller = new DefaultPaymentController(this);

        this.buttonTextSize = getResources().getDimension(R.dimen.forma_pagamento_button_text_size);
        this.buttonHeight = (int) getResources().getDimension(R.dimen.forma_pagamento_button_height);
        this.buttonBottomMargin = (int) getResources().getDimension(R.dimen.forma_pagamento_button_bottom_margin);
        this.buttonSideMargin = (int) getResources().getDimension(R.dimen.forma_pagamento_button_side_margin);

        this.valueLabel = findViewById(R.id.lblValor);
        this.buttonContainer = findViewById(R.id.buttonContainer);
        this.cancelButton = findViewById(R.id.btnCancelar);
        this.cpfContainer = findViewById(R.id.cpf_container);
        this.cpfField = findViewById(R.id.editCpf);
        this.confirmButton = findViewById(R.id.btnConfirmar);

        this.amount = getIntent().getDoubleExtra("numValor", 0);
        this.puleNumber = getIntent().getLongExtra("intNumeroPule", 0);
        this.isTicket = getIntent().getBooleanExtra("bilheteLE", false);
        this.isAlivioPIX = getIntent().getBooleanExtra("isAlivioPIX", false);
        // Needs the Intent to carry extras. The list itself may still be null, which
        // autoConfirmCash checks for.
        this.paymentMethods = (List<BetOption>) getIntent().getExtras().get("lstMeioPagamento");
        this.action = getIntent().getIntExtra("acao", 0);
        // Fixed at 30 seconds, so the timer below always runs for 30000 ms.
        this.timeoutSeconds = 30;
        addCpfCnpjFormatter();
        setupButtonListeners();
        // The countdown only runs for a ticket that is not an Alivio PIX payment; otherwise timer
        // stays null.
        if (this.isTicket && !this.isAlivioPIX) {
            LinearLayout container = findViewById(R.id.timer_container);
            this.timer = new TimeoutCountdownTimer(getContext(), container);
            this.timer.setTimeoutCallback(() -> onTimeout());
            // Default and cap is 300000 ms. For example, 30 s gives 30 * 1000 = 30000, which is
            // under the cap, so millis = 30000. A non-positive timeout keeps the 300000 default.
            Integer millis = 300000;
            if (this.timeoutSeconds > 0) {
                int temp = this.timeoutSeconds * 1000;
                if (temp < 300000) {
                    millis = temp;
                }
            }
            this.timer.start(millis);
        }

        // Formatted with the currency of the device's default locale.
        valueLabel.setText(DecimalFormat.getCurrencyInstance().format(this.amount));

        // Called after the listeners and the timer are set up, so buttons the controller adds can
        // already select and confirm.
        this.controller.loadPaymentMethods(paymentMethods, puleNumber, amount, isAlivioPIX, isTicket);
        // LOCKED keeps whatever orientation the screen currently has instead of forcing portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Inherited toolbar button, hidden on this screen when the layout has one.
        moreButton = findViewById(R.id.btn_more);
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lockPortrait = true;
        // Stopping the timer keeps its timeout callback from calling finish after the activity is
        // gone.
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Inherited static view, hidden each time the screen resumes. Any failure is shown as
            // a dialog instead of crashing.
            if (BaseDrawerActivity.jalveDorView != null) {
                BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            showMessageDialog("Erro", e.getMessage());
        }
    }

    @Override
    public void finishWithResult(final int resultCode, final Intent result) {
        // Restores the inherited flag before returning the controller's result to the caller.
        lockPortrait = true;
        setResult(resultCode, result);
        finish();
    }

    @Override
    public void startForResult(final Intent intent, final int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result from an activity started through startForResult goes back to the
        // controller.
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addPaymentMethod(final BetOption method) {
        // The margin dimensions read in onCreate are passed through dpToPx when each button is
        // built.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = MagoMainActivity.dpToPx(this.buttonBottomMargin, this);
        params.rightMargin = MagoMainActivity.dpToPx(this.buttonSideMargin, this);
        params.leftMargin = MagoMainActivity.dpToPx(this.buttonSideMargin, this);
        final Button button = new Button(this);
        button.setLayoutParams(params);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.buttonTextSize);
        button.setMinimumHeight(this.buttonHeight);
        // Quantity selects the label: 5 shows "PIX", 1 shows "DINHEIRO", and any other value uses
        // the method's own label.
        if (method.getQuantity() == 5) {
            button.setText(this.pixLabel);
        } else if (method.getQuantity() == 1) {
            button.setText(this.cashLabel);
        } else {
            button.setText(method.getLabel());
        }
        button.setTag(method);
        button.setBackgroundResource(R.drawable.border_button_gray);
        // Backgrounds are applied in order, so the restricted-brand style wins when more than one
        // flag is set.
        if (SportingApplication.getInstance().isSmartRed()) {
            button.setBackgroundResource(R.drawable.mago_arredondado_cinza);
        }
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            button.setBackgroundResource(R.drawable.style_preview_bottom_bar_item);
            button.setAllCaps(false);
            // For example, "DINHEIRO" becomes "Dinheiro", which pairs with setAllCaps(false).
            button.setText(WordUtils.capitalize(button.getText().toString().toLowerCase(Locale.ROOT)));
            button.setTypeface(button.getTypeface(), android.graphics.Typeface.BOLD);
            button.setTextColor(Color.WHITE);
        }
        button.setOnClickListener(v -> selectMethod(button, method, v));
        buttonContainer.addView(button);
        // The first button added is clicked at once, so a method is always preselected and the
        // confirm button appears.
        if (buttonContainer.getChildCount() == 1) {
            button.performClick();
        }
    }

    @Override
    public void autoConfirmCash() {
        // Confirms automatically only when the whole list is a single cash method (quantity 1).
        if (paymentMethods != null && paymentMethods.size() == 1 && paymentMethods.get(0).getQuantity() == 1) {
            confirmButton.performClick();
        }
    }

    private void setupButtonListeners() {
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * Resets the previous button to its unselected drawable before highlighting the new one. The
     * alternate drawables depend on isLotese.
     */
    private void selectMethod(Button button, BetOption method, View view) {
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(R.drawable.border_button_gray);
            if (SportingApplication.getInstance().isLotese()) {
                selectedButton.setBackgroundResource(R.drawable.style_preview_bottom_bar_item);
            }
        }
        button.setBackgroundResource(R.drawable.border_button_gray_selected);
        if (SportingApplication.getInstance().isLotese()) {
            button.setBackgroundResource(R.drawable.style_preview_bottom_bar_item_selected);
        }
        selectedButton = button;
        selectedMethod = method;
        updateConfirmVisibility();
    }

    private boolean requiresTaxId() {
        // getMaxStake acts as the threshold. For example, a PIX method (quantity 5) with threshold
        // 500 and amount 600 needs a tax id. A threshold of 0 or less never needs one.
        double minimumValueForTaxId = selectedMethod.getMaxStake();
        return selectedMethod.getQuantity() == 5 && minimumValueForTaxId > 0 && amount >= minimumValueForTaxId;
    }

    private void onConfirmClick(View view) {
        if (selectedMethod != null) {
            if (requiresTaxId()) {
                // Removes the dots, dash and slash the formatter inserted, leaving 11 or 14 digits
                // to check.
                String taxId = stripNonDigits(cpfField.getText().toString());
                if (isValidTaxId(taxId)) {
                    // The validated digits travel with the method via its note.
                    selectedMethod.setNote(taxId);
                    controller.confirmPayment(selectedMethod, isTicket);
                } else {
                    // The choice stays selected, so the user can fix the field and press confirm
                    // again.
                    showMessageDialog("Atenção", "Por favor, informe um CPF ou CNPJ válido");
                }
            } else {
                controller.confirmPayment(selectedMethod, isTicket);
            }
        }
    }

    private void onCancelClick(View view) {
        controller.cancel();
    }

    /**
     * Closes the screen directly with finish(); the controller is not told and no result is set
     * here.
     */
    private void onTimeout() {
        finish();
    }

    private void updateConfirmVisibility() {
        if (selectedMethod != null) {
            confirmButton.setVisibility(View.VISIBLE);
            if (requiresTaxId()) {
                cpfContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the field's space in the layout, so the buttons do not shift
                // when PIX is toggled.
                cpfContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            confirmButton.setVisibility(View.GONE);
            cpfContainer.setVisibility(View.INVISIBLE);
        }
    }

    private String stripNonDigits(String input) {
        return input.replaceAll("[^\\d]", "");
    }

    private void addCpfCnpjFormatter() {
        cpfField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;
                String str = s.toString();
                String cleanStr = str.replaceAll("[^\\d]", "");
                StringBuilder sb = new StringBuilder();
                String result;
                // Up to 11 digits are masked as a CPF, 000.000.000-00; for example, "1234567"
                // becomes "123.456.7". More digits switch to the CNPJ mask, 00.000.000/0000-00.
                if (cleanStr.length() <= 11) {
                    if (cleanStr.length() > 3) {
                        if (cleanStr.length() <= 6) {
                            result = cleanStr.substring(0, 3) + "." + cleanStr.substring(3);
                        } else if (cleanStr.length() <= 9) {
                            result = cleanStr.substring(0, 3) + "." + cleanStr.substring(3, 6) + "." + cleanStr.substring(6);
                        } else if (cleanStr.length() <= 11) {
                            result = cleanStr.substring(0, 3) + "." + cleanStr.substring(3, 6) + "." + cleanStr.substring(6, 9) + "-" + cleanStr.substring(9);
                        } else {
                            result = sb.toString();
                        }
                    } else {
                        result = cleanStr;
                    }
                } else {
                    if (cleanStr.length() > 2) {
                        if (cleanStr.length() <= 5) {
                            result = cleanStr.substring(0, 2) + "." + cleanStr.substring(2);
                        } else if (cleanStr.length() <= 8) {
                            result = cleanStr.substring(0, 2) + "." + cleanStr.substring(2, 5) + "." + cleanStr.substring(5);
                        } else if (cleanStr.length() <= 12) {
                            // For example, 12 digits "123456789012" become "12.345.678/9012".
                            result = cleanStr.substring(0, 2) + "." + cleanStr.substring(2, 5) + "." + cleanStr.substring(5, 8) + "/" + cleanStr.substring(8);
                        } else if (cleanStr.length() <= 14) {
                            result = cleanStr.substring(0, 2) + "." + cleanStr.substring(2, 5) + "." + cleanStr.substring(5, 8)
                                    + "/" + cleanStr.substring(8, 12) + "-" + cleanStr.substring(12);
                        } else {
                            result = sb.toString();
                        }
                    } else {
                        result = cleanStr;
                    }
                }

                // Only rewrites the field when the mask changed the text, then puts the cursor at
                // the end so typing continues after the last digit.
                if (!result.equals(s.toString())) {
                    cpfField.setText(result);
                    cpfField.setSelection(cpfField.getText().length());
                }

                isFormatting = false;
            }
        });
    }

    // Validates the check digits of a CPF (11 digits) or CNPJ (14 digits)
    private boolean isValidTaxId(String taxId) {
        // Any length other than CPF (11) or CNPJ (14) fails at once.
        if (taxId.length() != 11 && taxId.length() != 14) {
            return false;
        }

        // Rejects strings of one repeated digit, such as eleven 1s, because the checksum test
        // below would accept them.
        boolean isSequence = true;
        for (int i = 1; i < taxId.length(); i++) {
            if (taxId.charAt(i) != taxId.charAt(0)) {
                isSequence = false;
                break;
            }
        }
        if (isSequence) {
            return false;
        }

        int[] digits = new int[taxId.length()];
        for (int i = 0; i < taxId.length(); i++) {
            digits[i] = taxId.charAt(i) - '0';
        }

        // CPF check: the first nine digits are weighted 10 down to 2, and the check digit is 11
        // minus the sum mod 11. For example, a sum of 295 leaves 9, giving 2. A remainder of 0 or
        // 1 gives 11 or 10, which becomes 0. The second digit repeats this over ten digits with
        // weights 11 down to 2.
        if (taxId.length() == 11) {
            int sum = 0;

            for (int i = 0; i < 9; i++) {
                sum += digits[i] * (10 - i);
            }

            int firstVerifierDigit = 11 - (sum % 11);
            if (firstVerifierDigit > 9) firstVerifierDigit = 0;

            sum = 0;
            for (int i = 0; i < 10; i++) {
                sum += digits[i] * (11 - i);
            }

            int secondVerifierDigit = 11 - (sum % 11);
            if (secondVerifierDigit > 9) secondVerifierDigit = 0;

            return digits[9] == firstVerifierDigit && digits[10] == secondVerifierDigit;
        }

        // CNPJ
        int[] weight1 = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        // CNPJ check uses the same remainder rule. The first check digit weights twelve digits
        // 5..2 then 9..2; the second weights thirteen digits 6..2 then 9..2.
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += digits[i] * weight1[i];
        }
        int firstVerifier = 11 - (sum % 11);
        if (firstVerifier > 9) firstVerifier = 0;

        int[] weight2 = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        sum = 0;
        for (int i = 0; i < 13; i++) {
            sum += digits[i] * weight2[i];
        }
        int secondVerifier = 11 - (sum % 11);
        if (secondVerifier > 9) secondVerifier = 0;

        return digits[12] == firstVerifier && digits[13] == secondVerifier;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the controller's cancel, like the cancel button, instead of the
        // default finish.
        controller.cancel();
    }
}
