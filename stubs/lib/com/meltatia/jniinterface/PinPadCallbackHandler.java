/*
 * Stand-in for the MeltaTia SDK's JNI callback of the PIN pad: the native driver calls it while a
 * PIN is typed.
 */
package com.meltatia.jniinterface;

public interface PinPadCallbackHandler {
    void processCallback(int event, int value);
}
