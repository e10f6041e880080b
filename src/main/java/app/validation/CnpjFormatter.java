/*
 * Formats a CNPJ through one shared PatternFormatter, built from a pattern of the formatted text
 * and a pattern that groups the 14 digits as 2-3-3-4-2.
 */
package app.validation;

import java.util.regex.Pattern;

/**
 * Máscara de CNPJ: "12345678000195" becomes "12.345.678/0001-95".
 */
final class CnpjFormatter {

    private static final PatternFormatter FORMATTER = new PatternFormatter(
            Pattern.compile("\\d{2}\\.\\d{3}\\.\\d{3}/\\d{4}-\\d{2}"), "$1.$2.$3/$4-$5",
            Pattern.compile("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})"), "$1$2$3$4$5");

    private CnpjFormatter() {
    }

    static String format(String value) {
        return FORMATTER.format(value);
    }
}
