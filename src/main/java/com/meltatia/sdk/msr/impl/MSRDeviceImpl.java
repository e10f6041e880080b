/*
 * Wraps the magnetic stripe reader's native interface in a single shared instance. A swipe is read
 * either synchronously by waitForSwipe() or asynchronously by listenForSwipe(), whose thread
 * passes the result to handleResult. Both paths go through waitForSwipBody. It builds a fresh
 * result, waits natively, checks the elapsed time and the static eventID, then reads each track's
 * data or error. Failures are turned into result codes instead of being thrown. The
 * operationResult field is replaced on each read and is what the caller or listener receives.
 */
package com.meltatia.sdk.msr.impl;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.jniinterface.MSRInterface;
import com.meltatia.msr.MSRDevice;
import com.meltatia.msr.MSROperationResult;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.util.Debug;

public class MSRDeviceImpl extends AbstractDevice implements MSRDevice {
	private static MSRDevice instance = new MSRDeviceImpl();
	private MSROperationResultImpl operationResult;

	protected MSRDeviceImpl() {
	}

	/**
	 * @description get the instance of this device,get the instance of
	 *              MSRDevice
	 * @return MSRDevice device: the specified MSRDevice instance
	 */
	public static MSRDevice getInstance() {
		return instance;
	}

	@Override
	public void cancelRequest() {
		Debug.debug("<<<<<msr cancelRequest");
		checkNotOpened();
		checkNotRun();
		checkNotWaiting();
		// Asks the native layer to end its pending swipe wait, which checkEvent then sees as
		// either a user cancel or another event.
		MSRInterface.cancelWait();
		Debug.debug("msr cancelRequest>>>>>");
	}

	@Override
	public synchronized void close() {
		Debug.debug("<<<<<msr close");
		checkNotOpened();
		if (this.isWaiting) {
			this.cancelRequest();
		}
		this.isOpened = false;
		this.isRun = false;
		this.isWaiting = false;

		int errorCode = MSRInterface.close();
		if (errorCode < 0) {
			throwsExceptionByErrorResult(errorCode);
		}

		Debug.debug("msr close>>>>>");
	}

	@Override
	public synchronized void listenForSwipe(OperationListener listener, int timeout) throws DeviceException {
		Debug.debug("<<<<<msr listenForSwipe");
		checkNotOpened();
		checkPending();
		checkNull(listener);
		timeout = this.checkAndTransferTimeout(timeout);

		this.isRun = true;
		this.isWaiting = true;

		ListenForSwipThread thread = this.new ListenForSwipThread(listener, timeout);
		thread.start();
		Debug.debug("msr listenForSwipe>>>>>");
	}

	@Override
	public void open() {
		open(0);
	}

	@Override
	public MSROperationResult waitForSwipe(int timeout) {
		Debug.debug("<<<<<msr waitForSwipe");
		synchronized (this) {
			checkNotOpened();
			checkPending();
			timeout = this.checkAndTransferTimeout(timeout);
			this.isRun = true;
			this.isWaiting = true;
		}

		waitForSwipBody(timeout);
		synchronized (this) {
			this.isWaiting = false;
			this.isRun = false;
		}
		Debug.debug("msr waitForSwipe>>>>>");
		return this.operationResult;
	}

	@Override
	public synchronized void open(int logicalID) {
		Debug.debug("<<<<<msr open:" + logicalID);
		checkDefaultID(logicalID);
		checkOpened();

		int errorCode = MSRInterface.open();
		if (errorCode < 0) {
			throwsExceptionByErrorResult(errorCode);
		} else {
			this.isOpened = true;
			this.currentID = logicalID;
			MSRInterface.clear();
		}

		Debug.debug("msr open>>>>>");
	}

