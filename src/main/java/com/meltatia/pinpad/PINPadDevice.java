package com.meltatia.pinpad;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.jniinterface.PinPadCallbackHandler;

/**
 * This interface is used to operate the PIN Pad device. Through this interface,
 * you can input clear password and encrypted password for minicards, operate
 * for the key contained in the PIN Pad, display the content on the screen of
 * PIN Pad.
 * 
 */
public interface PINPadDevice extends Device {

	/**
	 * Accepted values for the checkType argument of updateUserKeyWithCheck and
	 * updateMasterKeyWithCheck. CHECK_TYPE_NONE is zero, so an int left at its default selects it.
	 */
	int CHECK_TYPE_NONE = 0;
	int CHECK_TYPE_CUP = 1;
	/**
	 * Values for keyType arguments, as in updateUserKey and getSessionKeyCheckValue. They are not
	 * contiguous because 3 is unused, so do not loop over them or use them as array indexes.
	 */
	int KEY_TYPE_TDUKPT = 1;
	int KEY_TYPE_MK_SK = 2;
	int KEY_TYPE_FIX = 4;
	int KEY_TYPE_TDUKPT_2009 = 5;
	/**
	 * skID values. getSkStatus accepts all three, but the updateUserKey docs accept only
	 * USER_KEY_ID_MAC and USER_KEY_ID_DATA, so USER_KEY_ID_PIN is not a valid skID there. The
	 * device sees the numbers, not the order in which the constants are declared.
	 */
	int USER_KEY_ID_DATA = 0x02;
	int USER_KEY_ID_MAC = 0x01;
	int USER_KEY_ID_PIN = 0x00;

	/**
	 * Checks whether the device is detected. If a PINPad device is detected, a
	 * kind of authorized operations can only be continued. Otherwise, you would
	 * get a failure message.
	 * 
	 * @param timeout time out in milliseconds.
	 */
	void open(int timeout);

	/**
	 * Monitors the listening event.
	 * PIN encryption does not requires you use PIN randomly; however, it is
	 * notified when offline PIN events ocuur
	 * 
	 * @param isListenOffline <code>true</code> for require its status;
	 *        <code>false</code> for unnecessary
	 * @param listener Monitor after listen stop or events are triggered
	 * @param timeout The time that the device waits for the user input in
	 *        milliseconds.
	 */
	void listenForOfflinePin(boolean isListenOffline, OperationListener listener, int timeout);

	/**
	 * Waits for offline PIN events start. The listening event will be stopped
	 * when listen is timeout or offlience PIN is returned;
	 * 
	 * @param isListenOffline <code>true</code> for require its status;
	 *        <code>false</code> for unnecessary
	 * @param timeout The time that the device waits for the user input in
	 *        milliseconds.
	 * @return The operation status and the PIN BLOCKS code returned after
	 *         encrypted.
	 */
	PINPadOperationResult waitForOfflinePin(boolean isListenOffline, int timeout);

	/**
	 * Clear text, clear the order from application when the device is
	 * displaying text.
	 * 
	 * @throws DeviceException Work status code while excepting. e.g.
	 *         NOT_OPENED, EXECUTE_FAIL...
	 */
	void clearText() throws DeviceException;

	/**
	 * show text on screen.
	 * 
	 * @param leftLen Left indentation length <code>[0, 128]</code> and
	 *        <code>(0 == leftLen)</code> mean no indentation
	 * @param text The text need to display
	 * @throws DeviceException Work status code which excepting. E.g.
	 *         NOT_OPENED, TIMEOUT, EXECUTE_FAIL...
	 */
	void showText(int leftLen, String text) throws DeviceException;

	/**
	 * show text on screen.
	 * 
	 * @param leftLen Left indentation length <code>[0, 128]</code> and
	 *        <code>(0 == leftLen)</code> mean no indentation
	 * @param text The text need to display
	 * @param isChinese Whether the text is Chinese or not
	 * @throws DeviceException Work status code while excepting.
	 */
	void showText(int leftLen, String text, boolean isChinese) throws DeviceException;

	/**
	 * Gets the length range of the PIN block. The default value of this method
	 * is 4-6 in the android. The length range is regulated to be 0-12 by
	 * EMV(Europay Master Visa).
	 * 
	 * pre-condition: none
	 * <p>
	 * post-condition: encryption must be set setUserKey, setMasterKey
	 * <p>
	 * 
	 * @param minLen The min length to be intercepted <code>minLen</code> may <
	 *        <code>maxLen</code>, this case means range is 0-maxLen
	 * @param maxLen Length to be intercepted <code>maxLen</code> may <
	 *        <code>minLen</code>, this case means range is
	 *        <code>minLen</code>-12
	 * @throws DeviceException Work status code. Generally, this will not throw
	 *         exception now, just reserved
	 */
	void setPINLength(int minLen, int maxLen) throws DeviceException;

