package app.checkdigit;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class to compute check digit values.
 */
public final class CheckDigitCalculator {

    /**
     * Used cyclically, applied from the rightmost digit: weights 2..9 give 2,3,...,9,2,3 for ten
     * digits.
     */
    private final List<Integer> weights;
    private final boolean complement;
    private final int modulus;
    private final boolean doubleDigits;
    /**
     * Shared working list, cleared at the start of every compute call so earlier input never
     * carries over.
     */
    private final List<Integer> digits = new LinkedList<>();
    private final SparseArray<String> specialValues;

    /**
     * Computes the check digit for a string of digits using the configuration defined
     * through this {@link CheckDigitCalculator}.
     *
     * @param digits A string with digits to be validated.
     * @return Returns the computed check digit.
     */
    public final String compute (final String digits) {
        // Example with defaults: "123" reversed is 3,2,1, times weights 2,3,4 gives 6+6+4=16,
        // 16%11=5.
        this.digits.clear();
        int computedCheckDigit = 0;
        int checkDigitValueOrIndex = 0;
        int calculatedValue;
        char[] chars = digits.toCharArray();

        for (int aChar = 0; aChar < chars.length; aChar++) {
            this.digits.add(Character.getNumericValue(chars[aChar]));
        }

        // Reversed so the first weight always pairs with the last input digit.
        Collections.reverse(this.digits);

        for (int index = 0; index < this.digits.size(); index++) {
            calculatedValue = this.weights.get(checkDigitValueOrIndex) * this.digits.get(index);
            if (doubleDigits) {
                calculatedValue = sumDigits(calculatedValue);
            }

            computedCheckDigit = computedCheckDigit + calculatedValue;
            checkDigitValueOrIndex = nextIndex(checkDigitValueOrIndex);
        }

        // Only the total is reduced; the per-digit products are summed unreduced.
        computedCheckDigit = computedCheckDigit % this.modulus;

        if (this.complement) {
            // Continuing the example, 11-5=6. A remainder of 0 yields the modulus itself, e.g. 11,
            // which special values can map to a string.
            computedCheckDigit = this.modulus - computedCheckDigit;
        }

        // Special values are looked up by the final result, after modulus and complement.
        return this.specialValues.get(computedCheckDigit) != null
                ? this.specialValues.get(computedCheckDigit)
                : String.valueOf(computedCheckDigit);
    }

    private CheckDigitCalculator (final Builder builder) {
        this.weights = builder.weights;
        this.complement = builder.complement;
        this.modulus = builder.modulus;
        this.doubleDigits = builder.doubleDigits;
        this.specialValues = builder.specialValues;
    }

    /**
     * Wraps to 0 after the last weight, so inputs longer than the weight list restart the cycle.
     */
    private int nextIndex (final int i) {
        int out = i + 1;
        return out == weights.size() ? 0 : out;
    }

    private int sumDigits (int ti) {
        // Adds the tens part to the units digit: 24 gives 2+4=6; 108 gives 10+8=18.
        return ti / 10 + ti % 10;
    }

    /**
     * Builder used to set the configuration for result calculation.
     */
    public static final class Builder {

        private List<Integer> weights = new ArrayList<>();
        private boolean complement;
        private int modulus;
        private boolean doubleDigits;
        private final SparseArray<String> specialValues = new SparseArray<>();

        /**
         * Builds the configuration into a {@link CheckDigitCalculator} object.
         *
         * @return Returns a {@link CheckDigitCalculator} with the configuration set through this
         *             builder.
         */
        public final CheckDigitCalculator build () {
            // Defaults are applied only to settings left unset, so explicit weights or modulus
            // always win.
            if (this.weights.size() == 0) {
                this.setWeightRange(2, 9);
            }

            if (this.modulus == 0) {
                this.setModulus(11);
            }

            return new CheckDigitCalculator(this);
        }

        /**
         * Sets the weights that will be applied on the calculation algorithm.
         *
         * @param weights Array with the values that will be used as weights for the calculation
         *                    algorithm.
         * @return Returns this builder to continue configuration.
         */
        public final Builder setWeights (final Integer ... weights) {
            this.weights.clear();
            this.weights.addAll(Arrays.asList(weights));
            return this;
        }

        /**
         * Set a range of weights to be used for the calculation algorithm. This operation
         * calculates all values between the specified ints _inclusive_.
         *
         * @param start Starting weight value.
         * @param end Ending weight value.
         * @return Returns this builder to continue configuration.
         */
        public final Builder setWeightRange (final int start, final int end) {
            // Replaces any earlier weights. If start is greater than end, the list stays empty and
            // build falls back to 2..9.
            this.weights.clear();

            for (int value = start; value <= end; value++) {
                this.weights.add(value);
            }

            return this;
        }

        public final Builder setSpecialValues (final String resultValue, final Integer ... indexes)
        {
            // Each call drops earlier mappings, so only the last call's result value and indexes
            // stay in effect.
            this.specialValues.clear();

            for (int index : indexes) {
                this.specialValues.put(index, resultValue);
            }

            return this;
        }

        /**
         * Sets the complement rule, i.e. indicates that the value returned by the calculation
         * algorithm should be modified using {@code modulus - value}.
         *
         * @return Returns this builder to continue configuration.
         */
        public final Builder setComplement () {
            this.complement = true;
            return this;
        }

        /**
         * Sets the specific value to use as modulus on calculation algorithm.
         *
         * @param modulus Value that will be used as modulus on calculation algorithm.
         * @return Returns this builder to continue configuration.
         */
        public final Builder setModulus (final int modulus) {
            // Zero means unset, and build replaces it with 11.
            this.modulus = modulus;
            return this;
        }

        /**
         * Sets the rule that replaces each weighted value by the sum of its two digits.
         * <br/>
         * E.g. a value of {@code 24} would be split into {@code 2 and 4} digits, then
         * summed to {@code 2 + 4 = 6}.
         *
         * @return Returns this builder to continue configuration.
         */
        public final Builder setDoubleDigits () {
            this.doubleDigits = true;
            return this;
        }
    }
}
