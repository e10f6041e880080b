/*
 * Queues printer commands in memory and sends them only when release is called. writeBytes, and
 * writeString through it, only append to the buffer list. release then passes each queued array,
 * in call order, to the base class's writeBytes and empties the list. Barcodes and QR codes are
 * drawn by ZXing into black-and-white Android bitmaps and handed to printBitmap. printFontSamples
 * queues one sample line per mode plus three codes and ends with release.
 */
package app.printer;

import android.graphics.Bitmap;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BufferedPrinter extends BasePrinter {

    /**
     * Pending command arrays in call order. The list is cleared after every release, including one
     * that failed.
     */
    private List<byte[]> buffer = new ArrayList<>();

    public BufferedPrinter(Impressora printer) {
        super(printer);
        printerDevice = printer;
    }

    @Override
    /** Imprime um texto
     * @param message String - A string que será impressa.
     * @param type PrintMode - Escolha apenas uns dos modos de impressão listados no enum PrintMode */
    public void printText(String message, PrintMode type) {
        // Only space characters count as blank, so an empty or all-space message queues nothing,
        // not even a mode command. A null message throws NullPointerException here.
        boolean blank = isBlank(message);
        if(blank) return;
        message=applyReplacements(message);
        // Each call ends its own line, so the mode command queued below covers exactly this text.
        message+="\n";
        switch (type) {
            case PLAIN:
                writeBytes(new byte[]{0x1B, 0x21, 0x0});
                break;
            case BOLD:
                writeBytes(new byte[]{0x1B, 0x21, 0x08});
                break;
            case DOUBLESIZE:
                writeBytes(new byte[]{0x1B, 0x21, 0x10});
                break;
            case SMALL:
                writeBytes(new byte[]{0x1B, 0x21, 0x01});
                break;
            case MEDIO:
                writeBytes(new byte[]{0x1B, 0x21, 0x10});
                break;
            case FEED:
                writeBytes(new byte[]{0x1B, 0x21, 0x4A});
                break;
            // The delay runs now, while bytes are only being queued, and no mode command is queued
            // for this case.
            case WAIT:
                waitDelay();
                break;
            default:
                writeBytes(new byte[]{0x00, 0x1B, 0x21, 0x0});
        }
        writeString(message);
    }

    @Override
    public void printBarcode(String string) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // The writer may return a width other than the 380 requested; the scaling below forces
            // the bitmap back to 380 by 60.
            BitMatrix bitMatrix = writer.encode(string, BarcodeFormat.CODE_128, 380, 60, null);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Set modules become opaque black and the rest opaque white, in row-major
                    // order to match setPixels with stride w.
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, 380, 60, false);
            printBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printQrCode(String string) {
        // The code from buildCheckCode is appended directly after the content, with no separator.
        String qrConcat = String.format("%s%s",string,buildCheckCode(string));
        printQrCodeRaw(qrConcat);
    }

    @Override
    public void printQrCodeRaw(String string) {
        // The side grows by about 7.14 dots per character and is clamped to 150..300. For example,
        // 10 characters give 71, which is raised to 150; 30 give 214; 50 give 357, which is cut to
        // 300.
        int quadrado = (int)(string.length() * 7.142857142857143);
        if(quadrado > 300) quadrado = 300;
        if(quadrado <  150) quadrado = 150;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(string, BarcodeFormat.QR_CODE, quadrado, quadrado, null);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, quadrado, quadrado, false);
            bitmap = centerOnCanvas(bitmap,380);
            printBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void printFontSamples() {
        // Each sample writes a print-mode command, then its label and a newline, all only queued.
        writeBytes(new byte[]{0x1B, 0x21, 0x20});
        writeString("FONT_24");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x30});
        writeString("24_DOBRO_ALTURA");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x21});
        writeString("FONT_32");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x31});
        writeString("32_DOBRO_ALTURA");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x0});
        writeString("FONT_48");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x08});
        writeString("48_BOLD");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x10});
        writeString("48_DOBRO_ALTURA");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x01});
        writeString("FONT_64");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x09});
        writeString("64_BOLD");
        writeString("\n");

        writeBytes(new byte[]{0x1B, 0x21, 0x11});
        writeString("64_DOBRO_ALTURA");
        writeString("\n");

        printBarcode("123456789012345678901234567890");
        printQrCodeRaw("1234567890");
        printQrCode("1234567890");

        // Flushes everything queued above, and anything queued before this call as well.
        release();
    }
    @Override
    protected void writeString(String message) {
        writeBytes(message.getBytes());
    }

    @Override
    public void writeBytes(byte... bytes) {
        buffer.add(bytes);
    }

    @Override
    public void release() {
        try {
            // Arrays are written in insertion order. The loop stops at the first failure, and the
            // finally block drops the arrays not yet sent.
            for (byte[] bytes : buffer) {
                super.writeBytes(bytes);
            }
        } catch (Exception e) {
            // IOException can surface here without being declared
            if (!(e instanceof IOException)) {
                throw e;
            }
            // An IOException is only logged, so the caller does not see that the flush failed.
            e.printStackTrace();
        } finally {
            // Clearing in finally means a later release never resends arrays from an earlier
            // attempt.
            buffer.clear();
        }
    }

    /**
     * Returns true for an empty string. Tabs, newlines and other whitespace count as content.
     */
    private boolean isBlank(String message) {
        for (char c : message.toCharArray()) {
            if (' ' != c) {
                return false;
            }
        }
        return true;
    }
}
