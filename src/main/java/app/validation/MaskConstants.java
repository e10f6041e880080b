package app.validation;

import java.util.regex.Pattern;

/**
 * Formata uma {@link String} segundo uma máscara. Guarda as instâncias usadas pelos campos de
 * valor monetário.
 */
public interface MaskConstants {

    /**
     * Valor monetário pt-BR sem prefixo, e.g. "1234.5" gives "1.234,50".
     */
    MaskConstants DEFAULT_SYMBOLS = CurrencyFormatter.of(false);

    /**
     * Valor monetário pt-BR com o prefixo "R$ ", e.g. "1234.5" gives "R$ 1.234,50".
     */
    MaskConstants ALTERNATE_SYMBOLS = CurrencyFormatter.of(true);

    /**
     * Aplica a máscara ao valor informado.
     *
     * @param value valor a ser formatado
     * @return valor formatado.
     */
    String format(String value);

    final class NonDigitPatterns {
        /**
         * Matches every character that is not 0-9, so replaceAll("") keeps the digits alone.
         */
        public static final Pattern NON_DIGIT = Pattern.compile("[^0-9]");

        private NonDigitPatterns() {
        }
    }
}
