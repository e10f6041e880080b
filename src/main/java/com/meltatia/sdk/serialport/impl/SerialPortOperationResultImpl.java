/*
 * Holds the outcome of one serial read, a result code and the bytes received, filled through the
 * setters by the device and read back by the caller or the listener.
 */
package com.meltatia.sdk.serialport.impl;

import com.meltatia.sdk.util.Debug;
import com.meltatia.serialport.SerialPortOperationResult;

public class SerialPortOperationResultImpl implements SerialPortOperationResult{
	
	private byte[] data;
	private int resultCode;

	public final static int ERR_ISRUN = -5;
	public final static int ERR_LENGTH = -5;

	/**
	 * A null data array, as left by a failed read, counts as length 0.
	 */
	public int getDataLength() {
		Debug.debug("<<<<< SerialPortOperationResultImpl getDataLength");
		int i = 0;
		if(data != null){
			i=data.length;
		}
		Debug.debug(" SerialPortOperationResultImpl getDataLength >>>>>");
		return i;
	}

	public byte[] getData() {
		return data;
	}

	public int getResultCode() {
		return resultCode;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
