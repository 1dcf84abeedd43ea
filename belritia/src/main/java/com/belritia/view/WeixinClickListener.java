package com.belritia.view;

import android.view.View;

import com.belritia.common.Share;

/**
 * Shares the app with a WeChat friend. The texts are shared by all four share entries of the
 * exchange view; the text message gets the content only, which holds the link.
 */
class WeixinClickListener implements View.OnClickListener {

	static final String SHARE_TITLE = "since 1995|锦线定制";
	static final String SHARE_URL = "http://www.clothfix.example";
	/**
	 * The content embeds SHARE_URL, so shares that send only the content still carry the link.
	 */
	static final String SHARE_CONTENT = "快缝衣是全国首家上门量体改衣品牌，专业高品质无痕改衣。一群专业的量体师给你建议。详情通过" + SHARE_URL + "了解";

	private final DuihuanView host;

	WeixinClickListener(DuihuanView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Share.shareWX(host.getContext(), SHARE_TITLE, SHARE_CONTENT, SHARE_URL);
	}
}
