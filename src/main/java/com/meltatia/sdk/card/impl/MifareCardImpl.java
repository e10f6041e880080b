/*
 * Gives access to a Mifare card's sector blocks, which must be read, written and valued through
 * the shared RFCardReaderDeviceImpl. Each block and value call logs the sector and block index and
 * then delegates unchanged. Keys are checked per sector with verifyKeyA or verifyKeyB, and those
 * pass a key-type code to device.verify. Unlike the combined CPU/Mifare card, getCardStatus here
 * throws instead of asking the device.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.MifareCard;
import com.meltatia.card.MoneyValue;
import com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl;
import com.meltatia.sdk.util.Debug;

public class MifareCardImpl implements MifareCard {

	private byte[] cardID;
	private byte[] cardIDInfo;
	private RFCardReaderDeviceImpl device;
	public MifareCardImpl(byte[] cardID, byte[] cardInfo,RFCardReaderDeviceImpl device) {
		this.cardID = cardID;
		this.cardIDInfo = cardInfo;
		this.device = device;
	}
	
	/**
	 * Logs an entry marker and then always throws DeviceException with code -2.
	 */
	@Override
	public int getCardStatus() throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl getCardStatus");
		throw new DeviceException(-2);
	}

	/**
	 * device.checkNotOpened runs before the stored ID is returned.
	 */
	@Override
	public byte[] getID() {
		Debug.debug("<<<<< MifareCardImpl getID");
		device.checkNotOpened();
		Debug.debug("MifareCardImpl getID " + cardID + " >>>>>");
		return cardID;
	}

	@Override
	public byte[] getIDInfo() {
		Debug.debug("<<<<< MifareCardImpl getIDInfo");
		device.checkNotOpened();
		Debug.debug("MifareCardImpl getIDInfo " + cardIDInfo + " >>>>>");
		return cardIDInfo;
	}

	/**
	 * Always throws DeviceException with code -2.
	 */
	@Override
	public int getProtocol() throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl getProtocol");
		throw new DeviceException(-2);
	}

	/**
	 * Sector and block indexes are passed to device.readBlock unchecked, so any range checking is
	 * left to the device.
	 */
	@Override
	public byte[] readBlock(int sectorIndex, int blockOfSector) {
		Debug.debug("<<<<< MifareCardImpl readBlock,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		byte[] result = device.readBlock(sectorIndex, blockOfSector);
		Debug.debug("MifareCardImpl readBlock >>>>>");
		return result;
	}

	@Override
	public void writeBlock(int sectorIndex, int blockOfSector, byte[] data) throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl writeBlock,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		device.writeBlock(sectorIndex, blockOfSector, data);
		Debug.debug("MifareCardImpl writeBlock >>>>>");
	}

	/**
	 * Key type code 0x00 means key A for device.verify, and verifyKeyB below sends 0x01 for the
	 * same sector.
	 */
	@Override
	public boolean verifyKeyA(int sectorIndex, byte[] keyData) throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl verifyKeyA");
		boolean result = device.verify(0x00, sectorIndex, keyData);
		Debug.debug("MifareCardImpl verifyKeyA >>>>>");
		return result;
	}

	@Override
	public boolean verifyKeyB(int sectorIndex, byte[] keyData) throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl verifyKeyB");
		boolean result = device.verify(0x01, sectorIndex, keyData);
		Debug.debug("MifareCardImpl verifyKeyB >>>>>");
		return result;
	}

	/**
	 * The boolean result comes straight from device.decreaseValue.
	 */
	@Override
	public boolean decreaseValue(int sectorIndex, int blockOfSector, int value) {
		Debug.debug("<<<<< MifareCardImpl decreaseValue,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		boolean result = device.decreaseValue(sectorIndex, blockOfSector, value);
		Debug.debug("MifareCardImpl decreaseValue >>>>>");
		return result;
	}

	@Override
	public boolean increaseValue(int sectorIndex, int blockOfSector, int value) {
		Debug.debug("<<<<< MifareCardImpl increaseValue,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		boolean result = device.increaseValue(sectorIndex, blockOfSector, value);
		Debug.debug("MifareCardImpl increaseValue >>>>>");
		return result;
	}

	@Override
	public MoneyValue readValue(int sectorIndex, int blockOfSector) {
		Debug.debug("<<<<< MifareCardImpl readValue,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		MoneyValue mv = device.readValue(sectorIndex, blockOfSector);
		Debug.debug("MifareCardImpl readValue >>>>>");
		return mv;
	}

	/**
	 * Writes a MoneyValue into the addressed block through device.writeValue, and failures reach
	 * the caller as DeviceException.
	 */
	@Override
	public void writeValue(int sectorIndex, int blockOfSector, MoneyValue value) throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl writeValue,sectorIndex:" + sectorIndex + "blockOfSector:" +  blockOfSector);
		device.writeValue(sectorIndex, blockOfSector, value);
		Debug.debug("MifareCardImpl writeValue >>>>>");
		
	}

	/**
	 * The type argument is forwarded unchanged to device.transmit_level3.
	 */
	@Override
	public byte[] transmit(byte[] cmd, int type) throws DeviceException {
		Debug.debug("<<<<< MifareCardImpl transmit");
		byte[] result = device.transmit_level3(cmd, type);
		Debug.debug(" MifareCardImpl transmit>>>>>");
		return result;
	}
}
