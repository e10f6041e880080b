package com.meltatia.sdk.msr.impl;

import com.meltatia.msr.MSROperationResult;
import com.meltatia.msr.MSRTrackData;

public class MSROperationResultImpl implements MSROperationResult {
	private int resultCode;
	private MSRTrackDataImpl trackData;

	@Override
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public MSRTrackData getMSRTrackData() {
		return trackData;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setMSTrackData(MSRTrackDataImpl trackData) {
		this.trackData = trackData;
	}
}
