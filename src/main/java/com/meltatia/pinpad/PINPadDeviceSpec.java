/*
 * PIN pad capabilities, each queried by a pad index, plus a pad count.
 */
package com.meltatia.pinpad;

import com.meltatia.DeviceSpec;

public interface PINPadDeviceSpec extends DeviceSpec {
	boolean canShowText(int index);

	boolean isInternal(int index);

	boolean canGetRandom(int index);

	int getCounts();
}
