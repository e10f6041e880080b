/*
 * Turns text, Code 128 barcodes, QR codes and Android bitmaps into ESC/POS byte sequences and
 * writes them to a Bluetooth printer socket. connect must run first, because every output path
 * ends in writeBytes, which writes straight to the stored socket's output stream. Text goes
 * through applyReplacements and printText, which wraps each line in ESC 3 line spacing, an ESC !
 * mode byte and a closing ESC 2. printStyled dispatches a PrintMode, as parsed by parsePrintLines,
 * to the text, QR or barcode paths. Images are packed MSB-first into row-major raster bytes, then
 * sent as GS v 0 blocks, as ESC * 24-dot bands, or through transposeBits as 8-row ESC * strips.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.impressao.BoletoPrint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.callback.Callback;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;

public class BasePrinter {

    /**
     * Parallel tables for applyReplacements: each charsFrom[i] is replaced by charsTo[i], so
     * charsTo must be at least as long as charsFrom. Being static, a value set here affects every
     * printer instance.
     */
    protected static char[] charsFrom = {};
    protected static char[] charsTo = {};
    /**
     * QR target size in dots passed to ZXing by encodeQr and encodeQrWithCheck; the constructor
     * resets it and qrHeight to 24.
     */
    public static int qrWidth = 24;
    public static int qrHeight = qrWidth;
    public static int printWidthDots = 280;
    public static int printHeightDots = 180;
    /**
     * Requested Code 128 width in dots, and the number of times encodeBarcode128 repeats the
     * single encoded row.
     */
    public static int barcodeWidth = 288;
    public static int barcodeHeight = 50;
    public static int imageWidthDots = 370;
    public static int imageHeightDots = 160;
    protected final String lineFeed = "\n"; // new line

    protected final byte nullByte = 0;
    /**
     * Raw ESC/POS control bytes: ESC (27), '@' (64), '!' (33) and GS (29); ESC followed by '!'
     * selects the print mode given by the next byte.
     */
    protected final byte escByte = 27;
    protected final byte atByte = 64;
    protected final byte bangByte = 33;
    /**
     * Sent as the mode byte of ESC ! in FEED mode, not as a separate command.
     */
    public final byte feedByte = 74;
    final byte gsByte = 29;
    /**
     * Values for the n of ESC ! n; in ESC/POS bit 0 selects font B, bit 3 emphasis, bit 4 double
     * height and bit 5 double width, so 9 is font B in bold and 17 is font B at double height.
     */
    public final int modePlain = 0;     // Texto Normal
    public final int modeBold = 8;      // Negrito
    public final int modeDoubleSize = 16;  // Altura Dobrada
    public final int modeMedio = 32;
    public final int modeDoubleHeight48 = 0x30;
    public final int modeSmall = 1;         // Small Font
    public final int modeSmallBold = 9;         // Small Font Bold
    public final int modeSmallDoubleSize = 17;   // Small Font Altura Dobrada
    public final int modeDoubleWidth32 = 0x21;
    public final int modeDoubleHeight32 = 0x31;   // Altura Dobrada, 32 colunas
    public final int justifyLeft = 0;
    public final int justifyCenter = 1;
    public final int justifyRight = 2;
    /**
     * Sleep time in milliseconds for waitDelay, and so for WAIT lines; static, so shared by every
     * instance.
     */
    public static int waitMillis = 7000;
    /**
     * Read by printCenteredRaster for the paper width; set by the constructor.
     */
    protected Impressora printerDevice;
    /**
     * Set only by connect; every write dereferences it, so output sent before a successful connect
     * throws a NullPointerException.
     */
    protected BluetoothSocket socket;
    /**
     * Sends one text line: picks the line spacing and ESC ! mode for the PrintMode, writes the
     * replaced text plus "\n", then restores default spacing with ESC 2. FEED writes ESC ! 74 and
     * still prints the text. WAIT sleeps waitMillis and prints the text in whatever mode is
     * current. Any other mode, such as IMAGE or CUT, gets a leading zero byte and plain mode.
     */
    public void printText(String text, PrintMode mode){
        text = applyReplacements(text) +lineFeed; // new line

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
            case MEDIO:
                setLineSpacing(22);
                writeBytes(escByte, bangByte, (byte) modeMedio);
                break;
            case FEED:
                writeBytes(escByte, bangByte, feedByte); //feed
                break;
            case WAIT:
                waitDelay();
                break;
            default:
                setLineSpacing(20);
                writeBytes(nullByte, escByte, bangByte, (byte) modePlain);
                break;
        }

        // The text is written after the mode bytes so the mode applies to it; resetting spacing
        // last keeps the per-mode spacing from leaking into later output.
        this.writeString(text);

        resetLineSpacing();
    }
    /**
     * Routes one parsed line: the two QR modes and BARCODE render images, while every other mode,
     * including IMAGE, CUT and CARTELA, goes to printText as text.
     */
    public void printStyled(String part, PrintMode currentPrintMode){
        switch (currentPrintMode) {
            case QRCODE:
                Log.wtf(SportingApplication.getLogTag(),"printString BasePrinter, QRCODE");
                printQrCode(part);
                break;
            case QRCODE_RAW:
                Log.wtf(SportingApplication.getLogTag(),"printString BasePrinter, QRCODERAW");
                printQrCodeRaw(part);
                break;
            case BARCODE:
                printBarcode(part);
                break;
            default:
                printText(part, currentPrintMode);

        }
    }
    /**
     * Uses the same mode switch as printText, with BOLD at 22 dots instead of 30 and an extra
     * CUSTOM case that sends setInitMode as the ESC ! byte; setInitMode is ignored for other
     * modes. It sends no ESC 2 afterwards, so the chosen line spacing stays in force for later
     * output.
     */
    public void printCustomStyled(String text, PrintMode mode, byte setInitMode){
        text = applyReplacements(text) +lineFeed; // new line

        switch (mode) {
            case PLAIN:
                setLineSpacing(20);
                writeBytes( escByte, bangByte, (byte) modePlain);
                break;
            case BOLD:
                setLineSpacing(22);
                writeBytes( escByte, bangByte, (byte) modeBold);
                break;
            case DOUBLESIZE:
                setLineSpacing(24);
                writeBytes( escByte, bangByte, (byte) modeDoubleSize);
                break;
            case SMALL:
                setLineSpacing(8);
                writeBytes( escByte, bangByte, (byte) modeSmall);
                break;
            case MEDIO:
                setLineSpacing(22);
                writeBytes( escByte, bangByte, (byte) modeMedio);
                break;
            case FEED:
                writeBytes( escByte, bangByte, feedByte); //feed
                break;
            case WAIT:
                waitDelay();
                break;
            case CUSTOM:
                writeBytes( escByte, bangByte, setInitMode);
                break;
            default:
                setLineSpacing(20);
                writeBytes( nullByte, escByte, bangByte, (byte) modePlain);
                break;
        }

        this.writeString(text);

    }

    /**
     * Appends the four-digit buildCheckCode result and encodes Code 128 at the minimum width and
     * 80 dots tall. It then copies the modules into a black-and-white ARGB bitmap and stretches it
     * to 390 by 80 without filtering, before sending it as GS v 0 via printBitmap. A
     * WriterException is printed and nothing is sent.
     */
    public void printBarcode(String barcode) {

        try {
            String barcodeToPrint = String.format("%s%s", barcode, buildCheckCode(barcode));
            MultiFormatWriter barcodeWriter = new MultiFormatWriter();
            BitMatrix matrizBarcode = barcodeWriter.encode(barcodeToPrint, BarcodeFormat.CODE_128, 1, 80, null);

            int width = matrizBarcode.getWidth();
            int height = matrizBarcode.getHeight();

            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrizBarcode.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, matrizBarcode.getWidth(), 0, 0, width, height);

            // At 390 dots wide, rasterBytes packs 49 bytes per row: 48 full bytes plus 6 leftover
            // dots.
            bmp = Bitmap.createScaledBitmap(bmp, 390, 80, false);
            printBitmap(bmp);
        } catch (WriterException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Joins the arrays in argument order into one new array, sized by the first loop; for example,
     * lengths 5, 3 and 1 give 9 bytes. Every argument must be non-null.
     */
    private byte[] concatBytes(byte[]... bytes) {

        int bytesAdded = 0;
        for ( int i = 0; i < bytes.length; i++) {
            bytesAdded += bytes[i].length;
        }

        byte[] result = new byte[ bytesAdded ];

        int index = 0;
        for ( int i = 0; i < bytes.length; i++) {
            byte[] byteToAdd = bytes[i];
            for ( int j = 0; j < bytes[i].length; j++) {
                result[index] = byteToAdd[j];
                index++;
            }
        }

        for (int j = 0; j < result.length; j++) {
            if (result[j] == 51){
                byte previous = result[j-1];
            }
        }

        return result;
    }

    /**
     * Builds an ESC * 33 (24-dot double density) image by cutting the bitmap into bands of 24
     * rows. Each band is sent as a 5-byte header, 3 bytes per column and a line feed, and two line
     * feeds close the image. rows is height/24 + 1, so a 48-row image yields three bands, the last
     * one all blank.
     */
    private byte[] rasterizeBitmap(Bitmap bmp) {
        int rows = bmp.getHeight() / 24 + 1;
        int cols = bmp.getWidth();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        // per row: ESC/POS header + line feed, plus the initial and final entries
        byte[][] bytes = new byte[ ( rows * 2 ) + 2 + ( rows * cols )][];

        // Slot 0 stays empty, so band y occupies slot y*(2+cols)+1 for its header, slots +2 to
        // +1+cols for its columns and slot (2+cols)*(y+1) for its line feed. The final two feeds
        // take slot rows*(2+cols)+1, the last one in the array.
        bytes[0] = new byte[]{};

        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // nL and nH give the dot-column count; for example, 300 columns give 44 and 1.
        byte[] nHeader = {
                0x1B
                , 0x2A
                , 0x21
                , (byte) (cols % 256)
                , (byte) (cols / 256)
        };

        for (int y = 0; y < rows; y++) {
            int idxLineFeed = y * ( 2 + cols );
            bytes[ idxLineFeed + 1 ] = nHeader;
            for (int x = 0; x < cols; x++) {
                byte[] tuple = {0x00, 0x00, 0x00};
                // Dot k of the band goes to byte k/8 at bit 7 - k%8, so the top dot is the high
                // bit of the first byte. Any pixel whose ARGB int is nonzero sets a dot; only
                // fully transparent black (0) stays blank.
                for (int k = 0; k < 24; k++) {
                    if( y * 24 + k < bmp.getHeight() ) {
                        if (pixels[x + cols * (y * 24 + k )] != 0) {
                            tuple[k/8] += (byte) (0x80 >> (k % 8));
                        }
                    }
                }
                bytes[ idxLineFeed + 2 + x ] = tuple;
            }
            bytes[ (2+cols) * (y+1) ] = feedLines(1);
        }
        bytes[ rows * (2 + cols) + 1 ] = feedLines(2);

        return concatBytes( bytes );

    }

    /**
     * Builds a GS v 0 raster command in mode 0. Each row is packed 8 pixels per byte, most
     * significant bit first, and the width in bytes and the height in rows precede the data as
     * low/high pairs. Only pixels exactly equal to Color.WHITE stay blank.
     */
    protected byte[] rasterBytes(Bitmap bitmap) {

        // lowByte and highByte split an int into its little-endian byte pair; for example, 300
        // gives 44 and 1.
        Callback<Integer,Byte> lowByte = (int1) -> {
            int num = int1;
            byte lower = (byte) ((num >> 0) & 0xFF);
            return lower;
        };

        Callback<Integer,Byte> highByte = (int1) -> {
            int num = int1;
            byte higher = (byte) ((num >> 8) & 0xFF);
            return higher;
        };

        int[] values = {0, 128};

        // Rounds the width up to whole bytes: 12 pixels give 1 + 1 = 2 bytes, with pixels 8 to 11
        // in the high four bits of the second byte.
        int widthBinary = (bitmap.getWidth() / 8) + (bitmap.getWidth() % 8 > 0 ? 1 : 0);
        int heightBinary = bitmap.getHeight();

        byte[] binarizedBytes = new byte[heightBinary * widthBinary];

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int byteposition = y * widthBinary + (x / 8);
                // values[1] is 128, shifted right by x % 8, so x = 3 sets 0x10; OR-ing keeps the
                // earlier bits of the same byte.
                binarizedBytes[byteposition] |= (byte) (values[(bitmap.getPixel(x, y) == Color.WHITE ? 0 : 1)] >> x % 8);

            }
        }

        byte[] widthBytes = {(byte) lowByte.call(widthBinary), (byte) highByte.call(widthBinary)};
        byte[] heightBytes = {(byte) lowByte.call(bitmap.getHeight()), (byte) highByte.call(bitmap.getHeight())};

        byte[] command = new byte[8 + binarizedBytes.length];

        // The 8-byte header is GS 'v' '0', mode 0, then xL xH and yL yH.
        System.arraycopy(new byte[]{gsByte, 118, 48, 0, widthBytes[0], widthBytes[1], heightBytes[0], heightBytes[1]},
                0, command, 0, 8);
        System.arraycopy(binarizedBytes, 0, command, 8, binarizedBytes.length);

        return command;

    }

    /**
     * Replaces characters through the charsFrom/charsTo tables in index order, so a later pair can
     * rewrite the output of an earlier one.
     */
    public static String applyReplacements(String input) {
        for (int i = 0; i < charsFrom.length; i++) {
            input = input.replace(charsFrom[i], charsTo[i]);
        }
        return normalizeText(input);
    }
    /**
     * Splits the string into single characters, turns each '|' into "|*" and joins all the pieces
     * with '|', so "a|b" becomes "a||*|b".
     */
    public static String escapePipes(String s) {
        String[] f = s.split("");
        for (int j = 0; j < f.length; j++) {
            f[j] = f[j].replaceAll("\\|", "|*");
        }
        return TextUtils.join("|", f);
    }
    private static String normalizeText(String data) {
        return data.replaceAll("", "").replaceAll("", "")
                .replaceAll("", "");
    }
    /**
     * Exchanges byte i with byte transposition[i] for i from 0 to 8 in that order, in place on the
     * array from getBytes, so a later swap can move a byte placed by an earlier one.
     */
    public static byte[] swapBytes(String text) {

        byte[] measureBytes = text.getBytes();
        final int[] transposition = {};

        for (int i = 0; i < 9; i++) {
            byte tmp = measureBytes[i];
            measureBytes[i] = measureBytes[transposition[i]];
            measureBytes[transposition[i]] = tmp;
        }

        return measureBytes;

    }
    /**
     * Hashes the last 18 characters: starting from 5381, each byte updates h to 9h + byte, kept to
     * 32 bits, and the result is h mod 10000, so it has at most four digits. For a single byte 48,
     * h = 5381 * 9 + 48 = 48477, giving "8477". The value must have at least 18 characters, or
     * substring throws.
     */
    public static String computeCheckSum(String value) {

        String measureValue2_16 = value.substring(value.length() - 18);

        byte[] measureArray = swapBytes(measureValue2_16);

        long h = 5381L;

        for (int i = 0, len = measureArray.length; i < len; i++){
            // Since & binds more loosely than +, the mask applies to the whole sum, keeping h
            // between 0 and 2^32 - 1 before the next step.
            h = (h << 3) + h + measureArray[i] & 0xFFFFFFFFL;
        }

        return String.valueOf(h % 10000L);

    }

    /**
     * Left-pads the barcode with zeros to 18 characters; longer input is left as is, and
     * computeCheckSum then reads its last 18. It hashes the result and left-pads the hash to four
     * digits, so a hash of 47 becomes "0047". Any exception along the way returns the fixed
     * four-character fallback instead.
     */
    public static String buildCheckCode(String barcode) {
        try {
            String code = StringUtils.leftPad(barcode, 18, "0");
            code = StringUtils.rightPad(code, 18);

            String checkCode = computeCheckSum(code);
            return StringUtils.leftPad(checkCode, 4, '0');
        } catch (Exception ex) {
            return "7347";
        }
    }
    /**
     * Parses a queue of lines separated by '#', each "<MODE>|<text>|<0 or 1>", into LinhaImpressao
     * objects in order, skipping empty segments such as those from a leading or trailing '#'. A
     * '#' inside the text splits the line. An unknown mode name makes valueOf throw
     * IllegalArgumentException, and a segment with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<LinhaImpressao> parsePrintLines(String stringPrintQueue){

        List<LinhaImpressao> printLines = new LinkedList<>();
        String[] linhasInterpretadas = stringPrintQueue.split("#");
        String[] partsMembers;
        String linhaEscapada;

        for (String linhaInterpretada : linhasInterpretadas) {
            if(linhaInterpretada.equals("")){
                continue;
            }
            // "<mode>|<text>|<centred>", a '|' inside the text written as "|*" (the text may start with '*')
            linhaEscapada = linhaInterpretada;
            // The first alternative splits only at a '|' preceded solely by the mode name from the
            // start of the line; the second splits only at the '|' just before the final 0 or 1.
            // Pipes in the text therefore stay, so "BOLD|a|b|1" gives "BOLD", "a|b" and "1".
            partsMembers = linhaEscapada.split("(?<=^[A-Z_]{1,30})\\||\\|(?=[01]$)");

            LinhaImpressao linhaImpressao = new LinhaImpressao();

            linhaImpressao.setTipoImpresao(PrintMode.valueOf(partsMembers[0]));
            // Undoes the escape, turning each "|*" back into a single '|'.
            linhaImpressao.setLinha(partsMembers[1].replace("|*", "|"));
            linhaImpressao.setCentralizado(partsMembers[2].equals("1"));
            printLines.add(linhaImpressao);
        }
        return printLines;
    }
    /**
     * Returns the given number of LF bytes (0x0A); zero gives an empty array.
     */
    private byte[] feedLines (int lines) {
        byte[] feed = new byte[lines];
        for (int i = 0; i < lines; i++) {
            feed[i] = 0x0A; // ESC/POS command for feeding a line
        }
        return feed;
    }
    /**
     * Writes qtd separate "\n" strings; zero or a negative count writes nothing.
     */
    public void printNewLines(int qtd){
        for (int i = 0; i < qtd; i++) {
            this.writeString(lineFeed);
        }
    }
    // Advances the paper at the end of a print.
    public void feedPaper() {
        printNewLines(3);
    }
    public void printPlain(String text) {

        printStyled(text, PrintMode.PLAIN);

    }

    // Prints the text followed by two feed lines
    public void printTextWithFeed(String text) {

        // The spaces sent with FEED go through printText, which sends ESC ! 74, then prints the
        // space and a newline.
        printStyled(text, PrintMode.PLAIN);
        printStyled(" ", PrintMode.FEED);
        printStyled(" ", PrintMode.FEED);

    }

    /**
     * Encodes the code plus its check digits as Code 128, one row tall. That row is packed
     * MSB-first into bytes, with the width rounded up to a multiple of 8, then copied to fill
     * barcodeHeight rows. If the encoded row is 288 dots wide, that is 36 bytes per row and 36 *
     * 50 = 1800 bytes in all. Any exception yields null.
     */
    public RasterImage encodeBarcode128(String code) {


        RasterImage ri = new RasterImage();

        try {

            String barcodeToPrint = String.format("%s%s", code, buildCheckCode(code));
            MultiFormatWriter barcodeWriter = new MultiFormatWriter();
            BitMatrix matrix = barcodeWriter.encode(barcodeToPrint, BarcodeFormat.CODE_128, barcodeWidth, 1);
            // Passes the matrix through the passMatrix hook, which here returns it unchanged.
            matrix = passMatrix(matrix);

            int byteIdx = 0;

            if(matrix.getWidth() % 8 != 0){
                ri.setWidth((matrix.getWidth()/8+1)*8);
            } else {
                ri.setWidth(matrix.getWidth());
            }

            ri.setHeight(barcodeHeight);

            byte[] pixels = new byte[ri.getWidth() / 8 * ri.getHeight()];
            byte pixel;
            int allPixels = 0;
            for (int i = 0; i < matrix.getWidth(); i += 8) {
                pixel = 0;
                for (int j = 0; j < 8; j++) {
                    if(matrix.get(allPixels+j, 0)){
                        pixel += (byte) Math.pow(2, (7 - j));
                    }
                }
                allPixels += 8;
                pixels[byteIdx] = pixel;
                byteIdx++;
            }

            // repeat the single barcode row for the full height
            for (int i = 1; i < barcodeHeight; i++) {
                // After the first loop byteIdx holds the byte count of one row, so row i starts at
                // i * byteIdx.
                System.arraycopy(pixels,0,pixels,i*byteIdx,byteIdx);
            }

            ri.setData(pixels);

            return ri;

        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Returns its argument unchanged; subclasses can override it to adjust the barcode matrix
     * before packing.
     */
    public BitMatrix passMatrix(BitMatrix matrizBarcode){

        return matrizBarcode;
    }



    // QR code with check code, printed in chunks
    public void printQrCode(String text) {
        // Scales each QR module to 3 dots wide and 2 tall, so the byte width is the padded width *
        // 3 / 8 and the row count is the padded height * 2; a 24 by 24 matrix gives 9 bytes by 48
        // rows. The left margin comes from ReceiptPrinter.qtdMargemQrCode. A null from
        // encodeQrWithCheck makes ri.getData() throw here.
        RasterImage ri = encodeQrWithCheck(text, 3, 2);
        Log.wtf(SportingApplication.getLogTag(), "printQRCode width: ");
        printBitmapChunks(ri.getData(), ri.getWidth() * 3 / 8, ri.getHeight() * 2, ReceiptPrinter.qtdMargemQrCode);
    }

    /**
     * Encodes the text as a QR code with no quiet zone at qrWidth by qrHeight and pads the width
     * and height up to multiples of 8. Each dark module is scaled into a multWidth by multHeight
     * block, and every scaled row is packed MSB-first. The returned width and height are the
     * padded, unscaled sizes, so callers multiply by the factors themselves. Any exception yields
     * null.
     */
    public RasterImage encodeQr (String text, int multWidth, int multHeight) {

        RasterImage ri = new RasterImage();

        try {

            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();

            HashMap hintMap = new HashMap();
            hintMap.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hintMap);

            int byteIdx = 0;

            if(matrix.getWidth() % 8 != 0){
                ri.setWidth((matrix.getWidth()/8+1)*8);
            } else {
                ri.setWidth(matrix.getWidth());
            }

            if(matrix.getHeight() % 8 != 0){
                ri.setHeight((matrix.getHeight()/8+1)*8);
            } else {
                ri.setHeight(matrix.getHeight());
            }

            // Evaluated left to right: (width * multWidth / 8) bytes per row, times height *
            // multHeight rows; the padding keeps the division by 8 exact.
            byte[] pixels = new byte[ri.getWidth() *multWidth / 8 * ri.getHeight() *multHeight];
            byte pixel;

            BitMatrix bitMap = new BitMatrix(ri.getWidth() * multWidth, ri.getHeight() * multHeight);

            for(int y = 0; y < matrix.getHeight(); y++){
                for(int x = 0; x < matrix.getWidth(); x++){
                    if(matrix.get(x, y)){
                        for (int newY = 0; newY < multHeight; newY++) {
                            for (int newX = 0; newX < multWidth; newX++) {
                                bitMap.set( x*multWidth + newX, y*multHeight + newY);
                            }
                        }
                    }
                }
            }

            byteIdx = 0;

            for (int y = 0; y < ri.getHeight() *multHeight; y++) {
                for (int x = 0; x < ri.getWidth() *multWidth; x += 8) {
                    pixel = 0;
                    for (int k = 0; k < 8; k++) {
                        if(bitMap.get(x+k, y)){
                            // (byte) 128 is -128, but each bit is added at most once per byte, so
                            // the sum still sets exactly the dark bits.
                            pixel += (byte) Math.pow(2, (7 - k));
                        }
                    }
                    pixels[byteIdx] = pixel;
                    byteIdx++;
                }
            }

            ri.setData(pixels);

            return ri;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Follows the same steps as encodeQr, but appends the four-digit buildCheckCode result to the
     * text before encoding, and is static.
     */
    public static RasterImage encodeQrWithCheck (String text, int multWidth, int multHeight) {

        RasterImage ri = new RasterImage();

        try {

            text = String.format("%s%s", text, buildCheckCode(text));

            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();

            HashMap hintMap = new HashMap();
            hintMap.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hintMap);

            int byteIdx = 0;

            if(matrix.getWidth() % 8 != 0){
                ri.setWidth((matrix.getWidth()/8+1)*8);
            } else {
                ri.setWidth(matrix.getWidth());
            }

            if(matrix.getHeight() % 8 != 0){
                ri.setHeight((matrix.getHeight()/8+1)*8);
            } else {
                ri.setHeight(matrix.getHeight());
            }

            byte[] pixels = new byte[ri.getWidth() *multWidth / 8 * ri.getHeight() *multHeight];
            byte pixel;

            BitMatrix bitMap = new BitMatrix(ri.getWidth() * multWidth, ri.getHeight() * multHeight);

            for(int y = 0; y < matrix.getHeight(); y++){
                for(int x = 0; x < matrix.getWidth(); x++){
                    if(matrix.get(x, y)){
                        for (int newY = 0; newY < multHeight; newY++) {
                            for (int newX = 0; newX < multWidth; newX++) {
                                bitMap.set( x*multWidth + newX, y*multHeight + newY);
                            }
                        }
                    }
                }
            }

            byteIdx = 0;

            for (int y = 0; y < ri.getHeight() *multHeight; y++) {
                for (int x = 0; x < ri.getWidth() *multWidth; x += 8) {
                    pixel = 0;
                    for (int k = 0; k < 8; k++) {
                        if(bitMap.get(x+k, y)){
                            pixel += (byte) Math.pow(2, (7 - k));
                        }
                    }
                    pixels[byteIdx] = pixel;
                    byteIdx++;
                }
            }

            ri.setData(pixels);

            return ri;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Works like printQrCode, but without the check code and with the fixed value 80 sent as the
     * GS L left margin.
     */
    public void printQrCodeRaw(String text) {
        RasterImage ri = encodeQr(text, 3, 2);
        Log.wtf(SportingApplication.getLogTag(), "printQRCode width: ");
        printBitmapChunks(ri.getData(), ri.getWidth() * 3 / 8, ri.getHeight() * 2, 80);
    }


    /**
     * Returns a new white RGB_565 bitmap that is width dots wide and as tall as bmp, with bmp
     * drawn at x = width/2 - bmp.getWidth()/2; a 300-dot image on 380 dots starts at 40. An image
     * wider than width is clipped on both sides.
     */
    public Bitmap centerOnCanvas(Bitmap bmp, int width) {
        TextPaint tp = new TextPaint();
        Typeface font = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        tp.bgColor = Color.BLACK;
        tp.setTextAlign( Paint.Align.LEFT);
        tp.setTextSize(20);
        tp.setAntiAlias(true);
        tp.setTypeface(font);

        Bitmap centralizado = Bitmap.createBitmap(width, bmp.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(centralizado);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, width/2-bmp.getWidth()/2, 0, tp);

        return centralizado;

    }

    /**
     * Encodes the data as a QR code with error correction level Q and no quiet zone at the
     * requested size. The modules are copied into a black-and-white ARGB bitmap the size of the
     * matrix ZXing returns. Invalid arguments or an encoding failure return null.
     */
    public Bitmap createQrBitmap(String data, int w, int h) {
        BitMatrix matrizQr;
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            hints.put(EncodeHintType.MARGIN, 0);
            matrizQr = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        } catch (WriterException e) {
            return null;
        }
        w = matrizQr.getWidth();
        h = matrizQr.getHeight();

        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrizQr.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
    /**
     * Prints a test sheet: one label per ESC ! mode byte, then a Code 128 barcode and QR codes
     * through printCenteredRaster, printBitmap (with and without centring) and printBitmapChunks.
     * Each image sits in its own try block, so one failure is printed and the rest still run. The
     * last mode byte sent stays in force for later text.
     */
    public void printFontSamples(){
        writeBytes(escByte, bangByte, (byte) 0x20);

        writeString("FONT_24");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) 0x30);

        writeString("24_DOBRO_ALTURA");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) 0x21);

        writeString("FONT_32");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) 0x31);

        writeString("32_DOBRO_ALTURA");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) 0x00);

        writeString("FONT_48");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) (0x08));

        writeString("48_BOLD");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) (0x10));

        writeString("48_DOBRO_ALTURA");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) (0x01));

        writeString("FONT_64");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) (0x01 | 0x08));

        writeString("64_BOLD");
        writeString(lineFeed);

        writeBytes(escByte, bangByte, (byte) (0x01 | 0x10));

        writeString("64_DOBRO_ALTURA");
        writeString(lineFeed);


        try {
            RasterImage ri = encodeBarcode128("123456789012345678901234567890");
            // Recovers the bytes per row from the total size; a 36-byte row over 50 rows gives 36.
            int rasterByteWidth = ri.getData().length / ri.getHeight();

            printCenteredRaster(ri.getData(), rasterByteWidth,ri.getHeight());

        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {

            writeString("QR_NEW");
            writeString(lineFeed);

            Bitmap bitmap = createQrBitmap("123456789012345678901234567890",300, 300);

            printBitmap(centerOnCanvas(bitmap, 380));

            printBitmap(bitmap);

        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            RasterImage ri = encodeBarcode128("123456789012345678901234567890");
            int rasterByteWidth = ri.getData().length / ri.getHeight();

            // Only half the rows are passed, so only the top half of the barcode is sent.
            printBitmapChunks(ri.getData(), rasterByteWidth, ri.getHeight()/2,  0);


        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            RasterImage ri = encodeQrWithCheck("1234567890", 6, 6);
            printCenteredRaster(ri.getData(), ri.getWidth() *6/8, ri.getHeight() *6);

        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            RasterImage ri = encodeQrWithCheck("1234567890", 4, 8);
            printBitmapChunks(ri.getData(), ri.getWidth() *4/8, ri.getHeight() *8, ReceiptPrinter.qtdMargemQrCode);

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends the raster data as one GS v 0 image, with leftMargin zero bytes in front of each row
     * so it sits mid-paper. The printer width from getIntLarguraImpressao is used in the same byte
     * units as b: a width of 48 and b = 36 give 24 - 18 = 6 padding bytes and rows of 42 bytes. A
     * raster wider than the paper makes leftMargin negative, and the array allocation throws.
     */
    public void printCenteredRaster(byte[] rasterData, int b, int y) throws InterruptedException {

        int bytesPrinter = printerDevice.getIntLarguraImpressao() / 2;
        int bytesRaster = b / 2;
        int leftMargin = bytesPrinter - bytesRaster;
        byte[] CenteredBytes = new byte[leftMargin];
        byte[] feedToPrint = new byte[leftMargin * y + b * y + 8];

        for (int i = 0; i < leftMargin; i++){
            CenteredBytes[i] = 0;
        }

        // xL carries b + leftMargin with xH fixed at 0, so padded rows must be under 256 bytes; yL
        // and yH carry the row count.
        byte[] nHeader = {
                gsByte
                , 118
                , 48
                , 0
                , (byte) (b + leftMargin)
                , 0
                , (byte) (y % 256)
                , (byte) (y / 256)
        };

        int currentRow = 0;

        System.arraycopy(nHeader, 0, feedToPrint, 0, 1*8);

        for (currentRow = 0; currentRow < y; currentRow++) {

            // Output row r starts at 8 + r * (b + leftMargin), with the zero padding first and
            // then row r of the raster.
            System.arraycopy(CenteredBytes, 0, feedToPrint, currentRow * (b + leftMargin) + 1*8, leftMargin);
            System.arraycopy(rasterData, currentRow * b, feedToPrint, currentRow * (b + leftMargin) + leftMargin + 1*8, b);

        }

        writeBytes(feedToPrint);

    }
    protected static byte[] buildHeader (boolean printCenter, boolean printRight, boolean printDoubleHeight, boolean printDoubleWidth, boolean printBold) {
        return new byte[] {};
    }

    /**
     * Sends row-major raster data (b bytes per row, y rows) as ESC * strips 8 rows tall.
     * transposeBits converts each strip into one byte per dot column, each strip is followed by
     * "\n", and line spacing 0 makes the strips touch. A positive qtdMargemQrCode is first sent as
     * a GS L left margin. Exceptions in the loop are swallowed, and default spacing is restored on
     * both paths.
     */
    @SneakyThrows
    public void printBitmapChunks (byte[] rasterData, int b, int y, int qtdMargemQrCode){
        try {

            // ESC * m nL nH: a strip of 8-dot columns at double density (m = 1), its column count below
            byte[] header = {escByte, 0x2A, 1, 0, 0};

            // imgBytes holds one strip of up to 8 rows (b * 8 bytes) and is reused for each strip.
            int imgSize = b * 8;
            byte[] imgBytes = new byte[imgSize];

            //header com tamanho do pedaço de bitmap a enviar
            byte[] nHeaderSize = new byte[imgSize + 5];

            setLineSpacing(0);

            if (qtdMargemQrCode > 0) {
                writeBytes(gsByte, (byte) 'L', (byte) (qtdMargemQrCode & 0xFF), (byte) (qtdMargemQrCode >> 8));
            }


            int idx = 0; //posição atual nos dados da imagem

            int toSendY = 8;

            // For a full strip imgSize is b * 8, which equals the number of dot columns, so it
            // also serves as nL nH; b = 9 gives 72 columns, nL 72 and nH 0. When fewer than 8 rows
            // remain, toSendY becomes y % 8.
            while (idx < b * y) {

                if (idx + toSendY * b > b * y) {
                    toSendY = y % 8;
                } else {
                    toSendY = 8;
                }

                imgSize = b * toSendY;

                System.arraycopy(rasterData, idx, imgBytes, 0, imgSize);

                int y1, y2;

                y1 = imgSize % 256;
                y2 = imgSize / 256;

                header[3] = (byte) y1;  //y1
                header[4] = (byte) y2;  //y2

                System.arraycopy(header, 0, nHeaderSize, 0, 5);
                byte[] transposed = transposeBits(imgBytes, b, toSendY);

                // transposeBits returns null only for a non-positive size or a null array, and
                // that ends the loop.
                if (transposed == null) {
                    break;
                }

                System.arraycopy(transposed, 0, nHeaderSize, 5, imgSize);

                writeBytes(Arrays.copyOf(nHeaderSize, imgSize + 5));
                writeString("\n");

                // idx advances by whole rows (b * toSendY bytes), so the next strip starts at its
                // first row.
                idx += imgSize;

            }

            resetLineSpacing();

        } catch (Exception ex){
            // failures while sending the chunks are ignored
        } finally {
            resetLineSpacing();

            if (qtdMargemQrCode > 0) {
                socket.getOutputStream().write(new byte[]{}, 0, 0);
            }

        }



    }
    /**
     * Converts y rows of b bytes (row-major, leftmost dot in bit 7) into b * 8 column bytes for
     * ESC *. The byte for dot column j*8 + cBit gets bit 7 - i set when row i is dark there, so
     * row 0 is the top bit; for example, 0x80 in the first byte of row 0 sets bit 7 of output byte
     * 0. A non-positive b * y or a null array returns null.
     */
    public static byte[] transposeBits(byte[] bitmap, int b, int y){

        int sendSize = b*y;
        if (sendSize <= 0 || bitmap == null) {
            return null;
        }

        byte[] printable = new byte[b * 8];
        int idx = 0;

        for (int j = 0; j < b; j++) {
            for (int cBit = 0; cBit < 8; cBit++) {
                for (int i = 0; i < y; i++) {
                    if ((bitmap[i * b + j] & intPow(2, 7 - cBit)) > 0) {
                        printable[idx] += intPow(2, 7 - i);
                    }
                }
                idx++;
            }
        }

        return printable;
    }

    /**
     * Multiplies base by itself exponent - 1 times, so intPow(2, 7) = 128. An exponent of 0
     * returns 1, and a negative exponent returns base unchanged.
     */
    public static int intPow(int base, int exponent) {
        int ret = base;
        if (exponent == 0) {
            return 1;
        }
        for (int i = exponent - 1; i > 0; i--) {
            ret = base * ret;
        }
        return ret;
    }


    /**
     * Sends the bitmap as ESC * 24-dot bands via rasterizeBitmap, then three line feeds.
     */
    public void printImage(Bitmap bitmap) {

        writeBytes(rasterizeBitmap(bitmap));
        printNewLines(3);

    }
    /**
     * Works like printImage, but with a caller-chosen number of trailing line feeds; zero or less
     * adds none.
     */
    public void printImageFeed(Bitmap bitmap, int feed) {

        writeBytes(rasterizeBitmap(bitmap));
        if( feed > 0 ) {
            printNewLines(feed);
        }

    }

    /**
     * Sends the bitmap as GS v 0 blocks of up to 160 rows. Each row is packed 8 pixels per byte
     * into feedLine, and after every 160th row the header and buffer are written and the buffer
     * restarts. A final partial block gets its own row count in the header, so 400 rows go out as
     * 160, 160 and 80. Only width / 8 whole bytes per row are sent, so up to 7 trailing pixels are
     * dropped, and the byte width must stay under 256 because xH is 0.
     */
    public void printRasterImage (Bitmap bitmap, boolean wait) throws InterruptedException, IOException {
        int height = bitmap.getHeight();
        height += 20;
        byte[] feedLine = new byte[bitmap.getWidth() / 8 * 160];
        int imgSize = bitmap.getWidth() / 8 * height;
        byte[] imageToSend = new byte[imgSize + 8];

        byte[] nHeader = new byte[]{
                gsByte
                , 118
                , 48
                , 0
                , (byte) (bitmap.getWidth() / 8)
                , 0
                , (byte) 160
                , (byte) 0
        };

        boolean m1;
        boolean m2;
        boolean m3;
        boolean m4;
        boolean m5;
        boolean m6;
        boolean m7;
        boolean m8;


        int currentRow;
        int charIdx = 0;

        for(currentRow = 0; currentRow < bitmap.getHeight(); currentRow++){

            for (int i = 0; i < bitmap.getWidth()/8; i++) {

                m1 = false;
                m2 = false;
                m3 = false;
                m4 = false;
                m5 = false;
                m6 = false;
                m7 = false;
                m8 = false;

                // A dot prints when the pixel is neither opaque white (-1) nor fully transparent
                // (0).
                if(bitmap.getPixel(8*i + 0, currentRow) != -1 && bitmap.getPixel(8*i + 0, currentRow) != 0){
                    m1 = true;
                }
                if(bitmap.getPixel(8*i + 1, currentRow) != -1 && bitmap.getPixel(8*i + 1, currentRow) != 0){
                    m2 = true;
                }
                if(bitmap.getPixel(8*i + 2, currentRow) != -1 && bitmap.getPixel(8*i + 2, currentRow) != 0){
                    m3 = true;
                }
                if(bitmap.getPixel(8*i + 3, currentRow) != -1 && bitmap.getPixel(8*i + 3, currentRow) != 0){
                    m4 = true;
                }
                if(bitmap.getPixel(8*i + 4, currentRow) != -1 && bitmap.getPixel(8*i + 4, currentRow) != 0){
                    m5 = true;
                }
                if(bitmap.getPixel(8*i + 5, currentRow) != -1 && bitmap.getPixel(8*i + 5, currentRow) != 0){
                    m6 = true;
                }
                if(bitmap.getPixel(8*i + 6, currentRow) != -1 && bitmap.getPixel(8*i + 6, currentRow) != 0){
                    m7 = true;
                }
                if(bitmap.getPixel(8*i+7, currentRow) != -1 && bitmap.getPixel(8*i+7, currentRow) != 0){
                    m8 = true;
                }

                // m1 is the leftmost pixel and becomes bit 7 (128); m8 becomes bit 0.
                feedLine[charIdx] = (byte) (
                        128 * (m1? 1 : 0) +
                                64 * (m2? 1 : 0)  +
                                32 * (m3? 1 : 0)  +
                                16 * (m4? 1 : 0)  +
                                8 * (m5? 1 : 0)  +
                                4 * (m6? 1 : 0)  +
                                2 * (m7? 1 : 0)  +
                                1 * (m8? 1 : 0));

                charIdx++;

            }

            // send every block of 160 rows
            if((currentRow + 1) % 160 == 0){

                writeBytes(nHeader);
                writeBytes(feedLine);

                // When wait is set, each block is followed by a two-second pause.
                if(wait) {
                    Thread.sleep(2000);
                }

                charIdx = 0;

            }

        }

        if(bitmap.getHeight() % 160 > 0){

            int y = (bitmap.getHeight() % 160);

            // Only the rows of the last block are sent; the rest of feedLine still holds data from
            // the previous block and is not sent.
            byte[] lastBytes = Arrays.copyOf(feedLine, bitmap.getWidth() / 8 * y);

            nHeader[6] = (byte)(y % 256);  //y1
            nHeader[7] = (byte)(y / 256);  //y2

            writeBytes(nHeader);

            writeBytes(lastBytes);

            if(wait) {
                Thread.sleep(2000);
            }

        }

        printNewLines(3);


    }

    /**
     * Prints BitmapCanhoto, then BitmapBoleto, each through printImage and so each followed by
     * three line feeds.
     */
    public void printBoleto(BoletoPrint boleto) {
        printImage(boleto.BitmapCanhoto);

        printImage(boleto.BitmapBoleto);
    }

    /**
     * Line types used in print queues: parsePrintLines looks them up by name, while fromInt maps
     * numeric codes. WAIT and CARTELA share code 21, and fromInt(21) returns WAIT.
     */
    public enum PrintMode {
        CUSTOM(-1),
        PLAIN(0),
        BOLD(1),
        DOUBLESIZE(3),
        SMALL(4),
        MEDIO(5),
        FEED(10),
        QRCODE(15),
        BARCODE(16),
        IMAGE(17),
        TESTE(18),
        CUT(19),
        SMALLER(20),
        WAIT(21),
        CARTELA(21),
        QRCODE_RAW(22),
        EXTENDED(23),
        EXTENDED_BOLD(24),
        EXTENDED_SMALL(25),
        QRCODE_RAW_HIPERLINK(26);

        public int printMode;
        PrintMode(int printMode) {
            this.printMode = printMode;
        }

        /**
         * Maps a numeric code to its mode. Codes without a case, including -1 and 22 to 26, fall
         * to PLAIN, so CUSTOM, CARTELA, QRCODE_RAW and the EXTENDED and HIPERLINK modes are never
         * returned.
         */
        public static PrintMode fromInt(int intPrintMode){
            switch (intPrintMode) {
                case 18:
                    return PrintMode.TESTE;
                case 10:
                    return PrintMode.FEED;
                case 1:
                    return PrintMode.BOLD;
                case 4:
                    return PrintMode.SMALL;
                case 15:
                    return PrintMode.QRCODE;
                case 16:
                    return PrintMode.BARCODE;
                case 3:
                    return PrintMode.DOUBLESIZE;
                case 19:
                    return PrintMode.CUT;
                case 5:
                    return PrintMode.MEDIO;
                case 17:
                    return PrintMode.IMAGE;
                case 20:
                    return PrintMode.SMALLER;
                case 21:
                    return PrintMode.WAIT;
                case 0:
                default:
                    return PrintMode.PLAIN;
            }
        }
     }

    /**
     * Stores the socket for every later write, sends an empty write and a single zero byte, then
     * waits 200 ms before returning. A null socket returns at once and leaves any previous socket
     * in place.
     */
    public void connect(BluetoothSocket socket) throws IOException, InterruptedException {
        if (socket == null) {
            return;
        }
        byte[] buffer = {};
        this.socket = socket;
        socket.getOutputStream().write(buffer, 0, buffer.length);
        this.socket.getOutputStream().write(0);
        Thread.sleep(200);
    }

    public void release(){
    }
    /**
     * Encodes with the platform default charset, so how characters outside it print depends on
     * that charset.
     */
    protected void writeString(String psText) {
        writeBytes(psText.getBytes());
    }
    /**
     * Resets the shared static QR, barcode and print sizes on every construction, so values
     * changed earlier, by any instance, go back to these defaults.
     */
    public BasePrinter(Impressora printer){
        qrWidth = 24;
        qrHeight = 24;
        barcodeWidth = 288;
        barcodeHeight = 50;
        printWidthDots = 280;
        printHeightDots = 180;
        this.printerDevice = printer;
    }
    /**
     * Sleeps for waitMillis; an interruption is printed and the method returns early.
     */
    public void waitDelay(){
        try {
            Thread.sleep(waitMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * ESC @, which initializes the printer in ESC/POS.
     */
    protected static byte[] resetCommand() {
        return new byte[]{27, 64};
    }
    /**
     * ESC 3 n sets the line spacing to n dots; only the low byte of dots is sent, so values above
     * 255 wrap.
     */
    protected void setLineSpacing(int dots) {
        writeBytes((byte) 27, (byte) 51, (byte) dots);
    }

    /**
     * Sends the whole bitmap as a single GS v 0 raster command built by rasterBytes.
     */
    public void printBitmap(Bitmap image) {
        writeBytes(rasterBytes(image));
    }


    @SneakyThrows
    public void writeBytes(byte... buffer) {
        this.socket.getOutputStream().write(buffer, 0, buffer.length);
    }

    /**
     * ESC 2 restores the printer's default line spacing.
     */
    public void resetLineSpacing() {
        writeBytes(escByte, (byte) 50);
    }

    @SneakyThrows
    public void flushOutput() {
        this.socket.getOutputStream().flush();
    }
}
