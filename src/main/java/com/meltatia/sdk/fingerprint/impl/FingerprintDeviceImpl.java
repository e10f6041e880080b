/*
 * Drives a fingerprint reader through one of two native backends and returns captured features and
 * images. open(flag) picks the backend: flag 0 selects FingerPrintInterface, flags 1 and 2 select
 * IsoFingerPrintInterface, and openLogicalID then routes each later call. With the ISO backend,
 * open also binds a helper service (IFPHelper), which the byte-array compare, identify and
 * convertFormat methods call. Captures can run in three ways: blocking in the caller
 * (waitForFingerprint), or on a worker thread that passes its result to an OperationListener
 * through handleResult (listenForFingerprint, listenForEnroll). The fields isRun, isWaiting and
 * isCancel are shared across threads and mark the capture in progress. Call open first, then the
 * operations, then close, which cancels any running capture, releases the service and closes the
 * backend.
 */
package com.meltatia.sdk.fingerprint.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.fingerprint.Fingerprint;
import com.meltatia.fingerprint.FingerprintDevice;
import com.meltatia.fingerprint.FingerprintNoneOperationResult;
import com.meltatia.fingerprint.FingerprintOperationResult;
import com.meltatia.fingerprint.FingerprintPressOperationResult;
import com.meltatia.fingerprint.FingerprintRemoveOperationResult;
import com.meltatia.fingerprint.FingerprintTimeoutOperationResult;
import com.meltatia.fingerprint.aidl.IFPHelper;
import com.meltatia.jniinterface.FingerPrintInterface;
import com.meltatia.jniinterface.IsoFingerPrintInterface;
import com.meltatia.jniinterface.SDKConstant;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.SystemUtil;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * getInstance returns one shared object, so every caller and worker thread reads and writes the
 * same flags and connection fields below.
 */
public class FingerprintDeviceImpl extends AbstractDevice implements FingerprintDevice {
	
	/**
	 * Connection to the helper service, created in bindFpAidl; close unbinds it only when it is
	 * non-null and then sets it back to null.
	 */
	private ServiceConnection conn; 
	/**
	 * Set from the binder in onServiceConnected. It stays null when the system app's version code
	 * is below 81, when the bind does not finish within three seconds, or after close. The
	 * service-backed methods throw DeviceException(-2) while it is null.
	 */
	private IFPHelper mFpService;
	/**
	 * Result of the latest waitForFingerprintBody run, replaced with a new object each time the
	 * body starts; waitForFingerprint and the listen thread read it back after the body returns.
	 */
	private FingerprintOperationResultImpl operationResult;
	/**
	 * Set by cancelRequest so that a capture which then fails is reported as result code 2
	 * whatever the error code was; cleared when a capture or enroll starts and on close.
	 */
	private boolean isCancel = false;
	/**
	 * Backend chosen by open: 0 routes calls to FingerPrintInterface, 1 or 2 to
	 * IsoFingerPrintInterface. Methods that call checkOpenedIsoDevice reject 0, and any other
	 * value leaves the routed result at -999.
	 */
	private int openLogicalID;
	
	/**
	 * Package and service class of the system app that hosts the helper service; they are used to
	 * start, bind and stop it.
	 */
	private final String PACKAGE_NAME = SDKConstant.getAgentAssistantName();
	private final String SERVICE_NAME = SDKConstant.getAgentAssistantService();
	private static FingerprintDevice instance;

