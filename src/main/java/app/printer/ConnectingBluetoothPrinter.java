/*
 * Drives a Bluetooth printer that opens its own socket in connect before handing it to
 * BasePrinter. Text modes differ only in the ESC ! mode byte; line spacing is zeroed before each
 * line and reset after it. QR codes and barcodes come from BasePrinter encoders and are printed as
 * centred rasters. printBitmapChunks streams an image as ESC * bands of up to eight rows, wrapping
 * each band in its own header.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.Arrays;

import lombok.SneakyThrows;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class ConnectingBluetoothPrinter extends BasePrinter {

    public ConnectingBluetoothPrinter(Impressora impressora) {
        super(impressora);
        printWidthDots = 72;
        printHeightDots = 72;
        barcodeHeight = 100;
        barcodeWidth = 488;
    }

    /**
     * Line spacing is set to 0 for every mode before the mode byte. SMALL maps to 0x01, BOLD to
     * 0x08, MEDIO to 0x09 and DOUBLESIZE to 0x10.
     */
    @Override
    public void printText(String linhaEntrada, PrintMode tipo) {
        linhaEntrada = applyReplacements(linhaEntrada) + "\n";

        setLineSpacing(0);

        switch (tipo) {
            case PLAIN -> writeBytes(escByte, bangByte, (byte) modePlain);
            case BOLD -> writeBytes((byte) 27, (byte) 33, (byte) 0x08);
            case MEDIO -> writeBytes((byte) 27, (byte) 33, (byte) 0x09);
            case DOUBLESIZE -> writeBytes((byte) 27, (byte) 33, (byte) 0x10);
            case SMALL -> writeBytes((byte) 27, (byte) 33, (byte) 0x01);
            case FEED -> writeBytes((byte) 27, (byte) 33, (byte) 0x4A);
            case WAIT -> waitDelay();
            default -> writeBytes(nullByte, escByte, bangByte, (byte) modePlain);


        }
        writeString(linhaEntrada);
        resetLineSpacing();

    }

    /**
     * Encodes s with its check code at scale 3. The row length is height*3/8 bytes and the row
     * count is width*3; for example, a 40×40 result gives 15 bytes per row over 120 rows. A null
     * result or a failure is printed, not thrown.
     */
    @Override
    public void printQrCode(String s) {
        Log.wtf(SportingApplication.getLogTag(), "printQRCodeF width: ");
        RasterImage fullNum = encodeQrWithCheck(s, 3, 3);
        try {
            printCenteredRaster(fullNum.getData(), fullNum.getHeight()*3/8, fullNum.getWidth()*3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null raster prints nothing. The full width is used as the row count, and bytes per row is
     * the data length divided by the width.
     */
    @Override
    public void printBarcode(String codbarra)
    {
        RasterImage fullNum = encodeBarcode128(codbarra);
        if (fullNum == null) {
            return;
        }
        try {
            printCenteredRaster(fullNum.getData(), fullNum.getData().length / fullNum.getWidth(), fullNum.getWidth());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @SneakyThrows
    @Override
    public void printBitmapChunks(byte[] imgGrafica, int tamanhoLinha, int numLinhas, final int resetImpressora) {
        try {
            byte[] campo = {escByte, 0x2A, 1, 0, 0};
            byte[] pedaco = new byte[tamanhoLinha * 8];
            byte[] enviar = new byte[tamanhoLinha * 8 + 5];

            setLineSpacing(0);

            if (resetImpressora > 0) {
                writeBytes(escByte, (byte) 97, (byte) 49);
            }

            int pos = 0;
            int linhas = 8;
            while (pos < tamanhoLinha * numLinhas) {
                // The band is 8 rows while a full band fits, otherwise numLinhas % 8. With
                // tamanhoLinha 10 and numLinhas 20, the bands are 80, 80 and 40 bytes, and pos
                // ends at 200.
                linhas = (linhas * tamanhoLinha + pos > tamanhoLinha * numLinhas) ? (numLinhas % 8) : 8;
                int tamanho = tamanhoLinha * linhas;
                System.arraycopy(imgGrafica, pos, pedaco, 0, tamanho);
                // The size goes low byte first, then high byte; for example, 300 bytes gives 44
                // and 1.
                campo[3] = (byte) (tamanho % 256);
                campo[4] = (byte) (tamanho / 256);
                System.arraycopy(campo, 0, enviar, 0, 5);
                byte[] resto = transposeBits(pedaco, tamanhoLinha, linhas);
                if (resto == null) {
                    break;
                }
                System.arraycopy(resto, 0, enviar, 5, tamanho);
                // copyOf trims the shared buffer to this band, so a short last band does not carry
                // stale bytes from the band before it.
                writeBytes(Arrays.copyOf(enviar, tamanho + 5));
                pos += tamanho;
            }

            resetLineSpacing();

        } catch (Exception exception) {
            // the finally block restores the printer state before the failure reaches the caller
            throw exception;
        } finally {
            // Runs on both success and failure, so spacing is reset even when a band throws
            // partway.
            resetLineSpacing();
            if (resetImpressora > 0) {
                socket.getOutputStream().write(new byte[]{}, 0, 0);
            }
        }
    }

    /**
     * socket.connect() runs first, so super.connect receives an open socket.
     */
    @Override
    public void connect(BluetoothSocket socket) throws IOException, InterruptedException {
        socket.connect();
        super.connect(socket);
    }

    /**
     * Counts the leading unset bits of row 0 and drops the same count from its end, as in the
     * other printers.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix bitles) {
        BitArray linha = bitles.getRow(0, null);
        BitArray corte = new BitArray();
        int i = 0, moms = 0;
        while (linha.get(i) == false) {
            i++;
            moms = i;
        }
        while (i < linha.getSize() - moms) {
            if (!linha.get(i)) {
                corte.appendBit(false);
            }
            else {
                corte.appendBit(true);
            }
            i++;
        }
        BitMatrix retorno = new BitMatrix(corte.getSize(), 1);
        retorno.setRow(0, corte);
        return retorno;
    }
}
