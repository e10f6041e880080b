/*
 * Prints through a bound Android system service. Each VerifonePrinter call maps its PrintMode to a
 * font, bold flag, image, QR code or barcode request, and the static VerifoneServiceClient sends
 * that request to the PrinterService it holds. The service reference is a static field filled
 * asynchronously by bindService. connect must therefore have been called, and the binding
 * completed, before any print call, because every print method of the client dereferences it.
 * Service errors are printed and swallowed.
 */
package app.printer;

import lombok.SneakyThrows;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.betting3.ReceiptPdfExporter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;

import app.callback.Callback;

import com.google.zxing.WriterException;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import s8.DeviceManager;
import s8.PrinterCallbacks;
import s8.PrinterService;

public class VerifonePrinter extends BasePrinter implements PrinterConnection {


    public VerifonePrinter(final Impressora printerDevice) {
        super(printerDevice);
        this.printerDevice = printerDevice;
    }

    @Override
    public void printText(final String text, final PrintMode printMode) {
        String line = applyReplacements(text);

        // PLAIN, MEDIO, DOUBLESIZE and any unlisted mode all print in font 2, and SMALL and
        // SMALLER in font 1, so DOUBLESIZE sends the same request as PLAIN. BOLD uses font 2 with
        // bold set.
        switch (printMode) {
            case PLAIN:
                VerifoneServiceClient.printWithFont(line, 2);
                break;
            case SMALL:
                VerifoneServiceClient.printWithFont(line, 1);
                break;
            case DOUBLESIZE:
                VerifoneServiceClient.printWithFont(line, 2);
                break;
            case BOLD:
                VerifoneServiceClient.printBold(line);
                break;
            case MEDIO:
                VerifoneServiceClient.printWithFont(line, 2);
                break;
            // FEED, CUT and WAIT never print the text; CUT sends nothing.
            case FEED:
                VerifoneServiceClient.feedPaper();
                break;
            case CUT:
                break;
            // WAIT calls startPrint through initCallback before the inherited delay.
            case WAIT:
                VerifoneServiceClient.initCallback();
                waitDelay();
                break;
            case SMALLER:
                VerifoneServiceClient.printWithFont(line, 1);
                break;
            default:
                VerifoneServiceClient.printWithFont(line, 2);
                break;
        }
    }


    @Override
    public void printCenteredRaster(byte[] arrImagem, int bytesPerWidth, int height) {
        Imagem imagem = new Imagem();
        imagem.arrImagem = arrImagem;
        imagem.tnyAltura = height;
        // Width is in pixels, eight per byte, so 48 bytes give 384.
        imagem.tnyLargura = bytesPerWidth * 8;
        VerifoneServiceClient.printBitmap(ReceiptPdfExporter.imagemToBitmap(imagem));
    }

    /**
     * Only starts the binding; the service field is set later, when the connection callback runs.
     */
    @Override
    public void connect() {
        VerifoneServiceClient.getService();
    }

    /**
     * The check code is appended here, so printStyled's QRCODE case prints the code plus its check
     * code, while QRCODE_RAW prints it unchanged.
     */
    @Override
    public void printQrCode(String code) {
        VerifoneServiceClient.printQrRaw(String.format("%s%s", code, buildCheckCode(code)));
    }


    @Override
    public void printStyled(String text, PrintMode printMode) {
        switch (printMode) {
            // CUT ends in cutPaper and prints nothing.
            case CUT:
                cutPaper();
                break;

            case QRCODE:
                printQrCode(text);
                return;
            case QRCODE_RAW:
                printQrCodeRaw(text);
                return;
            case BARCODE:
                printBarcode(text);
                return;
            default:
                printText(text, printMode);

        }

    }


    @Override
    public void printBarcode(String barcode) {
        VerifoneServiceClient.printCentered(barcode);
    }

    @Override
    public void printQrCodeRaw(String code) {

        VerifoneServiceClient.printQrRaw(code);
    }



