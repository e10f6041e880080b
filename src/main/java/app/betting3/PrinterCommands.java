/*
 * Returns fixed printer control byte sequences for bold, underline and QR size, building a new
 * array on each call.
 */
package app.betting3;

public class PrinterCommands {
    public static byte[] boldOff() {
        return new byte[]{27, 69, 0};
    }

    public static byte[] boldOn() {
        return new byte[]{27, 69, 15};
    }

    /**
     * Size goes high byte first, so 300 becomes 1, 44.
     */
    public static byte[] qrSizeCommand(int size) {
        return new byte[]{29, 40, 69, 4, 0, 5, 5, (byte) (size >> 8), (byte) (size & 255)};
    }

    public static byte[] underlineOff() {
        return new byte[]{27, 45, 0};
    }

    public static byte[] underlineOn() {
        return new byte[]{27, 45, 1};
    }
}
