/*
 * Finds candidate barcode regions in a binarized image by looking along rows for a start guard
 * pattern and then an end guard pattern to its right, each followed downward to find its height.
 * detect runs findCandidates, and if nothing turns up it repeats the search on a copy rotated by
 * 180 degrees. findCandidates calls findSidePatterns at each search position. findSidePatterns
 * calls findVertices once per pattern, and findVertices checks single rows with findGuardPattern,
 * which scores run lengths with patternMatchVariance. Each candidate is an eight-point array: 0 to
 * 3 are the top-left, bottom-left, top-right and bottom-right outer corners, 4 and 5 the start
 * pattern's right edge, and 6 and 7 the end pattern's left edge.
 */
package detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class DetectorFactory {
    private static final int[] TOP_INDEXES = { 0, 4, 1, 5 };
    private static final int[] BOTTOM_INDEXES = { 6, 2, 7, 3 };
    /**
     * Relative run widths of the start guard, beginning with a set-pixel run; they sum to 17, so
     * patternMatchVariance rejects any window under 17 pixels.
     */
    private static final int[] START_PATTERN = { 8, 1, 1, 1, 1, 1, 1, 3 };
    /**
     * End guard widths, also starting with a set-pixel run; they sum to 18.
     */
    private static final int[] END_PATTERN = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

    private static void copyPoints(ResultPoint[] center, ResultPoint[] ref, int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            center[indexes[i]] = ref[i];
        }
    }

    /**
     * Even when both passes fail a result is returned, with an empty point list and the rotated
     * copy as its matrix.
     */
    public static DetectorResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean isPureHint)
            throws NotFoundException {

        BitMatrix br = image.getBlackMatrix();
        List<ResultPoint[]> barcodeCoordinates = findCandidates(isPureHint, br);

        // Nothing found: search again on a transformed copy of the matrix
        if (barcodeCoordinates.isEmpty()) {
            // Cloning leaves the matrix from image.getBlackMatrix() unchanged. The result carries
            // whichever matrix the candidates came from.
            br = br.clone();
            br.rotate180();
            barcodeCoordinates = findCandidates(isPureHint, br);
        }

        return new DetectorResult(br, barcodeCoordinates);
    }

    /**
     * In non-pure mode this stops after the first candidate. In pure mode it keeps searching to
     * the right of each candidate on the same row. When a position yields nothing, it restarts at
     * column 0 below the lowest bottom corner seen so far, and a row pass that found nothing at
     * all ends the scan.
     */
    private static List<ResultPoint[]> findCandidates(boolean isPure, BitMatrix br) {
        List<ResultPoint[]> barcodeCoordinates = new ArrayList<>();
        int row = 0;
        int column = 0;
        boolean foundBarcodeInRow = false;

        while (row < br.getHeight()) {
            ResultPoint[] e = findSidePatterns(br, row, column);
            if (e[0] == null && e[3] == null) {
                if (!foundBarcodeInRow) {
                    break;
                }

                // Continue below the lowest point found so far
                foundBarcodeInRow = false;
                column = 0;
                // Indexes 1 and 3 are the bottom-left and bottom-right corners, so row becomes the
                // deepest bottom edge and the added 5 steps past it.
                for (ResultPoint[] coordinates : barcodeCoordinates) {
                    if (coordinates[1] != null) {
                        row = (int)Math.max(row, coordinates[1].getY());
                    }

                    if (coordinates[3] != null) {
                        row = Math.max(row, (int)coordinates[3].getY());
                    }
                }

                row += 5;
                continue;
            }

            foundBarcodeInRow = true;
            barcodeCoordinates.add(e);
            if (!isPure) {
                break;
            }

            // The next search resumes from the end pattern's top-right corner, or from the start
            // pattern's right edge when no end pattern was found, so it begins right of this
            // candidate.
            if (e[2] != null) {
                column = (int)e[2].getX();
                row = (int)e[2].getY();
            } else {
                column = (int)e[4].getX();
                row = (int)e[4].getY();
            }
        }

        return barcodeCoordinates;
    }

    /**
     * Returns the start and end x of the first run sequence in this row that matches pattern, or
     * null; counters is scratch space of pattern's length. Example for START_PATTERN: runs
     * 17,2,2,2,2,2,2,5 total 34, ratio 2, expected 16,2,...,6, and the two errors of 1 give 2/34,
     * about 0.06, which is below 0.42.
     */
    private static int[] findGuardPattern(BitMatrix matrix, int column, int row, int width, boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);

        // Step back over at most 3 set pixels before the given column
        for(int pixelDrift = 0; matrix.get(column, row) && column > 0; ++pixelDrift) {
            if (pixelDrift >= 3) {
                break;
            }

            --column;
        }

        int x = column;
        int patternStart = column;
        int counterPosition = 0;
        int patternLength = pattern.length;

        // With whiteFirst false, the first counter counts pixels where matrix.get() is true.
        for(boolean isWhite = whiteFirst; x < width; ++x) {
            if (matrix.get(x, row) ^ isWhite) {
                ++counters[counterPosition];
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
                        return new int[]{patternStart, x};
                    }

                    // No match: slide the window by two runs so counter 0 again covers a set-pixel
                    // run, moving patternStart past the dropped runs.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    --counterPosition;
                } else {
                    ++counterPosition;
                }

                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        // Catches a pattern whose last run reaches the right edge; its end is the last pixel, x -
        // 1.
        if (counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
            return new int[]{patternStart, x - 1};
        } else {
            return null;
        }
    }

    /**
     * Probes every fifth row from baseRow for the pattern near baseX, climbs to the topmost row
     * still holding it, then follows it down. Returns top-start, top-end, bottom-start and
     * bottom-end, or four nulls when nothing is found or the region is under 10 rows tall.
     */
    private static ResultPoint[] findVertices(BitMatrix matrix, int rowdiff, int width, int baseRow, int baseX, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        int row = baseRow;
        boolean foundGuard = false;

        int[] guardBegin;
        while(row < rowdiff) {
            guardBegin = findGuardPattern(matrix, baseX, row, width, false, pattern, counters);
            if (guardBegin != null) {
                // Move up to the first row that still contains the pattern
                while(row > 0) {
                    --row;
                    int[] nextBegin = findGuardPattern(matrix, baseX, row, width, false, pattern, counters);
                    if (nextBegin == null) {
                        ++row;
                        break;
                    }

                    guardBegin = nextBegin;
                }

                result[0] = new ResultPoint(guardBegin[0], row);
                result[1] = new ResultPoint(guardBegin[1], row);
                foundGuard = true;
                break;
            }

            row += 5;
        }

        int stopRow = row + 1;
        if (foundGuard) {
            int[] lastRange = new int[]{(int)result[0].getX(), (int)result[1].getX()};

            // Follow the pattern downwards, tolerating up to 25 unmatched rows
            int skippedRowCount;
            for(skippedRowCount = 0; stopRow < rowdiff; ++stopRow) {
                guardBegin = findGuardPattern(matrix, lastRange[0], stopRow, width, false, pattern, counters);
                // A row continues the region only if both ends lie within 4 pixels of the last
                // matched row.
                if (guardBegin != null && Math.abs(lastRange[0] - guardBegin[0]) < 5 && Math.abs(lastRange[1] - guardBegin[1]) < 5) {
                    lastRange = guardBegin;
                    skippedRowCount = 0;
                } else {
                    if (skippedRowCount > 25) {
                        break;
                    }

                    ++skippedRowCount;
                }
            }

            // Backs up to the last matched row m: a break occurs at m + 27 with 26 skips, and
            // reaching rowdiff leaves rowdiff - 1 - m skips, so either way this yields m.
            stopRow -= skippedRowCount + 1;
            result[2] = new ResultPoint(lastRange[0], stopRow);
            result[3] = new ResultPoint(lastRange[1], stopRow);
        }

        // Without a guard, stopRow - row is 1, so this also handles the not-found case.
        if (stopRow - row < 10) {
            for(int i = 0; i < 4; ++i) {
                result[i] = null;
            }
        }

        return result;
    }

    private static ResultPoint[] findSidePatterns(BitMatrix matrix, int baseRow, int baseX) {
        int rows = matrix.getHeight();
        int cols = matrix.getWidth();
        ResultPoint[] result = new ResultPoint[8];
        ResultPoint[] startPoints = findVertices(matrix, rows, cols, baseRow, baseX, START_PATTERN);
        copyPoints(result, startPoints, TOP_INDEXES);
        if (result[4] != null) {
            baseX = (int)result[4].getX();
            baseRow = (int)result[4].getY();
        }

        ResultPoint[] endPoints = findVertices(matrix, rows, cols, baseRow, baseX, END_PATTERN);
        copyPoints(result, endPoints, BOTTOM_INDEXES);
        return result;
    }

    /**
     * Mean absolute error per pixel against the reference scaled to the same total, or infinity if
     * the total is too small or any run exceeds maxIndividualVariance times the scale.
     */
    private static float patternMatchVariance(int[] array, int[] reference, float maxIndividualVariance) {
        int length = array.length;
        int size = 0;
        int referenceSize = 0;

        for(int i = 0; i < length; ++i) {
            size += array[i];
            referenceSize += reference[i];
        }

        if (size < referenceSize) {
            return Float.POSITIVE_INFINITY;
        } else {
            float ratio = (float)size / referenceSize;
            maxIndividualVariance *= ratio;
            float sumError = 0.0F;

            for(int i = 0; i < length; ++i) {
                int value = array[i];
                float expected = reference[i] * ratio;
                float difference = value > expected ? value - expected : expected - value;
                if (difference > maxIndividualVariance) {
                    return Float.POSITIVE_INFINITY;
                }

                sumError += difference;
            }

            return sumError / size;
        }
    }
}
