/*
 * Two-field entry for a prize text and a bet value, typed on an in-app keypad rather than the
 * system keyboard. onKeyPressed sends each key to a backspace, confirm, decimal-point or digit
 * handler, and each handler rewrites the text of the field it acts on. setUp turns the game
 * configuration into mode flags that every later handler reads, adds one suggestion button per
 * prize, and picks either the currency field or a spinner of value multiples. setUp must run
 * before any key press, because allowsMultipleFixedValue reads gameType, which only setUp assigns.
 * On confirm, the value is parsed, the listener checks the prize and then the value, and the
 * fields are reset once the bet is accepted.
 */
package app.prize2;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import android.support.v4.content.res.ResourcesCompat;

import app.betting3.ListFunctions;
import app.betting3.PrizeCalculator;

import app.text.CurrencyTextWatcher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import org.apache.commons.lang3.StringUtils;

import app.adapters.SpinnerTextAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrizeInputView extends FrameLayout implements PrizeInput {

    Context context;

    LinearLayout suggestionsContainer;
    EditText valueEdit;
    EditText prizeEdit;
    LinearLayout suggestionsCard;

    private TipoJogo gameType;
    private List<PremioValor> prizes;

    /**
     * Set from the configuration in setUp and forced to true by showSpinnerValues; while true,
     * digits and the decimal key no longer edit the prize text, and the placeholder is not
     * restored.
     */
    private boolean fixedPrizesOnly = false;
    /**
     * When true, backspace leaves the value field alone and an accepted bet does not reset the
     * value to "0".
     */
    private boolean hasFixedValue = false;
    private boolean suffixAo = false;
    /**
     * Lets "0" be typed into the prize, and enables re-insertion of "ao" after the second digit of
     * a three-digit prize.
     */
    private boolean aoMode = false;
    private boolean singlePrizeFixed = false;
    /**
     * When true, computeNewText appends digits directly instead of putting "-" between them.
     */
    private boolean negativeAllowed = false;

    /**
     * Each underscore is a slot that appendDigit fills in order: "_ao_" with key "1" gives "1ao_",
     * and then key "3" gives "1ao3".
     */
    private final String placeholder = "_ao_";
    /**
     * Starts true; each decimal-key press on the prize field flips it through togglePlaceholder.
     */
    private boolean usePlaceholder = true;
    /**
     * Blocks repeated onPrizeReset calls while confirm is pressed with nothing entered, until the
     * delayed resetSubmitting runs.
     */
    private boolean submitting = false;

    PrizeInput.PrizeInputListener listener;

    Spinner valueSpinner;
    RelativeLayout spinnerContainer;

    public PrizeInputView(Context context, ViewGroup prizeLayout)  {

        super(context);

        this.context = context;
        // With a non-null root, inflate attaches the layout to prizeLayout and returns
        // prizeLayout, so the lookups below search that parent.
        View view = inflate(context, R.layout.premio_aberto_input, prizeLayout);

        prizeEdit = (EditText) view.findViewById(R.id.premio_aberto_premio);
        suggestionsCard = (LinearLayout) view.findViewById(R.id.premio_aberto_card_sugestoes);
        suggestionsContainer = (LinearLayout) view.findViewById(R.id.premio_aberto_sugestoes_container);
        valueEdit = (EditText) view.findViewById(R.id.premio_aberto_valor);

        CurrencyTextWatcher currencyTextWatcher = new CurrencyTextWatcher(valueEdit);
        valueEdit.addTextChangedListener(currencyTextWatcher);
        // TYPE_NULL keeps the soft keyboard closed, so text reaches both fields only through
        // onKeyPressed.
        valueEdit.setInputType(InputType.TYPE_NULL);
        prizeEdit.setInputType(InputType.TYPE_NULL);

        valueSpinner = (Spinner) view.findViewById(R.id.premio_aberto_spinner_valor);

        spinnerContainer = (RelativeLayout) view.findViewById(R.id.premio_aberto_spinner_container);
    }

    /**
     * Whitespace is stripped from the label before it becomes the prize. In multiple-fixed-value
     * mode, the button's tag, the PremioValor set in createSuggestionButton, picks the multiples
     * for the spinner; otherwise focus moves to the value field.
     */
    private void onSuggestionClicked(View v) {
        Button button = (Button) v;
        String buttonText = button.getText().toString().replaceAll("\\s", "" );
        prizeEdit.setText(buttonText);
        if (this.allowsMultipleFixedValue()) {
            PremioValor premio = (PremioValor) v.getTag();
            this.selectSuggestion(premio.getPremioVisualizacao());
        } else {
            focusValueField();
        }
    }

    private String appendDigit(String prizeText, CharSequence key) {
        // A "0" key is dropped unless aoMode is on.
        if (this.aoMode || !key.equals("0")) {
            String str = "";
            if (prizeText.contains("_")) {
                String prizeText2 = prizeText.replaceFirst("_", key.toString());
                // "1ao0" is turned into "10ao_" so a two-digit start can still be typed
                if (prizeText2.equals("1ao0")) {
                    return "10ao_";
                }
                return prizeText2;
            } else if (this.aoMode && prizeText.replace("ao", str).length() == 3) {
                String pre = prizeText.replace("ao", str);
                prizeText = new StringBuilder(pre).insert(2, "ao").toString() + key;
            } else {
                prizeText = prizeText + key;
            }
        }
        return prizeText;
    }

    /**
     * Undoes the currency format: "R$", dot grouping and leading spaces, including the
     * non-breaking U+00A0, are removed, and the decimal comma becomes a dot, so "R$ 1.234,50"
     * becomes "1234.50". In spinner mode the selected item is read instead, and an empty spinner
     * gives "".
     */
    private String getValorText() {
        String valorText = "";
        if (!allowsMultipleFixedValue()) {
            valorText = valueEdit.getText().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*", "");
        } else if (valueSpinner.getAdapter().getCount() > 0) {
            valorText = valueSpinner.getSelectedItem().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*", "");
        }
        return valorText;
    }

    private void clearSpinner() {
        // Clearing the adapter drops the value list that belongs to the previously chosen prize.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) this.valueSpinner.getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void togglePlaceholder(String prizeText) {
        // Runs only for a prize that PrizeCalculator.isPremioSeco rejects, and only while
        // free-text prizes are allowed. Turning it on writes "_ao_" and lets negativeAllowed
        // follow aoMode; turning it off empties the prize and turns negativeAllowed off.
        if (!PrizeCalculator.isPremioSeco(prizeText) && !this.fixedPrizesOnly) {

            usePlaceholder = !usePlaceholder;
            if (usePlaceholder) {
                prizeEdit.setText(placeholder);
                negativeAllowed = aoMode;
            } else {
                prizeEdit.setText("");
                negativeAllowed = false;
            }
        }
    }

    private void showSpinnerValues(TipoJogo gameType, List<PremioValor> list) {

        spinnerContainer.setVisibility(View.VISIBLE);
        valueEdit.setVisibility(View.GONE);
        // setValueEnabled is inverted, so true disables the hidden currency field.
        setValueEnabled(true);
        // In spinner mode, prizes come only from the suggestion buttons.
        fixedPrizesOnly = true;

        if (singlePrizeFixed && list.size() > 0) {
            selectSuggestion(list.get(0).getPremioVisualizacao());
        }
    }

    private Button createSuggestionButton(final PremioValor premio) {
        // Buttons on restricted brands get a smaller text size and a different font and colour.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.premio_aberto_button_sugestao_height));
        layoutParams.setMargins(5, 5, 5, 5);
        int textSize = 17;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            textSize = 14;
        }
        final float textSizeScaledPixels = getResources().getDimension(R.dimen.premio_aberto_button_sugestao_height);

        Button button = new Button(context);
        button.setId(premio.getId());
        // onSuggestionClicked reads this tag back to find the prize's value.
        button.setTag(premio);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        button.setText(premio.getPremioVisualizacao());
        button.setBackgroundResource(R.drawable.style_custom_sugestao_button);

        if (SportingApplication.getInstance().isRestrictedBrand()) {
            button.setTextColor(getResources().getColor(R.color.colorTextBlack));
            button.setTypeface(ResourcesCompat.getFont(context, R.font.notosans));
        } else {
            button.setTextColor(getResources().getColor(R.color.colorTextWhite));
            button.setTypeface(ResourcesCompat.getFont(context, R.font.nunito_bold));
        }

        button.setLayoutParams(layoutParams);
        button.setOnClickListener(this::onSuggestionTap);
        return button;
    }

    private void selectSuggestion(String desc) {
        // An exact, case-sensitive match on the display text; if nothing matches, the spinner
        // keeps its current items.
        PremioValor premio = ListFunctions.findFirst(prizes, p -> matchesPremio(desc, p));
        if (premio != null) {
            populateValueSpinner(premio.getValor());
        }
    }

    private void populateValueSpinner(double val) {

        List<String> values = new ArrayList<>();
        // A non-positive base is treated as 1, which also keeps the loop below from running
        // forever.
        if (val <= 0) {
            val = 1;
        }

        double max = gameType.getNumValorMaximoAposta();
        // A maximum at or above the default, or one of zero, means no real cap, so the list stops
        // at ten times the base.
        if (max >= TipoJogo.VALOR_MAX_DEFAULT || max == 0) {
            max = val * 10;
        }

        // offer the multiples of the base value up to the maximum bet
        int mult = 1;
        // i is computed as mult * val rather than summed step by step, which keeps the rounding
        // error from growing. Example: val 2, max 20, minimum 5 gives 6, 8, …, 20, which is eight
        // items.
        for (double i = val; i <= max; i = mult * val) {
            mult++;
            if (i >= gameType.getNumValorMinimoAposta()) {
                values.add(ReceiptPrinter.formataDecimal(i, false));
            }
        }
        int textSize = 22;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            textSize = 16;
        }
        SpinnerTextAdapter adapter = new SpinnerTextAdapter(context, values, 8, textSize);
        this.valueSpinner.setAdapter(adapter);
    }

    private boolean hasPositiveValue() {
        // Uses the same normalisation as getValorText but checks the adapter for null; empty or
        // unparseable text counts as 0 and gives false.
        String valorText = "";
        if (this.allowsMultipleFixedValue()) {
            if (valueSpinner.getAdapter() != null && valueSpinner.getAdapter().getCount() > 0) {
                valorText = valueSpinner.getSelectedItem().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*", "");
            }
        } else {
            valorText = valueEdit.getText().toString().replace("R$", "").replace(".", "").replace(",", ".").replaceAll("^[\\s\\u00A0]*", "");
        }

        double value = 0;
        try {
            value = Double.parseDouble(valorText);
        }
        catch (Exception e) { }
        return value > 0;
    }

    private void onBackspace(EditText edit) {
        String prizeText;
        if (edit.getText().toString().length() > 0) {
            if (edit.getId() == R.id.premio_aberto_premio) {
                prizeText = edit.getText().toString();
                edit.setText(removeLastDigit(prizeText));
                // A changed prize makes the spinner's multiples invalid, so they are cleared.
                if (this.allowsMultipleFixedValue()) {
                    clearSpinner();
                }
            } else if (!this.hasFixedValue) {
                prizeText = edit.getText().toString();
                // The value text is shortened by one raw character of the formatted currency
                // string, which the text watcher then reformats.
                String valu = prizeText.substring(0, prizeText.length() - 1);
                edit.setText(valu);
            }
        }
        // Focus returns to the prize field only after a backspace in the value field leaves no
        // positive amount.
        if (edit.getId() != R.id.premio_aberto_valor || hasPositiveValue()) {
            return;
        }
        this.prizeEdit.requestFocus();
    }

    private void onConfirm(EditText edit) {
        String prizeText;

        String str = "";
        String prizeText2 = "ao";

        // The untouched "_ao_" placeholder counts as no prize. A positive value alone is enough to
        // go on only when the value is not fixed.
        if ((this.prizeEdit.getText().toString().length() != 0 && !this.prizeEdit.getText().toString().trim().equals("_ao_")) || (hasPositiveValue() && !this.hasFixedValue)) {
            this.submitting = false;
            if (this.prizeEdit.getText().toString().length() <= 0 || !hasPositiveValue()) {
                // With a prize but no value yet, confirm from the prize field just moves to the
                // value field.
                if (edit.getId() == R.id.premio_aberto_premio && this.prizeEdit.getText().toString().length() > 0 && !this.hasFixedValue) {
                    focusValueField();
                    return;
                }
                return;
            }
            // hasPositiveValue has already passed, so this text parses.
            double valor = Double.parseDouble(getValorText());
            if (!this.prizeEdit.getText().toString().contains(prizeText2) && this.suffixAo) {
                this.prizeEdit.requestFocus();
                this.prizeEdit.setBackgroundResource(R.drawable.style_edittext_custom_error);
                return;
            } else if (this.prizeEdit.getText().toString().contains("_")) {
                if (!StringUtils.isNumeric(this.prizeEdit.getText().toString().replace("ao_", str))) {
                    return;
                }
                prizeText = this.prizeEdit.getText().toString().replace("ao_", str);
                if (this.suffixAo) {
                    prizeText = prizeText + prizeText2 + prizeText;
                }
                this.prizeEdit.setText(prizeText);
            }
            if (!listener.isValidPrize(this.prizeEdit.getText().toString())) {
                this.prizeEdit.requestFocus();
                this.prizeEdit.setBackgroundResource(R.drawable.style_edittext_custom_error);
            } else if (listener.isValidValue(valor)) {
                // On acceptance, the prize is cleared or set back to the placeholder, the spinner
                // is emptied, and focus returns to the prize for the next bet.
                if (listener.acceptBet(this.prizeEdit.getText().toString(), valor)) {
                    this.prizeEdit.setText(str);
                    clearSpinner();
                    if (this.usePlaceholder && !this.fixedPrizesOnly) {
                        this.prizeEdit.setText(this.placeholder);
                    }
                    this.prizeEdit.requestFocus();
                    if (!this.hasFixedValue) {
                        this.valueEdit.setText("0");
                    }
                }
            } else {
                focusValueField();
                this.valueEdit.setBackgroundResource(R.drawable.style_edittext_custom_error);
            }
            // A null edit marks the automatic submit from setUp.
            if (edit == null) {
                this.submitting = true;
                listener.onPrizeReset();
            }
        } else if (!this.submitting) {
            this.submitting = true;
            listener.onPrizeReset();
            PrizeCalculator.runDelayed(PrizeCalculator.maxPrizeLimit, () -> this.resetSubmitting());
        }
    }

    private void onDecimalPoint(final EditText edit) {
        final String prizeText = edit.getText().toString();

        if (edit.getId() == R.id.premio_aberto_premio) {
            togglePlaceholder(prizeText);
        }

        // The check uses the text read before togglePlaceholder ran, and "ao" is added only to a
        // non-empty prize without "-", "." or "ao".
        if (edit.getId() == R.id.premio_aberto_premio &&
                !prizeText.contains("-") &&
                !(prizeText.length() == 0) &&
                !prizeText.contains(".") &&
                !prizeText.contains("ao")) {
            edit.setText(prizeText + "ao");
        }
    }

    private void onDigit(EditText edit, CharSequence key) {
        String prizeText = edit.getText().toString();

        if (edit.getId() == R.id.premio_aberto_premio) {
            String newTxt = computeNewText(prizeText, key);
            edit.setText(newTxt);
        } else if (!allowsMultipleFixedValue()) {
            edit.setText(prizeText + key);
        }
    }

    private String computeNewText(String prizeText, CharSequence key) {

        if (PrizeCalculator.isPremioSeco(prizeText) || fixedPrizesOnly) {
            return prizeText;
        }

        if (usePlaceholder) {
            return appendDigit(prizeText, key);
        }

        if (prizeText.contains(".") || prizeText.contains("ao")) {
            return prizeText + key;
        } else if (prizeText.length() == 0 || suffixAo || negativeAllowed) {
            return prizeText + key;
        } else {
            return prizeText + "-" + key;
        }
    }

    private void addSuggestionButtons() {
        // Buttons are added in the order the list has after PrizeCalculator.sortPremios.
        PrizeCalculator.sortPremios(this.prizes);
        for (PremioValor premio : this.prizes) {
            Button button = createSuggestionButton(premio);
            suggestionsContainer.addView(button);
        }
    }

    /**
     * The caller only passes non-empty text. In placeholder mode, a backspace brings back all of
     * "_ao_"; for a prize PrizeCalculator.isPremioSeco accepts, or in fixed-only mode, the prize
     * is cleared.
     */
    private String removeLastDigit(String prizeText) {
        if (!PrizeCalculator.isPremioSeco(prizeText) && !this.fixedPrizesOnly) {
            if (usePlaceholder) {
                return placeholder;
            }
            // drop the last character, then any trailing non-digits
            String trimmed = prizeText.substring(0, prizeText.length() - 1);
            for (int strSize = trimmed.length() - 1; strSize >= 0 && !String.valueOf(trimmed.charAt(strSize)).matches("\\d+"); strSize--) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            return trimmed;
        }
        return "";
    }

    @Override
    public void onKeyPressed(CharSequence key, View v) {
        EditText edit;
        // A key aimed at something other than an EditText edits the prize field.
        if (!(v instanceof EditText)) {
            this.prizeEdit.requestFocus();
            edit = this.prizeEdit;
        } else {
            edit = (EditText)v;
        }
        // Each key press clears error backgrounds left by an earlier confirm.
        this.prizeEdit.setBackgroundResource(R.drawable.style_edittext_custom1);
        this.valueEdit.setBackgroundResource(R.drawable.style_edittext_custom1);
        // The host sends "-1" for backspace, "OK" for confirm and "." for the decimal key; any
        // other key is treated as a digit.
        if (key.equals("-1")) {
            onBackspace(edit);
        } else if (key.equals("OK")) {
            onConfirm(edit);
        } else if (key.equals(".")) {
            onDecimalPoint(edit);
        } else {
            onDigit(edit, key);
        }
    }

    @Override
    public void setUp(List<PremioValor> prizes, TipoJogo gameConfig, PrizeInput.PrizeInputListener listener) {

        this.listener = listener;
        this.prizes = prizes;
        this.gameType = gameConfig;

        addSuggestionButtons();
        prizeEdit.requestFocus();

        fixedPrizesOnly = gameConfig.getBitApenasPremiosFixos() == 1;
        hasFixedValue = gameConfig.getNumValorFixo() > 0;
        // A largest prize above 9 turns on aoMode, and negativeAllowed starts from it.
        aoMode = gameConfig.getTnyPremioMaior() > 9;
        negativeAllowed = aoMode;
        singlePrizeFixed = gameConfig.getLstTipoJogoPremioFixo() != null && gameConfig.getLstTipoJogoPremioFixo().size() == 1;

        if (hasFixedValue) {
            if ((gameConfig.getBitPermiteMultiploValorFixo() == 1)) {
                // showSpinnerValues sets fixedPrizesOnly to true, so below this point the
                // single-prize prefill can apply and the placeholder is skipped.
                showSpinnerValues(gameConfig, prizes);
            } else {
                this.setValor(gameConfig.getNumValorFixo());
                spinnerContainer.setVisibility(GONE);
                setValueEnabled(true);
            }
        } else {
            this.setValor(0);
            spinnerContainer.setVisibility(GONE);
        }

        // The prefill and the placeholder below need opposite fixedPrizesOnly values, so at most
        // one of them writes the prize.
        if (fixedPrizesOnly && singlePrizeFixed && prizes.size() > 0) {
            String prize = prizes.get(0).getPremioVisualizacao().replaceAll("\\s", "" );
            prizeEdit.setText(prize);
            focusValueField();
        }

        if (usePlaceholder && !fixedPrizesOnly) {
            prizeEdit.setText(placeholder);
        }

        // With one fixed prize and a single fixed value there is nothing to choose, so the bet is
        // submitted at once; the null edit tells onConfirm this call came from setUp.
        if (singlePrizeFixed && hasFixedValue && gameConfig.getBitPermiteMultiploValorFixo() == 0) {
            onConfirm(null);
        }
    }

    public double getValor() {
        String valorText = getValorText();
        // Empty text gives 0 rather than a parse error.
        return valorText.length() > 0 ? Double.parseDouble(valorText) : 0.0d;
    }

    private boolean allowsMultipleFixedValue() {
        // Needs gameType, which is set only in setUp.
        return gameType.getBitPermiteMultiploValorFixo() == 1;
    }

    private void onSuggestionTap(View v) {
        this.onSuggestionClicked(v);
    }

    private static boolean matchesPremio(String desc, PremioValor p) {
        return p.getPremioVisualizacao().equals(desc);
    }

    private void resetSubmitting() {
        submitting = false;
    }

    public void focusValueField() {
        valueEdit.requestFocus();
    }

    @Override
    public void setSuffixAo(boolean suffixAo) {
        this.suffixAo = suffixAo;
    }

    public String getPremio() {
        return prizeEdit.getText().toString();
    }

    /**
     * Inverted: passing true disables the field.
     */
    public void setValueEnabled(boolean value) {
        valueEdit.setEnabled(!value);
    }

    public void setPremio(String premio) {
        prizeEdit.setText(premio);
    }

    public void setValor(double valor) {
        // Uses the Brazilian currency format. getValorText undoes only a format with "R$",
        // dot grouping and comma decimals.
        String decimal = DecimalFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor);
        valueEdit.setText(decimal);
    }
}
