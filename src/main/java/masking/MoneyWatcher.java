/*
 * Keeps an editable field formatted as a currency amount. On each change it keeps only the digits,
 * reads them as cents and writes back the amount formatted by the chosen MaskConstants symbols.
 * The write happens under an updating flag, so the watcher skips the change it caused itself. The
 * builder picks the symbol set and whether a field left with no digits is rewritten as the
 * formatted "000".
 */
package masking;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

import app.validation.MaskConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Efetua a formatação de moeda.
 */
public class MoneyWatcher implements TextWatcher {

    private final MaskConstants symbols;
    private final boolean allowEmpty;
    private boolean updating;

    /**
     * Uses the default symbols and rewrites a field with no digits as the formatted "000". The
     * builder's defaults differ: it leaves such a field unchanged.
     */
    public MoneyWatcher() {
        this(false, true);
    }

    private void setTextSilently(Editable editable, String text) {
        updating = true;
        InputFilter[] filters = editable.getFilters();
        // Filters are removed for the write so that a length filter cannot cut the formatted
        // amount, and are restored afterwards.
        editable.setFilters(new InputFilter[0]);
        editable.replace(0, editable.length(), text);
        editable.setFilters(filters);
        // The cursor moves to the end only when the text was stored exactly.
        if (text.equals(editable.toString())) {
            Selection.setSelection(editable, text.length());
        }
        updating = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String raw = MaskConstants.NonDigitPatterns.NON_DIGIT.matcher(s.toString()).replaceAll("");
        if (raw.length() == 0) {
            if (allowEmpty) {
                setTextSilently(s, symbols.format("000"));
            }
            return;
        }

        BigDecimal parsed = new BigDecimal(raw);
        // Digits are read as cents; for example, "12345" gives 123.45 and "100" gives 1.00. An
        // integer divided by 100 has at most two decimals, so the rounding mode never alters a
        // value here.
        BigDecimal withPrecision = parsed.divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_DOWN);

        // toPlainString keeps large amounts out of exponent notation before formatting.
        String formatted = symbols.format(withPrecision.toPlainString());
        setTextSilently(s, formatted);
    }

    /**
     * true selects ALTERNATE_SYMBOLS; false selects DEFAULT_SYMBOLS.
     */
    MoneyWatcher(boolean useAlternateSymbols, boolean allowEmpty) {
        symbols = useAlternateSymbols ? MaskConstants.ALTERNATE_SYMBOLS : MaskConstants.DEFAULT_SYMBOLS;
        this.allowEmpty = allowEmpty;
    }

    public static class MoneyWatcherBuilder {
        /**
         * Both flags default to false, so a plain build() leaves an empty field empty and uses the
         * default symbols.
         */
        private boolean allowEmpty;
        private boolean useAlternateSymbols;

        public MoneyWatcher build() {
            return new MoneyWatcher(useAlternateSymbols, allowEmpty);
        }

        public MoneyWatcherBuilder withAllowEmpty() {
            allowEmpty = true;
            return this;
        }

        public MoneyWatcherBuilder withAlternateSymbols() {
            useAlternateSymbols = true;
            return this;
        }
    }

}
