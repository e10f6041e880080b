/*
 * Stand-in for the vendor USB printer SDK's driver of the "ms" USB printers. It looks for a USB
 * device of the printer class; what is written to it goes to printout.PrintOut (read as ESC/POS by
 * printout.EscPos), as the paper of this machine.
 */
package msprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import printout.EscPos;

public class MsUsbPrinter {
    /** -1 not connected, 1 not authorised, 0 ready. */
    public int status = -1;
    private final Context context;
    private final EscPos paper = new EscPos("GB2312");

    public MsUsbPrinter(Context context) {
        this.context = context;
    }

    public MsUsbPrinter open() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        status = -1;
        if (manager != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        status = manager.hasPermission(device) ? 0 : 1;
                    }
                }
            }
        }
        return this;
    }

    public void write(byte[] data) {
        paper.write(data, 0, data.length);
        paper.flush();
    }

    /** Raster rows as RasterPacker.pack gives them, printer width 576 dots. */
    public void printRaster(byte[] raster) {
        int widthBytes = 72;
        printout.PrintOut.image(raster, widthBytes, raster.length / widthBytes);
    }

    public int queryStatus() {
        return status;
    }
}
