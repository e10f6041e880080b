/*
 * Stand-in for the AIDL interface of the vendor's "api adapter" service app, which drives the
 * printer and cash drawer of some terminal models. That app is not on this machine, so no binder
 * ever answers; the interface lets the SDK code that binds it compile and run.
 */
package com.meltatia.apiadapter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IApiAdapterService extends IInterface {
    int open(IBinder client) throws RemoteException;

    int close() throws RemoteException;

    int write(byte[] data, int length) throws RemoteException;

    int queryStatus() throws RemoteException;

    int kickOut() throws RemoteException;

    abstract class Stub extends Binder implements IApiAdapterService {
        private static final String DESCRIPTOR = "com.meltatia.apiadapter.aidl.IApiAdapterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object when it lives in this process, else null (no proxy here). */
        public static IApiAdapterService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IApiAdapterService ? (IApiAdapterService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
