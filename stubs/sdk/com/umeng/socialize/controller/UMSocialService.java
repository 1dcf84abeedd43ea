/*
 * Stand-in for the Umeng social SDK: UMSocialService, the share service. It holds what is shared
 * (text and media) and shares it to a platform as the SDK's share panel does: through the platform
 * a handler registered for it. A platform no handler registered (WeChat, Sina Weibo: their apps
 * are never here) is reported to the listener as a failed share.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	private final SocializeEntity mEntity;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		mEntity.setShareContent(content);
	}

	/** A picture, music, video or a platform's share content; null for none. */
	public void setShareMedia(UMediaObject media) {
		mEntity.setMedia(media);
	}

	public void directShare(Context context, SHARE_MEDIA media,
			SocializeListeners.SnsPostListener listener) {
		CustomPlatform platform = getConfig().getCustomPlatform(media.toString());
		if (platform != null && platform.mClickListener != null) {
			platform.mClickListener.onClick(context, mEntity, listener);
		} else if (listener != null) {
			listener.onStart();
			listener.onComplete(media, StatusCode.ST_CODE_ERROR, mEntity);
		}
	}
}
