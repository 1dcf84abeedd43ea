/*
 * Shares an entity's text or image to the installed Tumblr app through an Android ACTION_SEND
 * intent aimed at that app's package. A click on the platform runs handleOnClick, which calls
 * shareTo. shareTo runs parseShareContent first to fill the shared fields mShareContent,
 * mShareMedia and mTitle, then uses checkData and getImagePath, which may convert the image
 * through isValidImage and convertImage. After launching the app it calls sendReport, which fires
 * the completion listeners. Authorization does nothing, because posting happens inside the Tumblr
 * app.
 */
package com.umeng.socialize.tumblr.controller;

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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.tumblr.media.TumblrShareContent;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.List;

public class UMTumblrHandler extends UMSsoHandler {
    /**
     * 日志
     */
    private static final String TAG = UMTumblrHandler.class.getSimpleName();

    /**
     * Tumblr的包名
     */
    private static final String PACKAGE_NAME = "com.tumblr";

    public UMTumblrHandler(Context context) {
        super(context);
    }

    /**
     * Builds the platform entry from resources looked up by name: a label, an icon and a gray
     * icon.
     */
    protected CustomPlatform createNewPlatform() {
        String showWord = ResContainer.getString(mContext, "tumblr_showword");
        int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
                "umeng_socialize_tumblr");
        int grayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE,
                "umeng_socialize_tumblr_gray");
        mCustomPlatform = new CustomPlatform("tumblr", showWord, icon);
        mCustomPlatform.mGrayIcon = grayIcon;
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

            @Override
            public void onClick(Context context, SocializeEntity entity,
                    SocializeListeners.SnsPostListener listener) {
                // mEntity is set here before sharing, and parseShareContent and sendReport both
                // read it, so shareTo depends on this click having run first.
                mContext = context.getApplicationContext();
                mEntity = entity;
                handleOnClick(mCustomPlatform, entity, listener);
            }

        };
        return mCustomPlatform;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // do nothing
    }

    /**
     * The listener is registered before sharing so that the start and complete events fired later
     * in shareTo reach it. Without the client, only a toast is shown and no listener event fires.
     */
    protected void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity,
            SocializeListeners.SnsPostListener listener) {
        SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.TUMBLR);
        mSocializeConfig.registerListener(listener);
        if (isClientInstalled()) {
            shareTo();
        } else {
            String noClientStr = ResContainer.getString(mContext, "tumblr_no_client");
            Toast.makeText(mContext, noClientStr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isClientInstalled() {
        return DeviceConfig.isAppInstalled(PACKAGE_NAME, mContext);
    }

    /**
     * Returns true only when an intent was actually started for a Tumblr activity.
     */
    public boolean shareTo() {
        boolean share = false;
        parseShareContent();
        // checkData passes when the share text is non-empty or the media is a UMImage, and
        // otherwise nothing is sent.
        if (!checkData()) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // parseShareContent has already unwrapped a TumblrShareContent, so its image makes this an
        // image share.
        if (mShareMedia instanceof UMImage) {
            intent.setType("image/*");
        } else {
            intent.setType("text/*");
        }

        PackageManager pManager = mContext.getPackageManager();
        List<ResolveInfo> matches = pManager.queryIntentActivities(intent, 0);
        // 根据用户手机安装的不同APP进行不同的分享设置
        if (!matches.isEmpty()) {
            // The first resolved activity whose package or class name contains "com.tumblr",
            // ignoring case, is chosen; for example, package "com.tumblr" matches.
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME)
                        || info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
                    // The title is always added as the subject, even when it is null.
                    intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
                    String imgPath = getImagePath();
                    // When an image path exists the stream is sent and the text is left out; the
                    // text goes only with shares that have no image.
                    if (!TextUtils.isEmpty(imgPath)) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
                    }
                    // Fixing the package sends the intent straight to the matched app instead of
                    // showing a chooser.
                    intent.setPackage(info.activityInfo.packageName);
                    share = true;
                    break;
                }
            }
            if (!share) {
                return false;
            }

            // 启动分享编辑页面
            // Both flags are needed because mContext is the application context, and starting an
            // activity from a non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mSocializeConfig.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
            mContext.startActivity(intent);
            sendReport(true);
        } else {
            // No installed activity handles this MIME type.
            Log.w(TAG, "don't scan package name...");
            return false;
        }
        return true;
    }

    /**
     * 检测图片的格式是否合法 合法 返回true 非法返回false
     *
     * @param cachePath 文件路径
     * @return 图片的格式是否合法
     */
    private boolean isValidImage(String cachePath) {
        // Compares the text after the last dot, case-sensitively, with ImageFormat.FORMAT_NAMES.
        // "a/b.png" gives the suffix "png". "photo." and ".png" fail the bounds check and return
        // false.
        int end = cachePath.lastIndexOf(".");
        if (end > 0 && end < cachePath.length() - 1) {
            String imageSuffix = cachePath.substring(end + 1);
            for (String format : ImageFormat.FORMAT_NAMES) {
                if (imageSuffix.equals(format)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回图片的缓存路径
     *
     * @return 图片的缓存路径
     */
    private String getImagePath() {
        String imageCachePath = null;
        // Returns null when there is no media or the media isn't a UMImage, so shareTo falls back
        // to the text.
        if (mShareMedia != null) {
            if (mShareMedia instanceof UMImage) {
                UMImage image = (UMImage) mShareMedia;
                // Blocks until the image is serialized, so that a cache path exists to read.
                if (!image.isSerialized()) {
                    image.waitImageToSerialize();
                }
                imageCachePath = image.getImageCachePath();
                if (!isValidImage(imageCachePath)) {
                    // 根据图片数据检测实际格式,再转换成对应后缀的文件
                    byte[] datas = image.toByte();
                    String imageType = ImageFormat.checkFormat(datas);
                    imageCachePath = convertImage(imageCachePath, imageType);
                }
            }
        }
        return imageCachePath;
    }

    @Override
    public int getRequstCode() {
        return 10103;
    }

    /**
     * 本地图片转换
     *
     * @param path 图片路径
     * @param type 格式 如"png,gif,jpg"
     * @return 本地图片转换
     */
    private String convertImage(String path, String type) {
        // 图片缓存
        Bitmap b = BitmapUtils.getBitmapFromFile(path);
        // If the file can't be decoded, the original path is kept unchanged.
        if (b == null) {
            return path;
        }
        // The new name comes from path + "." + type, passed through getFileName; for example,
        // "cache/abc" with "png" gives a name based on "cache/abc.png".
        String bitmapPath = BitmapUtils.getFileName(path + "." + type);
        BitmapUtils.saveBitmap(bitmapPath, b);
        // The bitmap is only needed to write the file, so it is released right after saving.
        b.recycle();
        b = null;
        return bitmapPath;

    }

    @Override
    protected void sendReport(boolean result) {
        // Analytics get the entity descriptor along with the parsed content and media.
        SocializeUtils.sendAnalytic(mContext, mEntity.mDescriptor, mShareContent, mShareMedia,
                SHARE_MEDIA.TUMBLR.toString());
        // The registered listeners hear that the share went out once Tumblr is launched.
        mSocializeConfig.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, SHARE_MEDIA.TUMBLR, 200, mEntity);
    }

    /**
     * 检测分享内容是否合法
     *
     * @return 分享内容是否合法
     */
    private boolean checkData() {
        // Non-empty text alone is enough; otherwise the media must be a UMImage.
        if (!TextUtils.isEmpty(mShareContent)) {
            return true;
        }
        if (mShareMedia != null) {
            if (mShareMedia instanceof UMImage) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析分享内容
     */
    private void parseShareContent() {
        // Defaults come from the entity. A TumblrShareContent replaces the text and media with its
        // own and sets the title. Otherwise mTitle keeps whatever setTitle or an earlier share
        // left in it.
        mShareContent = mEntity.getShareContent();
        mShareMedia = mEntity.getMedia();
        if (mShareMedia instanceof TumblrShareContent) {
            TumblrShareContent tumblrShareContent = (TumblrShareContent) mShareMedia;
            mShareContent = tumblrShareContent.getShareContent();
            mShareMedia = tumblrShareContent.getShareImage();
            mTitle = tumblrShareContent.getTitle();
        }
    }

    /**
     * 分享标题--用于标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // A title set here is overwritten when the shared media is a TumblrShareContent.
        mTitle = title;
    }
}
