/*
 * Exposes a Felica card found by the reader and passes command exchange and status queries to the
 * shared RFCardReaderDeviceImpl. The ID and ID info are kept from construction and returned after
 * a device check.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.FelicaCard;
import com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl;
import com.meltatia.sdk.util.Debug;

public class FelicaCardImpl implements FelicaCard {

	private byte[] cardID;
	private byte[] cardIDInfo;
	private RFCardReaderDeviceImpl device;
	public FelicaCardImpl(byte[] cardID, byte[] cardInfo,RFCardReaderDeviceImpl device) {
		this.cardID = cardID;
		this.cardIDInfo = cardInfo;
		this.device = device;
	}

	/**
	 * Always throws DeviceException with code -2.
	 */
	@Override
	public int getProtocol() throws DeviceException {
		throw new DeviceException(-2);
	}

	/**
	 * device.checkNotOpened runs before the stored ID is returned.
	 */
	@Override
	public byte[] getID() {
		Debug.debug("<<<<< FelicaCardImpl getID");
		device.checkNotOpened();
		Debug.debug(" FelicaCardImpl getID>>>>>");
		return cardID;
	}

	@Override
	public byte[] getIDInfo() {
		Debug.debug("<<<<< FelicaCardImpl getIDInfo");
		device.checkNotOpened();
		Debug.debug(" FelicaCardImpl getIDInfo>>>>>");
		return cardIDInfo;
	}

	/**
	 * Raw commands go through device.transmit, with no framing added here.
	 */
	@Override
	public byte[] transmit(byte[] cmd) throws DeviceException {
		Debug.debug("<<<<< FelicaCard transmit");
		byte[] result = device.transmit(cmd);
		Debug.debug(" FelicaCard transmit>>>>>");
		return result;
	}

	@Override
	public int getCardStatus() {
		Debug.debug("<<<<< FelicaCard getCardStatus");
		Debug.debug(" FelicaCard getCardStatus>>>>>");
		return device.getCardStatus();
	}
}
