/*
 * Prints on a printer that takes raster data. Text goes out in one bold mode, and barcodes and QR
 * codes become byte rasters. printCenteredRaster pads those rasters to the middle of
 * printerDevice's width. A CODE_128 barcode is built by trimming the ZXing matrix with passMatrix,
 * packing four modules per byte and repeating that single row down the image. printBitmapChunks
 * sends a bitmap in bands of eight rows at zero line spacing and restores the spacing on each exit
 * path.
 */
package app.printer;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Arrays;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.MultiFormatWriter;

public class RasterPrinter extends BasePrinter {
    public RasterPrinter(Impressora impressora) {
        super(impressora);
        this.printerDevice = impressora;
    }

    @Override
    public void printText(String input, PrintMode printMode) {
        String str = applyReplacements(input);
        // A newline is added only when the text has something besides spaces, or for FEED. For
        // example "   " in PLAIN is written as three spaces with no line break, and "" writes
        // nothing.
        if (str.replace(" ", "").length() != 0 || printMode.equals(PrintMode.FEED)) {
            str = str + "\n";
        }
        switch (printMode) {
            // All five text modes share modeBold and set no spacing of their own.
            case PLAIN:
            case BOLD:
            case DOUBLESIZE:
            case SMALL:
            case MEDIO:
                writeBytes(escByte, bangByte, (byte) modeBold);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte);
                break;
            case WAIT:
                waitDelay();
                break;
            default:
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
                break;
        }
        writeString(str);
        resetLineSpacing();
    }

    @Override
    public void printBarcode(String barcode) {
        // A null result means encoding threw, and nothing is printed.
        RasterImage barcodeString = encodeBarcode128(barcode);
        if (barcodeString == null) {
            return;
        }
        try {
            // data.length / getWidth() gives the bytes per row, because encodeBarcode128 sizes
            // data as that count times the width field. The rows therefore equal the width field.
            printCenteredRaster(barcodeString.getData(), barcodeString.getData().length / barcodeString.getWidth(), barcodeString.getWidth());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SneakyThrows
    public void printBitmapChunks(byte[] bytes, int rowBytes, int rows, int style) {
        try {
            byte[] header = {escByte, 0x2A, 1, 0, 0};
            int fullLine = rowBytes * 8;
            byte[] rawBitsLine = new byte[fullLine];
            byte[] thisLine = new byte[fullLine + 5];

            // With zero spacing, consecutive bands touch and leave no gap between them.
            setLineSpacing(0);

            if (style > 0) {
                // A positive style adds this three-byte command before the first band.
                writeBytes(escByte, (byte) 97, (byte) 49);
            }

            int lineStart = 0;
            int lineHeight = 8;
            while (lineStart < rowBytes * rows) {
                // Only the final band is shortened. With rowBytes 48 and rows 20 the bands are 384
                // and 384 bytes; then 1152 exceeds 960, so the last band has 20 % 8 = 4 rows and
                // 192 bytes. When rows is a multiple of 8 this branch never runs.
                if (lineHeight * rowBytes + lineStart > rowBytes * rows) {
                    lineHeight = rows % 8;
                } else {
                    lineHeight = 8;
                }

                int fullLine2 = lineHeight * rowBytes;
                System.arraycopy(bytes, lineStart, rawBitsLine, 0, fullLine2);
                // The band size goes into the header as low byte then high byte, so 384 becomes
                // 128 and 1.
                header[3] = (byte) (fullLine2 % 256);
                header[4] = (byte) (fullLine2 / 256);
                System.arraycopy(header, 0, thisLine, 0, 5);
                byte[] bytesTransposed = BasePrinter.transposeBits(rawBitsLine, rowBytes, lineHeight);
                if (bytesTransposed == null) {
                    // A null transpose stops sending, which drops the remaining bands; the spacing
                    // is still reset below.
                    break;
                }
                System.arraycopy(bytesTransposed, 0, thisLine, 5, fullLine2);

                // thisLine is sized for a full eight-row band, so only the header plus this band's
                // bytes are sent.
                writeBytes(Arrays.copyOf(thisLine, fullLine2 + 5));

                lineStart += fullLine2;
            }

            resetLineSpacing();
        } catch (Exception e) {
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

    /**
     * Prepends printer width / 2 − rowBytes / 2 zero bytes to each row, then writes an eight-byte
     * header and all rows in a single write. For example a width of 48 and rowBytes 20 give 14
     * padding bytes and 34-byte rows. rowBytes / 2 must not exceed width / 2, or the padding size
     * is negative.
     */
    @Override
    public void printCenteredRaster(byte[] data, int rowBytes, int rows) throws InterruptedException {
        byte[] padding = new byte[(printerDevice.getIntLarguraImpressao() / 2) - (rowBytes / 2)];
        byte[] output = new byte[((rows * rowBytes) + (padding.length * rows)) + 8];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = 0;
        }
        // Byte 4 holds the padded row length in one byte with byte 5 set to 0, so padding plus
        // rowBytes must stay below 256. The row count is split into low and high bytes in bytes 6
        // and 7.
        byte[] header = {29, 'v', '0', 0, (byte) (padding.length + rowBytes), 0, (byte) (rows % 256), (byte) (rows / 256)};
        System.arraycopy(header, 0, output, 0, 8);
        for (int row = 0; row < rows; row++) {
            // Each output row is its padding followed by that row's data, placed after the header.
            int offset = (padding.length + rowBytes) * row;
            System.arraycopy(padding, 0, output, 8 + offset, padding.length);
            System.arraycopy(data, (row * rowBytes), output, 8 + offset + padding.length, rowBytes);
        }
        writeBytes(output);
    }

    @Override
    @SneakyThrows
    public void printQrCode(String barcode) {
        RasterImage barcodeString = BasePrinter.encodeQrWithCheck(barcode, 6, 6);
        try {
            // height*6/8 becomes rowBytes and width*6 becomes rows, so a height of 25 gives 18
            // bytes per row.
            printCenteredRaster(barcodeString.getData(), barcodeString.getHeight() * 6 / 8, barcodeString.getWidth() * 6);
            byte[] bytes = {};

            socket.getOutputStream().write(bytes, 0, bytes.length);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove da primeira linha os bits vazios a esquerda e a mesma quantidade a direita.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix bitMatrix) {
        // Finds the first set bit, then copies from there up to the size minus that offset. For
        // example a width of 20 with the first bar at 3 keeps bits 3 to 16, giving a single-row
        // matrix 14 wide. Only row 0 of the input is read.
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

    /**
     * Rasterizes the barcode plus its check code and returns null on any exception. The height
     * field holds the trimmed matrix width rounded up to a multiple of 4. The width field holds h
     * = barcodeHeight + 10, the number of identical rows.
     */
    @Override
    public RasterImage encodeBarcode128(String barcode) {
        int h = barcodeHeight + 10;

        RasterImage rasterImage = new RasterImage();
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(String.format("%s%s", barcode, BasePrinter.buildCheckCode(barcode)), BarcodeFormat.CODE_128, BasePrinter.barcodeWidth, 1);
            bitMatrix = passMatrix(bitMatrix);

            if (bitMatrix.getWidth() % 4 != 0) {
                // Rounds up to a multiple of 4, so a matrix width of 10 gives 12 and 12/4 = 3
                // bytes per row.
                rasterImage.setHeight((bitMatrix.getWidth() / 4 + 1) * 4);
            } else {
                rasterImage.setHeight(bitMatrix.getWidth());
            }

            rasterImage.setWidth(h);

            byte[] toPrint = new byte[rasterImage.getHeight() / 4 * rasterImage.getWidth()];

            //Output bits
            int position = 0;
            for (int i = 0; i < bitMatrix.getWidth(); i += 4, position++) {
                byte b = 0;
                for (int j = 0; j < 4; j++) {
                    // Module j of each group of four sets bit 7 − j, filling the top four bits and
                    // leaving the low four 0. For example modules 1,0,1,1 give the bit pattern
                    // 10110000.
                    if (bitMatrix.get(i + j, 0)) b += (byte) Math.pow(2, 7 - j);
                }
                toPrint[position] = b;
            }

            // Repete a primeira linha nas demais linhas da imagem
            for (int row = 1; row < h; row++) {
                // position now equals the bytes per row, so row r starts at r*position, and
                // toPrint is exactly position*h bytes long.
                System.arraycopy(toPrint, 0, toPrint, row * position, position);
            }
            rasterImage.setData(toPrint);

        } catch (Exception e) {
            return null;
        }

        return rasterImage;
    }
}
