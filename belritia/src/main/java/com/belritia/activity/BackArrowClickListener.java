/*
 * Back arrow of the registration screen; finishing the activity returns to the screen beneath it.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Leaves the registration screen.
 */
class BackArrowClickListener implements View.OnClickListener {

	private final RegActivity activity;

	BackArrowClickListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
