package com.meltatia;

/**
 * Capabilities of one kind of device, from {@link POSTerminal#getDeviceSpec(String)}.
 */
public interface DeviceSpec {
}
