/*
 * Sends styled text, raster images and QR codes to a printer. It leaves printWidthDots and
 * printHeightDots at whatever BasePrinter sets. printText and printCustomStyled are separate
 * paths: printText picks a print-mode command and resets line spacing after every line, while
 * printCustomStyled pairs most modes with their own line spacing. printBitmapChunks sends images
 * in length-prefixed strips of up to eight dot rows with spacing at zero, and restores spacing
 * even on failure. QR codes are printed at their generated size, with no centering step, and
 * followed by a printer reset.
 */
package app.printer;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.Arrays;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class RasterPrinter2 extends BasePrinter {
    public RasterPrinter2(Impressora printer){
        super(printer);
        printerDevice = printer;
        qrWidth = 72;
        qrHeight = 72;
        barcodeHeight=75;
    }

    @Override
    public void printText(String message, PrintMode type) {
        message=applyReplacements(message);
        // Every call ends a line, even for an empty message.
        message+="\n";
        switch (type) {
            // PLAIN and SMALL send the same command as BOLD on this path.
            case PLAIN:
            case SMALL:
                writeBytes(new byte[]{0x1B, 0x21, 0x08});
                break;
            case BOLD:
                writeBytes(new byte[]{0x1B, 0x21, 0x08});
                break;
            case DOUBLESIZE:
                writeBytes(new byte[]{0x1B, 0x21, 0x10});
                break;
            case MEDIO:
                writeBytes(new byte[]{0x1B, 0x21, 0x31});
                break;
            case FEED:
                writeBytes(new byte[]{0x1B, 0x21, 0x4A});
                break;
            case WAIT:
                waitDelay();
                break;
            // TESTE queues no command, so the text keeps whatever mode was last set.
            case TESTE:
                break;
            default:
                writeBytes(new byte[]{0x00, 0x1B, 0x21, 0x00});
        }
        writeString(message);
        // Runs after every line, undoing spacing left by printCustomStyled or by image output.
        resetLineSpacing();
    }

    @Override
    public void printBitmapChunks(byte[] data, int bytesPerLine, int totalLines, int left) {
        try {
            // Writes zero bytes, so a failure getting the stream is raised before any command is
            // written.
            socket.getOutputStream().write(new byte[]{});
            try {
                // Preparando o buffer e recuando quando necessario

                byte[] bufC = {escByte, 0x2A, 1, 0, 0};
                // Room for a full strip of eight rows; toSend adds five header bytes.
                int bypassCharacters = bytesPerLine * 8;
                byte[] bufBypass = new byte[bypassCharacters];
                byte[] toSend = new byte[bypassCharacters + 5];

                // Strips are stacked with no gap between them.
                setLineSpacing(0);

                // The offset goes low byte first: left 300 sends 0x2C then 0x01.
                if (left > 0)
                    writeBytes(new byte[]{0x1D, 0x4C, (byte) (left & 0xff), (byte) (left >> 8)});

                int i = 0;
                int linesToSend = 8;

                while (i < bytesPerLine * totalLines) {

                    // The last strip holds totalLines % 8 rows. For example, with 10 bytes per
                    // line and 12 lines, strips start at 0 and 80, and the second has 4 rows and
                    // size 40.
                    linesToSend = i + (8 * bytesPerLine) > bytesPerLine * totalLines ? totalLines % 8 : 8;

                    int size = bytesPerLine * linesToSend;

                    System.arraycopy(data, i, bufBypass, 0, size);

                    // Copiando o tamanho para o buffer
                    bufC[3] = (byte) (size % 256);
                    bufC[4] = (byte) (size / 256);

                    System.arraycopy(bufC, 0, toSend, 0, 5);

                    byte[] b = transposeBits(bufBypass, bytesPerLine, linesToSend);

                    // A null result stops the image; spacing is still restored in finally.
                    if (b == null)
                        break;

                    System.arraycopy(b, 0, toSend, 5, size);

                    // Copying only size + 5 bytes keeps a short final strip from carrying stale
                    // bytes from the previous one.
                    writeBytes(Arrays.copyOf(toSend, size + 5));

                    i += size;
                }

                resetLineSpacing();

            } catch (Exception e) {
                // the finally block restores the printer state before the failure reaches the caller
                throw e;
            } finally {

                // Also runs after the reset above, so on success spacing is reset twice.
                resetLineSpacing();

                if (left > 0)
                    socket.getOutputStream().write(new byte[]{}, 0, 0);

            }

        } catch (Exception e1) {
            // Rethrows the original exception without wrapping it.
            throw sneakyThrow(e1);
        }
    }

    @Override
    public void printQrCode(String string) {
        try {
            socket.getOutputStream().write(new byte[]{});
            try {
                String qrConcat = String.format("%s%s", string, buildCheckCode(string));
                // The bitmap goes straight to printBitmap with no centering step.
                printBitmap(createQrBitmap(qrConcat,  printHeightDots, printHeightDots));
            } catch (Exception e) {
                // The failure is only logged, so reset below still runs.
                e.printStackTrace();

            }
            reset();
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    @Override
    public void printQrCodeRaw(String string) {
        try {
            socket.getOutputStream().write(new byte[]{});
            // Any failure here skips reset and reaches the caller.
            printBitmap(createQrBitmap(string,  printWidthDots, printWidthDots));
            reset();
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    @Override
    public void printCustomStyled(String message, PrintMode type, byte style) {
        message = applyReplacements(message);
        message += "\n";
        switch (type) {
            // Each mode sets line spacing before its print-mode command. FEED, WAIT and CUSTOM
            // keep whatever spacing was in effect.
            case PLAIN:
                setLineSpacing(20);
                writeBytes(new byte[]{0x1B, 0x21, 0});
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes(new byte[]{0x1B, 0x21, 0x01});
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes(new byte[]{0x1B, 0x21, 0x10});
                break;
            case BOLD:
                setLineSpacing(22);
                writeBytes(new byte[]{0x1B, 0x21, 0x08});
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes(new byte[]{0x1B, 0x21, 0x08});
                break;
            case FEED:
                writeBytes(new byte[]{0x1B, 0x21, 0x4A});
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes(new byte[]{0x1B, 0x21, style});
                break;
            // TESTE has no case here, so it falls into this default with spacing 20, unlike in
            // printText.
            default:
                setLineSpacing(20);
                writeBytes(new byte[]{0x00, 0x1B, 0x21, 0x00});
        }
        writeString(message);
    }

    @Override
    public BitMatrix passMatrix(BitMatrix matrix){
        BitArray row = matrix.getRow(0, null);
        BitArray newRow = new BitArray();
        int start=0;
        // Expects at least one set bit in row 0.
        while (!row.get(start)){
            start++;
        }
        // Trims as many bits from the end as were skipped at the start. With 60 bits and the first
        // set bit at 5, bits 5 to 54 are kept, 50 bits.
        for (int i = start; i < row.getSize() - start; i++) {
            if (row.get(i)) {
                newRow.appendBit(true);
            } else {
                newRow.appendBit(false);
            }
        }
        BitMatrix newMatrix = new BitMatrix(newRow.getSize(), 1);
        newMatrix.setRow(0, newRow);
        return newMatrix;
    }

    public void reset() {
        try {
            // ESC @ reinitializes the printer, with zero bytes on each side.
            writeBytes(new byte[]{0x00, 0x1B, 0x40, 0x00, 0x00});
        } catch (Exception e) {
            // IOException can surface here without being declared
            if (!(e instanceof IOException)) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
