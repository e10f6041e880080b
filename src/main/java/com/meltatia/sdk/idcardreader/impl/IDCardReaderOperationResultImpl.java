package com.meltatia.sdk.idcardreader.impl;

import idcard.IDCardInfo;
import idcard.IDCardOperationResult;

/**
 * Mutable holder for the outcome of one card wait; it keeps code 0 and no card until the reader
 * sets them.
 */
public class IDCardReaderOperationResultImpl implements IDCardOperationResult {

	private int resultCode = 0;
	private IDCardInfo card = null;

	@Override
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Still null unless the read succeeded and the code is 1.
	 */
	public IDCardInfo getIDCard() {
		return card;
	}

	public void setResultCode(int res) {
		this.resultCode = res;
	}

	public void setIDCard(IDCardInfo idCard) {
		this.card = idCard;
	}

}
