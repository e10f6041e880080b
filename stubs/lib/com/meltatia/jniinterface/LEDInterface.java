/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the LEDs, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class LEDInterface {
    private static final int NO_DEVICE = -19;

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int getStatus(int id) {
        return NO_DEVICE;
    }

    public static int turnOff(int id) {
        return NO_DEVICE;
    }

    public static int turnOn(int id) {
        return NO_DEVICE;
    }
}
