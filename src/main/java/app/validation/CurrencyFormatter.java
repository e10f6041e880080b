package app.validation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formata uma sequência {@link String} numérica no formato monetário pt-BR,
 * com duas casas decimais e, opcionalmente, o prefixo "R$ ".
 *
 */
public final class CurrencyFormatter implements MaskConstants {

    /**
     * One formatter is shared by both instances. The static block removes the currency symbol and
     * fixes the signs, and "R$ " is added by format() instead.
     */
    private final static DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
    private final static Pattern plainDecimalPattern = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    private final static Pattern groupedDecimalPattern = Pattern.compile("\\d{1,3}(\\.\\d{3})*(,\\d{2})?");
    private final boolean withPrefix;

    static {

        var symbols = formatter.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");

        // Output always has two decimals. For example, "1234.5" becomes "1.234,50", or "R$
        // 1.234,50" with the prefix.
        formatter.setMinimumFractionDigits(2);
        formatter.setDecimalFormatSymbols(symbols);
        // Negative values get a bare minus, so "-10" becomes "-10,00".
        formatter.setNegativePrefix("-");
        formatter.setNegativeSuffix("");
        formatter.setPositivePrefix("");

        formatter.setParseBigDecimal(true);

    }



    // Private constructor can't be called from outside the class
    private CurrencyFormatter(boolean withPrefix) {
        this.withPrefix=withPrefix;
    }

    // Holder class, loaded only on first access to the instances.
    private static class InstanceHolder {
        /**
         * Both instances are created together on the first call to of().
         */
        private static final CurrencyFormatter PLAIN = new CurrencyFormatter(false);
        private static final CurrencyFormatter PREFIXED = new CurrencyFormatter(true);
    }

    static CurrencyFormatter of(boolean prefix) {
        return prefix?CurrencyFormatter.InstanceHolder.PREFIXED: CurrencyFormatter.InstanceHolder.PLAIN;
    }

    /**
     * Aplica a formatação {@link #formatter} ao valor decimal informado,
     * adicionando o prefixo "R$ " quando configurado.
     *
     * @param value valor a ser formatado
     * @return valor formatado.
     */
    @Override
    public String format(String value) {


        // The input must use a dot as the decimal separator. Text such as "1.234,50" throws
        // NumberFormatException.
        var amount = new BigDecimal(value);


        return (withPrefix)?
                "R$ "+formatter.format(amount)
                :formatter.format(amount);
    }

}