	/**
	 * Monitors the password.<br>
	 * <p>
	 * * The encryption does not requires you to use PIN randomly; however, it is
	 * notified when key events ocuur
	 * <p>
	 * * The algorithm is ISO PIN BLOCK 1, put pin length, fill in PIN, <br>
	 * Fill in spaces <br>
	 * For example: <br>
	 * PIN: 1234 <br>
	 * Source code: 041234FFFFFFFFFF <br>
	 * The MASTER KEY and USER KEY must have been loaded to the PINPad.
	 * 
	 * @param keyInfo The key you want to use for PIN encryption
	 * @param panInfo The ASCII of 12 PAN digits that does not contain check
	 *        figure
	 * @param isStartPinBlocks <code>true</code> for require its status;
	 *        <code>false</code> for unnecessary
	 * @param listener Monitor after listen stop or events are triggered
	 * @param timeout <code>timeout</code> is in millisecond (ms) and valid
	 *        rang: <code>timeout > 0</code>.
	 * @throws DeviceException Work status code which is caused when throw
	 *         exception. E.g. NOT_OPENED, CALL_PIN_AFTER_VERIFY,
	 *         INVALID_PARAMETOR, INVALID_KEYINFO, INVALID_PINBLOCK,
	 *         KEY_NOT_EXIST, EXECUTE_FAIL...
	 */
	void listenForPinBlock(KeyInfo keyInfo, String panInfo, boolean isStartPinBlocks,
			OperationListener listener, int timeout) throws DeviceException;

	/**
	 * Waits for the PIN block is ready. The waitting event will be stopped when
	 * waitting is timeout or events are triggered
	 * 
	 * @param keyInfo Structure KeyInfo. The key you want to use for PIN
	 *        encryption
	 * @param panInfo The ASCII of 12 PAN digits that does not contain check
	 *        figure
	 * @param isStartPinBlocks <code>true</code> for require its status;
	 *        <code>false</code> for unnecessary
	 * @param timeout <code>timeout</code> is in millisecond (ms) and valid
	 *        rang: <code>timeout > 0</code>.
	 * @return The the operation status and the PIN BLOCKS code returned after
	 *         encrypted.
	 * @throws DeviceException Work status code while excepting. E.g. TIMEOUT,
	 *         NOT_OPENED, INVALID_PINBLOCK, KEY_NOT_EXIST
	 */
	PINPadOperationResult waitForPinBlock(KeyInfo keyInfo, String panInfo, boolean isStartPinBlocks,
			int timeout) throws DeviceException;

	/**
	 * Byte-array form of PIN entry. The PAN comes as raw bytes instead of the ASCII String used by
	 * waitForPinBlock. The caller supplies the pinBlock array, so it must be allocated before the
	 * call. Unlike the listen and wait calls, the result comes back as a plain int rather than a
	 * PINPadOperationResult.
	 */
	int createPin(KeyInfo keyInfo, byte[] panInfo, byte[] pinBlock, int pinLength, int timeout)
			throws DeviceException;

	/**
	 * Changes a PIN using two caller-supplied PIN block arrays, old and new. pinLengths is an
	 * array rather than one int so that each block can carry its own length, and its entries must
	 * correspond to those blocks.
	 */
	int changePin(KeyInfo keyInfo, byte[] panInfo, byte[] oldPinBlock, byte[] newPinBlock,
			int[] pinLengths, int timeout) throws DeviceException;

	/**
	 * Sets data to the key receiving user's online password does not
	 * necessarily call. That is, the transmission core's key can be written in
	 * any way. Under construction. fix keyType = KEY_TYPE_FIX; fix mkId =
	 * 0xff;
	 * 0x01->mab key; 0x02->data key; otherise invalid.
	 * 
	 * @param mkId Primary key ID, current version value is 0
	 * @param skID MAC key(0x01)or DATA key(0x02) key IDs
	 * @param keyData Key to be written source code
	 * @param keyType KEY_TYPE_TDUKPT or KEY_TYPE_MK_SK
	 * @param keyCheckValue the initialize value which is fixed by UKPT algorithm
	 * @throws DeviceException Work status code while excepting. E.g. NOT_OPENED, 
	 *         INVALID_PINBLOCK, INVALID_PARAMETER, EXECUTE_FAIL
	 */
	void updateUserKey(int mkId, int skID, byte[] keyData, int keyType, byte[] keyCheckValue)
			throws DeviceException;

