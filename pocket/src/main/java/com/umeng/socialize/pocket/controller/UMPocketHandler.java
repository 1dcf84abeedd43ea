/*
 * Adds Pocket as a custom platform in the social share panel. The click listener set up in
 * createNewPlatform saves the application context and entity, then calls handleOnClick.
 * handleOnClick registers the post listener and, if Pocket is installed, calls shareTo. shareTo
 * takes the text from the entity's media or the entity itself and requires it to begin with http:
 * or https:. It then starts Pocket's send activity and reports the share through sendReport. The
 * authorize methods have empty bodies, so the sharing path never authorizes.
 */
package com.umeng.socialize.pocket.controller;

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

public class UMPocketHandler extends UMSsoHandler {

	//package name of pocket
	private static final String PACKAGE_NAME = "com.ideashower.readitlater.pro";
    

	private static final String TAG = UMPocketHandler.class.getSimpleName();

	public UMPocketHandler(Context context) {
		super(context);
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext, "pocket_showword");
		int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_pocket");
		int grayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_pocket_gray");
		// The platform is kept in the shared field because the click listener below refers to it
		// later, when the panel entry is tapped.
		mCustomPlatform = new CustomPlatform("pocket", showWord, icon);
		mCustomPlatform.mGrayIcon = grayIcon;
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener(){
			public void onClick(final Context context, SocializeEntity entity, SocializeListeners.SnsPostListener socListener) {
				// Later toasts and startActivity run on the application context, which is why
				// shareTo adds FLAG_ACTIVITY_NEW_TASK before launching.
				mContext = context.getApplicationContext();
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, socListener);
			}
		};
		return mCustomPlatform;
	}
	
	@Override
	public void authorize(Activity act,SocializeListeners.UMAuthListener authListener) {
		
	}
	
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		
	}
	
	protected void handleOnClick(final CustomPlatform customPlatform, SocializeEntity entity, final SocializeListeners.SnsPostListener socListener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.POCKET);
		// The listener is registered before sharing so that the start and complete events fired
		// from shareTo and sendReport reach it.
		mSocializeConfig.registerListener(socListener);
	
		if (isClientInstalled()) {
			shareTo();
		} else {
			String noClientStr = ResContainer.getString(mContext, "pocket_no_client");
			Toast.makeText(mContext, noClientStr, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}

	/**
	 * jump to pocket to share
	 * 
	 * @return true if the pocket share activity was started
	 */
	public boolean shareTo() {
		// This must run first because checkData and the send intent both read mShareContent, which
		// is set only here.
		parseShareContent();
		if (!checkData()) {
			String msg = ResContainer.getString(mContext, "pocket_content");
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		}

		boolean pocketAvailable = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The wildcard type makes the query list every share target, and the loop below then keeps
		// only Pocket's.
		intent.setType("*/*"); //"*/*" means all file types
		final PackageManager packageManager = mContext.getPackageManager(); //get PackageManager
		final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0); //Retrieve all activities that can handle the send intent

		if (!matches.isEmpty()) {
			for (ResolveInfo info : matches) { 
				// The first activity whose lowercased package or class name contains the Pocket
				// package name wins, and the intent is pinned to that package.
				if (info.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME)
						|| info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
					intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
					intent.setPackage(info.activityInfo.packageName);	
					pocketAvailable = true;
					break;
				}
			}
			if (!pocketAvailable) {
				return false;
			}
			// Without NEW_TASK, starting an activity from an application context would fail.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Start listeners hear the event just before Pocket opens, and the complete event
			// follows in sendReport.
			mSocializeConfig.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
			mContext.startActivity(intent);
			sendReport(true);
		} else {
			Log.w(TAG, "don't scan package name...");
			return false;
		}

		return true;
	}
	

	private boolean checkData() {
		if (TextUtils.isEmpty(mShareContent)) {
			return false;
		}

		if (!mShareContent.startsWith("http:")
				&& !mShareContent.startsWith("https:")) {
			return false;
		}
		return true;
	}
		
    private void parseShareContent(){
    	UMediaObject media = mEntity.getMedia();
		// Text from SimpleShareContent media takes precedence over the entity's own share text.
		if (media instanceof SimpleShareContent) {
			mShareContent = ((SimpleShareContent) media).getShareContent();
		}else {
			mShareContent = mEntity.getShareContent();
		}
    }


	@Override
	public int getRequstCode() {
		return 10096;
	}


	@Override
	protected void sendReport(boolean isSuccess) {
		// An analytics event is sent with the entity descriptor and the shared text, tagged with
		// the Pocket platform name.
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, null, SHARE_MEDIA.POCKET
				.toString());
		// The registered listeners hear that the share went out once Pocket is launched.
		mSocializeConfig.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, SHARE_MEDIA.POCKET, 200, mEntity);
	}

}
