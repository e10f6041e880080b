/*
 * Stand-in for the MeltaTia SDK's JNI callback of the EMV kernel (registered with
 * EMVJNIInterface).
 */
package com.meltatia.jniinterface;

public interface IFuntionListener {
    void emvProcessCallback(byte[] data);

    void cardEventOccured(int event);
}
