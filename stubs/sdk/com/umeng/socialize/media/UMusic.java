/*
 * Stand-in for the Umeng social SDK: UMusic, a piece of music shared by its address.
 */
package com.umeng.socialize.media;

public class UMusic implements UMediaObject {
	private final String mUrl;

	public UMusic(String url) {
		mUrl = url;
	}
}
