/*
 * Stand-in for Range of MaskedEditText (br.com.sapereaude.maskedEditText, not served): a span of
 * text from start (inclusive) to end (exclusive).
 */
package br.com.sapereaude.maskedEditText;

public class Range {

    private final int start;
    private final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
