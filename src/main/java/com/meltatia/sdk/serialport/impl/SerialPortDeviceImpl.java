/*
 * Drives one serial port through the native SerialPortInterface calls, using a single lazily
 * created instance. open(logicalID) chooses a port name from the logical ID and the terminal type,
 * and the change methods store the last accepted baud rate and flow-control mode so the get
 * methods can return them. Reads go through waitForReadBody, either on the caller's thread
 * (waitForRead) or on a ListenForReadThread (listenForRead) that passes the result to a listener.
 * Both read paths share the operationResult field and the isRun, isWaiting and isCancel flags.
 * Inside a read, a caught DeviceException is turned into a result code instead of reaching the
 * caller.
 */
package com.meltatia.sdk.serialport.impl;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.jniinterface.SerialPortInterface;
import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;
import com.meltatia.serialport.SerialPortDevice;
import com.meltatia.serialport.SerialPortOperationResult;

import lombok.SneakyThrows;

public class SerialPortDeviceImpl extends AbstractDevice implements SerialPortDevice {
	/**
	 * Starts at BAUDRATE_NONE and open resets it to that value, so getBaudRate throws until
	 * changeSerialPortParams succeeds after each open.
	 */
	private int baudrate = BAUDRATE_NONE;
	/**
	 * Holds the native mode (0 or 1), not the argument that was passed in:
	 * changeFlowControlMode(3) stores 1, and getFlowControlMode then returns 1. -1 means no mode
	 * has been set yet, and open does not reset it.
	 */
	private int flowControlMode = -1;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SerialPortDevice instance;

	/**
	 * Replaced at the start of every waitForReadBody call. waitForRead returns it, and
	 * ListenForReadThread hands it to the listener as soon as the read finishes.
	 */
	SerialPortOperationResultImpl operationResult;
	/**
	 * Set by cancelRequest and checked only after the next read has finished. That check clears
	 * it, and so does a successful open.
	 */
	private boolean isCancel = false;
	private static final int BAUDRATE_NONE = 0;
	/**
	 * Together with 0, these are the only logical IDs that checkLogicalID accepts.
	 */
	private static final int USB_1 = 1;
	private static final int USB_2 = 2;
	private static final String PORT_NAME_DEFAULT = "DB9";
	private static final String PORT_NAME_USB_CDC = "USB_CDC";
	private static final String PORT_NAME_SERIAL_EXT = "SERIAL_EXT";
	private static final String PORT_NAME_W1_USB_1 = "GS0_Q1";
	private static final String PORT_NAME_W1_USB_2 = "PRINTER_WARNING_2";
	private static final String PORT_NAME_Q1_USB_1 = "Q1_USB_SERIAL";
	private static final String PORT_NAME_Q2_SLAVE = "USB_SLAVE_SERIAL";
	private static final String PORT_NAME_Q2_HOST = "USB_HOST_SERIAL";
	private static final String PORT_NAME_Q1_DEFAULT = "WIZARHANDQ1";

	protected SerialPortDeviceImpl() {
	}


	// Maps the device error code to the result code of the operation.
	private void dealWithDeviceException(DeviceException e, byte[] data) {
		// Any code not listed here gives -3. For -11 the data argument is kept, but
		// waitForReadBody passes null when read threw before assigning b, so getDataLength reports
		// 0.
		switch (e.getCode()) {
			case -46 :
				operationResult.setResultCode(-5);
				break;
			case -11 :
				operationResult.setData(data);
				operationResult.setResultCode(-4);
				break;
			case -9 :
				operationResult.setResultCode(2);
				break;
			case -5 :
				operationResult.setResultCode(-2);
				break;
			default : 
				operationResult.setResultCode(-3);
				break;
		}
	}
	
	/**
	 * Returns the same instance after the first call.
	 */
	public static SerialPortDevice getInstance() {
		if (instance == null)
			instance = new SerialPortDeviceImpl();
		return instance;
	}
	
	/**
	 * Allocates length bytes, and the native read fills up to that many within timeout. A positive
	 * count cuts the buffer to that many bytes through ByteConvert2.subByteArray, for example 10
	 * bytes received into a 64-byte request.
	 */
	private byte[] read(int length, int timeout) {
		Debug.debug("<<<<<serial read, length=" + length + ", timeout=" + timeout);
		byte[] b = new byte[length];
		int l = SerialPortInterface.read(b, b.length, timeout);
		// A count of zero takes the same path as a negative error code.
		if(l <= 0){
			throwsExceptionByErrorResult(l);
		}else{
			b = ByteConvert2.subByteArray(b, l);
		}
		Debug.debug("serial read>>>>>");
		return b;
	}

