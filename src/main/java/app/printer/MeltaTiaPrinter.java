/*
 * Drives a printer device taken from the SDK's POSTerminal. connect must run first, because it
 * fills the printer field that every print method uses. Text goes out through printer.printText
 * with a Format whose size and bold parameters come from PrintMode. Rasters, QR codes and barcodes
 * become Bitmaps, through ReceiptPdfExporter or encodeBarcode, and are sent with printBitmap,
 * centered except for barcodes. printStyled handles the code and cut modes itself and hands every
 * other mode to printText.
 */
package app.printer;

import lombok.SneakyThrows;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import app.betting3.ReceiptPdfExporter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import com.meltatia.Device;
import com.meltatia.DeviceException;
import com.meltatia.POSTerminal;
import com.meltatia.printer.Format;
import com.meltatia.printer.PrinterDevice;
import com.meltatia.sdk.printer.impl.PrinterDeviceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import com.google.zxing.common.BitMatrix;

public class MeltaTiaPrinter extends BasePrinter implements PrinterConnection {

    /**
     * Null until connect assigns it.
     */
    private PrinterDevice printer;

    public MeltaTiaPrinter(Impressora printerDevice) {
        super(printerDevice);
        this.printerDevice = printerDevice;
        // Writes a static column count on ReceiptPrinter, so constructing this printer changes a
        // value shared by every user of that class.
        ReceiptPrinter.qtdColunasSmallerImpressora = 42;
    }

