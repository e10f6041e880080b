package com.meltatia.signature;

import com.meltatia.Device;

/**
 * The signature pad ("meltatia.device.signature").
 */
public interface SignatureDevice extends Device {
}
