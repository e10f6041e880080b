/*
 * Drives four LEDs, indices 0 to 3, through LEDInterface native calls, with one eagerly built
 * object per index. A static map of open indices makes the first open() open the native layer and
 * the last close() close it. blink() runs the on/off loop on the caller's thread, while
 * startBlink() runs it on a BlinkThread. The isRun and isWaiting flags, together with the
 * inherited object monitor, let close() wait for a running blink: every blink path clears isRun
 * and calls notifyAll on object when its loop ends. Every method other than open() starts with the
 * base-class state checks.
 */
package com.meltatia.sdk.led.impl;

import com.meltatia.DeviceException;
import com.meltatia.jniinterface.LEDInterface;
import com.meltatia.led.LEDDevice;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.util.Debug;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class LEDDeviceImpl extends AbstractDevice implements LEDDevice {
	public static final int LED_INDEX_0 = 0;
	public static final int LED_INDEX_1 = 1;
	public static final int LED_INDEX_2 = 2;
	public static final int LED_INDEX_3 = 3;
	private static LEDDevice instance0 = new LEDDeviceImpl(LED_INDEX_0);
	private static LEDDevice instance1 = new LEDDeviceImpl(LED_INDEX_1);
	private static LEDDevice instance2 = new LEDDeviceImpl(LED_INDEX_2);
	private static LEDDevice instance3 = new LEDDeviceImpl(LED_INDEX_3);
	private static LEDDevice[] instanceArr = new LEDDevice[] {instance0,instance1,instance2,instance3};
	/**
	 * Shared by all four instances and keyed by logical ID. Its size decides the native calls:
	 * going from 0 to 1 entry triggers LEDInterface.open(), and going back to 0 triggers
	 * LEDInterface.close().
	 */
	public static Map<Integer, Integer> openedDevice = new HashMap<Integer, Integer>();

	protected LEDDeviceImpl(int logicalID) {
		this.currentID = logicalID;
	}

	/**
	 * Before each on and each off step it calls checkNotWaiting, so the state cancelBlink()
	 * changes is examined on every half-cycle. An exception from any call ends the loop early and
	 * is only logged, so BlinkThread still runs its cleanup afterwards.
	 */
	private void blinkForAsynBody(byte color, long delayTurnOn, long delayTurnOff, int counts) {
		Debug.debug("<<<<<led " + "blinkForAsynBody");
		try {
			for (int i = 0; i < counts; i++) {
				checkNotWaiting();
				turnOnWithoutCheck();
				sleep(delayTurnOn);
				checkNotWaiting();
				turnOffWithoutCheck();
				sleep(delayTurnOff);
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
		}
		Debug.debug("led " + "blinkForAsynBody>>>>>");
	}

	/**
	 * Unlike the asynchronous loop, there are no per-step checks, so all counts cycles run unless
	 * a native call fails.
	 */
	private void blinkForSynBody(byte color, long delayTurnOn, long delayTurnOff, int counts) {
		Debug.debug("<<<<<led " + "blinkForSynBody");
		try {
			for (int i = 0; i < counts; i++) {
				turnOnWithoutCheck();
				sleep(delayTurnOn);
				turnOffWithoutCheck();
				sleep(delayTurnOff);
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
		}
		Debug.debug("led " + "blinkForSynBody>>>>>");
	}

	/**
	 * @description get the instance of this device,get the instance of LEDDevice
	 * @return LEDDevice device: the specified LEDDevice instance
	 */
	public static LEDDevice getInstance() {
		// Returns the object bound to index 0.
		return getInstance(0);
	}

	/**
	 * Used by close() so that the LED is left off; getStatus() reports 1 for any positive native
	 * status.
	 */
	private void turnOffIfOn() {
		if (getStatus() == 1) {
			turnOff();
		}
	}

	/**
	 * Skips the open and pending checks, so the blink loops can use it while isRun is set; a
	 * negative native result is turned into an exception.
	 */
	private void turnOffWithoutCheck() {
		int errorCode = LEDInterface.turnOff(this.currentID);
		if (errorCode < 0) {
			throwsExceptionByErrorResult(errorCode);
		}
	}

	private void turnOnWithoutCheck() {
		int errorCode = LEDInterface.turnOn(this.currentID);
		if (errorCode < 0) {
			throwsExceptionByErrorResult(errorCode);
		}
	}

	@Override
	public void blink(long delayTurnOn, long delayTurnOff, int counts) throws DeviceException {
		// 16 is the default color value and is one of the five that checkColor accepts.
		this.blink((byte) 16, delayTurnOn, delayTurnOff, counts);
	}

	/**
	 * Clears isWaiting, the flag the asynchronous loop examines through checkNotWaiting before
	 * each step.
	 */
	@Override
	public void cancelBlink() {
		Debug.debug("<<<<<led " + "cancelBlink");
		checkNotOpened();
		checkNotRun();
		checkNotWaiting();
		this.isWaiting = false;
		Debug.debug("led " + "cancelBlink>>>>>");
	}

	@Override
	@SneakyThrows
	public synchronized void close() {
		Debug.debug("<<<<<led " + "close");
		checkNotOpened();
		if (this.isWaiting) {
			this.cancelBlink();
		}
		synchronized (object) {
			while (this.isRun) {
				try {
					object.wait();
				} catch (InterruptedException e) {
					throw new DeviceException("opertation(wait) is interrupted!");
				}
			}
		}
		turnOffIfOn();
		this.isOpened = false;
		this.isRun = false;
		this.isWaiting = false;

		openedDevice.remove(this.currentID);
		if (openedDevice.size() <= 0) {
			int errorCode = LEDInterface.close();
			if (errorCode < 0) {
				throwsExceptionByErrorResult(errorCode);
			}
		}

		Debug.debug("led " + "close>>>>>");
	}

	@Override
	public int getLogicalID() {
		Debug.debug("<<<<<led " + "getLogicalID");
		checkNotOpened();
		checkPending();
		Debug.debug("led " + "getLogicalID>>>>>");
		return this.currentID;
	}

	@Override
	public int getStatus() {
		Debug.debug("<<<<<led " + "getStatus");
		checkNotOpened();
		checkPending();
		// Maps the native result: a negative value throws, 0 gives 0, and any positive value gives
		// 1 (for example, 3 gives 1).
		int errorCode = LEDInterface.getStatus(this.currentID);
		int status = 1;
		if (errorCode < 0) {
			throwsExceptionByErrorResult(errorCode);
		} else if (errorCode == 0) {
			status = 0;
		}
		Debug.debug("led " + "getStatus>>>>>");
		return status;
	}

	@Override
	public void open() {
		open(this.currentID);
	}

	@Override
	public void startBlink(byte color, long delayTurnOn, long delayTurnOff, int counts) throws DeviceException {
		Debug.debug("<<<<<led " + "startBlink");
		checkNotOpened();
		checkPending();
		checkColor(color);
		checkLongLessFrom0(delayTurnOn);
		checkLongLessFrom0(delayTurnOff);
		checkLongLessFrom0(counts);
		this.isRun = true;
		this.isWaiting = true;
		BlinkThread thread = this.new BlinkThread(color, delayTurnOn, delayTurnOff, counts);
		thread.start();
		Debug.debug("led " + "startBlink>>>>>");

	}

	@Override
	public void turnOff() {
		Debug.debug("<<<<<led " + "turnOff");
		checkNotOpened();
		checkPending();
		turnOffWithoutCheck();
		Debug.debug("led " + "turnOff>>>>>");
	}

	@Override
	public void turnOn() {
		Debug.debug("<<<<<led " + "turnOn");
		checkNotOpened();
		checkPending();
		turnOnWithoutCheck();
		Debug.debug("led " + "turnOn>>>>>");
	}

	public static LEDDevice getInstance(int logicalID) {
		// There is no bounds check; an index outside 0 to 3 raises ArrayIndexOutOfBoundsException.
		return instanceArr[logicalID];
	}

	@Override
	public void blink(byte color, long delayTurnOn, long delayTurnOff, int counts) throws DeviceException {
		Debug.debug("<<<<<led " + "blink");
		synchronized (this) {
			checkNotOpened();
			checkPending();
			checkColor(color);
			checkLongLessFrom0(delayTurnOn);
			checkLongLessFrom0(delayTurnOff);
			checkLongLessFrom0(counts);
			this.isRun = true;
		}
		blinkForSynBody(color, delayTurnOn, delayTurnOff, counts);
		synchronized (object) {
			object.notifyAll();
			this.isRun = false;
		}
		Debug.debug("led " + "blink>>>>>");
	}

	@Override
	@SneakyThrows
	public void open(int logicalID) {
		Debug.debug("<<<<<led " + "open :" + logicalID);
		if (!((logicalID == LEDDeviceImpl.LED_INDEX_0) || (logicalID == LEDDeviceImpl.LED_INDEX_1)
				|| (logicalID == LEDDeviceImpl.LED_INDEX_2) || (logicalID == LEDDeviceImpl.LED_INDEX_3))) {
			throw new DeviceException(-7);
		}
		checkOpened();

		if (openedDevice.size() == 0) {
			int errorCode = LEDInterface.open();
			if (errorCode < 0) {
				throwsExceptionByErrorResult(errorCode);
			}
		}

		if (openedDevice.get(logicalID) != null) {
			throw new DeviceException(-1);
		}
		this.isOpened = true;
		this.currentID = logicalID;
		openedDevice.put(logicalID, logicalID);
		Debug.debug("led " + "open>>>>>");
	}

	@Override
	public synchronized void startBlink(long delayTurnOn, long delayTurnOff, int counts) throws DeviceException {
		this.startBlink((byte) 16, delayTurnOn, delayTurnOff, counts);
	}

	@Override
	public void startBlink(long delayTurnOn, long delayTurnOff) throws DeviceException {
		// Integer.MAX_VALUE stands in for the cycle count, so the loop runs until it is cancelled
		// or a call fails.
		this.startBlink((byte) 16, delayTurnOn, delayTurnOff, Integer.MAX_VALUE);
	}

	/**
	 * Accepts exactly 1, 2, 4, 8 and 16; any other value fails with -7.
	 */
	private void checkColor(byte color) throws DeviceException {
		if (!((color == 8) || (color == 4)
				|| (color == 1) || (color == 16)
				|| (color == 2))) {
			throw new DeviceException(-7);
		}
	}

	@Override
	public void cancelRequest() {
		this.cancelBlink();

	}

	/**
	 * Copies the blink arguments and runs the asynchronous loop. When the loop ends it clears both
	 * flags and calls notifyAll on object, under that monitor, so that close() can proceed.
	 */
	private class BlinkThread extends Thread {
		private byte color;
		private int counts;
		private long delayTurnOn;
		private long delayTurnOff;

		public BlinkThread(byte color, long delayTurnOn, long delayTurnOff, int counts) {
			this.color = color;
			this.counts = counts;
			this.delayTurnOn = delayTurnOn;
			this.delayTurnOff = delayTurnOff;
		}

		public void run() {
			blinkForAsynBody(this.color, this.delayTurnOn, this.delayTurnOff, this.counts);
			synchronized (object) {
				object.notifyAll();
				isWaiting = false;
				isRun = false;
			}
		}
	}

}