    /**
     * A failure in any sample stops the remaining samples; it is printed and not rethrown.
     */
    @Override
    public void printFontSamples() {
        try {
        printStyled("Font Smaller", PrintMode.SMALLER);
        printStyled("Font Small", PrintMode.SMALL);
        printStyled("Font Plain", PrintMode.PLAIN);
        printStyled("Font Medium", PrintMode.MEDIO);
        printStyled("Font DoubleSize", PrintMode.DOUBLESIZE);
        printStyled("Font Bold", PrintMode.BOLD);
        printStyled("QRCode", PrintMode.QRCODE);
        printStyled("", PrintMode.FEED);
        printStyled("QRCodeRaw", PrintMode.QRCODE_RAW);
        printStyled("", PrintMode.FEED);
        printStyled("", PrintMode.FEED);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public void close() {
    }

    public void cutPaper() {
    }

    /**
     * Release calls startPrint through initCallback, as WAIT does.
     */
    @Override
    public void release() {
        VerifoneServiceClient.initCallback();
    }




    /**
     * Same trimming as the ESC/POS printer: the row is copied from its first set bit up to the
     * same distance from the right end, so a 100-bit row starting at 10 keeps bits 10 to 89.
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
    private static class VerifoneServiceClient {

        /**
         * Shared by all instances and set only by the getService callback, possibly to null. It is
         * not cleared when the service disconnects.
         */
        private static PrinterService service;


        /**
         * Starts a bind and returns the current field at once. Android delivers onServiceConnected
         * later, so the first call returns null or an earlier service, and each call starts
         * another bind.
         */
        public static PrinterService getService(){
            bindService(SportingApplication.getAppContext(), new Callback<PrinterService, Void>() {
                @Override
                public Void call(PrinterService printerService) {
                    VerifoneServiceClient.service = printerService;
                    return null;
                }
            });
            return service;
        }


        private static void bindService(Context context, final Callback<PrinterService, Void> callback) {
            Intent intent = new Intent();
            intent.setAction("com.vfi.smartpos.system_service");
            // An explicit component name targets the device service package directly.
            intent.setClassName("com.vfi.smartpos.deviceservice", "com.verifone.smartpos.service.VerifoneDeviceService");
            context.getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName name, final IBinder service) {
                    // The callback gets the printer interface when the binder converts and
                    // getPrinter succeeds. If the manager is null or a RemoteException is raised,
                    // it gets null instead.
                    DeviceManager deviceManager = DeviceManager.DeviceManagerStub.asInterface(service);
                    if (deviceManager != null) {
                        try {
                            callback.call(deviceManager.getPrinter());
                            return;
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }
                    callback.call(null);
                }

                @Override
                public void onServiceDisconnected(final ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }

        public static void feedPaper()
        {
            try
            {
                service.feedLine(3);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Calls startPrint with a listener whose onError and onFinish do nothing, so print results
         * are not reported back.
         */
        public static void initCallback()
        {
            try
            {
                service.startPrint(new PrinterCallbacks.PrinterListener() {
                    @Override
                    public void onError(int status) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Sends line to addBarCode, not addText, with fixed align and height values; within this
         * class printBarcode is its only caller.
         */
        public static void printCentered(String line)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("align", 1);
            bundle.putInt("height", 100); //Barcode height



            try
            {
                service.addBarCode(bundle, line);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }


        public static void printBitmap(Bitmap bitmap)
        {

            Bundle bundle = new Bundle();

            // The image is requested at the bitmap's own size.
            bundle.putInt("width", bitmap.getWidth());
            bundle.putInt("height", bitmap.getHeight());
            try
            {
                service.addImage(bundle, bitmap);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }

        public static void printBold(String line)
        {
            Bundle bundleText = new Bundle();
            bundleText.putBoolean("bold", true);
            bundleText.putInt("font", 2);
            bundleText.putString("fontStyle", "English");
            try
            {
                service.addText(bundleText, line);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Same bundle as printBold, except that bold is false and the font comes from the caller.
         */
        public static void printWithFont(String line, int font)
        {
            Bundle bundleText = new Bundle();
            bundleText.putBoolean("bold", false);
            bundleText.putInt("font", font);
            bundleText.putString("fontStyle", "English");
            try
            {
                service.addText(bundleText, line);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }

        public static void printQrRaw(String code)
        {
            try
            {
                Bundle bundle = new Bundle();
                // Offset and expected height are fixed values; the code is sent as given.
                bundle.putInt("offset", 100);
                bundle.putBoolean("bold", false);
                bundle.putInt("expectedHeight", 200);
                service.addQrCode(bundle, code);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }

    }
}
