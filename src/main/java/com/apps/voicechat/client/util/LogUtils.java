/*
 * Wraps android.util.Log and gates each call on isDebug. Single-argument variants use the fixed
 * TAG, and the class variants use the class's simple name as their tag.
 */
package com.apps.voicechat.client.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "ease_financial";

	public static void i(String msg) {
		if (isDebug())
			Log.i(TAG, msg);
	}

	public static void i(Class<?> clazz, String msg) {
		if (isDebug())
			Log.i(clazz.getSimpleName(), msg);
	}

	public static void e(String msg) {
		if (isDebug())
			Log.e(TAG, msg);
	}

	public static void e(Class<?> clazz, String msg) {
		if (isDebug())
			Log.e(clazz.getSimpleName(), msg);
	}

	public static void d(String s, String s1) {
		if (isDebug())
			Log.d(s, s1);
	}

	public static void v(String s, String s1) {
		if (isDebug())
			Log.v(s, s1);
	}

	public static void e(String s, String s1) {
		if (isDebug())
			Log.e(s, s1);
	}

	public static void i(String s, String s1) {
		if (isDebug())
			Log.i(s, s1);
	}

	public static boolean isDebug() {
		// Returns true unconditionally, so every call in this class reaches Log.
		return true;
	}
}
