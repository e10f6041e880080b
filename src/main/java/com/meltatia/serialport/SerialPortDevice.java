package com.meltatia.serialport;

import com.meltatia.Device;

/**
 * A serial port of the terminal ("meltatia.device.serialport").
 */
public interface SerialPortDevice extends Device {
}
