/*
 * Wraps the native HSMInterface calls behind the HSMDevice API. Most public methods follow one
 * path: check that the device is open, validate arguments with ParameterUtils, make the native
 * call, then turn its int status into a return value or a DeviceException. open must succeed
 * first, because it sets the inherited isOpened and currentID that checkNotOpened tests in most
 * other methods, and close clears isOpened again. Native output is written to fixed-size scratch
 * buffers and only the first result bytes are copied out. getEncryptedUniqueCode combines a
 * content-provider key lookup, XOR folding and two SM4 passes into a short code.
 */
package com.meltatia.sdk.hsm.impl;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.meltatia.DeviceException;
import com.meltatia.hsm.HSMDevice;
import com.meltatia.jniinterface.HSMInterface;
import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.util.ByteConvertStringUtil;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.ErrorCode;
import com.meltatia.sdk.util.SystemUtil;

import javax.security.auth.x500.X500Principal;

import lombok.SneakyThrows;

public class HSMDeviceImpl extends AbstractDevice implements HSMDevice {

	/**
	 * Public tag used by the Log.d and Log.e calls of the general device methods.
	 */
	public static final String APP_TAG = "HSMDeviceImpl";

	/**
	 * Tag used for the logging in the unique-code path and in calculateSM4.
	 */
	private static final String TAG = HSMDeviceImpl.class.getSimpleName();
	/**
	 * Holds the one instance handed out by getInstance. It is created on the first call and reused
	 * after that.
	 */
	private static HSMDevice instance;

