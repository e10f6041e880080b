/*
 * Stand-in for the vendor USB printer SDK's driver used up to Android 7.1 on the rk3288 / D22
 * terminals. It looks for a USB device of the printer class; text, images and barcodes go to
 * printout.PrintOut, as the paper of this machine. Settings (setParameter) change nothing there.
 */
package usbprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import msprinter.RasterPacker;
import printout.EscPos;
import printout.PrintOut;

/**
 * The byte-writing calls go through RasterPacker into one EscPos reader. connect only keeps a
 * device that already has permission.
 */
public class UsbPrinter {
    private final Context context;
    private final EscPos paper = new EscPos("GB2312");
    private UsbDevice device;

    public UsbPrinter(Context context) {
        this.context = context;
    }

    public UsbDevice findDevice() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            for (UsbDevice candidate : manager.getDeviceList().values()) {
                for (int i = 0; i < candidate.getInterfaceCount(); i++) {
                    if (candidate.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    public boolean connect(UsbDevice usbDevice) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        device = manager != null && manager.hasPermission(usbDevice) ? usbDevice : null;
        return device != null;
    }

    public void initialize() {
        write(RasterPacker.reset());
    }

    public void reset() {
        write(RasterPacker.reset());
    }

    public void feed() {
        write(RasterPacker.lineFeed());
    }

    public void printText(String text) {
        write(RasterPacker.text(text, 1));
    }

    /**
     * system is ignored: the barcode comes out as a text line of its data, with no bars drawn as
     * on a printer.
     */
    public void printBarcode(int system, String data) {
        paper.flush();
        PrintOut.line("[barcode " + data + "]");
    }

    public void printImageFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            write(RasterPacker.image(pixels, w, h));
        }
    }

    public void setParameter(int parameter, int value) {
        if (parameter == 12) {
            write(RasterPacker.cut(value));
        }
    }

    public void write(byte[] data) {
        paper.write(data, 0, data.length);
    }

    /** 24: ready. */
    public int getStatus() {
        return device != null ? 24 : 0;
    }

    public void close() {
        paper.flush();
        device = null;
    }
}
