/*
 * Opens the user agreement, a page on the server, in WebActivity with the url and title extras,
 * the same way the other information pages are shown.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shows the user agreement.
 */
class MoreAgreementClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreAgreementClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", "http://api.qiaocai.example/wap/Agreement.html");
		intent.putExtra("title", "用户协议");
		activity.startActivity(intent);
	}
}
