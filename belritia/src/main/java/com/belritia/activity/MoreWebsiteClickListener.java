/*
 * Website button of the more screen; the URL goes to MoreActivity's openUrl instead of the in-app
 * WebActivity.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Opens the website in the browser.
 */
class MoreWebsiteClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreWebsiteClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openUrl("http://www.qiaocai.example");
	}
}
