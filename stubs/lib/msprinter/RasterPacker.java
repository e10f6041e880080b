/*
 * Stand-in for the vendor USB printer SDK's command builder (the "ms" USB printers of the rk3288 /
 * D22 terminals): each call returns the ESC/POS bytes for one setting, text, image or barcode.
 */
package msprinter;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class RasterPacker {
    public static byte[] reset() {
        return new byte[]{0x1B, 0x40};
    }

    public static byte[] cut(int mode) {
        return new byte[]{0x1D, 0x56, (byte) mode};
    }

    public static byte[] lineFeed() {
        return new byte[]{0x0A};
    }

    public static byte[] text(String text, int encoding) {
        return text.getBytes(Charset.forName(encoding == 1 ? "GB2312" : "ISO-8859-1"));
    }

    public static byte[] setAlign(int align) {
        return new byte[]{0x1B, 0x61, (byte) align};
    }

    public static byte[] setBold(int on) {
        return new byte[]{0x1B, 0x45, (byte) on};
    }

    public static byte[] setReverse(int on) {
        return new byte[]{0x1B, 0x7B, (byte) on};
    }

    public static byte[] setInversion(int on) {
        return new byte[]{0x1D, 0x42, (byte) on};
    }

    public static byte[] setSmallFont(int on) {
        return new byte[]{0x1B, 0x4D, (byte) on};
    }

    /** Width and height multipliers, 1 to 8. */
    public static byte[] setFontSize(int width, int height) {
        return new byte[]{0x1D, 0x21, (byte) (((width - 1) << 4) | (height - 1))};
    }

    /** ESC ! print mode: font B, double height, double width, underline. */
    public static byte[] setFontVariant(int fontB, int doubleHeight, int doubleWidth, int underline) {
        int n = (fontB != 0 ? 0x01 : 0) | (doubleHeight != 0 ? 0x10 : 0) | (doubleWidth != 0 ? 0x20 : 0) | (underline != 0 ? 0x80 : 0);
        return new byte[]{0x1B, 0x21, (byte) n};
    }

    /** Bar width, height, HRI font, HRI position, barcode system, data. */
    public static byte[] barcode(int width, int height, int font, int position, int system, String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D); out.write(0x77); out.write(width);
        out.write(0x1D); out.write(0x68); out.write(height);
        out.write(0x1D); out.write(0x66); out.write(font);
        out.write(0x1D); out.write(0x48); out.write(position);
        byte[] bytes = data.getBytes(Charset.forName("ISO-8859-1"));
        out.write(0x1D); out.write(0x6B); out.write(65 + system); out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    /** GS v 0 command for the pixels (ARGB, one per pixel). */
    public static byte[] image(int[] pixels, int width, int height) {
        byte[] raster = pack(pixels, width, height);
        int widthBytes = (width + 7) / 8;
        byte[] out = new byte[8 + raster.length];
        out[0] = 0x1D; out[1] = 0x76; out[2] = 0x30; out[3] = 0;
        out[4] = (byte) widthBytes; out[5] = (byte) (widthBytes >> 8);
        out[6] = (byte) height; out[7] = (byte) (height >> 8);
        System.arraycopy(raster, 0, out, 8, raster.length);
        return out;
    }

    /** Rows of packed bits, most significant first, 1 for a dark pixel. */
    public static byte[] pack(int[] pixels, int width, int height) {
        int widthBytes = (width + 7) / 8;
        byte[] raster = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                boolean dark = Color.alpha(c) > 127 && Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128;
                if (dark) {
                    raster[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return raster;
    }
}
