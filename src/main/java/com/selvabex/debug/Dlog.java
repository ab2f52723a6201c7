/*
 * Forwards debug and error messages unchanged to android.util.Log with the given tag.
 */
package com.selvabex.debug;

import android.util.Log;

/**
 * 调试日志
 */
public class Dlog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
