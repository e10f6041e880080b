/*
 * Wraps one detected card that can be driven either as a CPU card exchanging commands or as a
 * Mifare card with sector blocks, keys and value blocks. Nearly every call is passed on to the
 * RFCardReaderDeviceImpl given at construction, with entry and exit debug logs around it.
 * connect() asks the device to attach and parses the returned ATR, and disconnect() detaches. The
 * object holds no state of its own beyond the ID, ID info and device references.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.ATR;
import com.meltatia.card.CPUCard;
import com.meltatia.card.MifareCard;
import com.meltatia.card.MoneyValue;
import com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;

public class CPUOrMifareCardImpl implements CPUCard,MifareCard{

	/**
	 * Card identifier as handed over at detection; getID returns this same array.
	 */
	private byte[] cardID;
	private byte[] cardIDInfo;
	private RFCardReaderDeviceImpl device;
	/**
	 * The arrays are kept by reference, so later changes to the caller's arrays show through getID
	 * and getIDInfo.
	 */
	public CPUOrMifareCardImpl(byte[] cardID, byte[] cardInfo,RFCardReaderDeviceImpl device) {
		this.cardID = cardID;
		this.cardIDInfo = cardInfo;
		this.device = device;
	}
	
	/**
	 * Attaches through the device and wraps the raw ATR together with any historical bytes found
	 * in it. The raw ATR is always passed to the ATR object, even when the historical bytes could
	 * not be taken out.
	 */
	@Override
	public ATR connect() throws DeviceException {
		Debug.debug("<<<<<CPUOrMifareCardImpl connect");
		byte[] atr = device.attach();
		// An ATR whose TS is valid but whose format byte has a high nibble other than 0x6 or 0xE
		// keeps this empty array, not null.
		byte[] historicalBytes = new byte[0];
		// Stays null when an exception is thrown before the assignment below, for example when the
		// ATR has fewer than two bytes.
		byte[] historical_Byte = null;
		try {
			// Extract the historical bytes when the ATR starts with TS 0x3B/0x3F and has the expected interface byte layout
			if((atr[0] == 0x3B) || (atr[0] == 0x3F)){
				// Under ISO 7816-3 a high nibble of 0x6 means TB1 and TC1 follow T0, so TS, T0,
				// TB1 and TC1 make four leading bytes, and the low nibble counts the historical
				// bytes. For example, a 14-byte ATR with atr[1] = 0x6A gives T0 = 10 and tk = 4,
				// so ten bytes are taken starting at index 4.
				if((atr[1] & 0xF0) == 0x60){
					int T0 = atr[1] & 0x0F;
					int tk = atr.length - T0 ;
					if(tk == 4){
						historicalBytes = ByteConvert2.subByteArray(atr, tk, T0);
					}else{
						historicalBytes = null;
					}
				} else if((atr[1] & 0xF0) == 0xE0) {
					int T0 = atr[1] & 0x0F;
					int tk = atr.length - T0 ;
					if(tk == 9){
						historicalBytes = ByteConvert2.subByteArray(atr, tk, T0);
					}else{
						historicalBytes = null;
					}
				}
			}else{
				historicalBytes = null;
			}
			historical_Byte = historicalBytes;
		} catch (Exception e) {}
		ATR atrInfo = new ATR(atr, historical_Byte);
		Debug.debug("CPUOrMifareCardImpl connect>>>>>");
		return atrInfo;
	}

	/**
	 * Releases the card through device.detach, the counterpart of connect.
	 */
	@Override
	public void disconnect() throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl disconnect");
		device.detach();
		Debug.debug(" CPUOrMifareCardImpl disconnect>>>>>");
	}

	/**
	 * device.checkNotOpened runs before the stored ID is returned.
	 */
	@Override
	public byte[] getID() {
		Debug.debug("<<<<< CPUOrMifareCardImpl getID");
		device.checkNotOpened();
		Debug.debug(" CPUOrMifareCardImpl getID>>>>>");
		return cardID;
	}

	@Override
	public byte[] getIDInfo() {
		Debug.debug("<<<<< CPUOrMifareCardImpl getIDInfo");
		device.checkNotOpened();
		Debug.debug(" CPUOrMifareCardImpl getIDInfo>>>>>");
		return cardIDInfo;
	}

	/**
	 * A single-argument APDU exchange goes to device.transmit, while the two-argument overload
	 * below uses transmit_level3.
	 */
	@Override
	public byte[] transmit(byte[] cmd) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl transmit");
		byte[] result = device.transmit(cmd);
		Debug.debug(" CPUOrMifareCardImpl transmit>>>>>");
		return result;
	}

	@Override
	public byte[] readBlock(int sectorIndex, int blockOfSector) {
		Debug.debug("<<<<< CPUOrMifareCardImpl readBlock");
		byte[] result = device.readBlock(sectorIndex, blockOfSector);
		Debug.debug(" CPUOrMifareCardImpl readBlock>>>>>");
		return result;
	}

	@Override
	public void writeBlock(int sectorIndex, int blockOfSector, byte[] data) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl writeBlock");
		device.writeBlock(sectorIndex, blockOfSector, data);
		Debug.debug(" CPUOrMifareCardImpl writeBlock>>>>>");
	}

	/**
	 * Key type code 0x00 selects key A for device.verify, and verifyKeyB sends 0x01.
	 */
	@Override
	public boolean verifyKeyA(int sectorIndex, byte[] keyData) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl verifyKeyA");
		boolean result = device.verify(0x00, sectorIndex, keyData);
		Debug.debug(" CPUOrMifareCardImpl verifyKeyA>>>>>");
		return result;
	}

	@Override
	public boolean verifyKeyB(int sectorIndex, byte[] keyData) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl verifyKeyB");
		boolean result = device.verify(0x01, sectorIndex, keyData);
		Debug.debug(" CPUOrMifareCardImpl verifyKeyB>>>>>");
		return result;
	}

	@Override
	public boolean decreaseValue(int sectorIndex, int blockOfSector, int value) {
		Debug.debug("<<<<< CPUOrMifareCardImpl decreaseValue");
		boolean result = device.decreaseValue(sectorIndex, blockOfSector, value);
		Debug.debug(" CPUOrMifareCardImpl decreaseValue>>>>>");
		return result;
	}

	@Override
	public boolean increaseValue(int sectorIndex, int blockOfSector, int value) {
		Debug.debug("<<<<< CPUOrMifareCardImpl increaseValue");
		boolean result = device.increaseValue(sectorIndex, blockOfSector, value);
		Debug.debug(" CPUOrMifareCardImpl increaseValue>>>>>");
		return result;
	}

	@Override
	public MoneyValue readValue(int sectorIndex, int blockOfSector) {
		Debug.debug("<<<<< CPUOrMifareCardImpl readValue");
		MoneyValue mv = device.readValue(sectorIndex, blockOfSector);
		Debug.debug(" CPUOrMifareCardImpl readValue>>>>>");
		return mv;
	}

	@Override
	public byte[] transmit(byte[] cmd, int type) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl transmit_level3");
		byte[] result = device.transmit_level3(cmd, type);
		Debug.debug(" CPUOrMifareCardImpl transmit_level3>>>>>");
		return result;
	}

	/**
	 * Always throws DeviceException with code -2, so no protocol is ever reported.
	 */
	@Override
	public int getProtocol() throws DeviceException {
		throw new DeviceException(-2);
	}

	/**
	 * Both debug markers are logged before the device is queried, so the exit log comes before the
	 * actual status call.
	 */
	@Override
	public int getCardStatus() {
		Debug.debug("<<<<< CPUOrMifareCardImpl getCardStatus");
		Debug.debug(" CPUOrMifareCardImpl getCardStatus>>>>>");
		return device.getCardStatus();
	}

	@Override
	public void writeValue(int sectorIndex, int blockOfSector, MoneyValue value) throws DeviceException {
		Debug.debug("<<<<< CPUOrMifareCardImpl writeValue");
		device.writeValue(sectorIndex, blockOfSector, value);
		Debug.debug(" CPUOrMifareCardImpl writeValue>>>>>");
	}
}
