/*
 * Swipe result that hands out the read tracks as MSRTrackData.
 */
package com.meltatia.msr;

import com.meltatia.OperationResult;

public interface MSROperationResult extends OperationResult {
	MSRTrackData getMSRTrackData();
}
