/*
 * Drives an ESC/POS printer over a Bluetooth socket by writing raw command bytes through helpers
 * inherited from BasePrinter. Each text call first sends a print-mode command (ESC ! n) and a line
 * spacing chosen from the PrintMode. It then sends the replaced text plus a newline. Bitmaps go
 * out as stripes of at most eight dot rows, each behind an ESC * header, with line spacing set to
 * zero while they print. connect has to run before a bitmap is printed, since it stores the socket
 * that printBitmapChunks writes to directly.
 */
package app.printer;

import lombok.SneakyThrows;

import android.bluetooth.BluetoothSocket;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Arrays;

public class BluetoothEscPosPrinter extends BasePrinter {
    public BluetoothEscPosPrinter(Impressora printerDevice) {
        super(printerDevice);

        this.printerDevice = printerDevice;
    }

    @Override
    public void printText(String text, PrintMode mode) {
        // Text replacement
        String output = applyReplacements(text) + "\n";

        // Print text
        switch (mode) {
            // PLAIN, SMALL and BOLD fall through to the same bold mode with spacing 10, so on this
            // printer these three print alike.
            case PLAIN:
            case SMALL:
            case BOLD:
                setLineSpacing(10);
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
            // FEED and WAIT set no spacing, and TESTE sends no mode byte at all, so TESTE text
            // prints in whatever mode the previous call left.
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            case TESTE:
                break;
            // Any mode without a case, CUSTOM included, is prefixed with a null byte before the
            // plain-mode command.
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
        }
        writeString(output);
        // Called after every branch, including FEED, WAIT and TESTE.
        resetLineSpacing();
    }

    /**
     * Differs from printText in three ways. PLAIN and SMALL get their own mode bytes and spacing
     * (20 and 8), and BOLD uses spacing 22. CUSTOM passes tamanho unchanged as the ESC ! argument
     * and leaves spacing alone. No resetLineSpacing follows the text, so the spacing set here
     * stays in effect for later output.
     */
    @Override
    public void printCustomStyled(String text, PrintMode mode, byte tamanho) {
        // Text replacement
        String output = applyReplacements(text) + "\n";

        // Print text
        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(escByte, bangByte, (byte) modeSmall);
                break;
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

    @Override
    @SneakyThrows
    public void printBitmapChunks(byte[] data, int widthByte, int height, int sizeBytes) {
        try {
            // Bytes 3 and 4 are rewritten for each stripe with that stripe's byte count, low byte
            // first.
            byte[] RasterBitmapPrefix = {escByte, 0x2A, 1, 0, 0};
            // Both buffers are sized for one full stripe of eight rows.
            int chunkSize = widthByte * 8;

            byte[] imageChunk = new byte[chunkSize];
            byte[] prefixedChunk = new byte[chunkSize + 5];

            // Zero spacing makes consecutive stripes touch. When sizeBytes is positive, the next
            // write selects centred justification (ESC a 1); sizeBytes serves only as this on/off
            // flag.
            setLineSpacing(0);

            // Alinhar um pouco melhor que o layout
            if (sizeBytes > 0)
                writeBytes((byte) 27, (byte) 'a', (byte) 0x31);

            // offset advances by the rows just sent. A stripe takes eight rows while eight more
            // fit, otherwise height % 8 rows. Example: widthByte 48 and height 20 give 8-row
            // stripes at offsets 0 and 384 (384 bytes each), then 4 rows at 768 (192 bytes),
            // ending at 960.
            for (int offset = 0, rows = 8; offset < widthByte * height; offset += (rows * widthByte)) {
                if ((rows * widthByte) + offset <= (widthByte * height))
                    rows = 8;
                else
                    rows = height % 8;

                int currentChunkSize = (rows * widthByte);
                System.arraycopy(data, offset, imageChunk, 0, currentChunkSize);

                // For a 384-byte stripe this yields 128 and 1.
                RasterBitmapPrefix[3] = (byte) (currentChunkSize % 256);
                RasterBitmapPrefix[4] = (byte) ((currentChunkSize) / 256);
                System.arraycopy(RasterBitmapPrefix, 0, prefixedChunk, 0, 5);

                // A null transpose ends the loop, so the remaining stripes are not sent.
                final byte[] transposedChunk = transposeBits(imageChunk, widthByte, rows);
                if (transposedChunk != null) {
                    System.arraycopy(transposedChunk, 0, prefixedChunk, 5, currentChunkSize);
                    // copyOf trims the buffer to the header plus this stripe, which matters for a
                    // short final stripe.
                    writeBytes(Arrays.copyOf(prefixedChunk, currentChunkSize + 5));
                } else {
                    break;
                }
            }

            resetLineSpacing();
        } catch (Exception e) {
            // Erro: o finally restaura a impressora antes de a falha chegar ao chamador
            throw e;
        } finally {
            // Runs on every exit path. The zero-length write below goes straight to the socket's
            // stream rather than through writeBytes.
            resetLineSpacing();

            // Voltar pro left-margin anterior
            if (sizeBytes > 0) socket.getOutputStream().write(new byte[]{}, 0, 0);
        }
    }

    /**
     * Reads only row 0 and returns a one-row matrix. It counts the unset bits before the first set
     * bit, then copies from that bit up to the same count short of the end. A 100-bit row whose
     * first set bit is 10 yields bits 10 to 89, 80 wide.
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
     * Stores the socket, then writes an empty array and a single 0 byte. It returns only after a
     * 200 ms sleep; an InterruptedException from the sleep propagates to the caller.
     */
    @Override
    public void connect(BluetoothSocket socket) throws IOException, InterruptedException {
        this.socket = socket;
        this.socket.getOutputStream().write(new byte[]{}, 0, 0);
        this.socket.getOutputStream().write(0);
        Thread.sleep(200);
    }
}
