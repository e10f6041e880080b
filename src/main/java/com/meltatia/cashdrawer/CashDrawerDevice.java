package com.meltatia.cashdrawer;

import com.meltatia.Device;

/**
 * The cash drawer ("meltatia.device.cashdrawer").
 */
public interface CashDrawerDevice extends Device {
}
