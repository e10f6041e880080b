/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the magnetic stripe reader, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class MSRInterface {
    private static final int NO_DEVICE = -19;
    public static final int TRACK_COUNT = 3;
    public static final int MSR_CARD_EVENT_FOUND_CARD = 0;
    public static final int MSR_CARD_EVENT_USER_CANCEL = 1;
    public static int eventID = -1;

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int cancelWait() {
        return NO_DEVICE;
    }

    public static int clear() {
        return NO_DEVICE;
    }

    public static int getTrackData(int track, byte[] data, int maxLength) {
        return NO_DEVICE;
    }

    public static int getTrackDataLength(int track) {
        return NO_DEVICE;
    }

    public static int getTrackError(int track) {
        return NO_DEVICE;
    }

    public static int waitForSwipe(int timeout) {
        return NO_DEVICE;
    }
}
