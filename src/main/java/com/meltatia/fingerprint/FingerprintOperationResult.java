/*
 * Fingerprint wait result that can hand back a Fingerprint by user id and type.
 */
package com.meltatia.fingerprint;

import com.meltatia.OperationResult;

public interface FingerprintOperationResult extends OperationResult {
	Fingerprint getFingerprint(int userID, int type);
}