	protected FingerprintDeviceImpl() {

	}

/**
 * Creates the instance on the first call and returns that same object on every later call.
 */
public static FingerprintDevice getInstance() {
	if (instance == null) {
		instance = new FingerprintDeviceImpl();
	}
	return instance;
}

/**
 * Starts and binds the helper service, then blocks the calling thread for up to three seconds on a
 * semaphore that onServiceConnected releases. Because it waits, it throws DeviceException(-2) when
 * called on the main thread. If the system app's version code is below 81, nothing is bound and
 * mFpService stays null.
 */
private void bindFpAidl(){
	Debug.debug("<<<<<fingerprint bindFpAidl");
	Context context = POSTerminalImpl.getAndoridContext();
	int version = SystemUtil.getAPPVersionCodeFromAPP(context, PACKAGE_NAME);
	if(version >= 81){
		if(this.isMainThread()){
			throw new DeviceException(-2, "The exception that is thrown when an "+
                    "application attempts to perform a Time-consuming operation on its main thread.");
		}
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME, SERVICE_NAME);
		context.startService(intent);
		// Starts with zero permits, so tryAcquire waits until onServiceConnected releases one or
		// three seconds pass; on a timeout the method simply returns, and mFpService stays null
		// until the connection arrives.
		final Semaphore semaphore = new Semaphore(0);
		conn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
			}
			public void onServiceConnected(ComponentName name, IBinder service) {
				Debug.debug("<<<<<fingerprint FpConnection onServiceConnected");
				// Android delivers this callback on the main thread, which is why the blocking
				// wait above must not run there: the wait would hold up the very callback it is
				// waiting for.
				mFpService = IFPHelper.Stub.asInterface(service);
				semaphore.release();
				Debug.debug("fingerprint onServiceConnected FpService = "+mFpService+">>>>>");
			}
		};
		try{
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			semaphore.tryAcquire(3, TimeUnit.SECONDS);
		}catch (InterruptedException ex){
			Debug.debug(ex.getMessage());
		}
	}else{
		Debug.debug("The version of the system app is too low, the mFpService aidl api is not supported."+"(current system version code is "+version+")");
	}
	Debug.debug("fingerprint bindFpAidl>>>>>");
}

/**
 * Guards the operations that exist only on the ISO backend: throws DeviceException(-2) when the
 * device was opened with flag 0.
 */
private void checkOpenedIsoDevice()throws DeviceException{
	if(openLogicalID == 0){
		throw new DeviceException(-2);
	}
}

/**
 * Only delegates to the inherited open-state check.
 */
@Override
public void checkNotOpened() {
   super.checkNotOpened();
}

/**
 * isRun and isWaiting are true only while the blocking native verify runs. A negative native
 * result is passed to throwsExceptionByErrorResult; a result of zero or more is returned.
 */
@Override
public int verifyAll(int flag) throws DeviceException {
	Debug.debug("<<<<<fingerprint verifyAll");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(flag);
	isRun = true;
	isWaiting = true;
	int result = IsoFingerPrintInterface.verifyAll(flag);
	isWaiting = false;
	isRun = false;
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint verifyAll>>>>>");
	return result;
}

/**
 * Same flow as verifyAll, but it sends the feature bytes of the caller's fingerprint to the native
 * verify.
 */
@Override
public int verifyAgainstFingerprint(Fingerprint fingerprint, int flag)
		throws DeviceException {
	Debug.debug("<<<<<fingerprint verifyAgainstFingerprint");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(fingerprint);
	checkNull(flag);
	isRun = true;
	isWaiting = true;
	int result = IsoFingerPrintInterface.verifyAgainstFeature(
			fingerprint.getFeature(),flag);
	isWaiting = false;
	isRun = false;
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint verifyAgainstFingerprint>>>>>");
	return result;
}

/**
 * Same flow as verifyAll, verifying against the template stored under userID.
 */
@Override
public int verifyAgainstUserId(int userID, int flag)
		throws DeviceException {
	Debug.debug("<<<<<fingerprint verifyAgainstUserId");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(userID);
	checkNull(flag);
	isRun = true;
	isWaiting = true;
	int result = IsoFingerPrintInterface.verifyAgainstUserId(userID, flag);
	isWaiting = false;
	isRun = false;
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint verifyAgainstUserId>>>>>");
	return result;
}

/**
 * Unlike the verify methods, it does not set isRun or isWaiting around the native call.
 */
@Override
public int delAllFingers() throws DeviceException {
	Debug.debug("<<<<<fingerprint delAllFingers");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	int result = IsoFingerPrintInterface.delAllFingers();
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint delAllFingers>>>>>");
	return result;
}

@Override
public int getId() throws DeviceException {
	Debug.debug("<<<<<fingerprint getId");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	int result = IsoFingerPrintInterface.getId();
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint getId>>>>>");
	return result;
}

