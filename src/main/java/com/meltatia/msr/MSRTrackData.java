package com.meltatia.msr;

/**
 * The data and error state of the three tracks of a swiped card.
 */
public interface MSRTrackData {
	int getTrackError(int track);

	byte[] getTrackData(int track);
}
