/*
 * Client side of a Binder interface to the printer service: each proxy method writes an interface
 * token and its arguments into a Parcel, sends a fixed transaction code, and rethrows any
 * exception the service wrote into the reply. asInterface returns a local implementation when the
 * binder lives in this process and otherwise wraps it in PrinterServiceProxy. Callbacks travel as
 * binders, so the service calls back into a PrinterCallbackStub in this process.
 */
package printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the external printer service.
 */
public interface PrinterService extends IInterface {

    void initPrinter(PrinterCallback callback) throws RemoteException;

    void setDensity(int value, PrinterCallback callback) throws RemoteException;

    void printText(String text, PrinterCallback callback) throws RemoteException;

    void printBitmap(Bitmap image, Map properties, PrinterCallback callback) throws RemoteException;

    void printTextBlock(String text, int alignment, int leftSize_mm, int rightSize_mm, boolean printBitmap, PrinterCallback callback) throws RemoteException;

    void printFormattedText(String text, int alignment, int attributes, PrinterCallback callback) throws RemoteException;

    void printTextWithAttributes(String text, Map properties, PrinterCallback callback) throws RemoteException;

    abstract class PrinterServiceStub extends Binder implements PrinterService {
        /**
         * A null binder yields null, so the caller's printerService field stays unset.
         */
        public static PrinterService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // queryLocalInterface finds an object only when one was attached under this descriptor
            // in the same process; such calls skip the Parcel path entirely.
            IInterface iin = obj.queryLocalInterface("com.xcheng.printerservice.IPrinterService");
            if (iin != null && iin instanceof PrinterService)
                return ((PrinterService) iin);
            // Remote case: every call is marshalled through transact on the wrapped binder.
            return new PrinterService.PrinterServiceStub.PrinterServiceProxy(obj);
        }

        public static class PrinterServiceProxy implements PrinterService {
            /**
             * Binder of the remote service that all transactions go through.
             */
            private IBinder remote;

            PrinterServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setDensity(int value, PrinterCallback callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the service checks with
                    // enforceInterface, or the service rejects the call.
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    data.writeInt(value);
                    // A null callback is sent as a null binder, so the service receives no
                    // callback object to report through.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Code 6 selects setDensity on the service; codes and argument order must
                    // match the service side exactly, since a mismatch makes it read the wrong
                    // fields. Flags 0 makes the call block until the service replies.
                    remote.transact(6, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, which then reaches
                    // the catch blocks in PrinterManager.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printTextBlock(String text, int alignment, int leftSize_mm, int rightSize_mm, boolean printBitmap, PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    // Argument order defines the wire layout: string, three ints, the boolean as 1
                    // or 0, then the callback binder, sent as code 12.
                    data.writeString(text);
                    data.writeInt(alignment);
                    data.writeInt(leftSize_mm);
                    data.writeInt(rightSize_mm);
                    data.writeInt(printBitmap ? 1 : 0);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initPrinter(PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Only the token and callback are sent, under code 4.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printTextWithAttributes(String text, Map properties, PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    data.writeString(text);
                    // writeMap records each entry with its type; a value of a type the Parcel
                    // cannot write makes writeMap throw before anything is sent.
                    data.writeMap(properties);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printBitmap(Bitmap image, Map properties, PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    // A leading 1 or 0 tells the receiver whether bitmap data follows, so a null
                    // image stays distinguishable from a written one.
                    if ((image != null)) {
                        data.writeInt(1);
                        // Bitmap.writeToParcel puts the image into the Parcel, so the transaction
                        // size grows with the bitmap.
                        image.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeMap(properties);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printText(String text, PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    data.writeString(text);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Same layout as initPrinter with a leading string, sent as code 7.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printFormattedText(String text, int alignment, int attributes, PrinterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xcheng.printerservice.IPrinterService");
                    data.writeString(text);
                    // alignment and attributes are raw ints; PrinterManager passes an Alignment
                    // ordinal and a size here, sent as code 13.
                    data.writeInt(alignment);
                    data.writeInt(attributes);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
