/*
 * Stand-in for the Umeng social SDK: UMSsoHandler, the base of a platform handler. A handler that
 * shares makes its CustomPlatform in createNewPlatform(); addToSocialSDK() registers that platform
 * and the handler in the SDK's config, and a share to the platform then runs the platform's click
 * listener, which hands on to handleOnClick().
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public abstract class UMSsoHandler {
	protected Context mContext;
	protected SocializeEntity mEntity;
	protected CustomPlatform mCustomPlatform;
	protected SocializeConfig mSocializeConfig = SocializeConfig.getSocializeConfig();
	protected String mShareContent;
	protected UMediaObject mShareMedia;
	protected String mTitle;

	public UMSsoHandler() {
	}

	public UMSsoHandler(Context context) {
		mContext = context;
	}

	/** Registers the handler (by its request code) and its platform, if it has one, in the config. */
	public void addToSocialSDK() {
		if (mCustomPlatform == null) {
			mCustomPlatform = createNewPlatform();
		}
		if (mCustomPlatform != null) {
			mSocializeConfig.addCustomPlatform(mCustomPlatform);
		}
		mSocializeConfig.setSsoHandler(this);
	}

	/** The platform this handler shares to; null for a handler that only signs in. */
	protected CustomPlatform createNewPlatform() {
		return null;
	}

	/** Makes the share when the handler's platform is chosen; sharing handlers override it. */
	protected void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener) {
	}

	/** Whether the platform's own app is on the device; handlers of such platforms override it. */
	public boolean isClientInstalled() {
		return false;
	}

	/** Reports a share made by the handler; handlers override it. */
	protected void sendReport(boolean success) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public abstract void authorize(Activity activity, SocializeListeners.UMAuthListener listener);

	/** Takes the result of the platform's sign-in screen, passed on by the host activity. */
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

	/** The request code the handler's activity results come back with. */
	public abstract int getRequstCode();
}
