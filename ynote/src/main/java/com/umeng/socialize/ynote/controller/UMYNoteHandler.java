/*
 * Shares the current entity's text, title and optional image with an installed note client, whose
 * package is PACKAGE_NAME, through an ACTION_SEND intent. A click on the platform built by
 * createNewPlatform stores the context and entity, then handleOnClick registers the listener and
 * calls shareTo if the client is installed, or shows a toast if it is not. shareTo fills
 * mShareContent, mShareMedia and mTitle from the entity, rejects empty or audio/video content,
 * then launches the first send target that matches the package. An image whose cache path lacks a
 * known suffix is saved again under a detected suffix before it is attached.
 */
package com.umeng.socialize.ynote.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.ynote.media.YNoteShareContent;

import java.io.File;
import java.util.List;

public class UMYNoteHandler extends UMSsoHandler {
	
	private static final String TAG = UMYNoteHandler.class.getSimpleName();
	private static final String PACKAGE_NAME = "com.youdao.note";
	public UMYNoteHandler(Context context) {
		super(context);
	}
	/**
	 * 创建平台
	 */
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext, "ynote_showword");
		int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_ynote");
		int grayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_ynote_gray");
		
	    mCustomPlatform = new CustomPlatform("ynote", showWord, icon);
	    mCustomPlatform.mGrayIcon = grayIcon;
	    mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			
			@Override
			public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
				// After this, toasts and startActivity use the application context, which is why
				// shareTo adds FLAG_ACTIVITY_NEW_TASK to the launch intent.
				UMYNoteHandler.this.mContext = context.getApplicationContext();
				// mEntity must be set before handleOnClick, because parseShareContent and
				// sendReport both read it.
				mEntity = entity;
				handleOnClick(mCustomPlatform, entity, listener);
				
			}
		};
		
		return mCustomPlatform;
	}
	
	protected void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity, SocializeListeners.SnsPostListener listener){
		
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.YNOTE);
		// The listener is registered before sharing so that the start and complete events fired in
		// shareTo reach it. It is registered even when the client is missing.
		mSocializeConfig.registerListener(listener);
		if (isClientInstalled()) {
			shareTo();
		}else{
			String noClientStr = ResContainer.getString(mContext, "ynote_no_client");
			Toast.makeText(mContext, noClientStr, Toast.LENGTH_SHORT).show();
		}
	
	}

	/**
	 * 授权
	 */
	@Override
	public void authorize(Activity act, SocializeListeners.UMAuthListener listener) {
	
	}

	/**
	 * 授权回调，用于处理第三方返回的信息
	 */
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		
	}

    /**
    * 判断第三方应用是否已经安装
    */
	@Override
	public boolean isClientInstalled() {
	    return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
	}
	
	public boolean shareTo(){
		parseShareContent();
		if(!checkData()){
			return false;
		}
		boolean isFound = false;
		Intent intent = new Intent(Intent.ACTION_SEND);  
        // A wildcard type lets the query return every activity that accepts a send, so the loop
        // below can pick out the client.
        intent.setType("*/*");  
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
        // 扫描安装的应用中是否有有道云笔记  
        if (!resInfo.isEmpty()){  
            for (ResolveInfo info : resInfo){  
                // Both names are lowercased and matched by substring, so a match on either the
                // package or the activity class name counts. The first match wins.
                if(info.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME) || info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME) ){
                	// 各种参数  
                	intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);  
                	intent.putExtra(Intent.EXTRA_TEXT, mShareContent);  
                	String path = getImagePath();
                	// A null path (the media is not an image) or an empty path (convertImage could
                	// not decode the image) leaves the intent without a stream.
                	if(!TextUtils.isEmpty(path)){
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path))); 
                	
                	}
                    // 设置intent包名  
                    intent.setPackage(info.activityInfo.packageName);  
                    isFound = true;
                    break;
                }
            }
        } else {
            Log.w(TAG, "don't scan package name...");
        }
        
        // When no activity matches, the method returns false without showing a toast or firing any
        // listener.
        if(!isFound){
        	return false;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
        mSocializeConfig.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
        mContext.startActivity(intent);  
        sendReport(true);
        return true;
	}
	private boolean isValidImage(String cachePath){
		
		// The suffix is everything after the last dot and must equal a FORMAT_NAMES entry
		// exactly, e.g. "a.b/img.png" gives "png".
		int index = cachePath.lastIndexOf(".");
		// A path with no dot, a dot as its first character, or a trailing dot is treated as
		// invalid.
		if(index > 0 && index < cachePath.length() - 1){
			String imageSuffix = cachePath.substring(index + 1);
			for(String format : ImageFormat.FORMAT_NAMES){
				if(imageSuffix.equals(format)){
					return true;
				}
			}
		}
		return false;
	}
	private String getImagePath(){
		
		if(this.mShareMedia != null && (this.mShareMedia instanceof UMImage)){
			UMImage image = (UMImage) this.mShareMedia;
			// This waits for the image to be written out, so the cache path read below points to a
			// real file.
			if(!image.isSerialized()){
				image.waitImageToSerialize();
			}
			String cachePath = image.getImageCachePath();
			// For an unknown suffix, the format is detected from the bytes and a copy is saved.
			// For example, "cache/abc" holding PNG data is saved under the name
			// BitmapUtils.getFileName gives for "cache/abc.png".
			if (!isValidImage(cachePath)) {
				byte[] datas = image.toByte();
				String type = ImageFormat.checkFormat(datas);
				cachePath = convertImage(cachePath, type);
			}
			return cachePath;
		}
		return null;
	}
	private boolean checkData(){
		String msg = "";
		// Text alone or media alone passes this check. Only when both are missing is the share
		// refused.
		if(TextUtils.isEmpty(this.mShareContent) && this.mShareMedia == null){
			msg = ResContainer.getString(mContext, "ynote_no_content");
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		}else if(this.mShareMedia instanceof UMusic || this.mShareMedia instanceof UMVideo){
			msg = ResContainer.getString(mContext, "ynote_content");
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		 
		return true;
	}
	private void parseShareContent(){
		this.mShareContent = mEntity.getShareContent();
		this.mShareMedia = mEntity.getMedia();
		// A YNoteShareContent replaces the entity's text with its own and supplies the image and
		// title. Otherwise mTitle keeps whatever setTitle stored earlier.
		if(mShareMedia instanceof YNoteShareContent){
			YNoteShareContent ynote = (YNoteShareContent) mShareMedia;
			this.mShareContent = ynote.getShareContent();
			this.mShareMedia = ynote.getShareImage();
			this.mTitle = ynote.getTitle();
		}
	}
	@Override
	protected void sendReport(boolean done){
		// The done flag is not read. Every call both records the share and fires the complete
		// listeners.
		SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, mShareMedia, SHARE_MEDIA.YNOTE.toString());
		// The registered listeners hear that the share went out once the client is launched.
		mSocializeConfig.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, SHARE_MEDIA.YNOTE, 200, mEntity);
	}
	
	@Override
	public int getRequstCode() {
		return 10099;
	}

	@Override
	public void setTitle(String title){
		this.mTitle = title;
	}

	private String convertImage(String path,String suffix) {
		Bitmap bitmap = BitmapUtils.getBitmapFromFile(path);
		if (bitmap == null) {
			Log.e("", "分享到有道云的图片不存在");
			return "";
		}
		// The detected suffix is appended to the full original path, and the result is used as the
		// new file name.
		String fileName = BitmapUtils.getFileName(path + "." + suffix);
         
		BitmapUtils.saveBitmap(fileName, bitmap);
		
		// The bitmap is only needed to write the copy, so it is released right after saving.
		bitmap.recycle();
		bitmap = null;
		return fileName;
	}
}
