package com.meltatia.sdk.fingerprint.impl;

import com.meltatia.fingerprint.Fingerprint;
import com.meltatia.fingerprint.FingerprintOperationResult;

public class FingerprintOperationResultImpl implements FingerprintOperationResult {
	private int resultCode;
	private Fingerprint fingerprint;

	@Override
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public Fingerprint getFingerprint(int userID, int type) {
		return fingerprint;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setFingerprint(Fingerprint fingerprint) {
		this.fingerprint = fingerprint;
	}
}
