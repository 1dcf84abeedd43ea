/*
 * Back button of the logged-out screen; finishing it leaves that screen without logging in again.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Closes the logged-out screen.
 */
class ExitBackClickListener implements View.OnClickListener {

	private final ExitActivity activity;

	ExitBackClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