/**
 * A negative native result is passed to throwsExceptionByErrorResult; any other result is returned
 * unchanged.
 */
@Override
public int delFinger(int userID) throws DeviceException {
	Debug.debug("<<<<<fingerprint delFinger");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(userID);
	int result = IsoFingerPrintInterface.delFinger(userID);
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint delFinger>>>>>");
	return result;
}

/**
 * Blocking enroll under a caller-supplied userID. listenForEnroll makes the same native call with
 * userID -1 on a worker thread.
 */
@Override
public int enroll(int userID,int flag) throws DeviceException {
	Debug.debug("<<<<<fingerprint enroll");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(userID);
	checkNull(flag);
	isRun=true;
	isWaiting = true; 
	int result = IsoFingerPrintInterface.enroll(userID,flag);
	isWaiting = false;
	isRun=false;
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint enroll>>>>>");
	return result;
}

/**
 * Stores the feature bytes of fp under userID on the ISO backend; it does not set isRun or
 * isWaiting.
 */
@Override
public int storeFeature(int userID, Fingerprint fp)
		throws DeviceException {
	Debug.debug("<<<<<fingerprint storeFeature,userID = "+userID);
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(userID);
	checkNull(fp);
	int result = IsoFingerPrintInterface.storeFeature(userID, fp.getFeature());
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint storeFeature>>>>>");
	return result;
}

/**
 * Fills a fixed 100-entry array. The native return value is checked only for its sign, and the
 * array is always returned at its full length.
 */
@Override
public int[] listAllFingersStatus() throws DeviceException {
	Debug.debug("<<<<<fingerprint listAllFingersStatus");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	int[] status = new int[100];
	int result = IsoFingerPrintInterface.listAllFingersStatus(status);
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint listAllFingersStatus>>>>>");
	return status;
}

/**
 * Passes both feature arrays to the native converter; to's feature array is handed over as the
 * destination.
 */
@Override
public int convertFormat(Fingerprint from, int fromFormatFlag,
		Fingerprint to, int toFormatFlag) throws DeviceException {
	Debug.debug("<<<<<fingerprint convertFormat");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(from);
	checkNull(fromFormatFlag);
	checkNull(to);
	checkNull(toFormatFlag);
	int result = IsoFingerPrintInterface.convertFormat(
			from.getFeature(), fromFormatFlag, 
			to.getFeature(), toFormatFlag);
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint convertFormat>>>>>");
	return result;
}

/**
 * Unlike the next overload, this reads the feature already stored for userID and does not capture
 * a new one.
 */
@Override
public Fingerprint getFingerprint(int userID, int format)
		throws DeviceException {
	Debug.debug("<<<<<fingerprint getFingerprint for userID, type = "+format);
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(userID);
	checkNull(format);
	Fingerprint mFingerprint = new Fingerprint();
	// The feature is the one stored for userID, trimmed to the size the native call returns. The
	// image is read with the caller's format, and the WSQ image always with type 4.
	byte[] feature = new byte[1024 * 8];
	// The native call returns the feature length, which is used below to cut the 8 KB buffer down.
	int size = IsoFingerPrintInterface.getUserFeature(userID, feature, format);
	if(size < 0)
		throwsExceptionByErrorResult(size);
	feature = ByteConvert2.subByteArray(feature, size);
	Bitmap image = getIsoImage(format);
	byte[] wsqImage = getWsqImage(4);
	mFingerprint.setFeature(feature);
	mFingerprint.setImage(image);
	mFingerprint.setWsqImage(wsqImage);
	Debug.debug("fingerprint getFingerprint for userID, type>>>>>");
	return mFingerprint;
}

/**
 * Captures a new feature: getIsoFeature takes (timeout, type), so -1 is passed as the timeout and
 * the caller's format as the type. The image is read with the same format.
 */
@Override
public Fingerprint getFingerprint(int format) throws DeviceException {
	Debug.debug("<<<<<fingerprint getFingerprint for type = "+format);
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(format);
	Fingerprint mFingerprint = new Fingerprint();
	byte[] feature = getIsoFeature(-1,format);
	Bitmap image = getIsoImage(format);
	byte[] wsqImage = getWsqImage(4);
	mFingerprint.setFeature(feature);
	mFingerprint.setImage(image);
	mFingerprint.setWsqImage(wsqImage);
	Debug.debug("fingerprint getFingerprint for type>>>>>");
	return mFingerprint;
}

