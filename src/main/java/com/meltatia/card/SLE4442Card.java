/*
 * Declares connect and disconnect, reads and writes addressed by offset and length, PIN
 * verification and raw command transmission for an SLE4442 memory card.
 */
package com.meltatia.card;

import com.meltatia.DeviceException;

/**
 * A memory card protected by a PIN (verify before write).
 */
public interface SLE4442Card extends Card {
	ATR connect() throws DeviceException;

	void disconnect() throws DeviceException;

	byte[] read(int offset, int length, int protocol) throws DeviceException;

	void write(int offset, int length, byte[] writeBytes) throws DeviceException;

	boolean verify(byte[] pin) throws DeviceException;

	byte[] transmit(byte[] command) throws DeviceException;

	byte[] transmit(byte[] command, int protocol) throws DeviceException;
}
