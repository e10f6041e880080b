/*
 * Stand-in for the AIDL interface of the vendor's signature-pad app
 * (com.meltatia.signatureboard). That app is not on this machine, so no binder ever answers.
 */
package com.meltatia.signature.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISignatureService extends IInterface {
    SignatureResult sign(String transactionCode, int timeout) throws RemoteException;

    void cancelRequest() throws RemoteException;

    abstract class Stub extends Binder implements ISignatureService {
        private static final String DESCRIPTOR = "com.meltatia.signature.aidl.ISignatureService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object when it lives in this process, else null (no proxy here). */
        public static ISignatureService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISignatureService ? (ISignatureService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
