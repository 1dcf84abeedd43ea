/*
 * Opens the about page, bundled as an app asset, in WebActivity, passing its location and title
 * through the url and title extras.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shows the page about the company.
 */
class MoreAboutClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreAboutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", "file:///android_asset/about_us.html");
		intent.putExtra("title", "关于巧裁");
		activity.startActivity(intent);
	}
}
