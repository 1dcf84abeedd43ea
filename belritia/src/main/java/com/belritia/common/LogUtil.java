package com.belritia.common;

import android.util.Log;

/**
 * Logging entry points of the app; they write to the Android log.
 */
public class LogUtil {

	/**
	 * Tag and message go unchanged to Log.e, with no filtering by build type.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
