/*
 * Declares the fingerprint sensor's operations beyond those of Device: verifying a finger against
 * all stored ones, a given Fingerprint or a user id; enrolling and deleting fingers by user id;
 * reading, storing and converting templates; and comparing or identifying raw feature bytes.
 * waitForFingerprint returns its FingerprintOperationResult to the caller, while
 * listenForFingerprint and listenForEnroll deliver theirs to an OperationListener.
 */
package com.meltatia.fingerprint;

import android.os.RemoteException;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.OperationListener;

import java.util.List;

/**
 * The fingerprint sensor ("meltatia.device.fingerprint").
 */
public interface FingerprintDevice extends Device {
	void open(int flag) throws DeviceException;

	int verifyAll(int flag) throws DeviceException;

	int verifyAgainstFingerprint(Fingerprint fingerprint, int flag) throws DeviceException;

	int verifyAgainstUserId(int userID, int flag) throws DeviceException;

	int delAllFingers() throws DeviceException;

	int getId() throws DeviceException;

	int delFinger(int userID) throws DeviceException;

	int enroll(int userID, int flag) throws DeviceException;

	int storeFeature(int userID, Fingerprint fp) throws DeviceException;

	int[] listAllFingersStatus() throws DeviceException;

	int convertFormat(Fingerprint from, int fromFormatFlag, Fingerprint to, int toFormatFlag) throws DeviceException;

	Fingerprint getFingerprint(int userID, int format) throws DeviceException;

	Fingerprint getFingerprint(int format) throws DeviceException;

	int match(Fingerprint fingerprint1, Fingerprint fingerprint2) throws DeviceException;

	FingerprintOperationResult waitForFingerprint(int flag) throws DeviceException;

	/**
	 * The outcome arrives through OperationListener.handleResult instead of a return value; a
	 * pending request is stopped with Device.cancelRequest.
	 */
	void listenForFingerprint(OperationListener listener, int flag) throws DeviceException;

	void listenForEnroll(OperationListener listener, int timeout) throws DeviceException;

	/**
	 * These feature-byte methods also declare RemoteException, which is checked, so every caller
	 * must catch or rethrow it.
	 */
	int compare(byte[] srcFeature, byte[] destFeature) throws RemoteException, DeviceException;

	int[] identify(byte[] srcFeature, List<byte[]> destFeatureList, int level) throws RemoteException, DeviceException;

	int compareByFormat(byte[] srcFeature, int srcFormat, byte[] destFeature, int destFormat) throws RemoteException, DeviceException;

	byte[] convertFormat(byte[] feature, int srcFormat, int destFormat) throws RemoteException, DeviceException;
}
