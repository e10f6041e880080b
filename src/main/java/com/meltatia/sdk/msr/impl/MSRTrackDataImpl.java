/*
 * Holds one swipe's raw bytes and native error codes per track, filled by MSRDeviceImpl through
 * the protected setters. getTrackError turns a stored negative code into a status value through
 * ErrorCode.transfer2HardWareErrorCode.
 */
package com.meltatia.sdk.msr.impl;

import com.meltatia.jniinterface.MSRInterface;
import com.meltatia.msr.MSRTrackData;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.ErrorCode;

public class MSRTrackDataImpl implements MSRTrackData {

    /**
     * Hardware codes that count as a read failure and map to status 4.
     */
    private static final int HARD_ERROR_READ[] = { -64, -65, -66, -67, -68, -69, -70, -81, -82 };
    private static final int HARD_ERROR_LRC = -83;
    private static final int HARD_ERROR_PARITY = -84;
    private static final int HARD_ERROR_NO_STRIPE = -85;
	private byte[][] trackData;
	private int[] trackError;

	public MSRTrackDataImpl(){
		this.trackData = new byte[MSRInterface.TRACK_COUNT][];
		this.trackError = new int[MSRInterface.TRACK_COUNT];
	}

	@Override
	public int getTrackError(int track) {
		Debug.debug("<<<<< MSRTrackDataImpl getTrackError");
		if ((track != 0) && (track != 1) && (track != 2)) {
			Debug.debug(" MSRTrackDataImpl getTrackError" + ">>>>>");
			return 3;
		}

		int status = 1;
		if (this.trackError[track] < 0) {

            int errorCode = ErrorCode.transfer2HardWareErrorCode(this.trackError[track]);
            // unmapped hardware errors are reported as a generic track error
            status = 2;
            if (errorCode == HARD_ERROR_LRC) {
                status = 6;
            } else if (errorCode == HARD_ERROR_PARITY) {
                status = 5;
            } else if (isContains(HARD_ERROR_READ, errorCode)) {
                status = 4;
            } else if (errorCode == HARD_ERROR_NO_STRIPE) {
                status = 8;
            }

		}

		Debug.debug(" MSRTrackDataImpl getTrackError" + ">>>>>");
		return status;
	}

    private boolean isContains(int[] errorCode, int code) {
        for (int value : errorCode) {
            if (value == code) {
                return true;
            }
        }
        return false;
    }

	@Override
	public byte[] getTrackData(int track) {
		if ((track != 0) && (track != 1) && (track != 2)) {
			return null;
		}

		return this.trackData[track];
	}

	protected void setTrackData(int track, byte[] trackData){
		this.trackData[track] = trackData;
	}
	protected void setTrackError(int track, int trackError){
		this.trackError[track] = trackError;
	}

}
