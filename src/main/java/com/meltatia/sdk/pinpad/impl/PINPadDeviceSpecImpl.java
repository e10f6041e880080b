/*
 * Answers PIN pad capability queries by index with fixed results: only index 0 shows text and
 * counts as internal, and then only on terminal type 1, while no index supplies random data.
 */
package com.meltatia.sdk.pinpad.impl;

import com.meltatia.pinpad.PINPadDeviceSpec;
import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.util.Debug;

public class PINPadDeviceSpecImpl implements PINPadDeviceSpec {

	@Override
	public boolean canShowText(int index) {
		Debug.debug("<<<<< PINPadDeviceSpecImpl canShowText");
		boolean canShow = index == 0;
		Debug.debug("PINPadDeviceSpecImpl canShowText >>>>>");
		return canShow;
	}

	@Override
	public boolean isInternal(int index) {
		Debug.debug("<<<<< PINPadDeviceSpecImpl isInternal");
		// Only PIN pad 0 is internal, and only on terminal type 1
		boolean internal = index == 0 && TerminalHelper.getTerminalType() == 1;
		Debug.debug("PINPadDeviceSpecImpl isInternal >>>>>");
		return internal;
	}

	@Override
	public boolean canGetRandom(int index) {
		return false;
	}

	@Override
	public int getCounts() {
		// Reports one pad, so index 0 is the only one the checks above accept.
		return 1;
	}

}
