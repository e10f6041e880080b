/*
 * Serves a Mifare Ultralight card, which has pages addressed by a single index, through the reader
 * device's sector/block calls, pinning the sector to 0. Reads use device.readUCBlock and writes
 * use device.writeBlock. Key checks send type code 0x02.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.MifareUltralightCard;
import com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl;
import com.meltatia.sdk.util.Debug;

public class MifareUltralightCardImpl implements MifareUltralightCard {

	private byte[] cardID;
	private byte[] cardIDInfo;
	private RFCardReaderDeviceImpl device;
	/**
	 * Never reassigned, so read and write always address sector 0 with the given block index.
	 */
	private int sectorIndex = 0;
	public static final int BLOCK_NUMBER = 16;
	public MifareUltralightCardImpl(byte[] cardID, byte[] cardInfo,RFCardReaderDeviceImpl device) {
		this.cardID = cardID;
		this.cardIDInfo = cardInfo;
		this.device = device;
	}

	@Override
	public byte[] getID() {
		Debug.debug("<<<<< MifareUltralightCardImpl getID");
		device.checkNotOpened();
		Debug.debug(" MifareUltralightCardImpl getID>>>>>");
		return cardID;
	}

	@Override
	public byte[] getIDInfo() {
		Debug.debug("<<<<< MifareUltralightCardImpl getIDInfo");
		device.checkNotOpened();
		Debug.debug(" MifareUltralightCardImpl getIDInfo>>>>>");
		return cardIDInfo;
	}

	/**
	 * Uses device.readUCBlock, while write goes through the general device.writeBlock.
	 */
	@Override
	public byte[] read(int blockIndex) {
		Debug.debug("<<<<< MifareUltralightCardImpl read");
		byte[] result = device.readUCBlock(sectorIndex, blockIndex);
		Debug.debug(" MifareUltralightCardImpl read>>>>>");
		return result;
	}

	@Override
	public byte[] transmit(byte[] cmd, int type) throws DeviceException {
		Debug.debug("<<<<< MifareUltralightCardImpl transmit");
		byte[] result = device.transmit_level3(cmd, type);
		Debug.debug(" MifareUltralightCardImpl transmit>>>>>");
		return result;
	}

	/**
	 * Type code 0x02 with sector 0x00 sets this card's key check apart from the Mifare key A
	 * (0x00) and key B (0x01) calls.
	 */
	@Override
	public boolean verifyKey(byte[] keyData) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl verifyKey");
		boolean result = device.verify(0x02, 0x00, keyData);
		Debug.debug(" CPUOrMifareCardImpl verifyKey>>>>>");
		return result;
	}

	@Override
	public void write(int blockIndex, byte[] data) throws DeviceException {
		Debug.debug("<<<<< MifareUltralightCardImpl write");
		device.writeBlock(sectorIndex, blockIndex, data);
		Debug.debug(" MifareUltralightCardImpl write>>>>>");
	}


	/**
	 * Always throws DeviceException with code -2 and the message NO_IMPLEMENT.
	 */
	@Override
	public int getCardStatus() throws DeviceException {
		throw new DeviceException(-2, "NO_IMPLEMENT");
	}


	@Override
	public int getProtocol() throws DeviceException {
		throw new DeviceException(-2);
	}

}
