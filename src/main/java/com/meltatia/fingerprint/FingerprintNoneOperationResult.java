/*
 * Fingerprint result that adds nothing to its result code.
 */
package com.meltatia.fingerprint;

import com.meltatia.OperationResult;

public interface FingerprintNoneOperationResult extends OperationResult {
}
