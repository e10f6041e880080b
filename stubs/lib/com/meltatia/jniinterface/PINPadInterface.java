/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the PIN pad, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

/**
 * Every method ignores its arguments and returns the same code, so output arrays such as pinBlock,
 * mac, out, ksn and serial are never filled here, whatever the caller passes.
 */
public class PINPadInterface {
    private static final int NO_DEVICE = -19;

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    public static int calculateMac(byte[] data, int length, int algorithm, byte[] mac) {
        return NO_DEVICE;
    }

    public static int calculatePINBlock(byte[] pan, int panLength, byte[] pinBlock, int timeout, int flag) {
        return NO_DEVICE;
    }

    public static int changePin(byte[] pan, byte[] oldPinBlock, byte[] newPinBlock, int[] counter, int timeout) {
        return NO_DEVICE;
    }

    public static int createPin(byte[] pan, byte[] pinBlock, int timeout, int flag) {
        return NO_DEVICE;
    }

    public static int encrypt(byte[] data, int length, byte[] out) {
        return NO_DEVICE;
    }

    public static int encryptWithMode(byte[] data, byte[] out, int mode, byte[] initialData, int length) {
        return NO_DEVICE;
    }

    public static int getDukptStatus(int keyID, byte[] ksn) {
        return NO_DEVICE;
    }

    public static int getMKCheckValue(int masterKeyID, int algorithm, byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int getMkStatus(int masterKeyID) {
        return NO_DEVICE;
    }

    public static int getSKCheckValue(int masterKeyID, int sessionKeyID, int algorithm, byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int getSerialNo(byte[] serial) {
        return NO_DEVICE;
    }

    public static int getSkStatus(int masterKeyID, int sessionKeyID) {
        return NO_DEVICE;
    }

    public static int getTKCheckValue(int transportKeyID, int algorithm, byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int selectKey(int keyType, int masterKeyID, int sessionKeyID, int algorithm) {
        return NO_DEVICE;
    }

    public static int selectPinblockFormat(int format) {
        return NO_DEVICE;
    }

    public static int setAllowBypassPinFlag(int flag) {
        return NO_DEVICE;
    }

    public static int setGUIConfiguration(int flag, byte[] config, int length) {
        return NO_DEVICE;
    }

    public static int setPinLength(int length, int type) {
        return NO_DEVICE;
    }

    /**
     * The handler is not kept, so processCallback of a PinPadCallbackHandler is never called by
     * this stub.
     */
    public static int setupCallbackHandler(PinPadCallbackHandler handler) {
        return NO_DEVICE;
    }

    public static int showText(int line, byte[] text, int length, int voice) {
        return NO_DEVICE;
    }

    public static int updateCipherMasterKeyE(int masterKeyID, byte[] key, int keyLength, byte[] checkValue, int checkLength, int algorithm) {
        return NO_DEVICE;
    }

    public static int updateMasterKey(int masterKeyID, byte[] key, int keyLength, byte[] checkValue, int checkLength) {
        return NO_DEVICE;
    }

    public static int updateUserKey(int masterKeyID, int keyID, byte[] key, int keyLength) {
        return NO_DEVICE;
    }

    public static int updateUserKeyWithCheck(int masterKeyID, int keyID, byte[] key, int keyLength, int checkType, byte[] checkValue, int checkLength) {
        return NO_DEVICE;
    }

    public static int updateUserKeyWithCheckE(int masterKeyID, int keyID, byte[] key, int keyLength, int checkType, byte[] checkValue, int checkLength, int algorithm) {
        return NO_DEVICE;
    }

    public static int updateUserKeyWithTR31Format(int masterKeyID, int keyID, byte[] key, int length) {
        return NO_DEVICE;
    }

    public static int verifyResponseMac(byte[] data, int length, int flag, byte[] mac, int macLength, int timeout) {
        return NO_DEVICE;
    }
}