/**
 * Sets isCancel before the native cancel, so that a capture thread whose call then fails gets
 * result code 2 from dealWithDeviceException. The call goes to the backend named by openLogicalID;
 * any other id leaves result at -999, which is passed to throwsExceptionByErrorResult.
 */
@Override
public void cancelRequest() {
	Debug.debug("<<<<<fingerprint cancelRequest,isRun="+isRun+", id = "+openLogicalID);
	checkNotOpened();
	checkNotRun();
	isCancel = true;
	int result = -999;
	if(openLogicalID == 0){
		result = FingerPrintInterface.cancel();
	}else if(openLogicalID == 1 || openLogicalID == 2){
		result = IsoFingerPrintInterface.cancel();
	}
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint cancelRequest>>>>>");
}

/**
 * Releases resources in order: cancels a running capture, stops and unbinds the helper service,
 * clears every state flag, and closes the native backend last. The flags are cleared before the
 * native close result is checked, so they are reset even when that result is negative.
 */
@Override
public synchronized void close() {
	Debug.debug("<<<<<fingerprint close");
	checkNotOpened();
	if(isRun)
		cancelRequest();
	Context context = POSTerminalImpl.getAndoridContext();
	// The service is stopped only if a binder was obtained; unbinding depends only on conn, which
	// also exists when the bind timed out.
	if(mFpService != null){
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME, SERVICE_NAME);
		context.stopService(intent);
	}
	if(conn != null)
		context.unbindService(conn);
	conn = null;	  
	mFpService = null;  
	isOpened = false;
	isWaiting = false;
	isRun = false;
	isCancel = false;
	int result = -999;
	if(openLogicalID == 0){
		result = FingerPrintInterface.close();
	}else if(openLogicalID == 1 || openLogicalID == 2){
		result = IsoFingerPrintInterface.close();
	}
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint close openLogicalID = "+openLogicalID+">>>>>");
}

/**
 * Works on either backend, with no checkOpenedIsoDevice; each feature is passed with its own
 * length. If openLogicalID is outside 0 to 2, -999 is passed to throwsExceptionByErrorResult.
 */
@Override
public synchronized int match(Fingerprint fingerprint1, Fingerprint fingerprint2) throws DeviceException {
	Debug.debug("<<<<<fingerprint match");
	checkNotOpened();
	checkPending();
	checkNull(fingerprint1);
	checkNull(fingerprint2);
	int result = -999;
	if(openLogicalID == 0){
		result = FingerPrintInterface.match(fingerprint1.getFeature(), fingerprint1.getFeature().length,
				fingerprint2.getFeature(), fingerprint2.getFeature().length);
	}else if(openLogicalID == 1 || openLogicalID == 2){
		result = IsoFingerPrintInterface.match(fingerprint1.getFeature(), fingerprint1.getFeature().length,
				fingerprint2.getFeature(), fingerprint2.getFeature().length);
	}
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0)
		throwsExceptionByErrorResult(result);
	Debug.debug("fingerprint match>>>>>");
	return result;
}

/**
 * The checks and flag updates run inside synchronized(this), so they happen as one step with
 * respect to the other synchronized methods. The capture runs outside the lock, so the
 * unsynchronized cancelRequest can interrupt it. Failures come back as a result code, not as an
 * exception.
 */
@Override
public FingerprintOperationResult waitForFingerprint(int flag) {
	Debug.debug("<<<<<fingerprint waitForFingerprint");
	synchronized (this) {
		checkNotOpened();
		checkPending();
		checkAndTransferTimeout(flag);
		isRun = true;
		isWaiting = true;
		isCancel = false;
	}
	waitForFingerprintBody(flag);
	isWaiting = false;
	isRun = false;
	Debug.debug("fingerprint waitForFingerprint>>>>>");
	return operationResult;
}

