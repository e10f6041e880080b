package com.meltatia.printer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text, barcode and image settings for one print call, as key/value pairs: "size" (extra-small,
 * small, medium, large, extra-large), "bold", "reverse", "inversion" (true/false), "align" (left,
 * center, right), "HRI-location" (none, up, down, up-down).
 */
public class Format {
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	@Override
	public String toString() {
		return parameters.toString();
	}
}
