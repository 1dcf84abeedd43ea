/*
 * Stand-in for the Umeng social SDK: UMWXHandler, sharing to WeChat (a chat, or Moments after
 * setToCircle(true)) through the WeChat app and its SDK. Neither is ever here, so the handler makes
 * no platform and signs nobody in; a share to WeChat is reported failed by the share service.
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean mToCircle;

	/** The app id and secret are WeChat's sign-in keys, which only the WeChat SDK uses. */
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context);
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** Chat and Moments handlers each keep their own code, so neither replaces the other. */
	@Override
	public int getRequstCode() {
		return mToCircle ? 10087 : 10086;
	}
}
