/*
 * Declares the contactless reader: opened with an id and a mode, then a card's arrival or removal
 * is awaited by blocking or through an OperationListener, and the found Card comes back in an
 * RFCardReaderOperationResult.
 */
package com.meltatia.rfcardreader;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.OperationListener;

/**
 * The contactless card reader ("meltatia.device.rfcardreader").
 */
public interface RFCardReaderDevice extends Device {
	void open(int id, int mode) throws DeviceException;

	int getMode();

	void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException;

	void listenForCardAbsent(OperationListener listener, int timeout) throws DeviceException;

	/**
	 * The waitFor forms are the blocking counterparts of the listen forms; a pending one can be
	 * cancelled through Device.cancelRequest.
	 */
	RFCardReaderOperationResult waitForCardPresent(int timeout) throws DeviceException;

	RFCardReaderOperationResult waitForCardAbsent(int timeout) throws DeviceException;

	int sendControlCommand(int cmdID, byte[] cmdBuffer) throws DeviceException;

	int[] getCardTypeValue() throws DeviceException;

	int getSpeed() throws DeviceException;

	void setSpeed(int speed) throws DeviceException;
}
