/*
 * Wraps android.util.Log: info lines and exceptions with stack trace, under the tag "Print" when
 * none is given; null messages log as "null".
 */
package com.brivador.app;

import android.util.Log;

public class Print {

	private static final String TAG = "Print";

	public static void printStr(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void printStr(String msg) {
		printStr(TAG, msg);
	}

	public static void logException(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}

	public static void logException(Exception e) {
		logException(TAG, e);
	}
}
