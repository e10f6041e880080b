package com.meltatia.sdk.fingerprint.impl;

/**
 * Called by the ISO fingerprint driver with the finger's state while enrolling: 0 none, 1 pressed,
 * 2 removed.
 */
public interface IsoJNIFingerprintListener {
	void callbackStatus(int status);
}
