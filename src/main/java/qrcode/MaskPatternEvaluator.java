/*
 * Scores a QR matrix with four penalties: runs of five or more same-colored cells in rows and
 * columns, 2x2 same-colored blocks, 1:1:3:1:1 finder-like patterns next to four light cells, and
 * the dark/light balance. isMaskedCell gives the cell condition for each of the eight mask
 * patterns. Every scorer only reads the matrix through getBits.
 */
package qrcode;

final class MaskPatternEvaluator {

	/**
	 * When self is true it walks rows, otherwise columns. A run of 5 scores 3 and each extra cell
	 * adds 1, so a run of 7 scores 5.
	 */
	private static int countRunPenalty(BitMatrix matrix, boolean self) {
		int nMajs = self ? matrix.getHeight() : matrix.getWidth();
		int nMins = self ? matrix.getWidth() : matrix.getHeight();
		byte[][] bits = matrix.getBits();
		int penalty = 0;
		for (int y = 0; y < nMajs; y++) {
			int consecutiveCount = 0;
			// -1 differs from 0 and 1, so on a two-color matrix the first cell of each line starts
			// a new run.
			byte previousColor = -1;
			for (int x = 0; x < nMins; x++) {
				byte color = self ? bits[y][x] : bits[x][y];
				if (color == previousColor) {
					consecutiveCount++;
				} else {
					if (consecutiveCount >= 5) {
						penalty += (3 + (consecutiveCount - 5));
					}
					consecutiveCount = 1;
					previousColor = color;
				}
			}
			// A run that reaches the end of the line is scored here, since no color change follows
			// it.
			if (consecutiveCount >= 5) {
				penalty += (3 + (consecutiveCount - 5));
			}
		}
		return penalty;
	}

	static int countBlockPenalty(BitMatrix matrix) {
		int penalty = 0;
		byte[][] bits = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		byte value;
		for (int y = 0; y < height - 1; y++) {
			for (int x = 0; x < width - 1; x++) {
				value = bits[y][x];
				// Overlapping blocks each count, so a 3x3 single-color area holds four blocks and
				// scores 12.
				if (value == bits[y][x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
					penalty++;
				}
			}
		}
		return 3 * penalty;
	}

	static int countFinderPenalty(BitMatrix matrix) {
		int penalty = 0;
		byte[][] bits = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				byte[] bitsY = bits[y];
				// The light-range checks are clipped to the matrix, so a pattern starting at x=2
				// has only cells 0 and 1 checked on its left. Space beyond the border counts as
				// light.
				if (x + 6 < width && bitsY[x] == 1 && bitsY[x + 1] == 0 && bitsY[x + 2] == 1 && bitsY[x + 3] == 1
						&& bitsY[x + 4] == 1 && bitsY[x + 5] == 0 && bitsY[x + 6] == 1
						&& (isRangeClear(bitsY, x - 4, x) || isRangeClear(bitsY, x + 7, x + 11))) {
					penalty++;
				}
				if (y + 6 < height && bits[y][x] == 1 && bits[y + 1][x] == 0 && bits[y + 2][x] == 1 && bits[y + 3][x] == 1
						&& bits[y + 4][x] == 1 && bits[y + 5][x] == 0 && bits[y + 6][x] == 1
						&& (isColumnRangeClear(bits, x, y - 4, y) || isColumnRangeClear(bits, x, y + 7, y + 11))) {
					penalty++;
				}
			}
		}
		return 40 * penalty;
	}

	static int countBalancePenalty(BitMatrix matrix) {
		int bitsSet = 0;
		byte[][] bits = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		for (int y = 0; y < height; y++) {
			byte[] bitY = bits[y];
			for (int x = 0; x < width; x++) {
				if (bitY[x] == 1) {
					bitsSet++;
				}
			}
		}
		int nCells = height * width;
		// Scores 10 points per full 5% step away from half dark. For example, a 21x21 matrix with
		// 270 dark cells gives abs(540 - 441) * 10 / 441 = 2, and 2 * 10 = 20.
		return Math.abs((bitsSet << 1) - nCells) * 10 / nCells * 10;
	}

	static boolean isMaskedCell(int mask, int i, int j) {
		int shiftedMask;
		switch (mask) {
		case 0:
			shiftedMask = (i + j) & 1;
			break;
		case 1:
			shiftedMask = j & 1;
			break;
		case 2:
			shiftedMask = i % 3;
			break;
		case 3:
			shiftedMask = (i + j) % 3;
			break;
		case 4:
			shiftedMask = (j / 2 + i / 3) & 1;
			break;
		case 5:
			// * binds tighter than &, so i * j & 1 is the product's parity. Without a final & 1,
			// this sum is zero only when i*j is a multiple of 6.
			shiftedMask = (i * j) % 3 + (i * j & 1);
			break;
		case 6:
			int temp = i * j;
			shiftedMask = (temp % 3 + (temp & 1)) & 1;
			break;
		case 7:
			shiftedMask = (((i * j) % 3 + (i + j & 1))) & 1;
			break;
		default:
			throw new IllegalArgumentException("Invalid mask pattern: " + mask);
		}
		// True means the pattern's expression is zero for the cell; e.g. mask 2 is true for every
		// i that is a multiple of 3.
		return shiftedMask == 0;
	}

	private static boolean isRangeClear(byte[] array, int start, int end) {
		start = Math.max(start, 0);
		end = Math.min(end, array.length);
		for (int i = start; i < end; i++) {
			if (array[i] == 1) {
				return false;
			}
		}
		return true;
	}

	private static boolean isColumnRangeClear(byte[][] array, int column, int start, int end) {
		start = Math.max(start, 0);
		end = Math.min(end, array.length);
		for (int i = start; i < end; i++) {
			if (array[i][column] == 1) {
				return false;
			}
		}
		return true;
	}

	static int countRunPenalties(BitMatrix matrix) {
		return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
	}
}
