/*
 * Stand-in for the Umeng social SDK: SinaSsoHandler, sign-in through the Sina Weibo app. That app
 * (and its SDK) is never here, so the handler makes no platform and signs nobody in; a share to
 * Sina Weibo is reported failed by the share service.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class SinaSsoHandler extends UMSsoHandler {

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getRequstCode() {
		return 5650;
	}
}
