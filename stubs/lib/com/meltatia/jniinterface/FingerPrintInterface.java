/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the fingerprint sensor, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class FingerPrintInterface {
    private static final int NO_DEVICE = -19;

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int cancel() {
        return NO_DEVICE;
    }

    public static int getFea(byte[] feature, int maxLength, int[] length, int flag) {
        return NO_DEVICE;
    }

    public static int getLastImage(byte[] image, int maxLength, int[] length, int[] width, int[] height) {
        return NO_DEVICE;
    }

    public static int match(byte[] feature1, int length1, byte[] feature2, int length2) {
        return NO_DEVICE;
    }
}
