/*
 * Stand-in for the Umeng social SDK: SocializeEntity, what a share service shares (its text and
 * its media), named by the service's descriptor.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
	public final String mDescriptor;
	private String mShareContent;
	private UMediaObject mMedia;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public UMediaObject getMedia() {
		return mMedia;
	}

	public void setMedia(UMediaObject media) {
		mMedia = media;
	}
}
