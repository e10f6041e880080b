/*
 * Declares control of one LED chosen by logical id: reading its status, switching it on or off,
 * and blinking it with on and off delays.
 */
package com.meltatia.led;

import com.meltatia.Device;
import com.meltatia.DeviceException;

/**
 * One of the terminal's LEDs ("meltatia.device.led"), chosen by logical ID.
 */
public interface LEDDevice extends Device {
	void open(int logicalID) throws DeviceException;

	int getLogicalID();

	int getStatus() throws DeviceException;

	void turnOn() throws DeviceException;

	void turnOff() throws DeviceException;

	/**
	 * The blink and startBlink overloads differ in whether a count and a colour byte are passed;
	 * cancelBlink sits beside them to stop a started blink.
	 */
	void blink(long delayTurnOn, long delayTurnOff, int counts) throws DeviceException;

	void blink(byte color, long delayTurnOn, long delayTurnOff, int counts) throws DeviceException;

	void startBlink(long delayTurnOn, long delayTurnOff) throws DeviceException;

	void startBlink(long delayTurnOn, long delayTurnOff, int counts) throws DeviceException;

	void startBlink(byte color, long delayTurnOn, long delayTurnOff, int counts) throws DeviceException;

	void cancelBlink() throws DeviceException;
}
