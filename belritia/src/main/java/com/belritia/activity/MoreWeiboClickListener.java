package com.belritia.activity;

import android.view.View;

/**
 * Opens the Weibo page in the browser.
 */
class MoreWeiboClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreWeiboClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This works like the website item: only the address differs.
		activity.openUrl("http://weibo.com/qiaocai");
	}
}
