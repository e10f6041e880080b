package app.formatting;

import android.text.Editable;

import app.validation.MaskConstants;

/**
 * Validadores das máscaras de entrada.
 */
public final class MaskFactory {

    private MaskFactory() {
    }

    /**
     * Telefone com DDD: 10 digits (fixo) or 11 (celular) are complete, fewer are still partial and
     * more are invalid.
     */
    public static MaskFormatter phoneFormatter() {
        return new MaskFormatter() {
            @Override
            public String unmask(String value) {
                return MaskConstants.NonDigitPatterns.NON_DIGIT.matcher(value).replaceAll("");
            }

            @Override
            public MaskValidation format(Editable value, MaskValidation validation) {
                int digits = unmask(value.toString()).length();
                return validation.update(digits <= 11, digits >= 10 && digits <= 11,
                        digits <= 11 ? null : "Telefone inválido");
            }
        };
    }
}