    /**
     * Replaces only the last occurrence. replaceLast("a\nb\n", "\n", "") gives "a\nb", and a
     * string without the target comes back unchanged.
     */
    private String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        if (pos > -1) {
            return string.substring(0, pos)
                    + replacement
                    + string.substring(pos + toReplace.length());
        } else {
            return string;
        }
    }
    @Override
    @SneakyThrows
    public void printText(final String text, final PrintMode printMode) {
        Format format = new Format();
        // A newline is appended, then removed again for every mode except FEED. "Total\n"
        // therefore stays "Total\n" and "Total" stays "Total"; only FEED keeps the extra newline.
        String line = applyReplacements(text) + "\n";
        if (printMode != PrintMode.FEED) {
            line = replaceLast(line, "\n", "");
        }
        try {
            switch (printMode) {
                // CUT and FEED print a bare newline first and still print line below, with a
                // Format that has no parameters set. WAIT likewise prints line after its delay.
                case CUT:
                case FEED:
                    printer.printText("\n");
                    break;
                case WAIT:
                    waitDelay();
                    break;
                case EXTENDED:
                    format.setParameter("size", "large");
                    format.setParameter("bold", "true");
                    break;
                case DOUBLESIZE:
                    // DOUBLESIZE starts on a fresh line before the medium bold text.
                    line = "\n" + line;
                    format.setParameter("size", "medium");
                    format.setParameter("bold", "true");
                    break;
                case SMALLER:
                    format.setParameter("size", "small");
                    break;
                case BOLD:
                    format.setParameter("size", "medium");
                    format.setParameter("bold", "true");
                    break;
                case MEDIO:
                case SMALL:
                case PLAIN:
                case CUSTOM:
                case QRCODE:
                case QRCODE_RAW:
                case BARCODE:
                default:
                    format.setParameter("size", "medium");
                    break;
            }
            printer.printText(format, line);
        } catch (Exception e) {
            // Any SDK failure is wrapped in an IOException, which SneakyThrows lets escape without
            // a throws clause.
            throw new IOException(e);
        }
    }

    @Override
    public void printCenteredRaster(byte[] arrImagem, int bytesPerWidth, int height) {
        try {
            Imagem imagem = new Imagem();
            imagem.arrImagem = arrImagem;
            imagem.tnyAltura = height;
            // Imagem width is in pixels, eight per byte, so 48 bytes per row give 384 pixels.
            // Failures are printed and not rethrown.
            imagem.tnyLargura = bytesPerWidth * 8;
            Bitmap bitmap = ReceiptPdfExporter.imagemToBitmap(imagem);
            Format format = new Format();
            format.setParameter("align", "center");
            printer.printBitmap(format, bitmap);
        } catch (DeviceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printImageFeed(Bitmap bitmap, int feed) {
        try {
            Format format = new Format();
            format.setParameter("align", "center");
            printer.printBitmap(format, bitmap);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flushOutput() {}

    @Override
    public void printQrCode(String text) {
        Format format = new Format();
        try {
            // The QR code is drawn as a 250 by 250 bitmap; a DeviceException is printed and
            // swallowed.
            Bitmap bitmap = encodeBarcode(text, 250, 250, BarcodeFormat.QR_CODE);
            format.setParameter("align", "center");
            printer.printBitmap(format, bitmap);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SneakyThrows
    public void printStyled(String text, PrintMode printMode) {
        switch (printMode) {
            case QRCODE:
                Log.wtf(SportingApplication.getLogTag(), "printString GrupoE, QRCODE");
                // QRCODE prints the text with its check code appended; QRCODE_RAW prints it
                // unchanged.
                printQrCode(text + buildCheckCode(text));
                return;
            case QRCODE_RAW:
                Log.wtf(SportingApplication.getLogTag(), "printString GrupoE, QRCODE");
                printQrCode(text);
                return;


            case CUT:
                try {
                    printer.cutPaper();
                } catch (DeviceException e) {
                    e.printStackTrace();
                }
                return;


            case BARCODE:
                // Barcodes use CODE_128 at 400 by 90 with the check code appended, and are printed
                // without a Format, so no centering parameter is passed.
                Bitmap bitmap = encodeBarcode(text + buildCheckCode(text), 400, 90, BarcodeFormat.CODE_128);
                try {
                    printer.printBitmap(bitmap);
                } catch (DeviceException e) {
                    e.printStackTrace();
                }
                return;
            default:
                printText(text, printMode);

        }

    }


    /**
     * Styling here comes from printMode alone, through printText.
     */
    @Override
    @SneakyThrows

    public void printCustomStyled(String text, PrintMode printMode, byte mode) {
        printText(text, printMode);
    }

    @Override
    @SneakyThrows
    public void printFontSamples() {
        printText("FONT_EXTRA_SMALL", PrintMode.SMALLER);
        printText("FONT_SMALL", PrintMode.SMALL);
        printText("FONT_MEDIUM", PrintMode.MEDIO);
        printText("FONT_LARGE", PrintMode.DOUBLESIZE);
        printText("FONT_BOLD", PrintMode.BOLD);
        printText("", PrintMode.FEED);
        printText("", PrintMode.FEED);
    }

    /**
     * Closes the printer when it reports that it is not open.
     */
    @Override
    public void close() throws DeviceException {
        // The device is fetched by name instead of being read from the printer field. Of the
        // DeviceExceptions raised by checkOpened, only code -1 leads to close; the others are
        // swallowed.
        Device tempPrinter = (PrinterDevice) POSTerminal.getInstance(SportingApplication.getAppContext())
                .getDevice("meltatia.device.printer");
        if (tempPrinter != null) {
            try {
                ((PrinterDeviceImpl) tempPrinter).checkOpened();
            } catch (DeviceException e) {
                if (e.getCode() == -1) {
                    tempPrinter.close();
                }
            }
        }
    }

    /**
     * Encodes contents with ZXing into a black-on-transparent ARGB bitmap of the requested size.
     * The encoder width is at least 95, so for desiredWidth 60 the matrix is 95 wide and only its
     * first 60 columns are copied, while 400 is used as given. Unset pixels stay 0, which is fully
     * transparent. A failure is printed, and null is returned if it happens before the bitmap is
     * created.
     */
    public Bitmap encodeBarcode(String contents, int desiredWidth, int desiredHeight, BarcodeFormat format) {
        int width, height;
        Bitmap bitmap = null;
        // the encoder gets at least 95 columns; the bitmap keeps the requested size
        int encodeWidth = Math.max(95, desiredWidth);
        try {

            width = desiredWidth;
            height = desiredHeight;

            MultiFormatWriter writer = new MultiFormatWriter();

            BitMatrix  bitMatrix = writer.encode(contents, format,
                    encodeWidth, height, null);

            bitMatrix.getWidth();
            bitMatrix.getHeight();

            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[offset + x] = 0xFF000000;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void connect(BluetoothSocket socket) {
    }

    @Override
    public void connect() throws DeviceException {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // A matching paired device makes the printer field be fetched from POSTerminal; otherwise
        // the field keeps its earlier value. If it is still null, or open fails, the catch path
        // fetches the device again, releases it through close and opens it once more. A second
        // failure propagates.
        if (pairedDevices.size() > 0) {
            // looking for pairedDevice with address
            for (BluetoothDevice tempDevice : pairedDevices) {
                if (tempDevice.getAddress().equalsIgnoreCase("")) {

                    printer = (PrinterDevice) POSTerminal.getInstance(SportingApplication.getAppContext()).getDevice("meltatia.device.printer");

                }
            }

        }
        try {

            printer.open();
        } catch (Exception e) {

            // If printer can't be found, try to retrieve a new instance, released first when an
            // earlier connection left it open
            printer = (PrinterDevice) POSTerminal.getInstance(SportingApplication.getAppContext()).getDevice("meltatia.device.printer");
            close();
            printer.open();
        }
    }
}
