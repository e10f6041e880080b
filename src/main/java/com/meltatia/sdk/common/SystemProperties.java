/*
 * Looks up a platform system property by reflection, falling back to a default value.
 */
package com.meltatia.sdk.common;

import java.lang.reflect.Method;

/**
 * Reads the platform's system properties through the hidden android.os.SystemProperties.
 */
public class SystemProperties {
	public static String get(String key, String def) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static String get(String key) {
		return get(key, "");
	}

	public static String getSystemPropertie(String key) {
		return get(key, "");
	}
}
