package detector;

import java.util.List;

import m6.s_2;
import r6.b_2;

/**
 * Holds the searched matrix, possibly the transformed clone, with the eight-point candidate arrays
 * found in it.
 */
public final class DetectorResult {
    private final b_2 bits;
    private final List<s_2[]> points;

    public DetectorResult(b_2 bits, List<s_2[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public b_2 getBits() {
        return this.bits;
    }

    public List<s_2[]> getPoints() {
        return this.points;
    }
}
