package com.meltatia;

/**
 * Base of every terminal device handed out by {@link POSTerminal#getDevice(String)}: a device is
 * opened before use and closed afterwards; a pending blocking request can be cancelled.
 */
public interface Device {
    void open() throws DeviceException;

    void close() throws DeviceException;

    void cancelRequest() throws DeviceException;

    long getUsageCount();

    long getFailCount();
}
