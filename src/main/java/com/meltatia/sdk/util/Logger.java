/*
 * Offers the same level-gated android.util.Log wrappers: each call logs only when the static level
 * is at or below its priority, and debug calls skip null or empty text.
 */
package com.meltatia.sdk.util;

import android.util.Log;

public class Logger {
	/**
	 * Never reassigned in this class; being DEBUG, it lets debug calls through and blocks verbose
	 * ones.
	 */
	private static int debugLevel = Log.DEBUG; 

	public static void debug(String msg) {
		if (msg == null || msg.isEmpty())
			return;
		if (debugLevel <= Log.DEBUG) {
			Log.d("cloudpossdk", msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (debugLevel <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void verbose(String tag, String msg, Throwable t) {
		if (debugLevel <= Log.VERBOSE) {
			Log.v(tag, msg, t);
		}
	}

	public static void debug(String Tag, String msg) {
		if (Tag == null || Tag.isEmpty() || msg == null || msg.isEmpty())
			return;

		if (debugLevel <= Log.DEBUG) {
			Log.d(Tag, msg);
		}
	}

	public static void debug(String Tag, String msg, Throwable t) {

		if (Tag == null || Tag.isEmpty() || msg == null || msg.isEmpty())
			return;
		// With no throwable the call returns before logging anything.
		if (t == null)
			return;
		if (debugLevel <= Log.DEBUG) {
			Log.d(Tag, msg, t);
		}
	}
}
