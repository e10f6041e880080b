/*
 * Turns Serializable objects into text and back using Java serialization. Each byte becomes two
 * letters from 'a' to 'p', high nibble first.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {
	public static String serialize(Serializable obj) {
		// A null object gives "", while a serialization failure gives null.
		if (obj == null) return "";
		try {
			ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
			objStream.writeObject(obj);
			objStream.close();
			return encodeBytes(serialObj.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	public static Object deserialize(String str) {
		if (str == null || str.length() == 0) return null;
		try {
			ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
			ObjectInputStream objStream = new ObjectInputStream(serialObj);
			return objStream.readObject();
		} catch (Exception e) {
			// On any failure, such as text that is not in this letter encoding, the input string
			// itself is returned.
			return str;
		}
	}

	public static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// The mask keeps negative bytes within 0..15; byte 0x3C becomes "dm" (3 → 'd', 12 →
			// 'm').
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
		}

		return strBuf.toString();
	}

	public static byte[] decodeBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			// Reverses encodeBytes: "dm" gives (3 << 4) + 12 = 60. Input is read in pairs, so an
			// odd length makes charAt throw.
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}
}
