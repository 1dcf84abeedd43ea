/*
 * Adds LINE to the sharing framework as a custom platform whose click listener shares by launching
 * the LINE app with an ACTION_SEND intent. A click stores the context and entity, registers the
 * post listener and, if LINE is installed, calls shareTo. shareTo reads text and media from the
 * entity, unwrapping LineShareContent, and requires text or an image. It then targets the first
 * resolving activity belonging to LINE, attaching an image file stream or else the text. After
 * launch, listeners get a start event, then analytics and a completion event with code 200.
 * Authorization is a no-op.
 */
package com.umeng.socialize.line.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.line.media.LineShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.List;

public class UMLineHandler extends UMSsoHandler {

	private static final String TAG = UMLineHandler.class.getSimpleName();
	/**
	 * LINE's package; used both for the install check and to pick LINE's activity among the
	 * resolvers of the share intent.
	 */
	private static final String PACKAGE_NAME = "jp.naver.line.android";

	public UMLineHandler(Context context) {
		super(context);
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext, "line_showword");
		int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
				"umeng_socialize_line");
		int grayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
				"umeng_socialize_line_gray");
		// Kept in mCustomPlatform so the click listener hands this same instance to handleOnClick.
		mCustomPlatform = new CustomPlatform("line", showWord, icon);
		mCustomPlatform.mGrayIcon = grayIcon;
		mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
				// shareTo later starts LINE from this application context, which is why the intent
				// carries FLAG_ACTIVITY_NEW_TASK.
				mContext = context.getApplicationContext();
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, listener);
			}
		};
		return mCustomPlatform;
	}


	protected void handleOnClick(CustomPlatform customPlatform,
			SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.LINE);
		// Registering before shareTo lets the start and complete events fired there reach this
		// listener.
		mSocializeConfig.registerListener(listener);

		if (isClientInstalled()) {
			shareTo();
		} else {
			String noClientStr = ResContainer.getString(mContext,
					"line_no_client");
			Toast.makeText(mContext, noClientStr, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * check if LINE app is installed on the device or not
	 */
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}
	
	/**
	 * App to app share
	 */
	public boolean shareTo(){
		// Must run first: checkData, getImagePath and sendReport all read the fields it sets.
		parseShareContent();
		if(!checkData()){
			return false;
		}
		
		boolean startClient = false;
		
		// Open application by intent if it is Android application   
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type depends on any media being present, not only on a UMImage.
		if(mShareMedia != null){
			intent.setType("image/*"); 
		}else{
			intent.setType("text/*"); 
		}
		
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        if(!resInfo.isEmpty()) {   
	        for( ResolveInfo info : resInfo ){
	        	// Case-insensitive match on package or activity name; the break keeps the first
	        	// match. Extras and the target package are set only here, so with no match shareTo
	        	// returns false without launching.
	        	if(info.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME) || info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)){
	        		String imagePath = getImagePath();
	        		// An image takes precedence: when a path exists, the text is not attached.
	        		if(!TextUtils.isEmpty(imagePath)){
	        			File file = new File(imagePath);
	        			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	        		}else{
	        			intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
	        		}
	        		
	                intent.setPackage(info.activityInfo.packageName);
	                startClient = true;
	                break;
	        	}
	        }   
        }else{
        	Log.w(TAG, "don't scan package name...");
        	return false;
        }
		
        if(!startClient){
        	return false;
        }
        
        // NEW_TASK is needed because mContext is an application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mSocializeConfig.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
        mContext.startActivity(intent);

        // Runs as soon as startActivity returns, so analytics and completion do not wait on
        // anything the user does in LINE.
        sendReport(true);
        
		return true;
	}
	
	private boolean isValidImage(String path){
		boolean result = false;
		// The suffix follows the last dot, so a dot in a folder name such as "a.b/c.png" still
		// yields "png"; a file name without one yields no format and is converted.
		int index = path.lastIndexOf(".");
		// Rejects a missing dot, a leading dot such as ".png" and a trailing dot such as "img.".
		if(index <= 0 || index >= path.length() -1){
			return false;
		}
		
		String imageSuffix = path.substring(index+1);
		for(String format : ImageFormat.FORMAT_NAMES){
			// Exact, case-sensitive match against the known format names.
			if(imageSuffix.equals(format)){
				result = true;
				break;
			}
		}
		
		return result;
	}
	private String getImagePath(){
		if(mShareMedia != null && mShareMedia instanceof  UMImage){
			UMImage image = (UMImage)mShareMedia;
			if(!image.isSerialized()){
				// Waits so the cache path points at a file that has been written.
				image.waitImageToSerialize();
			}
			
			String path = image.getImageCachePath();
			if(!isValidImage(path)){
					
					//get the real type of image and generate an image path with real type.
					byte[] datas = image.toByte();
					String suffix = ImageFormat.checkFormat(datas);
					path = convertImage(path, suffix);
			}

			return path;
		}else{
			return null;
		}
	}
	
	private String convertImage(String path,String suffix){
		// If the file cannot be decoded, the original path is returned unchanged and still shared.
		Bitmap bitmap = BitmapUtils.getBitmapFromFile(path);
		if(bitmap == null){
			return path;
		}
		
		// The new name comes from the old path plus the detected suffix, e.g. "/cache/abc" and
		// "png" give a name built from "/cache/abc.png"; the bitmap is recycled once saved.
		String fileName = BitmapUtils.getFileName(path+"."+suffix);
		BitmapUtils.saveBitmap(fileName, bitmap);
		bitmap.recycle();
		bitmap = null;
		
		return fileName;
	}
	
	private boolean checkData(){
		// Text alone, an image alone, or both pass; other media without text fails.
		if(!TextUtils.isEmpty(mShareContent)){
			return true;
		}
		if(mShareMedia !=null && mShareMedia instanceof  UMImage){
			return  true;
		}
		
		return false;
	}
	
	
	private void parseShareContent(){
		mShareContent = mEntity.getShareContent();
		mShareMedia = mEntity.getMedia();
		// A LineShareContent replaces both the entity's text and its media with its own.
		if(mShareMedia instanceof LineShareContent ){
			LineShareContent lineShareContent = (LineShareContent)mShareMedia;
			mShareContent = lineShareContent.getShareContent();
			mShareMedia = lineShareContent.getShareImage();
		}
	}

	@Override
	public void authorize(Activity act, SocializeListeners.UMAuthListener listener) {
	}
	
	protected void sendReport(boolean state) {
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, mShareMedia, SHARE_MEDIA.LINE.toString());
		// The registered listeners hear that the share went out once LINE is launched.
		mSocializeConfig.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, SHARE_MEDIA.LINE, 200, mEntity);
	}

	@Override
	public int getRequstCode() {
		// A fixed request code; authorizeCallBack ignores any result delivered with it.
		return 10101;
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		
	}
}
