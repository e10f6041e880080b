/*
 * Prints on a thermal printer. Text is written with a line spacing and mode byte chosen per mode.
 * QR codes are encoded with 3 and 2 and centered, and bitmaps go out in eight-row bands at zero
 * spacing. The constructor writes BasePrinter's static QR and barcode sizes. printCustomStyled has
 * its own mode table and keeps the spacing it sets.
 */
package app.printer;

import lombok.SneakyThrows;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class ThermalPrinter extends BasePrinter {
    public ThermalPrinter(Impressora impressora) {
        super(impressora);
        this.printerDevice = impressora;

        // These are static fields, so any later encoding from any BasePrinter subclass sees 72, 72
        // and 75 until something assigns them again.
        BasePrinter.qrWidth = 72;
        BasePrinter.qrHeight = 72;
        BasePrinter.barcodeHeight = 75;
    }

    @Override
    public void printText(String text, PrintMode printMode) {
        String line = applyReplacements(text) + "\n";
        switch (printMode) {
            // BOLD, SMALL and PLAIN print alike, with spacing 10 and modeBold.
            case BOLD:
            case SMALL:
            case PLAIN:
                setLineSpacing(10);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case MEDIO:
                setLineSpacing(22);
                // MEDIO sends the literal mode value 80 instead of one of the named mode fields.
                writeBytes(escByte, bangByte, (byte) 80);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            // TESTE sends no mode command, so the line prints in whatever mode is current.
            case TESTE:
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

    /**
     * Splits rowBytes*rows packed bytes into bands of up to eight rows. Each band is transposed
     * with BasePrinter.transposeBits and sent behind a five-byte header whose last two bytes give
     * the band size as low then high byte. Line spacing is zero while sending and is restored on
     * success and on failure.
     */
    @Override
    @SneakyThrows
    public void printBitmapChunks(byte[] bytes, int rowBytes, int rows, int style) {
        try {
            byte[] header = {escByte, 0x2A, 1, 0, 0};
            int fullLine = rowBytes * 8;
            byte[] rawBitsLine = new byte[fullLine];
            byte[] thisLine = new byte[fullLine + 5];
            setLineSpacing(0);
            if (style > 0) {
                // A positive style is sent first as a two-byte value, low byte then high, so style
                // 300 gives 44 and 1.
                writeBytes((byte) 29, (byte) 76, (byte) (style & 255), (byte) (style >> 8));
            }
            int lineStart = 0;
            int lineHeight = 8;
            while (lineStart < rowBytes * rows) {
                // Only the last band can be short; with rows of 20 it gets 20 % 8 = 4 rows.
                if ((lineHeight * rowBytes) + lineStart > rowBytes * rows) {
                    lineHeight = rows % 8;
                } else {
                    lineHeight = 8;
                }
                System.arraycopy(bytes, lineStart, rawBitsLine, 0, lineHeight * rowBytes);
                header[3] = (byte) ((lineHeight * rowBytes) % 256);
                header[4] = (byte) ((lineHeight * rowBytes) / 256);
                System.arraycopy(header, 0, thisLine, 0, 5);
                byte[] bytesTransposed = BasePrinter.transposeBits(rawBitsLine, rowBytes, lineHeight);
                if (bytesTransposed == null) {
                    // A null transpose ends the loop, and the remaining bands are not sent.
                    break;
                }
                System.arraycopy(bytesTransposed, 0, thisLine, 5, lineHeight * rowBytes);

                writeBytes(Arrays.copyOf(thisLine, lineHeight * rowBytes + 5));

                lineStart += lineHeight * rowBytes;
            }

            resetLineSpacing();
        } catch (Exception e) {
            // Spacing is reset before the rethrow so a failure does not leave zero spacing behind.
            resetLineSpacing();
            if (style > 0) {
                socket.getOutputStream().write(new byte[]{}, 0, 0);
            }
            throw e;
        } catch (Throwable t) {
            resetLineSpacing();
            if (style > 0) {
                socket.getOutputStream().write(new byte[]{}, 0, 0);
            }
            throw t;
        }
        resetLineSpacing();
        if (style > 0) {
            socket.getOutputStream().write(new byte[]{}, 0, 0);
        }
    }

    @Override
    public void printQrCode(String text) {
        Log.wtf(SportingApplication.getLogTag(), "printQRCodeF width: ");
        // Passes 3 and 2 where BitmapPrinter and RasterPrinter pass 6 and 6. printCenteredRaster
        // then gets height*3/8 and width*2, so a height of 25 gives 75/8 = 9.
        RasterImage qrImage = BasePrinter.encodeQrWithCheck(text, 3, 2);
        try {
            printCenteredRaster(qrImage.getData(), qrImage.getHeight() * 3 / 8, qrImage.getWidth() * 2);
        } catch (Exception e) {
            // Any exception is only logged, so a failed QR prints nothing and the caller sees no
            // error.
            e.printStackTrace();
        }
    }

    /**
     * Unlike printText, BOLD and MEDIO both use spacing 22 with modeBold here, SMALL and PLAIN get
     * their own mode bytes, and CUSTOM sends setInitMode as the mode byte.
     */
    @Override
    public void printCustomStyled(String text, PrintMode printMode, byte setInitMode) {
        String line = applyReplacements(text) + "\n";
        switch (printMode) {
            case BOLD:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(escByte, bangByte, (byte) modeDoubleSize);
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(escByte, bangByte, (byte) modeSmall);
                break;
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes(escByte, bangByte, setInitMode);
                break;
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
                break;
        }
        // No resetLineSpacing follows, so the spacing chosen above stays in effect for later
        // output.
        writeString(line);
    }

    /**
     * Remove da primeira linha os bits vazios a esquerda e a mesma quantidade a direita.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix bitMatrix) {
        // Reads only row 0 and drops the leading run of clear bits plus the same count from the
        // right end, whatever those right-end bits hold. For example a width of 20 whose first set
        // bit is at 3 yields bits 3 to 16.
        BitArray row = bitMatrix.getRow(0, null);
        BitArray bitArray = new BitArray();
        int start = 0;

        while (!row.get(start)) {
            start++;
        }

        for (int i = start; i < row.getSize() - start; i++) {
            boolean bit = row.get(i);
            if (bit) {
                bitArray.appendBit(true);
            } else {
                bitArray.appendBit(false);
            }
        }

        BitMatrix bitMatrix2 = new BitMatrix(bitArray.getSize(), 1);
        bitMatrix2.setRow(0, bitArray);
        return bitMatrix2;
    }

}
