/*
 * Stand-in for the Umeng analytics SDK, obfuscated entry point com.umeng.a.g.e(boolean): a switch
 * of the analytics agent (MobclickAgent). Analytics are not sent anywhere here, so it changes nothing.
 */
package com.umeng.a;

public class g {

	public static void e(boolean on) {
	}
}
