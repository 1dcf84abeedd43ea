/*
 * Stand-in for the Umeng update SDK, obfuscated entry point com.umeng.update.c.c(Context): the
 * update check (UmengUpdateAgent.update). It asks Umeng's update server, which is not here, so it
 * finds no update and only logs that.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {

	public static void c(Context context) {
		Log.i("UmengUpdate", "no update server: " + context.getPackageName() + " is not checked");
	}
}
