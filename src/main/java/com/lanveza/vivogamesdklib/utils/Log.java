/*
 * Logs under one fixed tag, with the caller's tag string prefixed to the message.
 */
package com.lanveza.vivogamesdklib.utils;

public class Log {
	private static String TAG = "VivoSdk";

	public static void d(String tag, String msg) {
		android.util.Log.d(TAG, tag + msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(TAG, tag + msg);
	}
}