/**
 * Runs the same checks and sets the same flags as waitForFingerprint, then starts the capture on a
 * ListenForFingerprintThread and returns at once; that thread clears isRun and isWaiting when it
 * finishes.
 */
@Override
public synchronized void listenForFingerprint(OperationListener listener, int flag)
		throws DeviceException {
	Debug.debug("<<<<<fingerprint listenForFingerprint");
	checkNotOpened();
	checkPending();
	checkNull(listener);
	checkAndTransferTimeout(flag);
	isRun = true;
	isWaiting = true;
	isCancel = false;
	new ListenForFingerprintThread(listener, flag).start();
	Debug.debug("fingerprint listenForFingerprint>>>>>");
}

/**
 * Creates a new result object, captures a feature and an image from the backend named by
 * openLogicalID, and sets result code 1 on success. A DeviceException becomes a result code
 * through dealWithDeviceException and does not reach the caller. On the ISO backend the feature
 * type is 1 for id 1 and 5 for id 2, the image is read with type 0, and the WSQ image with type 4;
 * with id 0 the WSQ image stays null.
 */
private void waitForFingerprintBody(int flag){
	Debug.debug("<<<<<fingerprint waitForFingerprintBody");
	operationResult=new FingerprintOperationResultImpl();
	try {
		checkTimeoutBefore(flag);
		checkNotWaiting();
		byte[] feature = null;
		Bitmap image = null;
		byte[] wsqImage = null;
		if(openLogicalID == 0){
			Debug.debug("<<<<<fingerprint waitForFingerprintBody  getFeature");
			feature = getFeature(flag);
			Debug.debug("fingerprint waitForFingerprintBody  getFeature>>>>>");
			image = getImage();
		    Debug.debug("fingerprintBitmap:"+image);
		}else if(openLogicalID == 1 || openLogicalID == 2){
			Debug.debug("<<<<<fingerprint waitForFingerprintBody  getIsoFeature");
			feature = getIsoFeature(flag, openLogicalID==1?1:5);
			Debug.debug("fingerprint waitForFingerprintBody  getIsoFeature>>>>>");
			image = getIsoImage(0);
			wsqImage = getWsqImage(4);
			Debug.debug("fingerprintBitmap:"+image);
		    Debug.debug("fingerprintWsqImage:"+wsqImage);			
		}
		Fingerprint fingerprint=new Fingerprint();
		fingerprint.setFeature(feature);
		fingerprint.setImage(image);
		fingerprint.setWsqImage(wsqImage);
		operationResult.setFingerprint(fingerprint);
		operationResult.setResultCode(1);
	} catch (DeviceException e) {
		dealWithDeviceException(e);
	}
	Debug.debug("fingerprint waitForFingerprintBody>>>>>");
}

/**
 * If the capture was cancelled, the result is 2 whatever the code. Otherwise -4 becomes 2, -3
 * becomes -4, and every other code becomes -3. For example, a DeviceException with code -3 while
 * isCancel is false gives result code -4.
 */
private void dealWithDeviceException(DeviceException e) {
	Debug.debug("dealWithDeviceException: isCancel = "+isCancel);
	if (isCancel) {
		operationResult
				.setResultCode(2);
	} else {
		switch (e.getCode()) {
		case -4:
			operationResult
					.setResultCode(2);
			break;
		case -3:
			operationResult
					.setResultCode(-4);
			break;
		default:
			operationResult
					.setResultCode(-3);
			break;
		}
	}

}

/**
 * Reads the last captured image from the non-ISO backend into a 100 KB buffer. The native call
 * reports the byte length and the size through one-element arrays, and only the first
 * fingerprintLen[0] bytes are decoded.
 */
private Bitmap getImage(){
	 byte[] fingerprint = new byte[102400];
	    int[] fingerprintLen = new int[1];
	    int[] fpWidth = new int[1];
	    int[] fpHeight = new int[1];
	    Bitmap fingerprintBitmap =null;
	    int result = FingerPrintInterface.getLastImage(fingerprint, 102400, fingerprintLen, fpWidth, fpHeight);
	    if (result < 0) {
	    	throwsExceptionByErrorResult(result);
	    } else {
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.outWidth=fpWidth[0];
	    		options.outHeight=fpHeight[0];
	    		fingerprintBitmap = BitmapFactory.decodeByteArray(fingerprint, 0, fingerprintLen[0],
	    				options);
	    }
	    return fingerprintBitmap;
	}