	private void waitForReadBody(int length, int timeout) {
		Debug.debug("<<<<<serial waitForReadBody");
		operationResult = new SerialPortOperationResultImpl();
		byte[] b = null;
		try {
			// These checks sit inside the try, so their DeviceException also becomes a result code
			// instead of propagating.
			checkTimeoutBefore(timeout);
			checkNotWaiting();
			b = read(length, timeout);
			operationResult.setResultCode(1);
			operationResult.setData(b);
		} catch (DeviceException e) {
			Debug.debug(e.getMessage());
			dealWithDeviceException(e, b);
		} 
		// This runs after the result has been set, so a pending cancel overrides it, even a
		// success: a read that received data while the flag was set reports 2 with the data still
		// attached.
		if (isCancel) {
			operationResult.setResultCode(2);
			isCancel = false;
		}
		Debug.debug("serial waitForReadBody>>>>>");
	}

	/**
	 * Only raises the flag; a read already in progress is not interrupted. The flag is cleared
	 * by a successful open or once a read has reported it.
	 */
	public void cancelRequest() {
		Debug.debug("<<<<<serial cancelRequest");
		checkNotOpened();
		checkNotRun();
		checkNotWaiting();
		isCancel = true;
		Debug.debug("serial cancelRequest>>>>>");
	}

	/**
	 * Only model 0 (native mode 0) and model 3 (native mode 1) are accepted. Any other model is
	 * rejected with -7 before the native call, and the field changes only when the native call
	 * returns 0 or more.
	 */
	public void changeFlowControlMode(int flowControlModel) throws DeviceException {
		Debug.debug("<<<<<serial changeFlowControlMode");
		checkNotOpened();
		checkPending();
		int mode = 0;
		switch (flowControlModel) {
			case 0 :
				break;
			case 3 :
				mode = 1;
				break;
			default :
				throw new DeviceException(-7);
		}
		int re = SerialPortInterface.setFlowControl(mode);
		if (re < 0) {
			throwsExceptionByErrorResult(re);
		} else {
			this.flowControlMode = mode;
		}
		Debug.debug("serial changeFlowControlMode>>>>>");
	}

	/**
	 * Always throws -2. retrieveCTS and retrieveRTS do the same.
	 */
	public void changeRTS(boolean rts) throws DeviceException {
		throw new DeviceException(-2);
	}

	/**
	 * Only dataBits 3, parity 0 and stopBits 0 pass. The other listed values throw -2 and unlisted
	 * values throw -7. Only the baud rate is sent to the native layer, and it is stored only when
	 * that call succeeds.
	 */
	public void changeSerialPortParams(int baudrate, int dataBits, int parity, int stopBits) throws DeviceException {
		Debug.debug("<<<<<serial changeSerialPortParams");
		checkNotOpened();
		checkPending();
		checkIntLess0(baudrate);
		switch (dataBits) {
			case 0 :
			case 1 :
			case 2 :
				throw new DeviceException(-2);
			case 3 :
				break;
			default :
				throw new DeviceException(-7);
		}

		switch (parity) {
			case 0 :
				break;
			case 1 :
			case 2 :
				throw new DeviceException(-2);
			default :
				throw new DeviceException(-7);
		}

		switch (stopBits) {
			case 0 :
				break;
			case 1 :
			case 2 :
				throw new DeviceException(-2);
			default :
				throw new DeviceException(-7);
		}
		int re = SerialPortInterface.setBaudrate(baudrate);
		if (re < 0) {
			throwsExceptionByErrorResult(re);
		} else {
			this.baudrate = baudrate;
		}
		Debug.debug("serial changeSerialPortParams>>>>>");
	}

	/**
	 * If a read is waiting, the cancel flag is raised and the method sleeps 200 ms first. The
	 * flags are cleared before the native close, so the object is marked closed even when that
	 * call returns an error.
	 */
	public synchronized void close() {
		Debug.debug("<<<<<serial close");
		checkNotOpened();
		if (this.isWaiting) {
			this.cancelRequest();
			sleep(200);
		}
		this.isOpened = false;
		this.isRun = false;
		this.isWaiting = false;
		int re = SerialPortInterface.close();
		if (re < 0) {
			throwsExceptionByErrorResult(re);
		}
		Debug.debug("serial close>>>>>");
	}

	public int getBaudRate() throws DeviceException {
		Debug.debug("<<<<<serial getBaudRate");
		checkNotOpened();
		checkPending();
		if (baudrate == BAUDRATE_NONE) {
			throw new DeviceException(-1);
		}
		Debug.debug("serial getBaudRate>>>>>");
		return baudrate;
	}

	/**
	 * These fixed values match the only settings changeSerialPortParams accepts: dataBits 3,
	 * parity 0, stopBits 0.
	 */
	public int getDataBits() {
		checkNotOpened();
		checkPending();
		return 3;
	}

	public int getFlowControlMode() throws DeviceException {
		Debug.debug("<<<<<serial getFlowControlMode");
		checkNotOpened();
		checkPending();
		if (flowControlMode == -1) {
			throw new DeviceException(-1);
		}
		Debug.debug("serial getFlowControlMode>>>>>");
		return flowControlMode;
	}

	public int getParity() {
		checkNotOpened();
		checkPending();
		return 0;
	}

	public int getStopBits() {
		checkNotOpened();
		checkPending();
		return 0;
	}

