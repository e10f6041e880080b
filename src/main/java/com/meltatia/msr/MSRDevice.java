/*
 * Declares the magnetic stripe reader: opened by logical id, then a swipe is awaited either by
 * blocking or through an OperationListener, each with a timeout.
 */
package com.meltatia.msr;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.OperationListener;

/**
 * The magnetic stripe reader ("meltatia.device.msr").
 */
public interface MSRDevice extends Device {
	void open(int logicalID) throws DeviceException;

	void listenForSwipe(OperationListener listener, int timeout) throws DeviceException;

	MSROperationResult waitForSwipe(int timeout) throws DeviceException;
}
