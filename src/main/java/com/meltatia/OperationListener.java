package com.meltatia;

/**
 * Receives the result of a listenFor... call, on the device's own thread.
 */
public interface OperationListener {
    void handleResult(OperationResult result);
}
