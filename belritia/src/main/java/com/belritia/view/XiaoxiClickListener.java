/*
 * On a tap, passes only the shared content text to Share.shareDuanxin; no title or separate link
 * is given.
 */
package com.belritia.view;

import android.view.View;

import com.belritia.common.Share;

/**
 * Shares the app by text message.
 */
class XiaoxiClickListener implements View.OnClickListener {

	private final DuihuanView host;

	XiaoxiClickListener(DuihuanView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Share.shareDuanxin(host.getContext(), WeixinClickListener.SHARE_CONTENT);
	}
}
