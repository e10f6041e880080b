package com.meltatia.sdk.helper;

import com.meltatia.sdk.common.SystemProperties;

public class TerminalHelper {
	/**
	 * The terminal family from "ro.wp.terminal.type"; 0 on terminals that do not set it.
	 */
	public static int getTerminalType() {
		try {
			return Integer.parseInt(SystemProperties.get("ro.wp.terminal.type", "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The model property named by key, never null ("" when unset).
	 */
	public static String getProductModel(String key) {
		String model = SystemProperties.get(key, "");
		return model == null ? "" : model;
	}
}
