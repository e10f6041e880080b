/*
 * Drives a standard ESC/POS printer through BasePrinter's write helpers. Text calls send a print
 * mode (ESC ! n) and a line spacing picked from the PrintMode, then the replaced text and a
 * newline. printBitmapChunks streams a 1-bit image as eight-row ESC * stripes. When sizeBytes is
 * positive, those stripes sit inside a left-margin setting (GS L) that is set before the stripes
 * and cleared to zero afterwards. printBoleto prints a BoletoPrint's two images one after the
 * other through printRasterImage.
 */
package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.impressao.BoletoPrint;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Arrays;

public class EscPosStandardPrinter extends BasePrinter {
    public EscPosStandardPrinter(Impressora printerDevice) {
        super(printerDevice);
    }

    @Override
    public void printText(String text, PrintMode mode) {
        // Text replacement
        String output = applyReplacements(text) + "\n";

        // Print text
        switch (mode) {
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
            // MEDIO keeps the plain mode byte and differs from PLAIN only in spacing (22 against
            // 20).
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            // Modes without a case, CUSTOM among them, send a null byte first and then plain mode.
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
        }
        writeString(output);
        resetLineSpacing();
    }

    /**
     * Any exception inside the try is caught and dropped, so the caller gets no signal when a
     * stripe fails. The finally block still clears the margin. Line spacing is left as it was.
     */
    @Override
    public void printBitmapChunks(byte[] data, int widthBytes, int height, int sizeBytes) {
        try {
            // Bytes 3 and 4 (nL, nH) are overwritten for each stripe with its byte count.
            byte[] RasterBitmapPrefix = {escByte, 0x2A, 1, 0, 0};
            // Both buffers hold one full stripe, eight rows of widthBytes each.
            int chunkSize = widthBytes * 8;

            byte[] imageChunk = new byte[chunkSize];
            byte[] prefixedChunk = new byte[chunkSize + 5];

            // Alinhar um pouco melhor que o layout
            if (sizeBytes > 0)
                writeBytes((byte) 29, (byte) 76, (byte) (sizeBytes & 0xFF), (byte) (sizeBytes >> 8));

            // The GS L above sends sizeBytes as low then high byte: 300 gives 44 and 1. The loop
            // then sends eight-row stripes while eight more rows fit, else height % 8 rows.
            // widthBytes 48 with height 20 sends 384, 384 and 192 bytes.
            for (int offset = 0, rows = 8; offset < widthBytes * height; offset += (rows * widthBytes)) {
                if ((rows * widthBytes) + offset <= (widthBytes * height))
                    rows = 8;
                else
                    rows = height % 8;

                int currentChunkSize = (rows * widthBytes);
                System.arraycopy(data, offset, imageChunk, 0, currentChunkSize);

                // A 384-byte stripe gives nL 128 and nH 1.
                RasterBitmapPrefix[3] = (byte) (currentChunkSize % 256);
                RasterBitmapPrefix[4] = (byte) ((currentChunkSize) / 256);
                System.arraycopy(RasterBitmapPrefix, 0, prefixedChunk, 0, 5);

                // A null transpose ends the loop early, leaving later stripes unsent.
                final byte[] transposedChunk = transposeBits(imageChunk, widthBytes, rows);
                if (transposedChunk != null) {
                    System.arraycopy(transposedChunk, 0, prefixedChunk, 5, currentChunkSize);
                    // copyOf takes the 5-byte header plus only this stripe's bytes out of the
                    // full-size buffer.
                    writeBytes(Arrays.copyOf(prefixedChunk, currentChunkSize + 5));
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // Erro
        } finally {
            // Voltar pro left-margin anterior
            if (sizeBytes > 0)
                writeBytes((byte) 29, (byte) 76, (byte) (0x00), (byte) (0x00));
        }
    }

    /**
     * Uses the same table as printText, except BOLD spacing drops to 22 and CUSTOM sends tamanho
     * as the raw ESC ! argument with no spacing change. No resetLineSpacing follows the text, so
     * the spacing set here carries over.
     */
    @Override
    public void printCustomStyled(String text, PrintMode mode, byte tamanho) {
        String output = applyReplacements(text) + "\n";

        // Select print mode (ESC ! n) and line spacing
        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case BOLD:
                setLineSpacing(22);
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
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes(escByte, bangByte, tamanho);
                break;
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
        }

        writeString(output);
    }

    /**
     * Works on row 0 only. It counts the unset bits before the first set bit, then copies from
     * that bit up to the same count short of the end, returning a one-row matrix. A 100-bit row
     * starting with 10 unset bits becomes 80 bits wide.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix input) {
        BitMatrix bitmap;
        BitArray row = input.getRow(0, null);
        BitArray destRow = new BitArray();
        // Skip leading blank bits, then copy the row dropping as many from the end
        int firstPxBlackIndex = 0;
        while (!row.get(firstPxBlackIndex)) {
            firstPxBlackIndex++;
        }
        for (int i = firstPxBlackIndex; i < row.getSize() - firstPxBlackIndex; i++) {
            if (row.get(i)) {
                destRow.appendBit(true);
            } else {
                destRow.appendBit(false);
            }
        }
        bitmap = new BitMatrix(destRow.getSize(), 1);
        bitmap.setRow(0, destRow);
        return bitmap;
    }

    /**
     * Prints the stub image, then the slip image, both with the same true flag. Both calls share
     * one try, so an IOException or InterruptedException from the first skips the second; the
     * exception is only printed, not rethrown.
     */
    @Override
    public void printBoleto(BoletoPrint boleto) {
        try {
            printRasterImage(boleto.BitmapCanhoto, true);
            printRasterImage(boleto.BitmapBoleto, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
