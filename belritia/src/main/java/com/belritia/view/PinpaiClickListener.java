/*
 * Starts the brands screen with NewShouyeView's context on any tap; neither login nor the tapped
 * view is checked.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the brands served.
 */
class PinpaiClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	PinpaiClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.PinpaisActivity.class));
	}
}
