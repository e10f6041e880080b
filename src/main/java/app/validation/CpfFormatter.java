/*
 * Formats a CPF through one shared PatternFormatter, built from a pattern of the formatted text
 * and a pattern that groups the 11 digits as 3-3-3-2.
 */
package app.validation;

import java.util.regex.Pattern;

/**
 * Máscara de CPF: "12345678909" becomes "123.456.789-09".
 */
final class CpfFormatter {

    private static final PatternFormatter FORMATTER = new PatternFormatter(
            Pattern.compile("\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}"), "$1.$2.$3-$4",
            Pattern.compile("(\\d{3})(\\d{3})(\\d{3})(\\d{2})"), "$1$2$3$4");

    private CpfFormatter() {
    }

    static String format(String value) {
        return FORMATTER.format(value);
    }
}