	/**
	 * The flags are set before the thread starts, so the timeout passed on is the value converted
	 * by checkAndTransferTimeout.
	 */
	public synchronized void listenForRead(int length, OperationListener listener, int timeout) throws DeviceException {
		Debug.debug("<<<<<serial listenForRead");
		checkNotOpened();
		checkPending();
		checkIntLessFrom0(length);
		checkNull(listener);
		timeout = checkAndTransferTimeout(timeout);
		this.isRun = true;
		this.isWaiting = true;
		new ListenForReadThread(length, listener, timeout).start();
		Debug.debug("serial listenForRead>>>>>");
	}

	private class ListenForReadThread extends Thread {
		private OperationListener listener;
		private int length;
		private int timeout;

		public ListenForReadThread(int length, OperationListener listener, int timeout) {
			this.length = length;
			this.timeout = timeout;
			this.listener = listener;
		}

		/**
		 * The result is delivered through the inherited handleResult, on this background thread.
		 */
		public void run() {
			waitForReadBody(length, timeout);
			handleResult(listener, operationResult);
		}
	}

	/**
	 * Logical ID 0 selects the default port for the terminal type.
	 */
	public void open() {
		this.open(0);
	}

	/**
	 * The checks and flags run under the lock, but the read runs outside it, so the synchronized
	 * close can run while this thread is blocked in the native read.
	 */
	public SerialPortOperationResult waitForRead(int length, int timeout) throws DeviceException {
		Debug.debug("<<<<<serial waitForRead");
		synchronized (this) {
			checkNotOpened();
			checkPending();
			checkIntLessFrom0(length);
			timeout = this.checkAndTransferTimeout(timeout);
			this.isRun = true;
			this.isWaiting = true;
		}
		waitForReadBody(length, timeout);
		// The flags are cleared only after the body returns, and the shared result field is
		// returned.
		this.isWaiting = false;
		this.isRun = false;
		Debug.debug("serial waitForRead>>>>>");
		return operationResult;
	}

	public void write(byte[] data, int offset, int length) throws DeviceException {
		Debug.debug("<<<<<serial write");
		checkNotOpened();
		checkNull(data);
		checkIntLess0(offset);
		checkIntLess0(length);
		// offset must be smaller than length: offset 0 with length 0 is rejected with -7, while
		// offset 2 with length 5 passes. Both values go to the native write unchanged.
		if (offset >= length) {
			throw new DeviceException(-7);
		}
		
		int ret = SerialPortInterface.write(data, offset, length);
		if (ret < 0) {
			throwsExceptionByErrorResult(ret);
		}
		
		Debug.debug("serial write>>>>>");
	}

	/**
	 * On success the baud rate and cancel flag are reset and the logical ID is recorded. The
	 * flow-control mode is left as it was.
	 */
	public synchronized void open(int logicalID) {
		Debug.debug("<<<<<serial open:"+logicalID);
		checkOpened();
		checkLogicalID(logicalID);
		int re = SerialPortInterface.open(getSerialPortName(logicalID));
		if (re < 0) {
			throwsExceptionByErrorResult(re);
		} else {
			this.isOpened = true;
			this.currentID = logicalID;
			isCancel = false;
			baudrate = BAUDRATE_NONE;
		}
		Debug.debug("serial open>>>>>");
	}

	@SneakyThrows
	private void checkLogicalID(int logicID) {
		if (logicID == 0 || logicID == USB_1 || logicID == USB_2)
			return;
		else
			throw new DeviceException(-7);
	}

	// Terminal type 0 uses the W1 port names, type 1 the Q1 ones, any other type the Q2 ones.
	private String getSerialPortName(int logicID) {
		// Example: logical ID 1 on terminal type 1 gives PORT_NAME_Q1_USB_1. For ID 2, only type 0
		// differs, and every other type gets PORT_NAME_SERIAL_EXT.
		String port_name = PORT_NAME_DEFAULT;
		int type = TerminalHelper.getTerminalType();

		switch(logicID) {
			case 0: port_name = PORT_NAME_DEFAULT; 
				if(type == 0){
					port_name = PORT_NAME_DEFAULT;
				}else if(type == 1){
					port_name = PORT_NAME_Q1_DEFAULT;
				}else{
					port_name = PORT_NAME_Q2_SLAVE;
				}
				break;
			case 3: port_name = PORT_NAME_USB_CDC; break;
			case USB_1:
				if(type == 1){
					port_name = PORT_NAME_Q1_USB_1;
				}else if(type == 0){
					port_name = PORT_NAME_W1_USB_1;
				}else{
					port_name = PORT_NAME_Q2_HOST;
				}
				break;
			case USB_2:
				if(type == 0){
					port_name = PORT_NAME_W1_USB_2;
				}else{
					port_name = PORT_NAME_SERIAL_EXT;
				}
				break;
				
		}

		return port_name;
	}

	public boolean retrieveCTS() throws DeviceException {
		throw new DeviceException(-2);
	}

	public boolean retrieveRTS() throws DeviceException {
		throw new DeviceException(-2);
	}
}
