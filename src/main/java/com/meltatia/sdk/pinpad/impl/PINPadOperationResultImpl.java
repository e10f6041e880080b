/*
 * Holds a PIN pad operation's result code and encrypted PIN block, set through protected setters
 * by package or subclass code and read through the interface getters.
 */
package com.meltatia.sdk.pinpad.impl;

import com.meltatia.pinpad.PINPadOperationResult;

public class PINPadOperationResultImpl implements PINPadOperationResult {
	/**
	 * The getter returns null until setPINBlock is called; the array is stored and returned as is.
	 */
	private byte[] PINBlock = null;
	private int resultCode;

	@Override
	public byte[] getEncryptedPINBlock() {
		return this.PINBlock;
	}

	@Override
	public int getResultCode() {
		return this.resultCode;
	}

	protected void setPINBlock(byte[] bs) {
		this.PINBlock = bs;
	}

	protected void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