	/**
	 * Sets data to the key receiving user's online password does not
	 * necessarily call. That is, the transmission core's key can be written in
	 * any way. Under construction. fix keyType = KEY_TYPE_FIX; fix mkId =
	 * 0xff;
	 * 0x01->mab key; 0x02->data key; otherise invalid.
	 * 
	 * @param mkId Primary key ID, current version value is 0
	 * @param skID MAC key(0x01)or DATA key(0x02) key IDs
	 * @param keyData Key to be written source code
	 * @throws DeviceException Work status code while excepting. E.g. NOT_OPENED, 
	 *         INVALID PINBLOCK, INVALID_PARAMETER, EXECUTE_FAIL
	 */
	void updateUserKey(int mkId, int skID, byte[] keyData) throws DeviceException;

	/**
	 * @param mkId Primary key ID, current version value is 0
	 * @param skID MAC key(0x01)or DATA key(0x02) key IDs
	 * @param keyData Key to be written source code
	 * @param keyType KEY_TYPE_MK_SK
	 * @param keyCheckValue the initialize value which is fixed by UKPT algorithm
	 * @param keyInfo the kimInfo use to load user key
	 * @throws DeviceException Work status code while excepting. E.g. NOT_OPENED, INVALID PINBLOCK,
	 *         INVALID_PARAMETER, EXECUTE_FAIL
	 */
	void updateUserKey(int mkId, int skID, byte[] keyData, int keyType, byte[] keyCheckValue,
			KeyInfo keyInfo) throws DeviceException;

	/**
	 * Takes the same inputs as the five-argument updateUserKey plus checkType. checkType takes
	 * CHECK_TYPE_NONE or CHECK_TYPE_CUP and selects the rule applied to keyCheckValue for the key
	 * being loaded.
	 */
	void updateUserKeyWithCheck(int mkId, int skID, byte[] keyData, int keyType,
			byte[] keyCheckValue, int checkType) throws DeviceException;

	/**
	 * @param mkId Primary key ID, current version value is 0
	 * @param transportKeyId transport Key ID
	 * @param tr31KeyBlock tr31 key block
	 * @return the value of key usage, or -1 if fails
	 */
	int updateUserKeyWithTR31Format(int mkId, int transportKeyId, byte[] tr31KeyBlock);
	
	/**
	 * Sets the user keys which is protected by component MK. fix keyType =
	 * KEY_TYPE_FIX; is encrypted form MK after UKPT.
	 * 
	 * @param mkId Primary key ID, current version value is 0
	 * @param protectedKeyValue Key to be written source code
	 * @param keyCheckValue the initialize value which is fixed by UKPT algorithm
	 * @throws DeviceException Work status code while excepting. E.g. NOT_OPENED, INVALID
	 *         PINBLOCK, INVALID_PARAMETER, EXECUTE_FAIL
	 */
	void updateMasterKey(int mkId, byte[] protectedKeyValue, byte[] keyCheckValue)
			throws DeviceException;

	/**
	 * Master-key counterpart of updateUserKeyWithCheck. It takes the same checkType values,
	 * applied to keyCheckValue for protectedKeyValue.
	 */
	void updateMasterKeyWithCheck(int mkId, byte[] protectedKeyValue, byte[] keyCheckValue,
			int checkType) throws DeviceException;

	/**
	 * 参数校验的接口
	 * 
	 * @param mkId 密钥索引
	 * @param skID 密钥索引
	 * @param keyType 密钥体系类型
	 * @return 返回校验数据，为空表示密钥不存在
	 */
	byte[] getSessionKeyCheckValue(int mkId, int skID, int keyType);

	/**
	 * Calculates the 4-byte MAC data, which corresponds to the interface GP.
	 * choice
	 * 
	 * @param keyInfo structure KeyInfo
	 * @param dataType The data type of the input data and the valid range:
	 *        <code>2 ~ 255</code>
	 * @param srcCode The source code whose MAC need to be calculated. You can
	 *        not modify the value in the function, because it maybe is reused
	 *        elsewhere outside the function.
	 * @return The MAC code after data encryption return null for no MAC value
	 * @throws DeviceException Work status code. Generally, this will not throw
	 *         exception now, just reserved.
	 */
	byte[] calculateMac(KeyInfo keyInfo, int dataType, byte[] srcCode) throws DeviceException;

