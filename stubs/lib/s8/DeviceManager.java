/*
 * Stand-in for the AIDL device service of Verifone smart POS terminals
 * (com.vfi.smartpos.deviceservice, bound with action "com.vfi.smartpos.system_service"), which is
 * not on this machine: the binder it hands out gives access to the printer.
 */
package s8;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceManager extends IInterface {
    PrinterService getPrinter() throws RemoteException;

    abstract class DeviceManagerStub extends Binder implements DeviceManager {
        private static final String DESCRIPTOR = "s8.DeviceManager";

        public DeviceManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object when it lives in this process, else null (no proxy here). */
        public static DeviceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DeviceManager ? (DeviceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
