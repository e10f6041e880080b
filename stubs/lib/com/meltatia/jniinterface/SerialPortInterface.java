/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the serial port, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class SerialPortInterface {
    private static final int NO_DEVICE = -19;

    public static int open(String name) {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int read(byte[] data, int maxLength, int timeout) {
        return NO_DEVICE;
    }

    public static int setBaudrate(int baudrate) {
        return NO_DEVICE;
    }

    public static int setFlowControl(int mode) {
        return NO_DEVICE;
    }

    public static int write(byte[] data, int offset, int length) {
        return NO_DEVICE;
    }
}