/**
 * Uses a 4 KB buffer, cut down to the length the native call writes into fpFeatureLen[0].
 */
private byte[] getFeature(int flag){
    int[] fpFeatureLen = new int[1];
    byte[] fpFeature = new byte[1024 * 4];
    int result = FingerPrintInterface.getFea(fpFeature, 1024 * 4, fpFeatureLen, flag);
    if (result < 0) {
    	throwsExceptionByErrorResult(result);
    }
    fpFeature = ByteConvert2.subByteArray(fpFeature, fpFeatureLen[0]);
    return fpFeature;
}

/**
 * Here the native return value is itself the feature length, used to cut the 8 KB buffer down; for
 * example, a return of 498 gives a 498-byte array.
 */
private byte[] getIsoFeature(int timeout,int type){
	Debug.debug("<<<<<fingerprint getIsoFeature,type = "+type);
	byte[] feature =  new byte[1024 * 8];
	int result = IsoFingerPrintInterface.getFeaExt(
			feature, timeout,type);
	if(result < 0){
		throwsExceptionByErrorResult(result);
	}
	byte[] fpFeature = ByteConvert2.subByteArray(feature, result);
	Debug.debug("fingerprint getIsoFeature , getFeaExt result = "+result+">>>>>");
	return fpFeature;
}

/**
 * Asks for 256x360 by default, or 300x400 when the model property is "next". The 153600-byte
 * buffer holds either size at one byte per pixel (92160 or 120000). The native return is the
 * number of encoded bytes passed to the decoder.
 */
private Bitmap getIsoImage(int type){
	Debug.debug("<<<<<fingerprint getIsoImage,type = "+type);
    byte[] fingerprint = new byte[153600];
    Bitmap fingerprintBitmap =null;
    int fpWidth = 256;
    int fpHeight = 360;
    if(SystemUtil.getProperty("wp.fingerprint.model").equals("next")){
    	fpWidth = 300;
    	fpHeight = 400;
    }
    int result = IsoFingerPrintInterface.getImage(fingerprint, fpWidth, fpHeight, type);
    if (result < 0) {
    	throwsExceptionByErrorResult(result);
    } else {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.outWidth=fpWidth;
    		options.outHeight=fpHeight;
    		fingerprintBitmap = BitmapFactory.decodeByteArray(fingerprint, 0, result,
    				options);
    }
    Debug.debug("fingerprint getIsoImage , result = "+result+">>>>>");
    return fingerprintBitmap;
}

/**
 * For two model values it returns null without touching the hardware. Otherwise it reads an image
 * of the given type at a fixed 256x360 into a 100 KB buffer and copies out exactly the number of
 * bytes the native call returned.
 */
private byte[] getWsqImage(int type){
	Debug.debug("<<<<<fingerprint getWsqImage,type = "+type);
	if(SystemUtil.getProperty("wp.fingerprint.model").equals("aratek") || SystemUtil.getProperty("wp.fingerprint.model").equals("next") ){
		Debug.debug("fingerprint getWsqImage  is aratek,return null>>>>>");
		return null;
	}
    byte[] fingerprint = new byte[102400];
    int fpWidth = 256;
    int fpHeight = 360;
    int result = IsoFingerPrintInterface.getImage(fingerprint, fpWidth, fpHeight, type);
    if (result < 0) {
    	throwsExceptionByErrorResult(result);
		return null;
    } else {
    	byte[] wsqImage = new byte[result];
    	System.arraycopy(fingerprint,0,wsqImage,0,result);
    	Debug.debug("fingerprint getWsqImage>>>>>");
    	return wsqImage; 
    }
}

/**
 * Registers a status callback that passes each status to the listener as a typed result: 2 as a
 * remove result, 1 as a press result, 0 as a none result; any other status is dropped. It then
 * runs the blocking native enroll with userID -1. A result equal to -2162798 is reported as a
 * timeout result, a positive result as a success, and anything else as a none result whose
 * getEnrollInfo returns the raw value.
 */
