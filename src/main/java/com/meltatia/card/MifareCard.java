/*
 * Declares the operations on a Mifare Classic card, each addressed by a sector index and a block
 * within that sector, plus raw command transmission.
 */
package com.meltatia.card;

import com.meltatia.DeviceException;

/**
 * A Mifare Classic card: sectors of blocks, opened with key A or B; value blocks hold money.
 */
public interface MifareCard extends Card {
	byte[] readBlock(int sectorIndex, int blockOfSector) throws DeviceException;

	void writeBlock(int sectorIndex, int blockOfSector, byte[] data) throws DeviceException;

	boolean verifyKeyA(int sectorIndex, byte[] keyData) throws DeviceException;

	boolean verifyKeyB(int sectorIndex, byte[] keyData) throws DeviceException;

	boolean decreaseValue(int sectorIndex, int blockOfSector, int value) throws DeviceException;

	boolean increaseValue(int sectorIndex, int blockOfSector, int value) throws DeviceException;

	/**
	 * readValue and writeValue carry the amount and its user data together as one MoneyValue.
	 */
	MoneyValue readValue(int sectorIndex, int blockOfSector) throws DeviceException;

	void writeValue(int sectorIndex, int blockOfSector, MoneyValue value) throws DeviceException;

	byte[] transmit(byte[] cmd, int type) throws DeviceException;
}
