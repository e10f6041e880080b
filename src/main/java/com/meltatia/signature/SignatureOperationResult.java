package com.meltatia.signature;

import com.meltatia.OperationResult;

public interface SignatureOperationResult extends OperationResult {
}
