/*
 * Stand-in for the Umeng social SDK: SHARE_MEDIA, the platforms a share can go to. Its text is the
 * keyword a CustomPlatform is registered under.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("sina"), WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"), SMS("sms"),
	LINE("line"), LINKEDIN("linkedin"), POCKET("pocket"), TUMBLR("tumblr"), YNOTE("ynote");

	private final String mKeyword;

	SHARE_MEDIA(String keyword) {
		mKeyword = keyword;
	}

	@Override
	public String toString() {
		return mKeyword;
	}
}
