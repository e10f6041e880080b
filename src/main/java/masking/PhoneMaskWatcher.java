/*
 * Formats phone input with a two-digit parenthesised prefix. It uses the short mask for up to 10
 * digits and the long mask once there are more, and reports validity through the phone
 * MaskFormatter.
 */
package masking;

import android.text.Editable;
import android.text.InputFilter;

import app.formatting.MaskFactory;
import app.formatting.MaskFormatter;
import app.validation.MaskConstants;
import app.validation2.ValidationListener;

/**
 * Implementação aplicando máscara para números de telefone.
 */
public final class PhoneMaskWatcher extends MaskWatcher {

    private static final char[] SHORT_MASK = "(##) ####-####".toCharArray();
    private static final char[] LONG_MASK = "(##) #####-####".toCharArray();
    /**
     * The cap is the long mask's 15 characters, so text under the short mask can still grow when
     * an eleventh digit arrives.
     */
    private static final InputFilter[] filters = new InputFilter[]{
            new InputFilter.LengthFilter(LONG_MASK.length)
    };
    private final MaskFormatter formatter = MaskFactory.phoneFormatter();
    private final MaskFormatter.MaskValidation validationState = new MaskFormatter.MaskValidation();

    public PhoneMaskWatcher(ValidationListener listener) {
        setStateListener(listener);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isUpdating()) return;
        s.setFilters(filters);
        // The mask is chosen from the digit count before formatting; for example, 1234567890 gives
        // "(12) 3456-7890" and 12345678901 gives "(12) 34567-8901".
        char[] mask = isLongNumber(s) ? LONG_MASK : SHORT_MASK;
        StringBuilder formatted = formatText(s, mask);
        replaceText(formatter, validationState, s, formatted);
    }

    /**
     * Retorna true se o número tiver mais de 10 dígitos
     */
    private boolean isLongNumber(Editable s) {
        String raw = MaskConstants.NonDigitPatterns.NON_DIGIT.matcher(s).replaceAll("");
        int length = raw.length();
        // Digits beyond the eleventh find no '#' in the long mask and are dropped.
        return length > 10;
    }
}
