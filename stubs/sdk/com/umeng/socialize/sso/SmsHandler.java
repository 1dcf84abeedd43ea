/*
 * Stand-in for the Umeng social SDK: SmsHandler, the SMS platform. A share hands its text to the
 * device's SMS app (ACTION_SENDTO "smsto:" with "sms_body") and reports 200; with no SMS app it
 * reports the share failed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;

public class SmsHandler extends UMSsoHandler {

	@Override
	protected CustomPlatform createNewPlatform() {
		mCustomPlatform = new CustomPlatform(SHARE_MEDIA.SMS.toString(), "短信", 0);
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener listener) {
				mContext = context.getApplicationContext();
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, listener);
			}
		};
		return mCustomPlatform;
	}

	@Override
	protected void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.SMS);
		mSocializeConfig.registerListener(listener);
		mSocializeConfig.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
		if (entity.getMedia() instanceof SimpleShareContent) {
			mShareContent = ((SimpleShareContent) entity.getMedia()).getShareContent();
		} else {
			mShareContent = entity.getShareContent();
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", mShareContent);
		int code = StatusCode.ST_CODE_ERROR;
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			code = StatusCode.ST_CODE_SUCCESSED;
		}
		mSocializeConfig.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class,
				SHARE_MEDIA.SMS, code, entity);
	}

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getRequstCode() {
		return 10091;
	}
}
