/*
 * Fingerprint result type with no data besides the result code.
 */
package com.meltatia.fingerprint;

import com.meltatia.OperationResult;

public interface FingerprintTimeoutOperationResult extends OperationResult {
}
