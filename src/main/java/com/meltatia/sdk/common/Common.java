/*
 * Static helpers that read product model properties through TerminalHelper and log them, search
 * int arrays for a value, and round milliseconds up to whole seconds.
 */
package com.meltatia.sdk.common;

import android.util.Log;

import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.util.Debug;

public class Common {

	public static String getModel()
	{
		Debug.debug("<<<<< Common getModel");
		String retstr;
		retstr = TerminalHelper.getProductModel("ro.product.model");
		Log.e("getModel", retstr);
		Debug.debug(" Common getModel>>>>>");
		return retstr;
	}

	public static String getWPModel()
	{
		Debug.debug("<<<<< Common getWPModel");
		String retstr;
		retstr = TerminalHelper.getProductModel("ro.wp.product.model");
		Log.e("getWPModel", retstr);
		Debug.debug(" Common getWPModel>>>>>");
		return retstr;
	}
	/**
	 * Returns true as soon as any element equals 1; an empty array gives false.
	 */
	public static boolean isOpened(final int[] isOpeneds) {
		Debug.debug("<<<<< Common isOpened");
		int length = isOpeneds.length;
		int Opened = 1;
		boolean result=false;
		for (int i = 0; i < length; i++) {
			if (isOpeneds[i] == Opened) {
				result = true;
				break;
			}
		}
		Debug.debug(" Common isOpened>>>>>");
		return result;
	}

	public static boolean isInner(int Same,int[] Array){
		Debug.debug("<<<<< Common isInner");
		int len=Array.length;
		for (int i = 0; i < len; i++) {
			if (Same == Array[i]) {
				// This early return skips the exit debug log.
				return true;
			}
		}
		Debug.debug(" Common isInner>>>>>");
		return false;
	}
	/**
	 * Rounds up: 2500 gives 2, and the remainder 500 adds 1, making 3, while 2000 gives 2. A
	 * negative input has a negative remainder and is not rounded, so -1500 gives -1.
	 */
	public static int getTimes(int millisecond){
		Debug.debug("<<<<< Common getTimes");
		int seconds;
		seconds=millisecond/1000;
		if(millisecond%1000>0){
			seconds+=1;
		}
		Debug.debug(" Common getTimes >>>>>");
		return seconds;
	}
}
