package com.meltatia.card;

/**
 * A card's answer to reset and its historical bytes (null when the answer has none).
 */
public class ATR {
	private final byte[] bytes;
	private final byte[] historicalBytes;

	public ATR(byte[] bytes, byte[] historicalBytes) {
		this.bytes = bytes;
		this.historicalBytes = historicalBytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public byte[] getHistoricalBytes() {
		return historicalBytes;
	}
}
