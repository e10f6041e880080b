/*
 * Exposes a signature pad that is served by a separate Android service in another package and
 * reached over AIDL. open starts and binds that service, and the binding callback stores the
 * ISignatureService proxy and marks the device opened. checkNotOpened checks again after
 * waitUntilNotifyOrTimeout(3000) before failing. waitSignature runs the sign call on the caller's
 * thread, while listenSignature runs it on a new thread and passes the result to the listener;
 * both fill a fresh SignatureOperationResultImpl held in a shared field and mark the operation
 * with isRun. close cancels a running request, stops and unbinds the service, and clears the
 * connection state.
 */
package com.meltatia.sdk.signature.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.util.Debug;
import com.meltatia.signature.SignatureDevice;
import com.meltatia.signature.SignatureOperationResult;
import com.meltatia.signature.aidl.ISignatureService;
import com.meltatia.signature.aidl.SignatureResult;

import lombok.SneakyThrows;

public class SignatureDeviceImpl extends AbstractDevice implements SignatureDevice {
	
	/**
	 * Connecting stores the binder as a proxy and sets isOpened. Disconnecting leaves both fields
	 * unchanged; only close clears them.
	 */
	private class SignConnection implements ServiceConnection{

		public void onServiceConnected(ComponentName name, IBinder service) {
			SignatureDeviceImpl.this.signService = ISignatureService.Stub.asInterface(service);
			isOpened = true;
		}

		public void onServiceDisconnected(ComponentName name) {

		}
		
	}
	
	private SignatureOperationResultImpl operationResult;
	private ISignatureService signService;
	private SignConnection conn;

	/**
	 * Together with SERVICE_NAME, names the component used to start, bind and stop the service.
	 */
	private final String PACKAGE_NAME = "com.meltatia.signatureboard";
	private final String SERVICE_NAME = "com.meltatia.signatureboard.service.SignService";

	private static SignatureDeviceImpl instance;

	public SignatureDeviceImpl() {

	}

	/**
	 * A RemoteException is logged and not rethrown.
	 */
	private void cancel() {
		try {
			signService.cancelRequest();
		} catch (RemoteException e) {
			Debug.debug(e.getMessage());
		}
	}

	/**
	 * Only 0 is accepted. 1 throws -2, and any other value throws -7.
	 */
	private void checkLogicID(int logicID) throws DeviceException {
		if (logicID != 0) {
			if (logicID == 1)
				throw new DeviceException(-2);
			else
				throw new DeviceException(-7);
		}
	}

	public static SignatureDeviceImpl getInstance() {
		if (instance == null)
			instance = new SignatureDeviceImpl();
		return instance;
	}

	/**
	 * With no service bound, nothing is called and the result keeps the int default code 0. The
	 * bitmap, compressed data and length are copied only when the service reports code 1.
	 */
	private void signatureBody(SignatureOperationResultImpl result, String transactionCode, int timeout) throws RemoteException, DeviceException {
		Debug.debug("<<<<<signature signatureBody");
		checkNotOpened();
		checkNotRun();
		if(signService != null){
			SignatureResult signatureResult = signService.sign(transactionCode, timeout);
			result.setResultCode(signatureResult.getResultCode());
			if(signatureResult.getResultCode() == 1){
				result.setSignature(signatureResult.getBitmap());
				result.setSignatureCompressData(signatureResult.getSignatureData());
				result.setSignatureLength(signatureResult.getLength());
			}
		}
		Debug.debug("signature signatureBody>>>>>");
	}

	public void cancelRequest() {
		Debug.debug("<<<<<signature cancelRequest");
		checkNotOpened();
		checkNotRun();
		cancel();
		Debug.debug("signature cancelRequest>>>>>");
	}

	@Override
	@SneakyThrows
	public void checkNotOpened() {
		super.checkNotOpened();
		if (signService == null) {
			// the service binds asynchronously, so give it a moment to connect
			waitUntilNotifyOrTimeout(3000);
			// Still unbound after the wait, so the method throws -2 with the message.
			if (signService == null) {
				throw new DeviceException(
						-2,
						"The exception that is thrown when an application attempts to perform a Time-consuming operation on its main thread.");
			}
		}
	}

	/**
	 * Any running request is cancelled before the service is stopped. stopService runs only if a
	 * proxy was received, and unbindService runs only if a connection object exists.
	 */
	public void close() {
		Debug.debug("<<<<<signature close");
		checkNotOpened();
		if (this.isRun) {
			cancelRequest();
		}
		this.isRun = false;
		Context andoridContext = POSTerminalImpl.getAndoridContext();
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME,SERVICE_NAME);
		if(signService != null){
			andoridContext.stopService(intent);
		}
		if(conn != null){
			andoridContext.unbindService(conn);
		}
		conn = null;
		signService = null;
		this.isOpened = false;
		Debug.debug("signature close>>>>>");
	}

	public void listenSignature(final String transactionCode, final OperationListener listener,
			final int timeout) throws DeviceException {
		Debug.debug("<<<<<signature listenSignature");
		checkNotOpened();
		checkPending();
		checkNull(transactionCode);
		checkNull(listener);
		checkAndTransferTimeout(timeout);
		// isRun is set before the thread starts and is cleared on every path inside the thread
		// before the listener is called.
		isRun = true;
		new Thread(new Runnable() {
			public void run() {
				// The listener is called in every case. On either exception it gets the result as
				// signatureBody left it, after a log line.
				operationResult = new SignatureOperationResultImpl();
				try {
					signatureBody(operationResult, transactionCode, timeout);
					isRun = false;
					listener.handleResult(operationResult);
				} catch (RemoteException e) {
					Debug.debug(e.getMessage());
					isRun = false;
					listener.handleResult(operationResult);
				}catch(DeviceException e){
					Debug.debug(e.getMessage());
					isRun = false;
					listener.handleResult(operationResult);
				}
			}
		}).start();
		Debug.debug("signature listenSignature>>>>>");
	}

	public void open() {
		this.open(0);
	}

	/**
	 * A RemoteException from the service is rethrown as a DeviceException carrying its message,
	 * with isRun cleared first.
	 */
	public SignatureOperationResult waitSignature(String transactionCode, int timeout)
			throws DeviceException {
		Debug.debug("<<<<<signature waitSignature");
		checkNotOpened();
		checkPending();
		checkNull(transactionCode);
		checkAndTransferTimeout(timeout);
		isRun = true;
		operationResult = new SignatureOperationResultImpl();
		try {
			signatureBody(operationResult, transactionCode, timeout);
		} catch (RemoteException e) {
			Debug.debug(e.getMessage());
			isRun = false;
			throw new DeviceException(e.getMessage());
		}
		isRun = false;
		Debug.debug("signature waitSignature>>>>>");
		return operationResult;
	}

	@SneakyThrows
	public void open(int logicalID) {
		Debug.debug("<<<<<signature open:"+logicalID);
		checkLogicID(logicalID);
		checkOpened();
		this.isOpened = true;
		Context andoridContext = POSTerminalImpl.getAndoridContext();
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME,SERVICE_NAME);
		andoridContext.startService(intent);
        if(conn == null){
        	conn = new SignConnection();
        }
        boolean bound = andoridContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        if(!bound){
        	this.isOpened = false;
        	throw new DeviceException(-6,"bind signatureservice failed");
        }
		Debug.debug("signature open>>>>>");
	}

}
