/*
 * Opens the frequently asked questions page from the server in WebActivity, passing its address
 * and title as the url and title extras.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shows the frequently asked questions.
 */
class MoreFaqClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreFaqClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", "http://api.qiaocai.example/wap/FQ.html");
		intent.putExtra("title", "常见问题");
		activity.startActivity(intent);
	}
}
