/*
 * PIN pad result carrying the encrypted PIN block as bytes.
 */
package com.meltatia.pinpad;

import com.meltatia.OperationResult;

public interface PINPadOperationResult extends OperationResult {
	byte[] getEncryptedPINBlock();
}
