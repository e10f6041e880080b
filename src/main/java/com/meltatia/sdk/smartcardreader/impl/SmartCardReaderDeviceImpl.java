package com.meltatia.sdk.smartcardreader.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.ATR;
import com.meltatia.sdk.impl.AbstractDevice;

/**
 * The contact smart card reader ("meltatia.device.smartcardreader"). The SDK has no native driver
 * for it, so it cannot be opened: open answers -2 (not supported), and the card operations, which
 * need an open reader, fail with -1.
 */
public class SmartCardReaderDeviceImpl extends AbstractDevice {
	private static SmartCardReaderDeviceImpl instance;

	public static synchronized SmartCardReaderDeviceImpl getInstance() {
		if (instance == null) {
			instance = new SmartCardReaderDeviceImpl();
		}
		return instance;
	}

	@Override
	public void open() {
		throw new DeviceException(-2);
	}

	@Override
	public void close() {
		checkNotOpened();
		isOpened = false;
	}

	@Override
	public void cancelRequest() {
		checkNotOpened();
	}

	public byte[] powerOn() throws DeviceException {
		checkNotOpened();
		return new byte[0];
	}

	public void powerOff() throws DeviceException {
		checkNotOpened();
	}

	public int getCardStatus() {
		checkNotOpened();
		return 0;
	}

	public int getProtocol(ATR atr) throws DeviceException {
		checkNotOpened();
		return 0;
	}

	public byte[] read(int offset, int length, int protocol) throws DeviceException {
		checkNotOpened();
		return new byte[0];
	}

	public byte[] transmit(byte[] command) throws DeviceException {
		checkNotOpened();
		return new byte[0];
	}

	public boolean verify(byte[] pin) throws DeviceException {
		checkNotOpened();
		return false;
	}

	public void write(int offset, int length, byte[] data) throws DeviceException {
		checkNotOpened();
	}
}
