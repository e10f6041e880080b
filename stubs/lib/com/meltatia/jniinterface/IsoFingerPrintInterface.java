/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the ISO fingerprint sensor, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class IsoFingerPrintInterface {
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

    public static int delAllFingers() {
        return NO_DEVICE;
    }

    public static int delFinger(int userID) {
        return NO_DEVICE;
    }

    public static int enroll(int userID, int flag) {
        return NO_DEVICE;
    }

    public static int getFeaExt(byte[] feature, int maxLength, int flag) {
        return NO_DEVICE;
    }

    public static int getId() {
        return NO_DEVICE;
    }

    public static int getImage(byte[] image, int width, int height, int type) {
        return NO_DEVICE;
    }

    public static int getUserFeature(int userID, byte[] feature, int type) {
        return NO_DEVICE;
    }

    public static int listAllFingersStatus(int[] status) {
        return NO_DEVICE;
    }

    public static int setStatusCallback() {
        return NO_DEVICE;
    }

    public static int verifyAgainstUserId(int userID, int flag) {
        return NO_DEVICE;
    }

    public static int verifyAll(int flag) {
        return NO_DEVICE;
    }

    public static int verifyAgainstFeature(byte[] feature, int flag) {
        return NO_DEVICE;
    }

    public static int convertFormat(byte[] from, int fromFormat, byte[] to, int toFormat) {
        return NO_DEVICE;
    }

    public static int match(byte[] feature1, int length1, byte[] feature2, int length2) {
        return NO_DEVICE;
    }

    public static int storeFeature(int userID, byte[] feature) {
        return NO_DEVICE;
    }

    /**
     * The listener is dropped in this stub and never called, so no fingerprint status events ever
     * arrive.
     */
    public static void setFingerListener(com.meltatia.sdk.fingerprint.impl.IsoJNIFingerprintListener listener) {
    }
}
