/*
 * Declares block reads and writes, key verification and raw transmit for a Mifare Ultralight card
 * found by a reader, with blocks addressed by a single index.
 */
package com.meltatia.card;

import com.meltatia.DeviceException;

public interface MifareUltralightCard extends Card {
	byte[] read(int blockIndex) throws DeviceException;

	void write(int blockIndex, byte[] data) throws DeviceException;

	boolean verifyKey(byte[] keyData) throws DeviceException;

	byte[] transmit(byte[] cmd, int type) throws DeviceException;
}
