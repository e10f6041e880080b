package com.meltatia.sdk.util;

/**
 * A negative native result carries a software error (errno style) in its low byte and a hardware
 * error in the bits above it: -0x12c00 is hardware error -0x12c, -13 is software error -13.
 */
public class ErrorCode {
	public static int transfer2SoftWareErrorCode(int errCode) {
		if (errCode >= 0) {
			return 0;
		}
		return -((-errCode) & 0xFF);
	}

	public static int transfer2HardWareErrorCode(int errCode) {
		if (errCode >= 0) {
			return 0;
		}
		return -((-errCode) >> 8);
	}
}
