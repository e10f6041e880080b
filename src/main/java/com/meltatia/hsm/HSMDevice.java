/*
 * Declares the operations of a hardware security module device: random byte generation, tamper and
 * sensor status, symmetric keys held by type and area index, named key pairs, certificates, CSR
 * generation, and key-pair encryption and decryption. Every method that handles keys, certificates
 * or storage declares DeviceException, while open, isTampered and resetSensorStatus do not.
 */
package com.meltatia.hsm;

import com.meltatia.Device;
import com.meltatia.DeviceException;

import javax.security.auth.x500.X500Principal;

public interface HSMDevice extends Device {
    /**
     * Values for the certFormat argument of the certificate injection and retrieval methods.
     */
    int CERT_FORMAT_PEM = 0;
    int CERT_FORMAT_DER = 1;

    /**
     * Values for the certType argument of injectRootCertificate, deleteCertificate,
     * queryCertificates and getCertificate. They start at 1, while the format codes start at 0.
     */
    int CERT_TYPE_TERMINAL_OWNER = 1;
    int CERT_TYPE_PUBLIC_KEY     = 2;
    int CERT_TYPE_APP_ROOT       = 3;
    int CERT_TYPE_COMM_ROOT      = 4;
    int CERT_TYPE_KEYLOADER_ROOT = 5;
    void open(int slave);
    byte[] generateRandom(int length) throws DeviceException;
    boolean isTampered();
    boolean resetSensorStatus();
    boolean isKeyExist(int keyType) throws DeviceException;
    boolean isKeyExist(int keyType, int areaIndex) throws DeviceException;
    int updateKey(int keyType, int keyAreaIndex, byte[] key) throws DeviceException;
    int updateSM4Key(int areaIndex, byte[] key, byte[] checkValue) throws DeviceException;
    int keyEncrypt(int keyType, int areaIndex, int tag, byte[] data, byte[] iv) throws DeviceException;
    int keyDecrypt(int keyType, int areaIndex, int tag, byte[] data, byte[] iv) throws DeviceException;

    void generateKeyPair(String alias, int keyType, int keyIndex) throws DeviceException;
    boolean deleteKeyPair(String alias) throws DeviceException;
    boolean injectRootCertificate(int certType, String certAlias, byte[] cert, int certFormat) throws DeviceException;
    boolean injectPublicKeyCertificate(String keyPairAlias, String certAlias, byte[] cert, int certFormat) throws DeviceException;
    byte[] generateCSR(String alias, X500Principal subjectPrincipal) throws DeviceException;
    boolean deleteCertificate(int certType, String certAlias) throws DeviceException;
    String[] queryCertificates(int certType) throws DeviceException;
    byte[] getCertificate(int certType, String certAlias, int certFormat) throws DeviceException;
    byte[] encrypt(int keypairIndex, String keypairAlias, byte[] plainData) throws DeviceException;
    byte[] decrypt(int keypairIndex, String keypairAlias, byte[] encryptData) throws DeviceException;
    long getFreeSpace() throws DeviceException;
    String getEncryptedUniqueCode(String unencryptKey,String encryptedKey) throws DeviceException;
    /**
     * Argument order differs from keyEncrypt: tag comes first and keyType third, and the result is
     * a byte array rather than an int. A call cannot be moved between the two by position alone.
     */
    byte[] keyEncrypt_v1(int tag, int index, int keyType, byte[] pbSrcData, byte[] pbIV) throws DeviceException;
    byte[] keyDecrypt_v1(int tag, int index, int keyType, byte[] pbSrcData, byte[] pbIV) throws DeviceException;
}
