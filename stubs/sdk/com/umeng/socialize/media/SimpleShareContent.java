/*
 * Stand-in for the Umeng social SDK: SimpleShareContent, the share content of one platform (text,
 * picture, title and link), set as the share media in place of plain text and media.
 */
package com.umeng.socialize.media;

public class SimpleShareContent implements UMediaObject {
	private String mShareContent;
	private UMImage mShareImage;
	private String mTitle;
	private String mTargetUrl;

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/** The page the share links to. */
	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}
}
