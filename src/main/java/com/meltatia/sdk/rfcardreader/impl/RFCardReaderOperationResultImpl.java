package com.meltatia.sdk.rfcardreader.impl;

import com.meltatia.card.Card;
import com.meltatia.rfcardreader.RFCardReaderOperationResult;

public class RFCardReaderOperationResultImpl implements RFCardReaderOperationResult {
	private int resultCode;
	private Card card;

	@Override
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public Card getCard() {
		return card;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setCard(Card card) {
		this.card = card;
	}
}