	/**
	 * 使用SM4加密
	 * @param buff
	 *            需要加密的消息块
	 * @param keyID
	 *            SM4密钥编号
	 * @return 密文数据消息块
	 * @throws DeviceException
	 */
	private byte[] calculateSM4(byte[] buff, int keyID) throws DeviceException {
		// Passes algorithm 0 and padding 0 straight to the native call, with no convertAlgorithm
		// step, together with an empty output array. On a positive result it hands back the same
		// input array it was given; on zero or a negative result it returns null. A missing native
		// method becomes DeviceException(-2).
		Debug.debug("<<<<<hsm calculateSM4");
		try {
			int result = HSMInterface.keyEncrypt(keyID,
					0,
					0,
					buff,
					new byte[] {});
			if (result > 0) {
			} else {
				buff = null;
			}
		}catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			android.util.Log.e(TAG, "calculateSM4 failed! reason : not found keyEncrypt method.");
			throw new DeviceException(-2);
		}
		Debug.debug(buff == null ? "hsm calculateSM4>>>>> null" : "hsm calculateSM4>>>>>");
		return buff;
	}
	/**
	 * 拼接多个数组为一个数组并返回
	 * @param buffs
	 * @return 目标数组 byte[]
	 */
	private byte[] contactBuff(byte[]... buffs){
		// A null or empty argument list gives a zero-length array rather than an exception.
		if (buffs == null) {
			return new byte[0];
		} else if (buffs.length < 1) {
			return new byte[0];
		}
		// The first pass sums the lengths so the target can be allocated once. The second pass
		// copies each array in order at a running offset. For example, arrays of 20 and 12 bytes
		// give a 32-byte result, with the second array starting at index 20.
		int len = 0;
		for (byte[] buff : buffs) {
			len += buff.length;
		}
		byte[] desbyte = new byte[len];
		int currentIndex = 0;
		for (int i = 0; i < buffs.length; i++) {
			byte[] srcArray = buffs[i];
			System.arraycopy(srcArray, 0, desbyte, currentIndex, srcArray.length);
			currentIndex += srcArray.length;
		}
		return desbyte;
	}

	public static HSMDevice getInstance() {
		// The instance is created lazily on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new HSMDeviceImpl();
		}
		return instance;
	}

	@Override
	public void cancelRequest() throws DeviceException {

		// Once the open check passes, this always throws DeviceException(-4), so no request is
		// ever cancelled.
		checkNotOpened();

		throw new DeviceException(-4);
	}

	@Override
	public synchronized void close() {

		Debug.debug("<<<<<hsm close");
		// isOpened is cleared before the native result is checked. The object is therefore marked
		// closed even when the native close reports an error.
		checkNotOpened();
		int result = HSMInterface.close();
		isOpened = false;
		Log.d(APP_TAG, "invoke close method , result = " + result);
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}

		Debug.debug("hsm close>>>>>");
	}

	@Override
	public byte[] decrypt(int algorithm, String keyFlag, byte[] data) throws DeviceException {
		Debug.debug("<<<<<hsm decrypt");
		checkNotOpened();
		ParameterUtils.checkAlias(keyFlag);
		ParameterUtils.checkAlgorithm(algorithm);
		ParameterUtils.checkBuff(data);

		// The RSA output has to fit in 256 bytes. A positive result is the number of bytes to copy
		// out, so a result of 128 gives a 128-byte array. Zero or a negative result throws
		// DeviceException(-6).
		int maxOutDataSize = 256;

		byte[] tmp = new byte[maxOutDataSize];
		int result = HSMInterface.doRSADecrypt(keyFlag, data, tmp, maxOutDataSize);
		Log.d(APP_TAG, "invoke doRSAEncrypt method , result = " + result);
		if (result > 0) {
			byte[] s = new byte[result];
			System.arraycopy(tmp, 0, s, 0, result);
			Debug.debug("hsm decrypt>>>>>");
			return s;
		} else {
			throw new DeviceException(-6, "encrypt error! Error code = " + result);
		}

	}

	@Override
	public boolean deleteCertificate(int type, String keyFlag) throws DeviceException {
		Debug.debug("<<<<<hsm deleteCertificate");
		checkNotOpened();

		ParameterUtils.checkCertType(type);
		ParameterUtils.checkAlias(keyFlag);

		int result = HSMInterface.deleteCertificate(type, keyFlag);
		Log.d(APP_TAG, "invoke getCertificate method , result = " + result);
		// Any non-negative status counts as success. A status of -13 becomes DeviceException(-5),
		// and every other negative status becomes DeviceException(-6) with the raw code in the
		// message.
		if (result >= 0) {
			Debug.debug("hsm deleteCertificate>>>>>");
			return true;
		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "deleteCertificate error! Error code = " + result);
		}
	}

	@Override
	public boolean deleteKeyPair(String keyFlag) throws DeviceException {
		Debug.debug("<<<<<hsm deleteKeyPair");
		checkNotOpened();
		ParameterUtils.checkAlias(keyFlag);

		int result;
		// On a terminal where SystemUtil.isLogoCUP() is true, the exact flag "pk2048" is routed to
		// deleteUnionPayPrivateKey instead. A failure there returns false rather than throwing.
		// Any other flag falls through to the generic deleteKeyPair below.
		if (SystemUtil.isLogoCUP()) {
			if (keyFlag.equals("pk2048")) {
				result = HSMInterface.deleteUnionPayPrivateKey();
				Log.d(APP_TAG, "invoke deleteUnionPayPrivateKey method , result = " + result);
				if (result < 0) {
					return false;
				} else {
					return true;
				}
			}
		}

		result = HSMInterface.deleteKeyPair(keyFlag);
		Log.d(APP_TAG, "invoke deleteKeyPair method , result = " + result);
		if (result >= 0) {
			Debug.debug("hsm deleteKeyPair>>>>>");
			return true;
		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "deleteCertificate error! Error code = " + result);
		}
	}

	@Override
	public byte[] encrypt(int algorithm, String keyFlag, byte[] data) throws DeviceException {
		Debug.debug("<<<<<hsm encrypt");
		checkNotOpened();
		ParameterUtils.checkAlias(keyFlag);
		ParameterUtils.checkAlgorithm(algorithm);
		ParameterUtils.checkBuff(data);

		// Works like decrypt: a 256-byte scratch buffer, a positive result taken as the output
		// length, and DeviceException(-6) otherwise.
		int maxOutDataSize = 256;

		byte[] tmp = new byte[maxOutDataSize];
		int result = HSMInterface.doRSAEncrypt(keyFlag, data, tmp, maxOutDataSize);
		Log.d(APP_TAG, "invoke doRSAEncrypt method , result = " + result);
		if (result > 0) {
			byte[] s = new byte[result];
			System.arraycopy(tmp, 0, s, 0, result);
			Debug.debug("hsm encrypt>>>>>");
			return s;
		} else {
			throw new DeviceException(-6, "encrypt error! Error code = " + result);
		}

	}

	@Override
	public byte[] generateCSR(String keyFlag, X500Principal principal) throws DeviceException {
		Debug.debug("<<<<<hsm generateCSR");
		checkNotOpened();
		ParameterUtils.checkAlias(keyFlag);
		// The CN taken from the principal is the only part of it passed to the native generator.
		String cn = ParameterUtils.checkX500PrincipalForCN(principal);

		// The CSR must fit in 8192 bytes, and only the first result bytes are returned.
		byte[] outBuff = new byte[8192];
		int result;

		// The flag "wp_injectkey", matched without regard to case, selects the PIN pad CSR call.
		// That call takes neither the flag nor the CN.
		if ("wp_injectkey".equalsIgnoreCase(keyFlag)) {
			result = HSMInterface.generatePINPadCSR(outBuff, outBuff.length);
		} else {
			result = HSMInterface.generateCSR(keyFlag, cn, outBuff, outBuff.length);
		}

		Log.d(APP_TAG, "invoke generateCSR method , result = " + result);
		if (result > 0) {
			byte[] s = new byte[result];
			System.arraycopy(outBuff, 0, s, 0, result);
			Debug.debug("hsm generateCSR>>>>>");
			return s;
		} else {
			throw new DeviceException(-6, "deleteCertificate error! Error code = " + result);
		}

	}

	@Override
	public void generateKeyPair(String keyFlag, int algorithm, int algorithmSize) throws DeviceException {
		Debug.debug("<<<<<hsm generateKeyPair");
		checkNotOpened();
		ParameterUtils.checkAlgorithm(algorithm);
		ParameterUtils.checkAlgorithmKeySize(algorithmSize);
		ParameterUtils.checkAlias(keyFlag);

		// The native call receives the fixed value 1 in the algorithm position, after the
		// algorithm argument has been validated.
		int al = 1;
		int result = HSMInterface.generateKeyPair(keyFlag, al, algorithmSize);
		Log.d(APP_TAG, "invoke generateKeyPair method , result = " + result);
		if (result >= 0) {
			Debug.debug("hsm generateKeyPair>>>>>");
		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "generateKeyPair error! Error code = " + result);
		}

	}

	@Override
	public byte[] generateRandom(int size) throws DeviceException {
		Debug.debug("<<<<<hsm generateRandom");
		checkNotOpened();
		ParameterUtils.checkLengthByInt(size);

		// The whole buffer of the requested size is returned on any non-negative status, so the
		// native call is expected to fill all size bytes.
		byte[] outBuff = new byte[size];
		int result = HSMInterface.getRandom(outBuff, size);
		Log.d(APP_TAG, "invoke isTampered method , result = " + result);
		if (result >= 0) {
			Debug.debug("hsm generateRandom>>>>>");
			return outBuff;
		} else {
			throw new DeviceException(-6, "generateRandom error! Error code = " + result);
		}
	}

	@Override
	public byte[] getCertificate(int type, String keyFlag, int format) throws DeviceException {
		Debug.debug("<<<<<hsm getCertificate");
		checkNotOpened();

		ParameterUtils.checkCertType(type);
		ParameterUtils.checkAlias(keyFlag);
		ParameterUtils.checkCertFormat(format);

		// The certificate is read into an 8196-byte buffer and trimmed to the result length. A
		// result of zero or less throws DeviceException(-6).
		byte[] outBuff = new byte[8196];

		int result = HSMInterface.getCertificate(type, keyFlag, outBuff, outBuff.length, 0);

		Log.d(APP_TAG, "invoke getCertificate method , result = " + result);
		if (result > 0) {
			byte[] s = new byte[result];
			System.arraycopy(outBuff, 0, s, 0, result);
			Debug.debug("hsm getCertificate>>>>>");
			return s;
		} else {
			throw new DeviceException(-6, "getCertificate error! Error code = " + result);
		}
	}

	/* （非 Javadoc）
	* <p>Title: getEncryptedUniqueCode</p>
	* <p>Description: Get encrypted unique code </p>
	* @param product_name unique code
	* @param randomFactor  random factor
	* @return
	* @throws DeviceException
	* @see com.meltatia.hsm.HSMDevice#getEncryptedUniqueCode(java.lang.String, java.lang.String)
	*/
	@Override
	public String getEncryptedUniqueCode(String product_name, String randomFactor) throws DeviceException {
		Debug.debug("<<<<<hsm getEncryptedUniqueCode");
		// keyID keeps the value 0 if the provider returns no row or the query throws. The
		// exception is only logged, so the code then goes on with key 0.
		int keyID = 0;
		String clearSN = product_name + randomFactor;
		Cursor mCursor = null;
		try {
			Uri queryKeyId = Uri.parse("content://com.com.meltatia.terminal.provider/query");
			// Asks the terminal provider for the keyID column of the row whose packageName matches
			// this app's package. Only the first row is read.
			mCursor = POSTerminalImpl.getAndoridContext().getContentResolver().query(
					queryKeyId,
					new String[]{"keyID"},
					"packageName=?",
					new String[]{POSTerminalImpl.getAndoridContext().getPackageName()},
					null);
			if (mCursor != null && mCursor.moveToNext()) {
				keyID = mCursor.getInt(0);
				android.util.Log.d(TAG, String.format("find keyID : %d",keyID));
			}
		} catch (Exception e) {
			android.util.Log.e(TAG, "find sn failed:"+e.getMessage());
		}finally {
			// The cursor is closed in finally, so it is released on both the found and the
			// exception paths.
			if (mCursor != null) {
				mCursor.close();
			}
		}
		android.util.Log.d(TAG, "uniqueCode:"+product_name);
		android.util.Log.d(TAG, "randomFactor:"+randomFactor);
		android.util.Log.d(TAG, "keyID:"+keyID);

		// The open check comes after the provider lookup, so the query runs even when the device
		// is closed.
		checkNotOpened();
		try {
			boolean isKeyEncryptExist = HSMInterface.isKeyExist(keyID, 0);
			// If the looked-up key does not exist, the method returns null instead of throwing.
			if (!isKeyEncryptExist) {
				android.util.Log.e(TAG, "Union key has not injected:"+keyID);
				return null;
			}
		} catch (NoSuchMethodException e) {
			android.util.Log.e(TAG, "No implement.");
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		//异或计算
		byte[] temp_xor_result = new byte[16];

		// The joined text is padded with zero bytes up to a multiple of 16. For example, 20 bytes
		// leave a remainder of 4, so 12 zero bytes are added to make 32. Input that is already a
		// multiple of 16 is left as it is.
		byte[] bs_clearSN = clearSN.getBytes();
		int mod = bs_clearSN.length % 16;
		if (mod != 0) {
			android.util.Log.d(TAG, "remainder : "+mod);
			byte[] add;
			int dif = 16 - mod;//还要补位的位数
			add = new byte[dif];
			bs_clearSN = contactBuff(bs_clearSN,add);
		}
		String one_source = ByteConvertStringUtil.bytesToHexString(bs_clearSN, true);
		android.util.Log.d(TAG, "source:" + one_source);
		//把过长的字符串进行异或运算
		for (int i = 0; i < bs_clearSN.length; i++) {
			for (int j = 0; j < 16; j++) {
				temp_xor_result[j] ^= bs_clearSN[i++];
				if (i >= bs_clearSN.length) {
					break;
				}
			}
			i--;
		}

		String xor_result = ByteConvertStringUtil.bytesToHexString(temp_xor_result, true);
		// The hex text of the folded block is split at character 16. The text bytes of the first
		// part are encrypted, and the text bytes of the second part are XORed with that result.
		String left = xor_result.substring(0, 16);//异或结果的前半部分
		String right = xor_result.substring(16);//异或结果的后半部分

		byte[] left_sm4_result = calculateSM4(left.getBytes(), keyID);
		if (left_sm4_result != null) {
			byte[] bs_right = right.getBytes();
			//SM4计算的结果和后半部分进行异或运算
			for (int i = 0; i < 16; i++) {
				temp_xor_result[i] = (byte) (left_sm4_result[i] ^ bs_right[i]);
			}

			// The mixed block is encrypted again, and only the first 8 hex characters of that
			// result are kept, in upper case. A null from either SM4 pass makes the whole method
			// return null.
			left_sm4_result = calculateSM4(temp_xor_result, keyID);
			if (left_sm4_result != null) {
				xor_result = ByteConvertStringUtil.bytesToHexString(left_sm4_result, true);
				xor_result = xor_result.substring(0, 8).toUpperCase();
			} else {
				xor_result = null;
			}
		} else {
			xor_result = null;
		}
		Debug.debug("hsm getEncryptedUniqueCode>>>>>");
		return xor_result;
	}
	
	@Override
	public long getFreeSpace() throws DeviceException {
		// Once the open check passes, this always throws DeviceException(-2).
		checkNotOpened();
		android.util.Log.e(APP_TAG, "Programmer no implement " +
				" this method . The programmer has been on the keyboard to write code. ");
		throw new DeviceException(-2
				);
	}

	/**
	 * 返回 isTampered 的原始结果
	 *
	 * @return 原始结果
	 */
	public int getIsTampered() {
		checkNotOpened();
		// Returns the native tamper value with no interpretation; isTampered applies the
		// terminal-specific threshold.
		int res = HSMInterface.isTampered();
		Log.d(APP_TAG, "invoke isTampered method , result = " + res);
		return res;
	}

	public boolean injectPrivateKey(byte[] b, int keyType) throws DeviceException {
		Debug.debug("<<<<<hsm injectPrivateKey");
		checkNotOpened();
		Log.d(APP_TAG, "invoke injectPrivateKey method dataFormat = " + keyType);
		// keyType is only validated as a certificate format and is not passed on to the native
		// call.
		ParameterUtils.checkCertFormat(keyType);
		ParameterUtils.checkBuff(b);
		// The key can only be saved when SystemUtil.isLogoCUP() is true. On other terminals the
		// method returns false without calling native code, and a negative native result also
		// gives false.
		if (SystemUtil.isLogoCUP()) {
			int succ = HSMInterface.saveUnionPayPrivateKey(b, b.length);
			Log.e(APP_TAG, "invoke injectPrivateKey method finished:result " + succ);
			if (succ < 0) {
				return false;
			} else {
				return true;
			}
		} else {
			Log.e(APP_TAG, "invoke injectPrivateKey method failed: moudle not cup.");
			Debug.debug("hsm injectPrivateKey>>>>>");
			return false;
		}
	}

	@Override
	public boolean injectPublicKeyCertificate(String keyFlag, String certSN, byte[] buff, int format) throws DeviceException {
		Debug.debug("<<<<<hsm injectPublicKeyCertificate");
		checkNotOpened();

		ParameterUtils.checkAlias(keyFlag);
		ParameterUtils.checkAlias(certSN);
		ParameterUtils.checkBuff(buff);
		ParameterUtils.checkCertFormat(format);

		// Passes the full buffer length together with the validated format. The -13 to -5 mapping
		// matches the other certificate methods.
		int result = HSMInterface.injectPublicKeyCertificate(keyFlag, certSN, buff, buff.length, format);
		Log.d(APP_TAG, "invoke injectPublicKeyCertificate method , result = " + result);
		if (result >= 0) {
			Debug.debug("hsm injectPublicKeyCertificate>>>>>");
			return true;
		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "injectPublicKeyCertificate error! Error code = " + result);
		}
	}

	@Override
	public boolean injectRootCertificate(int type, String keyFlag, byte[] buff, int format) throws DeviceException {
		Debug.debug("<<<<<hsm injectRootCertificate");
		checkNotOpened();

		// The type is checked against the root-certificate types, not the general certificate
		// types used by the other certificate methods.
		ParameterUtils.checkRootCertType(type);
		ParameterUtils.checkAlias(keyFlag);
		ParameterUtils.checkBuff(buff);
		ParameterUtils.checkCertFormat(format);

		int result = HSMInterface.injectRootCertificate(type, keyFlag, buff, buff.length, format);
		Log.d(APP_TAG, "invoke injectRootCertificate method , result = " + result);

		if (result >= 0) {
			Debug.debug("hsm injectRootCertificate>>>>>");
			return true;
		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "injectRootCertificate error! Error code = " + result);
		}
	}

	@Override
	public boolean isKeyExist(int keyID, int algorithm) throws DeviceException {
		Debug.debug("<<<<<hsm isKeyExist");
		checkNotOpened();
		checkIntLess0(keyID);
		boolean result;
		// The caller's algorithm code is mapped through convertAlgorithm before it reaches native
		// code. Both values are logged so the mapping can be checked.
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "isKeyExist keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			result = HSMInterface.isKeyExist(keyID, convertedAlgorithm);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm isKeyExist,result="+result+">>>>>");
		// A false answer is sent to throwsExceptionByErrorResult(-1) before the method returns.
		if (result == false) {
			throwsExceptionByErrorResult(-1);
		}
		return result;
	}

	@Override
	public boolean isTampered() {
		Debug.debug("<<<<<hsm isTampered");
		checkNotOpened();
		int res = HSMInterface.isTampered();
		Log.d(APP_TAG, "invoke isTampered method , result = " + res);
		// Terminal type 0 counts any non-zero status as tampered. Other terminal types count only
		// values above 32768.
		if (TerminalHelper.getTerminalType() == 0) {
			Debug.debug("hsm isTampered>>>>>");
			if (res != 0) {
				return true;
			} else {
				return false;
			}
		} else {
			Debug.debug("hsm isTampered>>>>>");
			if (res > 32768) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int keyDecrypt(int keyID, int algorithm, int padding, byte[] indata, byte[] outdata) throws DeviceException {
		Debug.debug("<<<<<hsm keyDecrypt");
		checkNotOpened();
		checkIntLess0(keyID);
		int result;
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "keyDecrypt keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			// The native call writes into the caller's outdata. Its non-negative status is
			// returned as it is, and a negative status goes to throwsExceptionByErrorResult.
			result = HSMInterface.keyDecrypt(keyID, convertedAlgorithm, padding, indata, outdata);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm keyDecrypt,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		return result;
	}

	@Override
	public byte[] keyDecrypt_v1(int keyID, int algorithm, int padding, byte[] indata, byte[] outdata) throws DeviceException {
		Debug.debug("<<<<<hsm keyDecrypt");
		checkNotOpened();
		checkIntLess0(keyID);
		int result;
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "keyDecrypt_v1 keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			result = HSMInterface.keyDecrypt(keyID, convertedAlgorithm, padding, indata, outdata);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm keyDecrypt_v1,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		// Runs the same native decrypt as keyDecrypt but returns the indata array it was given,
		// not the status or outdata.
		return indata;
	}

	@Override
	public int keyEncrypt(int keyID, int algorithm, int padding, byte[] indata, byte[] outdata) throws DeviceException {
		Debug.debug("<<<<<hsm keyEncrypt");
		checkNotOpened();
		checkIntLess0(keyID);
		int result;
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "keyEncrypt keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			// The non-negative native status is returned to the caller; output goes into the
			// caller's outdata array.
			result = HSMInterface.keyEncrypt(keyID, convertedAlgorithm, padding, indata, outdata);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm keyEncrypt,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		return result;
	}

	@Override
	public byte[] keyEncrypt_v1(int keyID, int algorithm, int padding, byte[] indata, byte[] outdata) throws DeviceException {
		Debug.debug("<<<<<hsm keyEncrypt");
		checkNotOpened();
		checkIntLess0(keyID);
		int result;
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "keyEncrypt_v1 keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			result = HSMInterface.keyEncrypt(keyID, convertedAlgorithm, padding, indata, outdata);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm keyEncrypt_v1,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		// Returns the caller's indata array after the native encrypt, like keyDecrypt_v1.
		return indata;
	}

	@Override
	public void open() {
		// Opens with the default id 0.
		open(0);
	}

	@Override
	public String[] queryCertificates(int type) throws DeviceException {
		Debug.debug("<<<<<hsm queryCertificates");
		checkNotOpened();
		ParameterUtils.checkCertType(type);

		// The labels come back as one colon-separated string in a 256-byte buffer. It is decoded
		// with the platform charset and cut to result characters. For example, "a:b" with result 3
		// gives {"a","b"}. A result of 0 gives an empty string, and the method then returns null
		// instead of an empty array.
		byte[] out = new byte[256];

		int result = HSMInterface.queryCertLabels(type, out, out.length);
		Log.d(APP_TAG, "invoke queryCerts method , result = " + result);
		if (result >= 0) {
			String str = new String(out);

			str = str.substring(0, result);
			if (str.equals("")) {
				return null;
			} else {
				String[] sp = str.split(":");
				Debug.debug("hsm queryCertificates>>>>>");
				return sp;
			}

		} else {
			if (result == -13) {
				throw new DeviceException(-5);
			}
			throw new DeviceException(-6, "deleteCertificate error! Error code = " + result);
		}
	}

	@Override
	public boolean resetSensorStatus() {
		Debug.debug("<<<<<hsm resetSensorStatus");
		checkNotOpened();
		int result = HSMInterface.resetSensorStatus();
		Log.d(APP_TAG, "hsm resetSensorStatus,result = " + result);
		Debug.debug("hsm resetSensorStatus>>>>>");
		// Reports only success or failure: a negative status gives false, and any other status
		// gives true.
		if (result < 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int updateKey(int keyID, int algorithm, byte[] data) throws DeviceException {
		Debug.debug("<<<<<hsm updateKey");
		checkNotOpened();
		// Only key indexes 3 to 9 inclusive are accepted; any other index throws
		// DeviceException(-7). Because of this, the negative check below can never fail here.
		if(keyID < 3 || keyID > 9){
			Debug.debug("hsm updateKey keyID invalid, must should use index from 3 to 9..>>>>>");
			throw new DeviceException(-7, "keyID invalid, must 3-9.");
		}
		checkIntLess0(keyID);
		int result;
		int convertedAlgorithm = convertAlgorithm(algorithm);
		Log.e("DEBUG", "updateKey keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
		try {
			result = HSMInterface.updateKey(keyID, convertedAlgorithm, data);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("hsm updateKey,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		return result;
	}

	@Override
	public int updateSM4Key(int keyID, byte[] data, byte[] deskek) throws DeviceException {
		Debug.debug("<<<<<contains updateSM4Key");
		checkNotOpened();
		checkIntLess0(keyID);
		int result;
		Log.e("DEBUG", "updateSM4Key keyID = "+keyID);
		try {
			// data and deskek are passed to native code unchanged, with no algorithm conversion,
			// and the native status is returned.
			result = HSMInterface.updateSM4Key(keyID, data, deskek);
		} catch (NoSuchMethodException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-2);
		}
		Debug.debug("contains updateSM4Key,result="+result+">>>>>");
		if (result < 0) {
			throwsExceptionByErrorResult(result);
		}
		return result;
	}

	/**
	 * SneakyThrows lets this method throw the checked DeviceException even though its signature
	 * declares none.
	 */
	@SneakyThrows
	@Override
	public void open(int id) {

		Debug.debug("<<<<<hsm open");
		// checkOpened, checkDefaultID and the native open run in that order. isOpened and
		// currentID are set only after the native open succeeds.
		checkOpened();

		checkDefaultID(id);

		int result = HSMInterface.open();
		Log.d(APP_TAG, "invoke open method , result = " + result);
		if (result < 0) {
			int softwareErrorCode = ErrorCode.transfer2SoftWareErrorCode(result);
			boolean isA9A1 = TerminalHelper.getTerminalType() == 0;
			// The native code is first mapped to a software error code. -13, or -200 on terminal
			// type 0, becomes DeviceException(-5); any other failure throws with the raw native
			// code in the message.
			if (softwareErrorCode == -13 || (isA9A1 && softwareErrorCode == -200)) {
				throw new DeviceException(-5);
			} else {
				throw new DeviceException("open error! Error code = " + result);
			}
		}
		isOpened = true;
		currentID = id;
		Debug.debug("hsm open>>>>>");
	}

	/**
	 * 判断keyID密钥是否存在，密钥算法类型在内部自动判断。
	 *
	 * @param keyID
	 *            密钥编号
	 * @return bool true 存在， false 不存在
	 * @throws DeviceException
	 */
	@Override
	public boolean isKeyExist(int keyID) throws DeviceException {
		Debug.debug("<<<<<hsm isKeyExist keyID = "+keyID);
		checkNotOpened();
		checkIntLess0(keyID);

		boolean result = false;
		// Tries the algorithm codes 8, 4, 5 and 9 in that order, each through convertAlgorithm,
		// and stops at the first one that reports the key. If none reports it, the result is false
		// and nothing is thrown, unlike the two-argument overload.
		int[] all_support_algorithm = new int[]{8, 4, 5, 9};
		for (int algorithm : all_support_algorithm) {
			int convertedAlgorithm = convertAlgorithm(algorithm);
			Log.e("DEBUG", "isKeyExist keyID = "+keyID+",algorithm = "+algorithm+",convertAlgorithm = " + convertedAlgorithm);
			try {
				result = HSMInterface.isKeyExist(keyID, convertedAlgorithm);
			} catch (NoSuchMethodException e) {
				Debug.debug(e.getMessage());
				throw new DeviceException(-2);
			}
			Debug.debug("hsm isKeyExist, convertAlgorithm = "+convertedAlgorithm+", result="+result+">>>>>");
			if (result) {
				break;
			}
		}
		return result;
	}

	
	/**
	 * The constructor is protected, so outside callers in other packages get the shared object
	 * through getInstance.
	 */
	protected HSMDeviceImpl() {
	}
}
