/*
 * Starts the more screen with MyView's context on any tap; neither login nor the tapped view is
 * checked.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings and information page.
 */
class MyMoreClickListener implements View.OnClickListener {

	private final MyView host;

	MyMoreClickListener(MyView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.MoreActivity.class));
	}
}
