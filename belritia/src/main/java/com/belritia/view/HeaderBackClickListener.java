package com.belritia.view;

import android.app.Activity;
import android.view.View;

/**
 * The header's back button closes the screen it sits in.
 */
class HeaderBackClickListener implements View.OnClickListener {

	private final HeaderView header;

	HeaderBackClickListener(HeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		// Only an Activity context is finished. In any other context the click does nothing.
		if (header.getContext() instanceof Activity) {
			((Activity) header.getContext()).finish();
		}
	}
}
