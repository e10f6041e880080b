package app.validation;

/**
 * Formata uma sequência {@link String} aplicando máscara de formatação de
 * CPF e CNPJ.
 *
 * Se a entrada tiver menos de 12 caracteres numéricos formata como CPF,
 * senão formata como CNPJ.
 */
public final class TaxIdFormatter implements MaskConstants {


    // Private constructor can't be called from outside the class
    private TaxIdFormatter() {
    }

    // Holder class, loaded only on first access to the instance.
    private static class InstanceHolder {
        private static final TaxIdFormatter INSTANCE = new TaxIdFormatter();
    }

    // The unique instance can only be accessed through this function.
    static TaxIdFormatter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean hasShortDigits(String value) {
        if(value==null)
            throw new IllegalArgumentException("Valor não pode ser nulo");

        // Only digits are counted. For example, "123.456.789-09" has 11 digits and is formatted as
        // CPF, while 12 or more digits go to CNPJ.
        return NonDigitPatterns.NON_DIGIT.matcher(value).replaceAll("").length() < 12;
    }

    /**
     * Define qual formato <i>CPF</i> ou <i>CNPJ</i> deve ser
     * aplicado a entrada de acordo com o número de digitos.
     *
     * @param input texto a ser formatado
     * @return texto formatado
     */
    @Override
    public String format(String input) {
        // Null input throws before either formatter runs.
        return hasShortDigits(input)?CpfFormatter.format(input) : CnpjFormatter.format(input);
    }

}
