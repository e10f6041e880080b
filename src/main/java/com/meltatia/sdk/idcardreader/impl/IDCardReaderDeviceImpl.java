/*
 * Drives an ID card reader through a native interface: open must succeed before any wait, and
 * close ends use. Between them, a caller either blocks in waitForCardPresent or starts a
 * background listener. Both poll the reader about once a second until a card is read, the timeout
 * passes or the wait is cancelled. The inherited flags isOpened and isWaiting decide which calls
 * are allowed, and let close or cancelRequest end a poll running on another thread. A successful
 * read turns the native record's UTF-16LE text and photo bytes into an IDCardInfo. Success and
 * failure are both reported as codes in the single shared operationResult field.
 */
package com.meltatia.sdk.idcardreader.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.jniinterface.IDCardInterface;
import com.meltatia.jniinterface.IDCardProperty;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.FileUtil;
import com.synjones.bluetooth.DecodeWlt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import idcard.IDCardInfo;
import idcard.IDCardReader;
import idcard.IDCardOperationResult;

public class IDCardReaderDeviceImpl extends AbstractDevice implements IDCardReader {

	private static IDCardReader instance;

	protected IDCardReaderDeviceImpl() {
	}

	/**
	 * Lazily creates the shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static IDCardReader getInstance() {
		if (instance == null) {
			instance = new IDCardReaderDeviceImpl();
		}
		return instance;
	}

	/**
	 * Replaced at the start of each wait and read by the caller or by the listener thread after
	 * the wait ends.
	 */
	IDCardReaderOperationResultImpl operationResult;

	@Override
	public void open() {
		open(0);
	}

	public synchronized void open(int id) {
		Debug.debug("<<<<<id open:" + id);
		checkDefaultID(id);
		checkOpened();
		// Only a non-negative native result marks the device open and records the id; a negative
		// one goes to throwsExceptionByErrorResult.
		int res = IDCardInterface.open();
		if (res < 0)
			throwsExceptionByErrorResult(res);
		else {
			isOpened = true;
			this.currentID = id;
		}
		Debug.debug("id open>>>>>");
	}

	public IDCardOperationResult waitForCardPresent(int timeout) {
		Debug.debug("<<<<<id waitForCardPresent");
		// Only the checks and flag setup hold the lock; the blocking poll runs outside it so the
		// synchronized close can still get in and clear isWaiting.
		synchronized (this) {
			checkNotOpened();
			checkPending();
			timeout = checkAndTransferTimeout(timeout);
			isRun = true;
			isWaiting = true;
		}
		waitForCardPresentBody(timeout);
		isWaiting = false;
		isRun = false;
		Debug.debug("id waitForCardPresent>>>>>");
		return this.operationResult;
	}

	public synchronized void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException {
		Debug.debug("<<<<<id listenForCardPresent");
		checkNotOpened();
		checkPending();

		checkNull(listener);
		timeout = checkAndTransferTimeout(timeout);
		isRun = true;
		isWaiting = true;
		// Returns at once; the thread runs the same body and passes the result to the listener.
		new ListenForCardPresentThread(listener, timeout).start();
		Debug.debug("id listenForCardPresent>>>>>");
	}

	@Override
	public void cancelRequest() {
		Debug.debug("<<<<<id cancelRequest");
		checkNotOpened();
		checkNotWaiting();
		isWaiting = false;
		Debug.debug("id cancelRequest>>>>>");
	}

	@Override
	public synchronized void close() {
		Debug.debug("<<<<<id close");
		checkNotOpened();
		if (isWaiting) {
			cancelRequest();
		}
		// Clearing isWaiting makes a running poll loop stop and throw code -9, which the waiting
		// side reports as result code 2.
		isWaiting = false;
		isRun = false;
		isOpened = false;
		int res = IDCardInterface.close();
		if (res < 0) {
			throwsExceptionByErrorResult(res);
		}
		Debug.debug("id close>>>>>");

	}

	private void waitForCardPresentBody(int timeout) {
		Debug.debug("<<<<<id waitForCardPresentBody");
		// A fresh result starts at code 0 with no card; every path below sets a code.
		operationResult = new IDCardReaderOperationResultImpl();
		try {
			checkTimeoutBefore(timeout);
			checkNotWaiting();
			waitUntilCardPresent(timeout);

			// The record read while polling is discarded, so the card is read again here.
			IDCardInfo idCard = getIDCard();
			operationResult.setIDCard(idCard);
			operationResult.setResultCode(1);

		} catch (DeviceException e) {
			Debug.debug(e.getMessage());
			dealWithDeviceException(e);
		}
		Debug.debug("id waitForCardPresentBody>>>>>");
	}

	private IDCardInfo getIDCard() throws DeviceException {
		IDCardProperty r = new IDCardProperty();

		// Holding the lock keeps the native search and read from interleaving with close; if close
		// already ran, code -9 is thrown instead.
		synchronized (this) {
			if (!isOpened)
				throw new DeviceException(-9);
			IDCardInterface.searchTarget();

			int res = IDCardInterface.getInformation(r);
			if (res < 0)
				throwsExceptionByErrorResult(res);
		}

		IDCardInfo idCard = transferToIDCard(r);

		return idCard;
	}

