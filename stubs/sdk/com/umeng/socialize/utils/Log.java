/*
 * Stand-in for the Umeng social SDK: Log, the SDK's log (passes on to android.util.Log).
 */
package com.umeng.socialize.utils;

public class Log {

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
