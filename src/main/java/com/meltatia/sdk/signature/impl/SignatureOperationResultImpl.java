package com.meltatia.sdk.signature.impl;

import android.graphics.Bitmap;

import com.meltatia.signature.SignatureOperationResult;

public class SignatureOperationResultImpl implements SignatureOperationResult {
	private int resultCode;
	private Bitmap signature;
	private byte[] signatureCompressData;
	private int signatureLength;

	@Override
	public int getResultCode() {
		return resultCode;
	}

	public Bitmap getSignature() {
		return signature;
	}

	public byte[] getSignatureCompressData() {
		return signatureCompressData;
	}

	public int getSignatureLength() {
		return signatureLength;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}

	public void setSignatureCompressData(byte[] signatureCompressData) {
		this.signatureCompressData = signatureCompressData;
	}

	public void setSignatureLength(int signatureLength) {
		this.signatureLength = signatureLength;
	}
}
