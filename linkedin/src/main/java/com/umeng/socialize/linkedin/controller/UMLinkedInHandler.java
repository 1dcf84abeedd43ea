/*
 * Shares text to the LinkedIn Android client by sending an ACTION_SEND intent aimed at that
 * client's package. The platform built in createNewPlatform carries a click listener that stores
 * the application context and the entity, then calls handleOnClick. handleOnClick registers the
 * post listener and calls shareTo only when the client is installed. shareTo takes the text from
 * the entity's media or from the entity itself, finds a matching send activity, launches it and
 * reports completion. Authorization is left empty.
 */
package com.umeng.socialize.linkedin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.List;

public class UMLinkedInHandler extends UMSsoHandler {

	private static final String TAG = UMLinkedInHandler.class.getSimpleName();
	private static final String PACKAGE_NAME = "com.linkedin.android";

	public UMLinkedInHandler(Context context) {
		super(context);
	}
	
	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext, "linkedin_showword");
		
		int icon = ResContainer.getResourceId(
				mContext,
				ResContainer.ResType.DRAWABLE, "umeng_socialize_linkedin");
		int grayIcon = ResContainer.getResourceId(
				mContext,
				ResContainer.ResType.DRAWABLE, "umeng_socialize_linkedin_gray");
		
		mCustomPlatform = new CustomPlatform("linkedin", showWord, icon);
		mCustomPlatform.mGrayIcon = grayIcon;
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener snsPostListener) {
				// The application context is kept instead of the caller's context, which is why
				// shareTo must add FLAG_ACTIVITY_NEW_TASK before starting the activity.
				mContext = context.getApplicationContext();
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, snsPostListener);
			}
		};

		return mCustomPlatform;
	}

	@Override
	protected void handleOnClick(CustomPlatform customPlatform,
			SocializeEntity entity, SocializeListeners.SnsPostListener snsPostListener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.LINKEDIN);
		mSocializeConfig.registerListener(snsPostListener);
		// Without the client only a toast is shown, so the listener registered above never
		// receives a start or complete event.
		if (isClientInstalled()) {
			shareTo();
		} else {
			String noClientStr = ResContainer.getString(mContext, "linkedin_no_client");
			Toast.makeText(mContext, noClientStr, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void authorize(Activity act, SocializeListeners.UMAuthListener authListener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getRequstCode() {
		return 10097;
	}

	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}

	/**
	 * Returns true only after a LinkedIn activity is launched, and false when the text is null or
	 * empty, no activity handles the send, or none matches.
	 */
	public boolean shareTo() {
		// This must run before checkData, since checkData tests the text that this call fills in.
		parseShareContent();
		if (!checkData()) {
			String msg = ResContainer.getString(mContext, "linkedin_content");
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		boolean found = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager
				.queryIntentActivities(intent, 0);
		if (!resolveInfoList.isEmpty()) {

			for (ResolveInfo resolveInfo : resolveInfoList) {
				// The lowercase substring match covers the package or the activity class name, so
				// a package such as "com.linkedin.android.beta" also matches; the first match
				// wins.
				if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
						PACKAGE_NAME)
						|| resolveInfo.activityInfo.name.toLowerCase()
								.contains(PACKAGE_NAME)) {
					intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
					// Restrict the send intent to the LinkedIn client
					intent.setPackage(resolveInfo.activityInfo.packageName);
					found = true;
					break;
				}
			}

			if (found) {
				SocializeConfig.getSocializeConfig().fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
				// NEW_TASK is required because mContext is an application context, not an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// Completion is reported with code 200 as soon as the activity starts, before the
				// user actually posts.
				sendReport(true);
				return true;
			}
		} else {
			Log.w(TAG,  "don't scan package name...");
		}
		return false;
	}

	private boolean checkData() {
		// A null string and an empty string both fail this check.
		if (TextUtils.isEmpty(mShareContent)) {
			return false;
		}
		return true;
	}

	private void parseShareContent() {
		UMediaObject mediaObject = mEntity.getMedia();
		// Text from SimpleShareContent media takes priority over the entity's own share text.
		if (mediaObject instanceof SimpleShareContent) {
			SimpleShareContent shareContent = (SimpleShareContent) mediaObject;
			mShareContent = shareContent.getShareContent();
		} else {
			mShareContent = mEntity.getShareContent();
		}
	}

	/**
	 * The isSuccess flag is not read, so every call sends the analytics event and fires onComplete
	 * with code 200.
	 */
	protected void sendReport(boolean isSuccess) {
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, null,
				SHARE_MEDIA.LINKEDIN.toString());
		SocializeConfig.getSocializeConfig().fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class,
				SHARE_MEDIA.LINKEDIN, 200, mEntity);
	}

}
