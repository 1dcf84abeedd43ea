/*
 * Sends text and a link to Sina Weibo, WeChat, WeChat Moments or SMS through the application's
 * single share controller. Each public method fills a platform-specific content object, putting
 * LOGIN_URL in place of any null argument. It stores that content on the controller, then calls
 * directShare to post it. The controller is shared state, so the stored content must be set before
 * directShare runs. Otherwise an earlier share's content would be posted.
 */
package com.belritia.common;

import android.content.Context;
import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class Share {
	/**
	 * Fallback for every null title, content or target URL below, so each share always carries
	 * some text and link.
	 */
	private static final String LOGIN_URL = "http://m.tailor.example/fast_login?138578_app";

	public static void shareSina(final Context context, String title,
			String content, String url) {

		SinaShareContent sinaContent = new SinaShareContent();

		if (title != null)
			sinaContent.setTitle(title);
		else
			sinaContent.setTitle(LOGIN_URL);

		if (content != null)
			sinaContent.setShareContent(content);
		else
			sinaContent.setShareContent(LOGIN_URL);

		if (url != null)
			sinaContent.setTargetUrl(url);
		else
			sinaContent.setTargetUrl(LOGIN_URL);

		// Must come before directShare, which posts whatever content the controller currently
		// holds.
		BelritiaApplication.getInstance().getShare().setShareMedia(sinaContent);

		directShare(context, SHARE_MEDIA.SINA);
	}

	/**
	 * Posts the stored content to the given platform and reports the outcome as a short toast on
	 * the context passed in.
	 */
	private static void directShare(final Context context, SHARE_MEDIA media) {
		BelritiaApplication
				.getInstance()
				.getShare()
				.directShare(context, media, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						String showText = "分享成功";
						// Any code other than success is shown with its number, for example "分享失败
						// [40000]", to help trace platform errors.
						if (eCode != StatusCode.ST_CODE_SUCCESSED) {
							showText = "分享失败 [" + eCode + "]";
						}
						Toast.makeText(context, showText, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	public static void shareWX(final Context context, String title,
			String content, String url) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		if (title != null)
			weixinContent.setTitle(title);
		else
			weixinContent.setTitle(LOGIN_URL);

		if (content != null)
			weixinContent.setShareContent(content);
		else
			weixinContent.setShareContent(LOGIN_URL);

		if (url != null)
			weixinContent.setTargetUrl(url);
		else
			weixinContent.setTargetUrl(LOGIN_URL);

		BelritiaApplication.getInstance().getShare()
				.setShareMedia(weixinContent);
		directShare(context, SHARE_MEDIA.WEIXIN);
	}

	/**
	 * Same as shareWX, but builds circle content and targets WeChat Moments instead of a private
	 * chat.
	 */
	public static void shareWXQ(final Context context, String title,
			String content, String url) {
		CircleShareContent circleMedia = new CircleShareContent();

		if (title != null)
			circleMedia.setTitle(title);
		else
			circleMedia.setTitle(LOGIN_URL);

		if (content != null)
			circleMedia.setShareContent(content);
		else
			circleMedia.setShareContent(LOGIN_URL);

		if (url != null)
			circleMedia.setTargetUrl(url);
		else
			circleMedia.setTargetUrl(LOGIN_URL);

		BelritiaApplication.getInstance().getShare().setShareMedia(circleMedia);

		directShare(context, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * An SMS has no title or target URL, so only the body text is set.
	 */
	public static void shareDuanxin(final Context context, String content) {
		SmsShareContent sms = new SmsShareContent();

		if (content == null)
			sms.setShareContent(LOGIN_URL);
		else
			sms.setShareContent(content);

		BelritiaApplication.getInstance().getShare().setShareMedia(sms);

		directShare(context, SHARE_MEDIA.SMS);
	}

}
