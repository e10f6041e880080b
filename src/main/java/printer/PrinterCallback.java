package printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A callback through which the printer service reports on a print job.
 */
public interface PrinterCallback extends IInterface {
    /**
     * Called when the service reports an error.
     * @param errorCode the error code
     * @param message the error message
     */
    void onException(int errorCode, String message);

    /**
     * Called when the print job has completed.
     */
    void onComplete();

    /**
     * Reports progress as a current and a total value.
     * @param current the current value
     * @param total the total value
     */
    void onProgress(double current, double total);

    /**
     * Reports progress as a current and a total count.
     * @param bytes the current count
     * @param totalBytes the total count
     */
    void onByteProgress(long bytes, long totalBytes);
    
    /**
     * Binder implementation of the PrinterCallback, to be passed to the service.
     */
    abstract class PrinterCallbackStub extends Binder implements PrinterCallback {

        public PrinterCallbackStub() {
            // The descriptor registered here must match the token that callers write, since
            // onTransact checks every call against it.
            attachInterface(this, "com.xcheng.printerservice.IPrinterCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction codes form the wire contract: 1 is an error, 2 byte progress, 3
            // progress, 4 completion. Arguments must be read in the same order the sender wrote
            // them.
            switch (code) {
                // Descriptor queries are answered without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xcheng.printerservice.IPrinterCallback");
                    return true;
                case 1:
                    // enforceInterface throws SecurityException when the incoming token differs.
                    data.enforceInterface("com.xcheng.printerservice.IPrinterCallback");
                    int code1 = data.readInt();
                    String msg = data.readString();
                    this.onException(code1, msg);
                    return true;
                case 2:
                    data.enforceInterface("com.xcheng.printerservice.IPrinterCallback");
                    long progress = data.readLong();
                    long max = data.readLong();
                    this.onByteProgress(progress, max);
                    return true;
                case 3:
                    data.enforceInterface("com.xcheng.printerservice.IPrinterCallback");
                    double progress1 = data.readDouble();
                    double max1 = data.readDouble();
                    this.onProgress(progress1, max1);
                    return true;
                case 4:
                    data.enforceInterface("com.xcheng.printerservice.IPrinterCallback");
                    this.onComplete();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
