package com.meltatia.sdk.rfcardreader.impl;

public class RFCardUtil {
	/**
	 * The card ID carried in a card event: a length byte followed by that many ID bytes. Null when
	 * the event carries none.
	 */
	public static byte[] getCardID(byte[] eventData) {
		if (eventData == null || eventData.length < 1) {
			return null;
		}
		int length = eventData[0] & 0xFF;
		if (length == 0 || eventData.length < 1 + length) {
			return null;
		}
		byte[] id = new byte[length];
		System.arraycopy(eventData, 1, id, 0, length);
		return id;
	}
}
