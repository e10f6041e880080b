/*
 * Converts text to and from uppercase hex strings of AES-enciphered bytes, using one fixed 16-byte
 * key held in the class. encrypt turns the message into bytes, enciphers them and hex-encodes the
 * result; decrypt reverses those steps, parsing hex, deciphering and building a String. Both rely
 * on the platform's default charset and on the provider's default mode and padding for the plain
 * "AES" transformation, so both ends must run under matching settings.
 */
package app.betting3;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final byte[] KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static String decrypt(String message) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] bytes = hexToBytes(message);
        bytes = decryptBytes(bytes);
        return new String(bytes);
    }

    private static byte[] decryptBytes(byte[] msg) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        msg = cipher.doFinal(msg);
        return msg;
    }

    public static String encrypt(String message) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // getKey yields the same bytes as KEY, so encrypt and decrypt use one key.
        byte[] bytes = encryptBytes(getKey(), message.getBytes());
        return bytesToHex(bytes);
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] getKey() {
        SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
        return skeySpec.getEncoded();
    }

    public static byte[] hexToBytes(String msg) {
        // Each byte takes two characters; with an odd length the trailing character is dropped,
        // and any non-hex pair makes parseInt throw NumberFormatException. For example "0A1F"
        // gives {0x0A, 0x1F}.
        int length = msg.length() / 2;
        byte[] data = new byte[length];
        for(int i = 0; i < length; i++){
            int index = i * 2;

            int v = Integer.parseInt(msg.substring(index,  index + 2), 16);
            // Values above 127 wrap to negative bytes: "FF" parses to 255 and is stored as -1.
            data[i] = (byte) v;
        }

        return data;
    }

    public static String bytesToHex(byte[] data){
        // A null array becomes an empty string rather than an exception.
        if (data == null)
            return "";

        int len = data.length;
        StringBuffer buffer = new StringBuffer(data.length * 2);

        for (int i=0; i < len; i++)
            appendHexByte(buffer, data[i]);

        return buffer.toString();
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {
        final String DIGITS = "0123456789ABCDEF";
        // Shifting a negative byte sign-extends, so the mask keeps only the high nibble: for -1
        // (0xFF) both digits are F, and 0x3C gives "3C".
        buffer.append( DIGITS.charAt((b >> 4) & 0x0F));
        buffer.append( DIGITS.charAt(b & 0x0F));
    }
}
