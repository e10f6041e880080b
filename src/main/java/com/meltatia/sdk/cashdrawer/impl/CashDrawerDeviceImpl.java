/*
 * Drives a cash drawer by one of two routes, chosen from the terminal model that is read once when
 * the singleton is created. For models D3, W22 and rk3288, it binds to an adapter service over
 * AIDL and sends kick-out calls through that binder. Other models call the native
 * CashDrawerInterface. open must come before kickOut and close, since both check the opened state
 * first. On the adapter route, open binds and close unbinds. The binding thread waits on a
 * semaphore until the connection callback releases it or three seconds pass. Negative return codes
 * become exceptions through throwsExceptionByErrorResult.
 */
package com.meltatia.sdk.cashdrawer.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meltatia.DeviceException;
import com.meltatia.apiadapter.aidl.IApiAdapterService;
import com.meltatia.cashdrawer.CashDrawerDevice;
import com.meltatia.jniinterface.CashDrawerInterface;
import com.meltatia.jniinterface.SDKConstant;
import com.meltatia.sdk.common.Common;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.util.Debug;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class CashDrawerDeviceImpl extends AbstractDevice implements
		CashDrawerDevice {
	protected CashDrawerDeviceImpl() {
	}

	/**
	 * Created lazily by getInstance, and the constructor is protected, so callers share this one
	 * object.
	 */
	private static CashDrawerDevice instance = null;

	private IApiAdapterService apiAdapterService;

	private final String PACKAGE_NAME = SDKConstant.getApiAdapterPackageName();
	private final String SERVICE_NAME = SDKConstant.getApiAdapterPackageService();
	/**
	 * Empty until getInstance first runs, and an empty string matches none of D3, W22 or rk3288,
	 * so every check takes the native route until then.
	 */
	private static String wpModel = "";
	/**
	 * Starts with zero permits, so tryAcquire in bindAdapterAidl blocks until onServiceConnected
	 * releases one or the timeout ends.
	 */
	final Semaphore semaphore = new Semaphore(0);

	public static CashDrawerDevice getInstance() {
		if (instance == null) {
			instance = new CashDrawerDeviceImpl();
			wpModel = Common.getWPModel();
		}
		return instance;
	}

	private AdapterConnection apiAdapterConn;

	@SneakyThrows
	private void bindAdapterAidl() {
		Debug.debug("<<<<<api adapter bindPrinterAidl");
		Context context = POSTerminalImpl.getAndoridContext();
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME, SERVICE_NAME);
		context.startService(intent);
		// One connection object is kept so that close can unbind with the same instance that was
		// bound.
		if (apiAdapterConn == null) {
			apiAdapterConn = new AdapterConnection();
		}
		try {
			context.bindService(intent, apiAdapterConn, Context.BIND_AUTO_CREATE);
			// Success is judged by whether apiAdapterService was set, not by the outcome of this
			// wait.
			semaphore.tryAcquire(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Debug.debug(e.getMessage());
		}
		if (apiAdapterService == null) {
			isOpened = false;
			throw new DeviceException(-6, "bind IApiAdapterService failed,IApiAdapterService =" + apiAdapterService);
		}
		Debug.debug("api adapter bindPrinterAidl>>>>>");
	}

	/**
	 * Stores the binder proxy in the outer field and releases the semaphore, so the thread waiting
	 * in bindAdapterAidl can go on.
	 */
	private class AdapterConnection implements ServiceConnection {

		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// getInterfaceDescriptor is a remote call. If it throws, the proxy is not stored
				// and no permit is released, so the waiting thread runs to its timeout.
				Debug.debug("<<<<<api adapter AdapterConnection onServiceConnected + service=" + service.getInterfaceDescriptor());
				apiAdapterService = IApiAdapterService.Stub.asInterface(service);
				semaphore.release();
				Debug.debug("api adapter onServiceConnected IApiAdapterService = " + apiAdapterService + ">>>>>");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * After the inherited check, adapter models with no binder yet call waitUntilNotifyOrTimeout
	 * with 3000. If the binder is still missing after that, it throws DeviceException -2.
	 */
	@SneakyThrows
	public void checkNotOpened() {
		super.checkNotOpened();
		if (apiAdapterService == null && (wpModel.equalsIgnoreCase("D3")||wpModel.equalsIgnoreCase("W22")||wpModel.equalsIgnoreCase("rk3288"))) {
			waitUntilNotifyOrTimeout(3000);
			if (apiAdapterService == null) {
				throw new DeviceException(-2, "bind apiAdapterService failed,apiAdapterService =" + apiAdapterService);
			}
		}
	}

	/**
	 * isOpened is cleared before either route runs, so a failed native close still leaves the
	 * device marked closed.
	 */
	public synchronized void close() {
		Debug.debug("<<<<<cashdrawer close");
		checkNotOpened();
		isOpened = false;
		int ret;
		if (wpModel.equalsIgnoreCase("D3")||wpModel.equalsIgnoreCase("W22")||wpModel.equalsIgnoreCase("rk3288"))
		{
			POSTerminalImpl.getAndoridContext().unbindService(apiAdapterConn);
		}else {
			ret = CashDrawerInterface.close();
			if (ret < 0) {
				throwsExceptionByErrorResult(ret);
			}
		}
		Debug.debug("cashdrawer close>>>>>");
	}

	public void kickOut() {
		Debug.debug("<<<<<cashdrawer kickout");
		checkNotOpened();
		if (wpModel.equalsIgnoreCase("D3")||wpModel.equalsIgnoreCase("W22")||wpModel.equalsIgnoreCase("rk3288")) {
			// Starts at -1 so that a RemoteException, which leaves ret unchanged, is still
			// reported as an error.
			int ret = -1;
			try {
				ret = apiAdapterService.kickOut();
			} catch (RemoteException e) {
				Debug.debug(e.getMessage());
			}
			if (ret < 0) {
				throwsExceptionByErrorResult(ret);
			}
		} else {
			int ret = CashDrawerInterface.kickOut();
			if (ret < 0) {
				// Only a native failure clears the opened state; an adapter failure leaves it set.
				isOpened = false;
				throwsExceptionByErrorResult(ret);
			}
		}
		Debug.debug("cashdrawer kickout>>>>>");
	}

	public void open() {
		// Uses the default ID 0.
		this.open(0);
	}

	public synchronized void open(int ID) {
		Debug.debug("<<<<<cashdrawer open");
		// The ID and opened-state checks run before any binding or native call, so a rejected call
		// changes nothing.
		checkDefaultID(ID);
		checkOpened();
		int ret;
		if (wpModel.equalsIgnoreCase("D3")||wpModel.equalsIgnoreCase("W22")||wpModel.equalsIgnoreCase("rk3288")) {
			// Set before binding; bindAdapterAidl clears it again if the binder does not arrive. On this path
			// currentID is not recorded.
			isOpened = true;
			bindAdapterAidl();
		} else {
			ret = CashDrawerInterface.open();
			if (ret < 0) {
				throwsExceptionByErrorResult(ret);
			} else {
				isOpened = true;
				this.currentID = ID;
			}
		}
		Debug.debug("cashdrawer open>>>>>");

	}

	public void cancelRequest() throws DeviceException {
		// Not supported on either route; it always throws -2, as queryStatus does.
		throw new DeviceException(-2);
	}

	public int queryStatus() throws DeviceException {
		throw new DeviceException(-2);
	}
}
