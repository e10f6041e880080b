/*
 * Writes ESC/POS-style byte commands to the inherited socket to style and print text lines, raster
 * images and QR codes. printText passes a zero mode byte to printCustomStyled, which sends the
 * style bytes chosen by PrintMode and then the line. printBitmapChunks streams a raster in bands
 * of up to eight rows, each behind a five-byte header. Both QR methods render a bitmap, print it
 * and then call resetPrinter.
 */
package app.printer;

import lombok.SneakyThrows;

import android.graphics.Bitmap;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.Arrays;

import com.google.zxing.WriterException;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class EscPosPrinter extends BasePrinter {

    public EscPosPrinter(Impressora printerDevice) {
        super(printerDevice);

        this.printerDevice = printerDevice;

        qrWidth = 72;
        qrHeight = 72;
        barcodeHeight = 75;

    }

    @Override
    @SneakyThrows
    public void printCustomStyled(String text, PrintMode printMode, byte mode) {
        String line = applyReplacements(text);
        // The test reads the caller's text, not the replaced line: "Total" is printed as
        // "Total\n", while "Total\n" gets no extra newline.
        if (!(text.endsWith("\n") || text.endsWith("\r"))) {
            line = line + "\n";
        }

        switch (printMode) {
            case PLAIN:
            case SMALL:
                this.writeBytes(gsByte, bangByte, (byte) 0);
                this.writeBytes(escByte, bangByte, (byte) modeBold);

                break;
            case MEDIO:
                this.writeBytes(gsByte, bangByte, (byte) 0);
                this.writeBytes(escByte, bangByte, (byte) modeDoubleSize);

                break;
            case DOUBLESIZE:
                this.writeBytes(gsByte, bangByte, (byte) 32);
                this.writeBytes(escByte, bangByte, (byte) modePlain);
                break;

            case BOLD:
                this.writeBytes(gsByte, bangByte, (byte) 0);
                this.writeBytes(escByte, bangByte, (byte) modePlain);

                break;
            // Only CUSTOM uses the mode argument; printText always passes 0.
            case CUSTOM:
                this.writeBytes(escByte, bangByte, mode);
                break;
            // FEED returns before writing, so its text is dropped and no trailing command follows.
            case FEED:

                this.writeBytes(escByte, bangByte, feedByte);

                return;
            case TESTE:
                break;
            case WAIT:
                waitDelay();
                break;
            default:
                this.writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
                this.writeBytes(gsByte, bangByte, (byte) 0);
                break;

        }

        writeString(line);
        this.writeBytes(escByte, (byte) 51, (byte) 8);

    }

    @Override
    @SneakyThrows
    public void printText(final String text, final PrintMode printMode) {
        printCustomStyled(text, printMode, (byte)0);


    }

    @Override
    @SneakyThrows
    public void printBitmapChunks(byte[] bitmap, int bytesPerWidth, int height, int x) {
        socket.getOutputStream().write(new byte[]{});

        try {
            byte[] prefix = {escByte, 0x2A, 1, 0, 0};

            // 5-byte header written before each chunk
            final int prefixLen = 5;

            int chunkCapacity = bytesPerWidth * 8;
            byte[] chunk = new byte[chunkCapacity];
            byte[] buffer_k = new byte[chunkCapacity + prefixLen];

            setLineSpacing(0);
            // The margin x is sent as low byte then high byte; for x = 300 that is 44 and 1.
            if (x > 0) {
                //left margin
                writeBytes((byte) 29, (byte) 76, (byte) (x & 0xFF), (byte) (x >> 8));
            }
            int offset = 0;
            int chunkHeight = 8;
            // Bands are taken in order until all bytesPerWidth * height bytes are used. With
            // bytesPerWidth 48 and height 20, offsets 0 and 384 take full 384-byte bands. At
            // offset 768 a full band would end at 1152, past 960, so the last band has 20 % 8 = 4
            // rows, or 192 bytes.
            while (offset < bytesPerWidth * height) {
                if (chunkHeight * bytesPerWidth + offset > bytesPerWidth * height) {
                    chunkHeight = height % 8;
                } else {
                    chunkHeight = 8;
                }

                // Copy Buffer To Chunk
                int chunkSize = bytesPerWidth * chunkHeight;
                System.arraycopy(bitmap, offset, chunk, 0, chunkSize);

                // Write Header
                prefix[3] = (byte) (chunkSize % 256);
                // The chunk size goes into the header as low and high byte, so 384 becomes 128 and
                // 1.
                prefix[4] = (byte) (chunkSize / 256);
                System.arraycopy(prefix, 0, buffer_k, 0, prefixLen);

                // Write Data
                byte[] transposedChunk = transposeBits(chunk, bytesPerWidth, chunkHeight);
                // A null from transposeBits ends the loop and skips the remaining bands; the
                // finally block still runs.
                if (transposedChunk == null) {
                    break;
                }
                System.arraycopy(transposedChunk, 0, buffer_k, prefixLen, chunkSize);

                // Write to socket
                writeBytes(Arrays.copyOf(buffer_k, prefixLen + chunkSize));
                offset += chunkSize;
            }

            resetLineSpacing();
        } catch (Exception ex) {
            // the printer state is restored below before the failure reaches the caller
            throw ex;
        } finally {
            resetLineSpacing();
            if (x > 0) {
                socket.getOutputStream().write(new byte[]{}, 0, 0);
            }
        }

    }
    public void resetPrinter() {
        try {
            writeBytes((byte)0, (byte)27, (byte)64, (byte)0, (byte)0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    @SneakyThrows
    public void printQrCode(String code) {
        byte[] tempArray = {};
        socket.getOutputStream().write(tempArray, 0, tempArray.length);

        String s;
        try {
            // The check code is appended before encoding. An encoding or print failure is printed
            // and swallowed, and resetPrinter still runs.
            s = String.format("%s%s", code, buildCheckCode(code));

            Bitmap qrCode = createQrBitmap(s, printHeightDots, printHeightDots);

            printBitmap(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetPrinter();

    }

    @Override
    @SneakyThrows
    public void printQrCodeRaw(String code) {
        byte[] tempArray = {};

        socket.getOutputStream().write(tempArray, 0, tempArray.length);

        // Unlike printQrCode, the text is encoded unchanged at printWidthDots square, and a
        // failure propagates through SneakyThrows, which skips resetPrinter.
        Bitmap qrCode = createQrBitmap(code, printWidthDots, printWidthDots);
        printBitmap(qrCode);


        resetPrinter();

    }

    /**
     * Trims a barcode to its bars. It finds the first set bit in row 0, copies the row from there
     * up to the same distance from the right end, and returns the result as a one-row matrix. For
     * a 100-bit row whose first bar is at 10, bits 10 to 89 are copied, 80 in all. Row 0 needs a
     * set bit for the search to stop.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix matrix) {
        //escaneie uma linha para obter o primeiro pixel preto, que deve ser o primeiro pixel da barra
        BitArray ba = matrix.getRow(0, null);

        BitArray ba2 = new BitArray();
        int xx;
        for (xx = 0; !ba.get(xx); xx++) {
        }
        for (int x = xx; x < ba.getSize() - xx; x++) {

            if (ba.get(x))
                ba2.appendBit(true);
            else
                ba2.appendBit(false);
        }

        BitMatrix newMatrix = new BitMatrix(ba2.getSize(), 1);
        newMatrix.setRow(0, ba2);

        return newMatrix;
    }

}
