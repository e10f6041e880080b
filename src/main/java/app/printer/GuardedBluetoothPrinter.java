/*
 * Drives a Bluetooth printer with the same text modes, 72-dot QR size and 388×200 barcode raster
 * as BluetoothPrinter2, using BasePrinter helpers for bytes, spacing and imaging. The QR paths
 * differ from that class: their first socket write sits outside the try, so a socket failure
 * reaches the caller. Encoding and printing failures in those paths are only printed. connect must
 * run before the QR paths, which read the stored socket directly.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;

import lombok.SneakyThrows;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class GuardedBluetoothPrinter extends BasePrinter
{
    /**
     * The device goes to the superclass and is also stored in printerDevice. The dot sizes feed
     * both QR paths, and the barcode size applies to Code 128 rasters.
     */
    public GuardedBluetoothPrinter(Impressora impressora)
    {
        super(impressora);
        this.printerDevice = impressora;
        printWidthDots = 72;
        printHeightDots = 72;
        barcodeHeight = 200;
        barcodeWidth = 388;
    }

    @Override
    public void printText(String linhaEntrada, PrintMode tipo)
    {
        // One newline is appended after replacements, so every call ends its own line.
        linhaEntrada = applyReplacements(linhaEntrada) + "\n";
        byte[] linha;

        switch (tipo) {
            // PLAIN, SMALL and BOLD all become ESC ! 0x08 with spacing 10 and cannot be told apart
            // on paper.
            case PLAIN, SMALL, BOLD -> {
                linha = new byte[]{0x08};
                setLineSpacing(10);
                writeBytes(escByte, bangByte, linha[0]);
            }
            case DOUBLESIZE -> {
                linha = new byte[]{(byte) (0x10)};
                setLineSpacing(24);
                writeBytes(escByte, bangByte, linha[0]);
            }
            case MEDIO -> {
                linha = new byte[]{(byte) (0x50)};
                setLineSpacing(22);

                // MEDIO writes 0x1B 0x21 as literals with mode byte 0x50 and spacing 22.
                writeBytes((byte) (0x1b), (byte) (0x21), linha[0]);
            }
            // FEED changes only the mode byte; spacing keeps its current value.
            case FEED -> {
                byte[] cBuffer = new byte[]{(byte)(0x4a)};

                writeBytes((byte) (0x1b), (byte) (0x21), cBuffer[0]);
            }

            // TESTE sends nothing before the text.
            case TESTE -> {
            }

            // WAIT delays and then writes the line as well.
            case WAIT -> waitDelay();

            // Covers CUSTOM and any unlisted mode: a null byte, then ESC ! with modePlain and
            // spacing 20.
            default -> {
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
            }
        }
        writeString(linhaEntrada);
        // Every branch reaches this reset, which pairs with the spacing chosen above.
        resetLineSpacing();
    }

    /**
     * CUSTOM sends the caller's parte3 as the mode byte. BOLD and MEDIO share 0x08 with spacing
     * 22, and SMALL uses 0x01 with spacing 8. Unlike printText, there is no resetLineSpacing
     * afterwards. buffer3 is assigned only in the branches that read it.
     */
    @Override
    public void printCustomStyled(String texto, PrintMode modo, byte parte3) {
        byte buffer3;
        texto = applyReplacements(texto);
        texto+="\n";

        switch (modo) {
            case SMALL -> {
                setLineSpacing(8);
                buffer3 = 0x01;
                writeBytes(escByte, bangByte, buffer3);
            }
            case PLAIN -> {
                setLineSpacing(20);
                writeBytes(escByte, bangByte, (byte) modePlain);
            }

            case BOLD -> {
                setLineSpacing(22);
                buffer3 = 0x08;
                writeBytes(new byte[]{(byte) 27, (byte) 33, buffer3});
            }
            case DOUBLESIZE -> {
                setLineSpacing(24);
                buffer3 = 0x10;
                writeBytes(escByte, bangByte, buffer3);
            }
            case MEDIO -> {
                setLineSpacing(22);
                buffer3 = 0x08;
                writeBytes(escByte, bangByte, buffer3);
            }
            case FEED -> {
                buffer3 = 0x4A;
                writeBytes(escByte, bangByte, buffer3);
            }


            case CUSTOM -> {
                buffer3 = parte3;
                writeBytes(escByte, bangByte, buffer3);
            }
            default -> {
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);  //PLAIN
            }

            // Though it is listed after default, WAIT still matches here, because default takes
            // only modes not named.
            case WAIT -> waitDelay();
        }

        writeString(texto);
    }

    /**
     * Keeps the socket without calling socket.connect(), then sends an empty array, one 0x00 byte
     * and a 200 ms pause.
     */
    @Override
    public void connect(BluetoothSocket socket) throws IOException, InterruptedException
    {
        byte[] ativacao = {};
        this.socket = socket;
        socket.getOutputStream().write(ativacao, 0, ativacao.length);
        this.socket.getOutputStream().write(0x00);
        Thread.sleep(200);
    }

    // falha de escrita no socket e propagada; falhas ao gerar o QR code sao apenas registradas
    @SneakyThrows
    @Override
    public void printQrCode(String s)
    {
        // Sits before the try, so an IOException or a null socket here escapes through
        // @SneakyThrows instead of being printed.
        socket.getOutputStream().write(new byte[]{});

        try
        {
            // The check code from buildCheckCode is appended to the payload before encoding.
            String codigobarras = String.format("%s%s", s, buildCheckCode(s));

            // printWidthDots is 72 here, so the QR bitmap is 72×72.
            int l = printWidthDots;
            Bitmap bmpTrazido = createQrBitmap(codigobarras, l, l);
            printBitmap(bmpTrazido);
            // A null byte, ESC and atByte, then two zero bytes, are sent after the image.
            writeBytes(nullByte, escByte, atByte, (byte) 0, (byte) 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SneakyThrows
    @Override
    public void printQrCodeRaw(String s) {
        socket.getOutputStream().write(new byte[]{});

        try
        {
            // printHeightDots is also 72, so the raw QR matches the size of printQrCode but
            // carries no check code.
            int l = printHeightDots;
            Bitmap bmpTrazido = createQrBitmap(s, l, l);
            printBitmap(bmpTrazido);
            writeBytes(nullByte, escByte, atByte, (byte) 0, (byte) 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * resetImpressora is not used. An interrupt is printed and the call returns normally.
     */
    @Override
    public void printBitmapChunks(byte[] imgGrafica, int tamanholinha, int numLinhas, final int resetImpressora)
    {
        try {
            printCenteredRaster(imgGrafica, tamanholinha, numLinhas);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printBarcode(String codbarra)
    {
        RasterImage fullNum = encodeBarcode128(codbarra);
        if (fullNum == null) {
            return;
        }
        // Bytes per row is the data length divided by the width, with half the width as the row
        // count. A 388-wide raster of 776 bytes therefore gives 2 bytes over 194 rows.
        printBitmapChunks(fullNum.getData(), fullNum.getData().length / fullNum.getWidth(), fullNum.getWidth() / 2, 0);
    }


    /**
     * Trims row 0: i stops at the first set bit, moms records that offset, and the copy stops moms
     * bits before the end. For 0011011100 the result is the 6-bit row 110111. Row 0 needs a set
     * bit for the first loop to end.
     */
    @Override
    public BitMatrix passMatrix(BitMatrix bitles)
    {
        BitArray linha = bitles.getRow(0, null);
        BitArray corte = new BitArray();
        int i = 0, moms = 0;
        while(linha.get(i) == false)
        {
            i++;
            moms = i;
        }
        while(i < linha.getSize() - moms)
        {
            if(!linha.get(i))
            {
                corte.appendBit(false);
            }
            else
            {
                corte.appendBit(true);
            }
            i++;
        }
        BitMatrix retorno = new BitMatrix(corte.getSize(), 1);
        retorno.setRow(0, corte);
        return retorno;
    }
}