	/**
	 * Validates the response MAC value of the server, which corresponds to the
	 * interface GP
	 * 
	 * @param keyInfo structure KeyInfo
	 * @param srcCode The original code of the server return value
	 * @param dataType The data type of the input data and the valid range:
	 *        <code>2 ~ 255</code>
	 * @param mac MAC value of the responses to the server
	 * @param macLen MAC value length expected to receive a value of 4
	 * @return return true for valid, else return false;
	 * @throws DeviceException Work status code. Generally, this will not throw
	 *         exception now, just reserved.
	 */
	boolean verifyResponseMac(KeyInfo keyInfo, byte[] srcCode, int dataType, byte[] mac, int macLen)
			throws DeviceException;

	/**
	 * Used for encrypted data.
	 * 
	 * @param keyInfo Structure KeyInfo
	 * @param data The byte code needed to encrypt
	 * @return The encrypted code
	 * @throws DeviceException Work status code. Generally, this will not throw
	 *         exception now, just reserved.
	 */
	byte[] encryptData(KeyInfo keyInfo, byte[] data) throws DeviceException;

	/**
	 * Slice form of encryptData. It works on dataLength bytes of data starting at offset, and
	 * destData is a buffer the caller supplies. offset + dataLength must not exceed data.length:
	 * offset 8 with dataLength 16 needs data to hold at least 24 bytes.
	 */
	byte[] encryptData(KeyInfo keyInfo, byte[] data, int offset, byte[] destData, int dataLength)
			throws DeviceException;

	/**
	 * Gets the key's version in usage of user's password.
	 * 
	 * @param mkId Primary key ID, current version value is 0
	 * @return The active key's ID, return value: key's version, Fail code value:
	 *         -1
	 */
	public int getMkStatus(int mkId);

	/**
	 * Gets the key's version in usage of user's password.
	 * 
	 * @param mkId Primary key ID, current version value is 0
	 * @param skID Key ID (the value must be defined as USER_KEY_ID_PIN,
	 *        USER_KEY_ID_MAC or USER_KEY_ID_DATA)
	 * @return The active key's ID, return value: key's version, Fail code value:
	 *         -1
	 */
	public int getSkStatus(int mkId, int skID);

	/**
	 * Gets DUPT key status.
	 * 
	 * @param ksn Key serial number
	 * @param keySerialNumber The serial number for key index.
	 * @return <code>0</code> for success, other values for failure.
	 * @throws DeviceException Work status code while excepting. E.g. KEY_NOT_EXIST,
	 *         READ_FAIL, EXECUTE_FAIL...
	 */
	int getDukptStatus(int ksn, byte[] keySerialNumber) throws DeviceException;

	/**
	 * Sets the format of pin block.
	 * 
	 * @param blackType the format of pin block before enrcypt the pin code.
	 * @return <code>0</code> for success, other values for failure.
	 * @throws DeviceException Work status code while excepting. E.g. 
	 *         INVALID_PARAMETER, EXECUTE_FAIL...
	 */
	int selectPinblockFormat(int blackType) throws DeviceException;

	/**
	 * Sets GUI configuration that is not supported yet.
	 * 
	 * @param key
	 * @param value
	 * @return <code>true</code> for success, <code>false</code> for failure.
	 * @throws DeviceException Work status code while excepting.
	 */
	boolean setGUIConfiguration(String key, String value) throws DeviceException;

	/**
	 * Sets GUI configuration that is not supported yet.
	 * 
	 * @param key
	 * @param value
	 * @return <code>true</code> for success, <code>false</code> for failure.
	 * @throws DeviceException Work status code while excepting.
	 */
	boolean setGUIConfiguration(int key, byte[] value) throws DeviceException;

	/**
	 * Gets PINPad Serial Number
	 */
	public String getSN();

	/**
	 * The handler type comes from the jniinterface package, so events raised in the native layer
	 * reach Java through it. The boolean reports whether registration was accepted, so register
	 * before starting an operation whose callbacks are needed.
	 */
	boolean setupCallbackHandler(PinPadCallbackHandler callback) throws DeviceException;

	/**
	 * Returns whether the device accepted the setting. A false result leaves the earlier setting
	 * in effect as far as this interface shows.
	 */
	boolean setAllowByPass(boolean allow) throws DeviceException;
	
	/**
	 * Generate random num by key
	 * @param length :1-8
	 * @return the random byte
	 */
	public byte[] getRandom(int length) throws DeviceException;
}
