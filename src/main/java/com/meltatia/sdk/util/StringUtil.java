/*
 * Renders bytes as space-separated two-digit uppercase hex, tests string array membership and
 * turns a string into bytes.
 */
package com.meltatia.sdk.util;

public class StringUtil {
	public static String getFormatString(byte[] data) {
		String temp = "";
		int len = data.length;
		for (int i = 0; i < len; i++) {
			// Each byte yields three characters, e.g. -1 gives "FF ", so the result keeps a
			// trailing space.
			temp += String.format("%02X ", data[i]);
		}
		return temp;
	}

	public static boolean isExist(String[] idarray, String id) {
		boolean temp = false;
		for (int i = 0; i < idarray.length; i++) {
			if (id.equals(idarray[i].toString())) {
				temp = true;
				break;
			}
		}
		return temp;

	}

	/**
	 * Formats only the first len bytes; a len above data.length throws.
	 */
	public static String getFormatString(byte[] data, int len) {
		String temp = "";
		for (int i = 0; i < len; i++) {
			temp += String.format("%02X ", data[i]);
		}
		return temp;
	}

	public static byte[] convert2ByteArray(String input) {
		return input.getBytes();
	}
}