private void listenForEnrollBody(final OperationListener listener,int timeout){
	IsoFingerPrintInterface.setStatusCallback();
	final IsoJNIFingerprintListener callback = new IsoJNIFingerprintListener(){
		@Override
		public void callbackStatus(final int status) {
			Debug.debug("fingerprint callbackStatus = "+status+",isRun"+isRun);
			if(status == 2)
				handleResult(listener, new FingerprintRemoveOperationResult() {
					@Override
					public int getResultCode() {
						return 0;
					}
					public int getEnrollInfo() {
						return status;
					}
					
				});
			else if(status == 1)
				handleResult(listener, new FingerprintPressOperationResult() {
					@Override
					public int getResultCode() {
						return 0;
					}
					public int getEnrollInfo() {
						return status;
					}
					
				});
			else if(status == 0)
				handleResult(listener, new FingerprintNoneOperationResult() {
					@Override
					public int getResultCode() {
						return 0;
					}
					public int getEnrollInfo() {
						return status;
					}
					
				});
			}
	};
	Debug.debug("fingerprint setFingerListener +++");
	IsoFingerPrintInterface.setFingerListener(callback);
	Debug.debug("fingerprint setFingerListener ---");
	Debug.debug("fingerprint enroll +++ isRun="+isRun);
	final int result = IsoFingerPrintInterface.enroll(-1,timeout);
	Debug.debug("fingerprint enroll --- isRun="+isRun+",enrollResult="+result);
	Debug.debug("fingerprint fingerprintEnrollOperationResult +++");
	if(result == -2162798){
		handleResult(listener, new FingerprintTimeoutOperationResult() {
			@Override
			public int getResultCode() {
				return result;
			}
		});
	}else if(result > 0){
		handleResult(listener, new FingerprintOperationResult() {
			@Override
			public int getResultCode() {
				return 0;
			}
			@Override
			public Fingerprint getFingerprint(int userID, int type) {
				Fingerprint mFingerprint = new Fingerprint();
				try {
					int dataType = openLogicalID==1?1:5;
					byte[] feature = new byte[8192];
					int size = IsoFingerPrintInterface.getUserFeature(result, feature, dataType);
					if(size < 0)
						throwsExceptionByErrorResult(size);
					Bitmap image = getIsoImage(0);
					byte[] wsqImage = getWsqImage(4);
					byte[] fpFeature = new byte[size];
					System.arraycopy(feature,0,fpFeature,0,size);
					mFingerprint.setFeature(fpFeature);
					mFingerprint.setImage(image);
					mFingerprint.setWsqImage(wsqImage);
				} catch (DeviceException e) {
					Debug.debug(e.getMessage());
					// Rethrown after logging, so the listener's call to getFingerprint receives
					// the DeviceException.
					throw e;
				}
				return  mFingerprint;
			}
		});
	}else{
		handleResult(listener, new FingerprintNoneOperationResult() {
			@Override
			public int getResultCode() {
				return 0;
			}
			public int getEnrollInfo() {
				return result;
			}
			
		});
	}
	Debug.debug("fingerprint fingerprintEnrollOperationResult ---");
}

/**
 * The value returned by checkAndTransferTimeout is used as the enroll timeout. Only isRun is set
 * here; ListenForEnrollThread clears isRun and isWaiting after the body returns.
 */
@Override
public void listenForEnroll(OperationListener listener, int timeout)
		throws DeviceException {
	checkNotOpened();
	checkPending();
	checkNull(listener);
	int timeout2 = checkAndTransferTimeout(timeout);
	isRun=true;
	isCancel = false;
	new ListenForEnrollThread(listener,timeout2).start();
}

@Override
public int compare(byte[] srcFeature, byte[] destFeature)
		throws RemoteException,DeviceException {
	Debug.debug("<<<<<fingerprint compare");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(srcFeature);
	checkNull(destFeature);
	if(mFpService==null){
		throw new DeviceException(-2);
	}
	int result = mFpService.compare(srcFeature, destFeature);
	Debug.debug("fingerprint compare result = "+result+">>>>>");
	return result;
}

