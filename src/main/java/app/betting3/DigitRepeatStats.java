/*
 * Tallies how many distinct digits in a digit string occur once, twice, three times or four times,
 * and records the string's length. If any digit is seen a fifth time, the constructor returns
 * early and leaves every count and the length at zero.
 */
package app.betting3;

public class DigitRepeatStats {
    private int singles = 0;
    private int pairs = 0;
    private int triples = 0;
    private int quads = 0;
    private int length;

    public DigitRepeatStats(String number) {
        int[] digits = new int[10];

        for (int i = 0; i < number.length(); i++) {
            // Subtracting 48 maps '0'..'9' to slots 0..9. Any other character indexes outside the
            // ten-slot array and throws.
            digits[number.charAt(i) - 48]++;
            if (digits[number.charAt(i) - 48] > 4) {
                return;
            }
        }

        this.length = number.length();

        for (int i = 0; i < 10; i++) {
            switch (digits[i]) {
                case 1:
                    this.singles++;
                    break;
                case 2:
                    this.pairs++;
                    break;
                case 3:
                    this.triples++;
                    break;
                case 4:
                    this.quads++;
            }
        }
    }

    public int getPairs() {
        return this.pairs;
    }

    public int getQuads() {
        return this.quads;
    }

    public int getLength() {
        return this.length;
    }

    public int getTriples() {
        return this.triples;
    }
}
