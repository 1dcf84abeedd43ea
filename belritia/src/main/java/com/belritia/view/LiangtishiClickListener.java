/*
 * Starts the measuring staff screen with NewShouyeView's context on any tap; no login check is
 * made first.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the measuring staff near the user.
 */
class LiangtishiClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	LiangtishiClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.LiangtishiActivity.class));
	}
}
