/*
 * Passes the share title, text and link kept as constants in WeixinClickListener to
 * Share.shareWXQ, so both share buttons send the same content.
 */
package com.belritia.view;

import android.view.View;

import com.belritia.common.Share;

/**
 * Shares the app to the WeChat moments.
 */
class PengyouquanClickListener implements View.OnClickListener {

	private final DuihuanView host;

	PengyouquanClickListener(DuihuanView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Share.shareWXQ(host.getContext(), WeixinClickListener.SHARE_TITLE, WeixinClickListener.SHARE_CONTENT, WeixinClickListener.SHARE_URL);
	}
}
