/*
 * Opens the WeChat account page from the server in WebActivity, passing its address and title as
 * the url and title extras, like the other information pages.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shows the WeChat account page.
 */
class MoreWeixinClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreWeixinClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", "http://api.qiaocai.example/wap/Weixin.html");
		intent.putExtra("title", "微信");
		activity.startActivity(intent);
	}
}
