/*
 * Stand-in for the Umeng social SDK: UMVideo, a video shared by its address.
 */
package com.umeng.socialize.media;

public class UMVideo implements UMediaObject {
	private final String mUrl;

	public UMVideo(String url) {
		mUrl = url;
	}
}
