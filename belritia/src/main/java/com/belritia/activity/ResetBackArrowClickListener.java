/*
 * The back arrow finishes ResetPassActivity, returning to the screen below it in the task; nothing
 * from the form is saved.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Leaves the password-reset screen.
 */
class ResetBackArrowClickListener implements View.OnClickListener {

	private final ResetPassActivity activity;

	ResetBackArrowClickListener(ResetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
