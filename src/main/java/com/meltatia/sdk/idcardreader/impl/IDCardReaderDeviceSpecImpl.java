/*
 * Empty DeviceSpec implementation that declares no members.
 */
package com.meltatia.sdk.idcardreader.impl;

import com.meltatia.DeviceSpec;

public class IDCardReaderDeviceSpecImpl implements DeviceSpec {
}
