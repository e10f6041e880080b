/*
 * Prints through the PrinterManager singleton rather than through socket writes for text, images,
 * rasters and paper cuts. The constructor initialises that singleton when it is not ready. Text
 * goes out as printText calls with a font size for each PrintMode, each preceded by a three-line
 * feed. Images are packed as ESC * bands or as one GS v 0 raster padded toward the centre of the
 * printer width, then handed to sendBytes. printCustomStyled and connect still use the BasePrinter
 * socket path.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import java.io.IOException;
import java.util.Arrays;

import app.betting3.PrinterManager;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class SdkPrinter extends BasePrinter
{
    /**
     * PrinterManager is initialised with the application's base context only when isReady() is
     * false. Any exception there is swallowed, so construction succeeds either way. barcodeHeight
     * and barcodeWidth are set, but the QR dot sizes are not.
     */
    public SdkPrinter(Impressora printerDevice)
    {
        super(printerDevice);
        this.printerDevice = printerDevice;
        barcodeHeight = 70;
        barcodeWidth = 400;
        try {
            if (!PrinterManager.getInstance().isReady()) {
                Context context = SportingApplication.getInstance().getBaseContext();
                PrinterManager.getInstance().init(context);
            }
        }
        catch (Exception e)
        {
            // falha ao iniciar a impressora e ignorada
        }
    }

    /**
     * Cuts out only the last occurrence. For example, replaceLast("a\nb\n", "\n", "") gives
     * "a\nb". If toReplace is absent, the input is returned unchanged.
     */
    private String replaceLast(String inputString, String toReplace, String replacement) {
        int index = inputString.lastIndexOf(toReplace);
        if (index == -1) {
            return inputString; // toReplace not found, return original string
        }
        return inputString.substring(0, index) + replacement + inputString.substring(index + toReplace.length());
    }

    @Override
    public void printText(String linhaEntrada, PrintMode tipo)
    {
        linhaEntrada = applyReplacements(linhaEntrada);
        linhaEntrada+="\n";

        // The newline added above is removed again for every mode except FEED, so other modes
        // print the replaced text with no trailing newline.
        if(tipo != PrintMode.FEED)
        {
            linhaEntrada = replaceLast(linhaEntrada, "\n", "");
        }

        // Runs before the switch, so WAIT and CUT also feed three lines first.
        PrinterManager.getInstance().feedLines(3);

        switch (tipo) {
            // FEED ignores the input and prints "\n \n" at size 20.
            case FEED -> PrinterManager.getInstance().printText("\n \n", 20F, false, false, 1);
            // PLAIN and BOLD pass identical arguments, so they print the same on this model.
            case PLAIN -> PrinterManager.getInstance().printText(linhaEntrada, 28F, true, false, 1);
            case BOLD -> PrinterManager.getInstance().printText(linhaEntrada, 28F, true, false, 1);
            case MEDIO -> PrinterManager.getInstance().printText(linhaEntrada, 32F, true, false, 1);
            case SMALL -> PrinterManager.getInstance().printText(linhaEntrada, 23F, true, false, 1);
            case DOUBLESIZE -> PrinterManager.getInstance().printText(linhaEntrada, 38F, true, false, 1);
            case SMALLER -> PrinterManager.getInstance().printText(linhaEntrada, 18F, true, false, 1);
            case WAIT -> waitDelay();
            case CUT -> PrinterManager.getInstance().cut();
            // Unlisted modes print at 24F, with the first flag false, unlike the named text modes.
            default -> PrinterManager.getInstance().printText(linhaEntrada, 24F, false, false, 1);
        }
    }

    /**
     * The bytes from rasterBytes go to PrinterManager, not to the socket.
     */
    @Override
    public void printBitmap(Bitmap image)
    {
        byte[] resto = rasterBytes(image);
        PrinterManager.getInstance().sendBytes(resto);
    }


    /**
     * Uses the same eight-row banding and ESC * mode 1 header as ConnectingBluetoothPrinter, but
     * each band is sent with sendBytes. A null transpose ends the loop. Any exception is dropped,
     * and the finally block still resets spacing.
     */
    @Override
    public void printBitmapChunks(byte[] imgGrafica, int tamanholinha, int numLinhas, final int resetImpressora) //Imprime bitmap em pedacos de 8 linhas.
    {
        try {
            byte[] campo = {escByte, 0x2A, 1, 0, 0};
            byte[] pedaco = new byte[tamanholinha * 8];
            byte[] enviar = new byte[tamanholinha * 8 + 5];

            PrinterManager.getInstance().sendBytes(new byte[]{});

            if(resetImpressora > 0){
                PrinterManager.getInstance().sendBytes(new byte[]{});
            }

            int pos = 0;
            int linhas = 8;
            while (pos < tamanholinha * numLinhas) {
                // The band is 8 rows while a full band fits in the remaining data, otherwise
                // numLinhas % 8. With tamanholinha 10 and numLinhas 12, the bands are 80 bytes and
                // then 40 bytes.
                linhas = (linhas * tamanholinha + pos > tamanholinha * numLinhas) ? (numLinhas % 8) : 8;
                int tamanho = tamanholinha * linhas;
                System.arraycopy(imgGrafica, pos, pedaco, 0, tamanho);
                // Stores the band size in two bytes, low byte first; for example, 80 gives 80 and
                // 0.
                campo[3] = (byte) (tamanho % 256);
                campo[4] = (byte) (tamanho / 256);
                System.arraycopy(campo, 0, enviar, 0, 5);
                byte[] resto = transposeBits(pedaco, tamanholinha, linhas);
                if (resto == null) {
                    break;
                }
                System.arraycopy(resto, 0, enviar, 5, tamanho);
                // Only tamanho + 5 bytes are sent, so a short last band excludes older buffer
                // contents.
                PrinterManager.getInstance().sendBytes(Arrays.copyOf(enviar, tamanho + 5));
                pos += tamanho;
            }

            PrinterManager.getInstance().sendBytes(new byte[]{});

        } catch (Exception exception) {
        } finally {
            resetLineSpacing();
            if (resetImpressora > 0)
            PrinterManager.getInstance().sendBytes(new byte[]{});
        }
    }

    /**
     * Builds one GS v 0 raster (29 118 48) with tamfeed zero bytes before each row so the image
     * sits near the middle of getIntLarguraImpressao. For example, a width of 48 with 20-byte rows
     * gives tamfeed 14, and each row becomes 14 zeros plus 20 image bytes. If tamanholinha exceeds
     * the width, tamfeed goes negative and the array allocation throws NegativeArraySizeException.
     */
    @Override
    public void printCenteredRaster(byte[] image, int tamanholinha, int numLinhas)
    {

        int tamfeed = (printerDevice.getIntLarguraImpressao()/2) - (tamanholinha / 2);
        byte[] espaco = new byte[tamfeed];
        byte[] tudo = new byte[tamanholinha*numLinhas + tamfeed*numLinhas + 8];

        for(int i = 0; i<tamfeed; i++) espaco[i] = 0x00;
        // Header: GS v 0 mode 0, then the padded row width as a single byte, a zero, and the row
        // count as low and high bytes.
        byte[] campo = {29, 118, 48, 0, (byte) (tamanholinha + tamfeed), 0, (byte) (numLinhas % 256), (byte) (numLinhas / 256)};
        System.arraycopy(campo, 0, tudo, 0, campo.length);

        // Row i starts at 8 + i*(tamfeed + tamanholinha): its padding is written first, then its
        // image bytes.
        for(int i = 0; i < numLinhas; i++)
        {

            System.arraycopy(espaco, 0, tudo, campo.length + (i*(tamfeed + tamanholinha)), tamfeed); //Coloca espacos vazios pra centralizar
            System.arraycopy(image, tamanholinha*i, tudo, campo.length + tamfeed + (i*(tamfeed + tamanholinha)), tamanholinha); //Coloca imagem apos espacos

        }

        PrinterManager.getInstance().sendBytes(tudo);
    }

    /**
     * Routes QRCODE, BARCODE, QRCODE_RAW and CUT to their own methods. Every other mode becomes a
     * printText call.
     */
    @Override
    public void printStyled(String linha, PrintMode modo) {
        switch (modo) {
            case QRCODE -> {
                Log.wtf(SportingApplication.getLogTag(), "printString Acme, QRCODE");
                printQrCode(linha);
            }
            case BARCODE -> printBarcode(linha);
            case QRCODE_RAW -> {
                Log.wtf(SportingApplication.getLogTag(), "printString Acme, QRCODE");
                printQrCodeRaw(linha);
            }
            case CUT -> cutPaper();
            default -> printText(linha, modo);
        }
    }

    /**
     * Unlike printText, this goes through writeBytes and writeString instead of PrinterManager.
     * CUSTOM sends the caller's parte3 as the ESC ! mode byte. WAIT has no case here and so gets
     * the default PLAIN prefix.
     */
    @Override
    public void printCustomStyled(String texto, PrintMode modo, byte parte3)
    {
        byte buffer3 = 0x00;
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
                writeBytes(escByte, bangByte, buffer3);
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
        }

        writeString(texto);
    }

    /**
     * Stores the socket, writes an empty array and waits 200 ms. It does not call socket.connect()
     * and does not send the 0x00 byte that the other printers send.
     */
    @Override
    public void connect(BluetoothSocket socket) throws IOException, InterruptedException
    {
        byte[] ativacao = {};
        this.socket = socket;
       socket.getOutputStream().write(ativacao, 0, ativacao.length);
        Thread.sleep(200);
    }

    public void cutPaper() {
        PrinterManager.getInstance().cut();
    }

    /**
     * Copies row 0 from its first set bit and drops as many bits from the end as were skipped at
     * the start. Row 0 must contain a set bit.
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
