package calculators;

import app.checkdigit.CheckDigitCalculator;

/**
 * Calculadoras de dígito verificador da linha digitável (código de barras).
 */
public final class CheckDigitCalculators {

    /**
     * Módulo 10: weights 2,1 from the rightmost digit, two-digit products summed digit by digit,
     * 10 minus the remainder, and a result of 10 becomes "0".
     */
    public static final CheckDigitCalculator DEFAULT_CALCULATOR = new CheckDigitCalculator.Builder()
            .setWeights(2, 1)
            .setDoubleDigits()
            .setModulus(10)
            .setComplement()
            .setSpecialValues("0", 10)
            .build();

    /**
     * Módulo 11: weights 2 to 9 from the rightmost digit, 11 minus the remainder, and results of
     * 10 or 11 become "0".
     */
    public static final CheckDigitCalculator ALTERNATE_CALCULATOR = new CheckDigitCalculator.Builder()
            .setWeightRange(2, 9)
            .setModulus(11)
            .setComplement()
            .setSpecialValues("0", 10, 11)
            .build();

    private CheckDigitCalculators() {
    }
}
