/*
 * Defines a Binder IPC contract for fingerprint template work: pairwise comparison, comparison
 * with explicit formats, template format conversion, and identifying one template against a list.
 * Callers get an implementation through Stub.asInterface. In the same process this returns the
 * local object; across processes it returns a Proxy. Each Proxy method writes the interface token
 * and its arguments into a Parcel and sends them with a numeric transaction code. On the serving
 * side, Stub.onTransact reads them back in the same order and calls the concrete method. A
 * process-wide fallback, set once through setDefaultImpl, answers Proxy calls that the remote side
 * does not handle.
 */
package com.meltatia.fingerprint.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IFPHelper extends IInterface {

	/**
	 * Every method returns 0 or null, and asBinder returns null, so this implementation does no
	 * IPC and computes nothing.
	 */
	public static class Default implements IFPHelper {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public int compare(byte[] template1, byte[] template2) {
			return 0;
		}

		@Override
		public int compareByFormat(byte[] template1, int format1,
				byte[] template2, int format2) {
			return 0;
		}

		@Override
		public byte[] convertFormat(byte[] data, int sourceStd, int targetStd) {
			return null;
		}

		@Override
		public int[] identifyFmds(byte[] fmd, java.util.List database,
				int num, int biometricStd) {
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	public static abstract class Stub extends Binder implements IFPHelper {
		/**
		 * Interface token written first into every request and checked by enforceInterface. It is
		 * also the key for attachInterface and queryLocalInterface, so client and service must use
		 * the identical string.
		 */
		private static final String DESCRIPTOR = "com.meltatia.fingerprint.aidl.IFPHelper";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and are not in declaration order: compare
		 * is 0, identifyFmds 1, convertFormat 2 and compareByFormat 3. Both ends dispatch on these
		 * constants, so renumbering one breaks any peer built with the old numbers.
		 */
		static final int TRANSACTION_compare = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_compareByFormat = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_convertFormat = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_identifyFmds = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// finds it and asInterface skips the Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. If the binder is local and implements IFPHelper, it is
		 * returned as is and calls are direct. Otherwise a new Proxy wraps it and every call is
		 * parceled.
		 */
		public static IFPHelper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFPHelper) {
				return ((IFPHelper) iin);
			}
			return new Proxy(obj);
		}

		public static boolean setDefaultImpl(IFPHelper impl) {
			// Only the first non-null implementation is accepted; a later call, or a null, returns
			// false and leaves the stored fallback unchanged. The field lives on Proxy, so all
			// proxies in the process share it.
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Framework meta-transaction asking which interface this binder implements; it is
			// answered without enforceInterface.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_compare: {
				// Throws if the request's first token is not DESCRIPTOR, before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				byte[] template1 = data.createByteArray();
				byte[] template2 = data.createByteArray();
				int result = this.compare(template1, template2);
				// The no-exception marker must precede the result because the Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_identifyFmds: {
				data.enforceInterface(DESCRIPTOR);
				byte[] fmd = data.createByteArray();
				// The list is rebuilt with this class's loader, so elements that writeList stored
				// on the client can be recreated here.
				java.util.List database = data
						.readArrayList(getClass().getClassLoader());
				// Reads follow the Proxy's write order exactly: byte array, list, then two ints.
				// Swapping any two reads would hand the method the wrong values.
				int databaseFormat = data.readInt();
				int biometricSystemID = data.readInt();
				int[] result = this.identifyFmds(fmd, database, databaseFormat, biometricSystemID);
				reply.writeNoException();
				reply.writeIntArray(result);
				return true;
			}
			case TRANSACTION_convertFormat: {
				data.enforceInterface(DESCRIPTOR);
				byte[] template = data.createByteArray();
				int sourceStd = data.readInt();
				int targetStd = data.readInt();
				byte[] result = this.convertFormat(template, sourceStd, targetStd);
				reply.writeNoException();
				reply.writeByteArray(result);
				return true;
			}
			case TRANSACTION_compareByFormat: {
				data.enforceInterface(DESCRIPTOR);
				// Template and format are interleaved here (array, int, array, int) to match the
				// Proxy's write order for this call.
				byte[] template1 = data.createByteArray();
				int format1 = data.readInt();
				byte[] template2 = data.createByteArray();
				int format2 = data.readInt();
				int result = this.compareByFormat(template1, format1, template2, format2);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			default: {
				// Codes not listed above go to Binder's default handling; when it returns false,
				// the Proxy turns to the fallback implementation.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class Proxy implements IFPHelper {
			/**
			 * Process-wide fallback set by Stub.setDefaultImpl and read through
			 * Stub.getDefaultImpl; it stays null until set.
			 */
			public static IFPHelper sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public int compare(byte[] template1, byte[] template2)
					throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, on success and on
				// exception alike, so neither may be kept after the method returns.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(getInterfaceDescriptor());
					_data.writeByteArray(template1);
					_data.writeByteArray(template2);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_compare, _data, _reply, 0);
					// A false status means the remote did not handle this code; if a fallback is
					// set, it answers the call with the original arguments instead.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().compare(template1, template2);
					}
					// Rethrows an exception the service wrote into the reply; otherwise it
					// consumes the no-exception marker so the next read lands on the result.
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int compareByFormat(byte[] template1, int format1,
					byte[] template2, int format2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(getInterfaceDescriptor());
					_data.writeByteArray(template1);
					_data.writeInt(format1);
					_data.writeByteArray(template2);
					_data.writeInt(format2);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_compareByFormat, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().compareByFormat(template1,
								format1, template2, format2);
					}
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public byte[] convertFormat(byte[] data, int sourceStd, int targetStd)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(getInterfaceDescriptor());
					_data.writeByteArray(data);
					_data.writeInt(sourceStd);
					_data.writeInt(targetStd);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_convertFormat, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().convertFormat(data, sourceStd,
								targetStd);
					}
					_reply.readException();
					// A null array written by the service comes back as null here.
					return _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int[] identifyFmds(byte[] fmd, java.util.List database, int databaseFormat,
					int biometricSystemID) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(getInterfaceDescriptor());
					_data.writeByteArray(fmd);
					// writeList stores each element according to its runtime type, so every
					// element must be a type Parcel can write.
					_data.writeList(database);
					_data.writeInt(databaseFormat);
					_data.writeInt(biometricSystemID);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_identifyFmds, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl()
								.identifyFmds(fmd, database, databaseFormat, biometricSystemID);
					}
					_reply.readException();
					return _reply.createIntArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		public static IFPHelper getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

	int compare(byte[] template1, byte[] template2) throws RemoteException;

	int compareByFormat(byte[] template1, int format1, byte[] template2,
			int format2) throws RemoteException;

	byte[] convertFormat(byte[] template, int sourceStd, int targetStd)
			throws RemoteException;

	int[] identifyFmds(byte[] data, List database, int databaseFormat,
			int biometricSystemID) throws RemoteException;
}
