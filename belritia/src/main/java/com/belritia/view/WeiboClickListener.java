/*
 * On a tap, passes the title, content and link kept in WeixinClickListener to Share.shareSina, so
 * it sends the same texts as the WeChat entry.
 */
package com.belritia.view;

import android.view.View;

import com.belritia.common.Share;

/**
 * Shares the app on Sina Weibo.
 */
class WeiboClickListener implements View.OnClickListener {

	private final DuihuanView host;

	WeiboClickListener(DuihuanView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Share.shareSina(host.getContext(), WeixinClickListener.SHARE_TITLE, WeixinClickListener.SHARE_CONTENT, WeixinClickListener.SHARE_URL);
	}
}
