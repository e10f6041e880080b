/*
 * Stand-in for the MeltaTia SDK's native (JNI) driver of the hardware security module, which only exists on the vendor's
 * terminal. This machine has no such device: every call answers -19 (ENODEV, "No such device").
 */
package com.meltatia.jniinterface;

public class HSMInterface {
    private static final int NO_DEVICE = -19;

    public static int open() {
        return NO_DEVICE;
    }

    public static int close() {
        return NO_DEVICE;
    }

    /**
     * Always false in this stub, as open() never succeeds, so callers always see the module
     * closed.
     */
    public static boolean isOpened() {
        return false;
    }

    /**
     * This stub never throws the declared NoSuchMethodException.
     */
    public static int getFlashID(byte[] flashID) throws NoSuchMethodException {
        return NO_DEVICE;
    }

    /**
     * Always false: no key can be stored here, so every key reads as absent instead of failing
     * with -19.
     */
    public static boolean isKeyExist(int keyID, int algorithm) throws NoSuchMethodException {
        return false;
    }

    public static int keyEncrypt(int keyID, int algorithm, int padding, byte[] inData, byte[] outData) throws NoSuchMethodException {
        return NO_DEVICE;
    }

    public static int keyDecrypt(int keyID, int algorithm, int padding, byte[] inData, byte[] outData) throws NoSuchMethodException {
        return NO_DEVICE;
    }

    public static int updateKey(int keyID, int algorithm, byte[] data) throws NoSuchMethodException {
        return NO_DEVICE;
    }

    public static int updateSM4Key(int keyID, byte[] data, byte[] kek) throws NoSuchMethodException {
        return NO_DEVICE;
    }

    public static int deleteCertificate(int type, String alias) {
        return NO_DEVICE;
    }

    public static int deleteKeyPair(String alias) {
        return NO_DEVICE;
    }

    public static int deleteUnionPayPrivateKey() {
        return NO_DEVICE;
    }

    public static int doRSADecrypt(String alias, byte[] inData, byte[] outData, int maxOutLength) {
        return NO_DEVICE;
    }

    public static int doRSAEncrypt(String alias, byte[] inData, byte[] outData, int maxOutLength) {
        return NO_DEVICE;
    }

    public static int generateCSR(String alias, String commonName, byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int generatePINPadCSR(byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int generateKeyPair(String alias, int algorithm, int size) {
        return NO_DEVICE;
    }

    public static int getCertificate(int type, String alias, byte[] out, int maxLength, int format) {
        return NO_DEVICE;
    }

    public static int getRandom(byte[] out, int length) {
        return NO_DEVICE;
    }

    public static int injectPublicKeyCertificate(String keyAlias, String certAlias, byte[] cert, int length, int format) {
        return NO_DEVICE;
    }

    public static int injectRootCertificate(int type, String alias, byte[] cert, int length, int format) {
        return NO_DEVICE;
    }

    public static int isTampered() {
        return NO_DEVICE;
    }

    public static int queryCertLabels(int type, byte[] out, int maxLength) {
        return NO_DEVICE;
    }

    public static int resetSensorStatus() {
        return NO_DEVICE;
    }

    public static int saveUnionPayPrivateKey(byte[] key, int length) {
        return NO_DEVICE;
    }
}
