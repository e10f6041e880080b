package com.meltatia.sdk.util;

import java.util.Scanner;

public class ByteConvertStringUtil {
	public ByteConvertStringUtil() {
	}

	/**
	 * byte[] => string
	 * @param b
	 * @param upperflag  if true,convert to upper case
	 * @return hex string, or null if b is null or empty
	 */
	public static String bytesToHexString(byte[] b, boolean upperflag) {
		String ret = "";
		if(b != null && b.length > 0){
		StringBuilder tbf = new StringBuilder("");
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xFF keeps negative bytes to two digits, so -1 becomes ff instead
				// of ffffffff.
				String hex = Integer.toHexString(b[i] & 0xFF);
				// Pads single-digit values so every byte takes exactly two characters, e.g. 0x0A
				// gives 0a.
				if (hex.length() < 2) {
					tbf.append(0);
				}
				tbf.append(hex);
			
			}
			if(upperflag){
				ret = tbf.toString().toUpperCase();
			}else{
				ret = tbf.toString();
			}
		}else{
			ret = null;
		}
		return ret;
	}

	public static void main(String[] args) {

		Scanner cin = new Scanner(System.in);
		System.out.println("input:");
		byte l = cin.nextByte();
		System.out.println(":" + byteToHexString(l));
	}

	public static String byteToHexString(byte l) {
		return Integer.toHexString((int) l & 0xFF);
	}
}
