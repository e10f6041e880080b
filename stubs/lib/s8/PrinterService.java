/*
 * Stand-in for the printer interface of the Verifone smart POS device service: lines, barcodes,
 * QR codes and images are queued with add..., then printed by startPrint.
 */
package s8;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

public interface PrinterService {
    void addText(Bundle format, String text) throws RemoteException;

    void addBarCode(Bundle format, String barcode) throws RemoteException;

    void addQrCode(Bundle format, String qrCode) throws RemoteException;

    void addImage(Bundle format, Bitmap image) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void startPrint(PrinterCallbacks.PrinterListener listener) throws RemoteException;
}
