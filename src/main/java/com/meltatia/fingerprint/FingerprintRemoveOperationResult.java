/*
 * Fingerprint result type that carries only its result code.
 */
package com.meltatia.fingerprint;

import com.meltatia.OperationResult;

public interface FingerprintRemoveOperationResult extends OperationResult {
}
