/*
 * Prints text by sending a mode command before each line, and prints codes as images. Barcodes are
 * drawn into an Android Bitmap that is scaled and handed to printBitmap. QR codes come from
 * BasePrinter's encoders and go out as centered raster data. printText ends with resetLineSpacing,
 * so the spacing it picks lasts only for that one line.
 */
package app.printer;

import lombok.SneakyThrows;

import android.graphics.Bitmap;

import java.io.IOException;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.MultiFormatWriter;

public class BitmapPrinter extends BasePrinter {
    public BitmapPrinter(Impressora impressora) {
        super(impressora);
        this.printerDevice = impressora;
    }

    @Override
    public void printText(String input, PrintMode printMode) {
        // The newline is added for every mode, so FEED and WAIT also print the text as a line of
        // its own.
        String line = applyReplacements(input) + "\n";
        switch (printMode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case BOLD:
                setLineSpacing(30);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(escByte, bangByte, (byte) modeSmall);
                break;
            // MEDIO shares the double-size mode byte but uses a tighter spacing of 22.
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                // WAIT only pauses before the write; the text below is still sent.
                waitDelay();
                break;
            default:
                setLineSpacing(20);
                // Modes not listed above are led by nullByte before the plain-mode command.
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
                break;
        }
        writeString(line);
        resetLineSpacing();
    }

    @Override
    public void printBarcode(String barcode) {
        int width = 80;
        try {
            // Encodes the barcode with its check code appended as CODE_128, requesting width 1 and
            // height 80. The code below relies only on the size the returned matrix reports.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(String.format("%s%s", barcode, BasePrinter.buildCheckCode(barcode)), BarcodeFormat.CODE_128, 1, width, null);
            int matrixWidth = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[(matrixWidth * height)];
            for (int y = 0; y < height; y++) {
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    // -16777216 is 0xFF000000 and -1 is 0xFFFFFFFF, which are opaque black and
                    // opaque white in ARGB_8888, so set modules become black pixels.
                    pixels[offset + x] = bitMatrix.get(x, y) ? -16777216 : -1;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, matrixWidth, height);

            // Stretches to 390 by 80 with filtering off, so bar edges stay sharp instead of being
            // blended.
            bitmap = Bitmap.createScaledBitmap(bitmap, 390, 80, false);
            printBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SneakyThrows
    public void printQrCode(String text) {
        RasterImage qrImage = BasePrinter.encodeQrWithCheck(text, 6, 6);
        try {
            // Passes height*6/8 and width*6. With integer division a height of 25 gives 150/8 =
            // 18.
            printCenteredRaster(qrImage.getData(), (qrImage.getHeight() * 6) / 8, qrImage.getWidth() * 6);

            byte[] bytes = {};

            socket.getOutputStream().write(bytes, 0, bytes.length);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void printQrCodeRaw(String barcode) {
        // Unlike printQrCode, this uses encodeQr rather than encodeQrWithCheck. It frames the
        // image with two leading newlines and a closing command.
        RasterImage barcodeString = encodeQr(barcode, 6, 6);
        try {
            writeString("\n");
            writeString("\n");

            printCenteredRaster(barcodeString.getData(), barcodeString.getHeight() * 6 / 8, barcodeString.getWidth() * 6);

            writeBytes(nullByte, escByte, atByte, (byte) 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
