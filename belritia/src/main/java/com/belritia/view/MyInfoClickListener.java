/*
 * Starts the user detail screen with MyView's context on any tap, without reading the tapped view.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user's body measurements.
 */
class MyInfoClickListener implements View.OnClickListener {

	private final MyView host;

	MyInfoClickListener(MyView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.UserDetailActivity.class));
	}
}
