package com.meltatia.card;

import com.meltatia.DeviceException;

/**
 * A processor card, spoken to in APDUs after connect.
 */
public interface CPUCard extends Card {
	ATR connect() throws DeviceException;

	void disconnect() throws DeviceException;

	byte[] transmit(byte[] command) throws DeviceException;

	byte[] transmit(byte[] command, int protocol) throws DeviceException;
}
