/*
 * Holds a width-by-height grid of bytes stored as rows, so a cell is bits[y][x] with x as the
 * column. Values 0 and 1 print as digits and any other value prints as blank.
 */
package qrcode;

/**
 * 字节矩阵.
 */
public final class BitMatrix {

	private final byte[][] bits;
	private final int width;
	private final int height;

	public BitMatrix(int width, int height) {
		bits = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public void fill(byte value) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				bits[y][x] = value;
			}
		}
	}

	/**
	 * 值为0时输出“ 0”，为1时输出“ 1”，其他值输出两个空格.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(2 * width * height + 2);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				switch (bits[y][x]) {
				case 0:
					result.append(" 0");
					break;
				case 1:
					result.append(" 1");
					break;
				default:
					result.append("  ");
					break;
				}
			}
			result.append('\n');
		}
		return result.toString();
	}

	public byte get(int x, int y) {
		return bits[y][x];
	}

	public byte[][] getBits() {
		// Returns the internal array itself, so writes through it change this matrix.
		return bits;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void setValue(int x, int y, int value) {
		// The int is narrowed to a byte, so 256 stores 0 and 255 stores -1.
		bits[y][x] = (byte) value;
	}

	public void setBit(int x, int y, boolean value) {
		bits[y][x] = (byte) (value ? 1 : 0);
	}

}
