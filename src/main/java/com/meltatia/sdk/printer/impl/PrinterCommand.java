package com.meltatia.sdk.printer.impl;

/**
 * ESC/POS command bytes for the built-in printer.
 */
public class PrinterCommand {
	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;

	/** ESC @: initialise, clearing every text setting. */
	public static byte[] getCmdClear() {
		return new byte[]{ESC, 0x40};
	}

	/** GS V 1: partial cut. */
	public static byte[] getCmdCutPaper() {
		return new byte[]{GS, 0x56, 0x01};
	}

	public static byte[] getCmdLf() {
		return new byte[]{0x0A};
	}

	/** ESC E n: emphasised on/off. */
	public static byte[] getCmdBold(int n) {
		return new byte[]{ESC, 0x45, (byte) n};
	}

	/** ESC { n: upside-down on/off. */
	public static byte[] getCmdReverse(int n) {
		return new byte[]{ESC, 0x7B, (byte) n};
	}

	/** GS B n: white on black on/off. */
	public static byte[] getCmdInversion(int n) {
		return new byte[]{GS, 0x42, (byte) n};
	}

	/** ESC ! n: font B, emphasised. */
	public static byte[] getCmdBoldFontSmall() {
		return new byte[]{ESC, 0x21, 0x09};
	}

	/** ESC ! n: font A, emphasised. */
	public static byte[] getCmdBoldFontMedium() {
		return new byte[]{ESC, 0x21, 0x08};
	}

	/** FS ! n: small (1) or normal (0) font for the double-byte characters. */
	public static byte[] getCmdSmallFontCN(int n) {
		return new byte[]{0x1C, 0x21, (byte) n};
	}

	/** ESC M n: font B (1) or font A (0). */
	public static byte[] getCmdSmallFontEN(int n) {
		return new byte[]{ESC, 0x4D, (byte) n};
	}

	/** GS ! n: width multiplier in the high nibble, height in the low one. */
	public static byte[] getCmdFontSize(int n) {
		return new byte[]{GS, 0x21, (byte) n};
	}

	/** ESC a n: 0 left, 1 centre, 2 right. */
	public static byte[] getCmdAlignType(int n) {
		return new byte[]{ESC, 0x61, (byte) n};
	}

	/** GS H n: where the human readable text of a barcode goes. */
	public static byte[] getBarcodeHRILocation(int n) {
		return new byte[]{GS, 0x48, (byte) n};
	}

	/** GS k m: start of a barcode of system m; the data follows. */
	public static byte[] getBarcode(int m) {
		return new byte[]{GS, 0x6B, (byte) m};
	}
}