@Override
public int[] identify(byte[] srcFeature, List<byte[]> destFeatureList,int level)
		throws RemoteException,DeviceException {
	Debug.debug("<<<<<fingerprint identify");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(srcFeature);
	checkNull(destFeatureList);
	checkNull(level);
	if(mFpService==null){
		throw new DeviceException(-2);
	}
	int[] result = mFpService.identifyFmds(srcFeature, destFeatureList,21474,level);
	Debug.debug("fingerprint identify result = "+result.length+" >>>>>");
	return result;
}

@Override
public int compareByFormat(byte[] srcFeature, int srcFormat,byte[] destFeature, int destFormat)
		throws RemoteException,DeviceException {
	Debug.debug("<<<<<fingerprint compareByFormat");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(srcFeature);
	checkNull(destFeature);
	if(mFpService==null){
		throw new DeviceException(-2);
	}
	int result = mFpService.compareByFormat(srcFeature, srcFormat, destFeature, destFormat);
	Debug.debug("fingerprint compareByFormat result = "+result+" >>>>>");
	return result;
}

@Override
public byte[] convertFormat(byte[] feature, int srcFormat, int destFormat)
		throws RemoteException,DeviceException {
	Debug.debug("<<<<<fingerprint convertFormat");
	checkNotOpened();
	checkOpenedIsoDevice();
	checkPending();
	checkNull(feature);
	if(mFpService==null){
		throw new DeviceException(-2);
	}
	byte[] result = mFpService.convertFormat(feature, srcFormat, destFormat);
	Debug.debug("fingerprint convertFormat result = "+result.length+" >>>>>");
	return result;
}

/**
 * Opens the non-ISO backend.
 */
@Override
public void open() {
	open(0);
}

/**
 * openLogicalID is set only for flags 0, 1 and 2; any other flag keeps the previous id and passes
 * -999 to throwsExceptionByErrorResult. On success it resets the run state and, for ISO ids, binds
 * the helper service. That bind can block for up to three seconds and throws on the main thread
 * when the system app's version code is 81 or higher.
 */
@Override
public synchronized void open(int flag) {
	Debug.debug("<<<<<fingerprint openLogicalID = " + openLogicalID);
	checkOpened();
	int result = -999;
	if(flag == 0){
		openLogicalID = flag;
		result = FingerPrintInterface.open();
	}else if(flag == 1 || flag == 2){
		openLogicalID = flag;
		result = IsoFingerPrintInterface.open();
	}
	//Return Success(Greate 0) or failure(Smaller 0)
	if(result < 0){
		throwsExceptionByErrorResult(result);
	}else{
		isOpened = true;
		isCancel = false;
		isRun = false;
		currentID = 0; 
		if(openLogicalID == 1 || openLogicalID == 2) this.bindFpAidl();
	}
	Debug.debug("fingerprint open >>>>>");
}

private class ListenForEnrollThread extends Thread {
	  private OperationListener listener;
	  private int timeout;
	  
	  public ListenForEnrollThread(OperationListener listener,int timeout){
		  this.timeout = timeout;
		  this.listener = listener;
	  }
		
		/**
		 * Clears the flags only after the whole enroll, including every listener call, has
		 * finished.
		 */
		public void run() {
			listenForEnrollBody(listener,timeout);
			isRun = false;
			isWaiting = false;
		}
	}

private class ListenForFingerprintThread extends Thread {
	OperationListener listener;
	int timeout;
	
	public ListenForFingerprintThread(OperationListener listener,int flag) {
		this.listener = listener;
		// The field holds the caller's raw flag, which waitForFingerprintBody receives as its
		// timeout argument.
		this.timeout = flag;
	}

	/**
	 * The body stores its result in the shared operationResult field, and that same field is then
	 * passed to the listener.
	 */
	public void run() {
		waitForFingerprintBody(timeout);
		handleResult(listener, operationResult);
		isRun = false;
		isWaiting = false;
	}
}

/**
 * Looper.myLooper returns null on a thread with no looper, so such threads count as not main.
 */
public boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
}

}
