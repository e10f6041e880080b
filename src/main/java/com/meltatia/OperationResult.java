package com.meltatia;

/**
 * Outcome of an asynchronous device operation, handed to an {@link OperationListener}.
 */
public interface OperationResult {
    int getResultCode();
}
