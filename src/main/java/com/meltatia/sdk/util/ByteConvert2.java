package com.meltatia.sdk.util;

public class ByteConvert2 {
	/**
	 * The first length bytes of data.
	 */
	public static byte[] subByteArray(byte[] data, int length) {
		return subByteArray(data, 0, length);
	}

	/**
	 * length bytes of data starting at offset.
	 */
	public static byte[] subByteArray(byte[] data, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, offset, result, 0, length);
		return result;
	}
}
