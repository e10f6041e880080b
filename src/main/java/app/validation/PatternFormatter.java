package app.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe auxiliar para formatação utilizando padrões de expressões regulares.
 *
 */
final class PatternFormatter implements MaskConstants {

    /**
     * Input that already matches validPattern is returned unchanged; anything else must fully
     * match pattern and is rewritten with formatReplacement.
     */
    private final Pattern pattern;
    private final String replacement;
    private final Pattern validPattern;
    private final String formatReplacement;


    PatternFormatter(Pattern validPattern, String formatReplacement, Pattern pattern, String replacement) {
        this.validPattern=validPattern;
        this.formatReplacement=formatReplacement;
        this.pattern = pattern;
        this.replacement = replacement;
    }


    /**
     * matches() requires the whole input to match, and replaceAll then resets the matcher before
     * rewriting, so group references in the replacement apply to the full value.
     */
    private String applyReplacement(Matcher matcher, String replacement) {
        if(!matcher.matches())
            throw new IllegalArgumentException("Valor não está formatado propriamente.");

        return matcher.replaceAll(replacement);
    }

    /**
     * Valida e formata o valor de entrada.
     *
     * @param rawValue   valor de entrada a ser validado e formatado.
     * @return valor formatado.
     */
    @Override
    public final String format(String rawValue) {
        if(rawValue==null)
            throw new IllegalArgumentException("Value may not be null.");

        //Verifica se já atende ao padrão de formatação.
        Matcher validMatcher = validPattern.matcher(rawValue);

        // Checked first so input that is already formatted is not formatted a second time.
        if(validMatcher.matches())
            return rawValue;

        //Aplica o padrão de formatação.
        return applyReplacement(pattern.matcher(rawValue), formatReplacement);
    }
}
