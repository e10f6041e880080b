package com.meltatia.card;

import com.meltatia.DeviceException;

/**
 * A card found by one of the card readers.
 */
public interface Card {
	byte[] getID() throws DeviceException;

	byte[] getIDInfo() throws DeviceException;

	int getCardStatus() throws DeviceException;

	int getProtocol() throws DeviceException;
}
