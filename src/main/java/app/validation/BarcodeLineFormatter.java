package app.validation;

import app.checkdigit.CheckDigitCalculator;

import calculators.CheckDigitCalculators;

/**
 * Formata uma sequência de caracteres para representação da linha de
 * identificação de contas / arrecadação (código de barras).
 *
 * Os dígitos verificadores dos blocos são gerados com {@link CheckDigitCalculators#DEFAULT_CALCULATOR}.
 * Em linhas de arrecadação (iniciadas por 8) cujo terceiro caractere não seja 6 ou 7,
 * é utilizado {@link CheckDigitCalculators#ALTERNATE_CALCULATOR}.
 *
 */
public final class BarcodeLineFormatter implements MaskConstants {


    // Private constructor can't be called from outside the class
    private BarcodeLineFormatter() {
    }

    // Holder class, loaded only on first access to the instance.
    private static class InstanceHolder {
        private static final BarcodeLineFormatter INSTANCE = new BarcodeLineFormatter();
    }

    // The unique instance can only be accessed through this function.
    static BarcodeLineFormatter getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * Formata uma entrada.
     *
     * @param rawValue texto de entrada.
     * @return String
     * @throws IllegalArgumentException se a linha for nula ou o tamanho não for igual a 44.
     */
    @Override
    public String format(String rawValue) {
        // The input must be exactly 44 characters. The ternary keeps the message from calling
        // length() on null.
        if (rawValue == null || rawValue.length() != 44)
            throw new IllegalArgumentException("Linha digitável deve conter 44 caracteres. Valor possui " + (rawValue == null ? 0 : rawValue.length()) + " caracteres");

        // Linhas de arrecadação começam com 8.
        boolean isArrecadacao = rawValue.startsWith("8");


        if (isArrecadacao) {
            final var block1 = rawValue.substring(0, 11);
            final var block2 = rawValue.substring(11, 22);
            final var block3 = rawValue.substring(22, 33);
            final var block4 = rawValue.substring(33, 44);
            // The third character chooses the calculator: '6' or '7' uses DEFAULT_CALCULATOR, and
            // anything else uses ALTERNATE_CALCULATOR. The length check above guarantees that
            // index 2 exists.
            CheckDigitCalculator cd=(rawValue.charAt(2)=='6'||rawValue.charAt(2)=='7')? CheckDigitCalculators.DEFAULT_CALCULATOR : CheckDigitCalculators.ALTERNATE_CALCULATOR;


            // Each 11-character block is followed by its own computed check digit.
            return block1 + cd.compute(block1) +
                    block2 + cd.compute(block2) +
                    block3 + cd.compute(block3) +
                    block4 + cd.compute(block4);

        } else {

            final var block1 = rawValue.substring(0, 4);
            final var block2 = rawValue.substring(4, 19);
            final var block3 = rawValue.substring(19, 24);
            final var block4 = rawValue.substring(24, 34);
            final var block5 = rawValue.substring(34, 44);



            // The line is reordered as positions 0-3, then 19-43, then 4-18, so the 15 characters
            // starting at position 4 move to the end.
            var sb = new StringBuilder(block1);

            sb.append(block3);
            sb.append(block4);
            sb.append(block5);
            sb.append(block2);

            // The reordered 44 characters are split into groups of 9, 10, 10 and 15. Only the
            // first three groups get a check digit.
            final var bloco1 = sb.substring(0, 9);
            final var bloco2 = sb.substring(9, 19);
            final var bloco3 = sb.substring(19, 29);
            final var bloco4 = sb.substring(29);

            CheckDigitCalculator cd=CheckDigitCalculators.DEFAULT_CALCULATOR;

            return bloco1 + cd.compute(bloco1) +
                       bloco2 + cd.compute(bloco2) +
                       bloco3 + cd.compute(bloco3) +
                       bloco4;

        }


    }
}
