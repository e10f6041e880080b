package com.meltatia.pinpad;

/**
 * Which key of the PIN pad an operation uses: key type (PINPadDevice.KEY_TYPE_*), master key,
 * user key and algorithm.
 */
public class KeyInfo {
	public int keyType;
	public int masterKeyID;
	public int keyID;
	public int algorithm;

	public KeyInfo(int keyType, int masterKeyID, int keyID, int algorithm) {
		this.keyType = keyType;
		this.masterKeyID = masterKeyID;
		this.keyID = keyID;
		this.algorithm = algorithm;
	}
}
