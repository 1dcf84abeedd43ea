/*
 * Stand-in for the Umeng social SDK: SocializeUtils. The SDK sends a statistic of each share to
 * Umeng's server; there is no such server here, so nothing is sent.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {

	public static void sendAnalytic(Context context, String descriptor, String content,
			UMediaObject media, String platform) {
	}
}