	/**
	 * Records the time around the native wait and passes the start time, end time and timeout to
	 * checkTimeout. Only then does checkEvent inspect which event ended the wait.
	 */
	private void waitForCard(int timeout) throws DeviceException, InterruptedException {

		Debug.debug("<<<<<msr waitForCard");

		long beiginTime = System.currentTimeMillis();
		MSRInterface.waitForSwipe(timeout);
		this.checkTimeout(beiginTime, System.currentTimeMillis(), timeout);
		this.checkEvent();
		Debug.debug("msr waitForCard>>>>>");
	}

	/**
	 * Result codes set here are 1 on success and -1 on interruption; DeviceException codes are
	 * translated by dealWithDeviceException.
	 */
	private void waitForSwipBody(int timeout) {
		Debug.debug("<<<<<msr waitForSwipBody");
		this.operationResult = new MSROperationResultImpl();

		try {
			this.checkTimeoutBefore(timeout);
			this.checkNotWaiting();

			// start
			waitForCard(timeout);

			// get result

			MSRTrackDataImpl trackData = getTrackData();

			this.operationResult.setResultCode(1);
			this.operationResult.setMSTrackData(trackData);

		} catch (DeviceException e) {
			dealWithDeviceException(e);
		} catch (InterruptedException e) {
			Debug.debug(e.getMessage());
			this.operationResult.setResultCode(-1);
		}

		Debug.debug("msr waitForSwipBody>>>>>");
	}

	/**
	 * A found card returns normally, a user cancel throws -9, and any other event throws -10.
	 */
	private void checkEvent() throws DeviceException {
		if (MSRInterface.eventID == MSRInterface.MSR_CARD_EVENT_FOUND_CARD) {
			return;
		} else if (MSRInterface.eventID == MSRInterface.MSR_CARD_EVENT_USER_CANCEL) {
			throw new DeviceException(-9);
		} else {
			throw new DeviceException(-10);
		}
	}

	/**
	 * Maps -11 to -4, -9 to 2 and -6 to -1; everything else, including -10 from checkEvent,
	 * becomes -3.
	 */
	private void dealWithDeviceException(DeviceException e) {
		switch (e.getCode()) {
		case -11:
			this.operationResult.setResultCode(-4);
			break;
		case -9:
			this.operationResult.setResultCode(2);
			break;
		case -6:
			this.operationResult.setResultCode(-1);
			break;
		default:
			this.operationResult.setResultCode(-3);
			break;
		}
	}

	/**
	 * Runs the shared read body on its own thread, then passes the listener and the
	 * operationResult field to handleResult.
	 */
	private class ListenForSwipThread extends Thread {

		OperationListener listener;
		int timeout;

		public ListenForSwipThread(OperationListener listener, int timeout) {
			this.listener = listener;
			this.timeout = timeout;
		}

		public void run() {
			waitForSwipBody(this.timeout);
			handleResult(this.listener, operationResult);
		}

	}

	/**
	 * For each of the TRACK_COUNT tracks, a negative native track error is stored as is. Otherwise
	 * a buffer sized by the native length is filled. A track with an error therefore keeps null
	 * data.
	 */
	private MSRTrackDataImpl getTrackData() {
		MSRTrackDataImpl trackDataImpl = new MSRTrackDataImpl();
		for (int i = 0; i < MSRInterface.TRACK_COUNT; i++) {
			int error = this.getTrackError(i);
			if (error < 0) {
				trackDataImpl.setTrackError(i, error);
			} else {
				byte[] trackData = new byte[getTrackDataLength(i)];
				getTrackDataByIndex(i, trackData);
				trackDataImpl.setTrackData(i, trackData);
			}
		}
		return trackDataImpl;
	}

	private void getTrackDataByIndex(int index, byte[] trackData) {
		int getResult = MSRInterface.getTrackData(index, trackData, trackData.length);
		if (getResult < 0) {
			throwsExceptionByErrorResult(getResult);
		}
	}

	private int getTrackError(int index) {
		return MSRInterface.getTrackError(index);
	}

	private int getTrackDataLength(int index) {
		int trackLength = MSRInterface.getTrackDataLength(index);
		if (trackLength < 0) {
			throwsExceptionByErrorResult(trackLength);
		}
		return trackLength;
	}

}
