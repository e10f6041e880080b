/*
 * Applies a fixed mask, where each '#' takes a digit, to an editable field. It caps input at the
 * mask's length and, on each change, reformats the text through MaskWatcher and writes it back.
 * Instances are built from a mask string through the nested builder.
 */
package masking;

import android.text.Editable;
import android.text.InputFilter;

import app.formatting.MaskFormatter;
import app.validation2.ValidationListener;

import java.util.Arrays;

/**
 * Implementação de TextWatcher para aplicar máscara fixa
 */
public final class FixedMaskWatcher extends MaskWatcher {

    private final char[] mask;
    private final MaskFormatter formatter;
    private final MaskFormatter.MaskValidation validationState = new MaskFormatter.MaskValidation();
    private final InputFilter[] filters;

    public FixedMaskWatcher(String mask) {
        this(new FixedMaskBuilder().setMask(mask));
    }

    private FixedMaskWatcher(FixedMaskBuilder maskBuilder) {
        mask = maskBuilder.pattern.toCharArray();
        formatter = maskBuilder.formatter;
        int maskLength = mask.length;
        final InputFilter[] filterArray = new InputFilter[1];
        // The limit is the whole mask length, literals included; for example, "##/##" allows 5
        // characters.
        filterArray[0] = new InputFilter.LengthFilter(maskLength);
        this.filters = filterArray;

        setStateListener(maskBuilder.listener);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isUpdating()) return;
        // Filters are replaced only when they differ, so the Editable is not changed on every
        // keystroke.
        if (!Arrays.equals(s.getFilters(), filters)) {
            s.setFilters(filters);
        }
        StringBuilder formatted = formatText(s, mask);
        replaceText(formatter, validationState, s, formatted);
    }

    /**
     * Only the mask can be set here, so formatter and listener stay null; with a null formatter,
     * notifyValidity returns before any listener call.
     */
    public static final class FixedMaskBuilder {
        private MaskFormatter formatter;
        private ValidationListener listener;
        private String pattern;

        public FixedMaskBuilder setMask(String pattern) {
            this.pattern = pattern;
            return this;
        }
    }
}
