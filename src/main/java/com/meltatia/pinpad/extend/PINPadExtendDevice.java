package com.meltatia.pinpad.extend;

import com.meltatia.pinpad.KeyInfo;
import com.meltatia.pinpad.PINPadDevice;

/**
 * This interface is used to operate the PIN Pad device. Through this
 * interface, you can input clear password and encrypted password for minicards,
 * operate for the key contained in the PIN Pad, display the content on the
 * screen of PIN Pad.
 *
 * Interface extensions
 */
public interface PINPadExtendDevice extends PINPadDevice {
	/**
	 * Mirrors the offset and length form of encryptData, but declares no DeviceException.
	 */
	byte[] decryptData(KeyInfo keyInfo, byte[] data, int offset, byte[] destData, int dataLength);
	
	byte[] getTransportKeyCheckValue(int mkId, int skID);
	byte[] getMasterKeyCheckValue(int mkId, int skID);
	
}
