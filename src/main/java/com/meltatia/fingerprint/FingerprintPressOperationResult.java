/*
 * Fingerprint result type adding no data beyond its result code.
 */
package com.meltatia.fingerprint;

import com.meltatia.OperationResult;

public interface FingerprintPressOperationResult extends OperationResult {
}
