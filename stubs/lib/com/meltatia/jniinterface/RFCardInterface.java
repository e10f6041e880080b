/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the contactless card reader, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

/**
 * No call here touches the shared fields: notifyEvent stays null, isCallBackCalled stays false,
 * and nothing waits on or notifies rfcardinterfaceLock, so no card event is ever reported after
 * searchBegin.
 */
public class RFCardInterface {
    private static final int NO_DEVICE = -19;
    public static final Object rfcardinterfaceLock = new Object();
    public static NotifyEvent notifyEvent;
    public static boolean isCallBackCalled;

    /** The last card event the reader reported. */
    public static class NotifyEvent {
        public int eventID;
        public byte[] eventData;
    }

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int attach(byte[] atr) {
        return NO_DEVICE;
    }

    public static int clear() {
        return NO_DEVICE;
    }

    public static int decrement(int sector, int block, int value) {
        return NO_DEVICE;
    }

    public static int detach() {
        return NO_DEVICE;
    }

    public static int increment(int sector, int block, int value) {
        return NO_DEVICE;
    }

    public static int notifyCancel() {
        return NO_DEVICE;
    }

    public static int queryInfo(int[] hasMoreCards, int[] cardType) {
        return NO_DEVICE;
    }

    public static int read(int sector, int block, byte[] data, int maxLength) {
        return NO_DEVICE;
    }

    public static int readValue(int sector, int block, byte[] value, int maxLength, byte[] address) {
        return NO_DEVICE;
    }

    public static int restore(int sector, int block) {
        return NO_DEVICE;
    }

    public static int searchBegin(int cardType, int cardCount, int timeout) {
        return NO_DEVICE;
    }

    public static int searchEnd() {
        return NO_DEVICE;
    }

    public static int sendControlCommand(int cmdID, byte[] data, int length) {
        return NO_DEVICE;
    }

    public static int transfer(int sector, int block) {
        return NO_DEVICE;
    }

    public static int transmit(byte[] command, int length, byte[] response) {
        return NO_DEVICE;
    }

    public static int transmit_level3(byte[] command, int length, byte[] response, int maxLength) {
        return NO_DEVICE;
    }

    public static int verify(int sector, int keyType, byte[] key, int length) {
        return NO_DEVICE;
    }

    public static int writeValue(int sector, int block, int money, int length, byte userData) {
        return NO_DEVICE;
    }

    public static int write(int sector, int block, byte[] data, int length) {
        return NO_DEVICE;
    }
}
