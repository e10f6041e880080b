/*
 * Base TextWatcher that rebuilds a field's text from its digits and a character mask, where each
 * '#' takes the next digit and every other mask character is copied. Subclasses call formatText
 * from afterTextChanged, then replaceText. replaceText writes the result back under the updating
 * flag, so the watcher ignores its own edit, and then reports validity to the listener. The length
 * written last time is what tells typing apart from deleting.
 */
package masking;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import app.formatting.MaskFormatter;
import app.validation.MaskConstants;
import app.validation2.ValidationListener;

/**
 * TextWatcher base que aplica uma máscara onde '#' representa um dígito.
 */
public abstract class MaskWatcher implements TextWatcher {

    private boolean updating = false;
    /**
     * Length of the text written last; a shorter current text counts as a deletion.
     */
    private int lastLength = 0;
    private ValidationListener stateListener;

    /**
     * Reformata o texto incluindo segundo uma máscara
     */
    private StringBuilder maskRaw(String raw, char[] mask) {
        StringBuilder maskedText = new StringBuilder();
        // Input with no digits yields empty text, so the field clears.
        String justDigits = MaskConstants.NonDigitPatterns.NON_DIGIT.matcher(raw).replaceAll("");

        if (justDigits.length() > 0) {
            int maskPos = 0;
            for (int pos = 0; pos < mask.length; pos++) {
                char maskChar = mask[pos];
                // With mask "(##) ####" and digits "12", the loop writes "(", "1", "2", ")" and "
                // ", then stops at the next '#', giving "(12) ". Literals after the last digit are
                // kept up to the next '#', and digits beyond the '#' slots are dropped.
                if (maskChar != '#') {
                    maskedText.append(maskChar);
                } else {
                    if (maskPos < justDigits.length()) {
                        maskedText.append(justDigits.charAt(maskPos++));
                    } else {
                        break;
                    }
                }
            }
        }
        return maskedText;
    }

    /**
     * Ajusta o texto para a exclusão
     */
    private StringBuilder maskDeleting(Editable raw, char[] mask) {
        StringBuilder textToMask = new StringBuilder(raw);
        // Index just past the current text, or the mask's last slot when the text is at least as
        // long as the mask.
        int cursorPos = mask.length > raw.length() ? raw.length() : mask.length - 1;
        boolean reachedMask = mask[cursorPos] != '#';

        // When that slot is a literal, the literal would simply be re-added, so characters are
        // removed back through the last '#' position. Example with mask "(##) ####": "(12)" loses
        // ")" and then "2", becoming "(1", so a backspace over a literal still removes a digit.
        if (reachedMask) {
            boolean hasDigit = false;
            while (textToMask.length() > 0 && !hasDigit) {
                hasDigit = mask[textToMask.length() - 1] == '#';
                textToMask.deleteCharAt(textToMask.length() - 1);
            }
        }

        // removes leftover characters that aren't the mask
        while (textToMask.length() > 0 && mask[textToMask.length() - 1] != '#') {
            textToMask.deleteCharAt(textToMask.length() - 1);
        }
        return maskRaw(textToMask.toString(), mask);
    }

    /**
     * Executa a troca do texto com máscara
     */
    protected void replaceText(MaskFormatter formatter,
                               MaskFormatter.MaskValidation previousValidation,
                               Editable rawBuffer,
                               StringBuilder formatted) {
        // Recorded before the write so that isDeleting can compare the next change against it.
        lastLength = formatted.length();
        // updating stays true until validity is reported, so the afterTextChanged call triggered
        // by this replace returns early.
        updating = true;
        // Input filters on the Editable can shorten what is stored, which is why the cursor moves
        // only when the stored text equals the formatted text.
        rawBuffer.replace(0, rawBuffer.length(), formatted, 0, formatted.length());

        if (formatted.toString().equals(rawBuffer.toString())) {
            Selection.setSelection(rawBuffer, formatted.length());
        }
        notifyValidity(formatter, previousValidation, rawBuffer);
        updating = false;
    }

    /**
     * Notifica o validador sobre a atualização na entrada de texto
     */
    protected void notifyValidity(MaskFormatter formatter,
                                  MaskFormatter.MaskValidation previousValidation,
                                  Editable text) {
        // Without a formatter nothing is checked; without a listener the text is only passed to
        // unmask and no result is reported.
        if (formatter == null) return;
        if (stateListener == null) {
            formatter.unmask(text.toString());
            return;
        }
        // format fills previousValidation in place, and the listener call below reads that same
        // object.
        formatter.format(text, previousValidation);

        // Invalid takes precedence over incomplete; the listener receives the text together with
        // the error index.
        if (!previousValidation.isValid()) {
            stateListener.invalido(text.toString(), previousValidation.errorIndex());
        } else if (!previousValidation.isComplete()) {
            stateListener.parcialmenteValido(text.toString());
        } else {
            stateListener.totalmenteValido(text.toString());
        }
    }

    /**
     * Cria o texto com base em uma máscara baseado na string atual
     */
    protected StringBuilder formatText(Editable raw, char[] mask) {
        return isDeleting(raw) ? maskDeleting(raw, mask) : formatRaw(raw, mask);
    }

    private StringBuilder formatRaw(Editable raw, char[] mask) {
        return maskRaw(raw.toString(), mask);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    protected boolean isDeleting(Editable s) {
        // Any change that leaves the text shorter than the last write, a shortening paste
        // included, is treated as deleting.
        return lastLength > s.length();
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setStateListener(ValidationListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