	/**
	 * Polling variant of getIDCard that reports failure as false instead of throwing, so the loop
	 * can retry.
	 */
	private boolean getInformation(IDCardProperty r) {
		synchronized (this) {
			if (!isOpened)
				return false;
			IDCardInterface.searchTarget();

			int res = IDCardInterface.getInformation(r);

			return res < 0 ? false : true;
		}
	}

	private void waitUntilCardPresent(int timeout) throws DeviceException {
		Debug.debug("<<<<<id waitUntilCardPresent");
		IDCardProperty tmpRes = new IDCardProperty();
		long start = System.currentTimeMillis();

		// Exits on the first successful read, or when isWaiting is cleared by cancelRequest or
		// close; each failed read checks elapsed time against the timeout, then sleeps 1000 ms.
		while (isWaiting) {
			if (!getInformation(tmpRes)) {
				checkTimeout(start, System.currentTimeMillis(), timeout);
				sleep(1000);
				continue;
			}
			break;
		}
		if (!isWaiting) {
			throw new DeviceException(-9);
		}
		Debug.debug("id waitUntilCardPresent>>>>>");

	}

	private IDCardInfo transferToIDCard(IDCardProperty idCardProperty) throws DeviceException {
		String name, sex, nation, born, address, idNumber, signDepart, effectBegin, effectEnd, issue;
		try {
			// card text fields are UTF-16LE encoded byte arrays
			name = new String(idCardProperty.strName, "UTF-16LE").substring(0, idCardProperty.strName.length / 2).trim();
			sex = new String(idCardProperty.strSex, "UTF-16LE").substring(0, idCardProperty.strSex.length / 2).trim();
			nation = new String(idCardProperty.strNation, "UTF-16LE").substring(0, idCardProperty.strNation.length / 2).trim();
			born = new String(idCardProperty.strBorn, "UTF-16LE").substring(0, idCardProperty.strBorn.length / 2).trim();
			address = new String(idCardProperty.strAddress, "UTF-16LE").substring(0, idCardProperty.strAddress.length / 2).trim(); 
			signDepart = new String(idCardProperty.strGrantDept, "UTF-16LE").substring(0, idCardProperty.strGrantDept.length / 2).trim(); 
			idNumber = new String(idCardProperty.strIDCardNo, "UTF-16LE").substring(0, idCardProperty.strIDCardNo.length / 2).trim(); 
			effectBegin = new String(idCardProperty.strUserLifeBegin, "UTF-16LE").substring(0, idCardProperty.strUserLifeBegin.length / 2).trim(); 
			effectEnd = new String(idCardProperty.strUserLifeEnd, "UTF-16LE").substring(0, idCardProperty.strUserLifeEnd.length / 2).trim();
			issue = new String(idCardProperty.strReserved, "UTF-16LE").substring(0, idCardProperty.strReserved.length / 2).trim(); 
			Bitmap photo = decodeWlt2Bmp(idCardProperty.strPicture);

			return new IDCardInfo(name, sex, nation, born, address, idNumber, signDepart, effectBegin, effectEnd, issue, photo);
		} catch (UnsupportedEncodingException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException("Encoding error");
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			throw new DeviceException("Other error");
		}
	}

	private void dealWithDeviceException(DeviceException e) {
		// Maps device exception codes to result codes: -9 to 2, -11 to -4, -6 to -1, anything else
		// to -3.
		switch (e.getCode()) {
		case -9:
			operationResult.setResultCode(2);
			break;
		case -11:
			operationResult.setResultCode(-4);
			break;
		case -6:
			operationResult.setResultCode(-1);
			break;
		default:
			operationResult.setResultCode(-3);
			break;
		}
	}

	/**
	 * The native decoder works on files, so the bytes go to a temporary .wlt file and are decoded
	 * into a temporary .bmp file. That file is loaded as a Bitmap, and both files are deleted in
	 * the finally blocks.
	 */
	private Bitmap decodeWlt2Bmp(byte[] wlt) throws IOException {
		FileOutputStream fos = null;
		File wltFile = File.createTempFile("photo", ".wlt");
		File bmpFile = null;
		String wltFilePath = wltFile.getAbsolutePath();
		String bmpFilePath = null;

		try {
			bmpFile = File.createTempFile("photo", ".bmp");
			bmpFilePath = bmpFile.getAbsolutePath();

			try {
				fos = new FileOutputStream(wltFile);

				fos.write(wlt);

				int res = DecodeWlt.Wlt2Bmp(wltFilePath, bmpFilePath);
				if (res < 0)
					throwsExceptionByErrorResult(res);
			}

			finally {
				if (fos != null) {
					fos.close();
				}
			}

			return BitmapFactory.decodeFile(bmpFilePath);
		} finally {
			FileUtil.deleteFile(wltFilePath);
			// Null when creating the .bmp temp file failed, so only the .wlt file exists to
			// delete.
			if (bmpFilePath != null) {
				FileUtil.deleteFile(bmpFilePath);
			}
		}
	}

	private class ListenForCardPresentThread extends Thread {

		private int timeout;

		private OperationListener listener;

		public ListenForCardPresentThread(OperationListener listener, int timeout) {
			this.timeout = timeout;
			this.listener = listener;
		}

		@Override
		public void run() {
			waitForCardPresentBody(timeout);
			handleResult(listener, operationResult);
		}
	}
}
