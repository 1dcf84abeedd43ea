/*
 * Back button of the contact-information screen; it finishes the activity and so returns to the
 * previous screen.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Closes the contact-information screen.
 */
class BackClickListener implements View.OnClickListener {

	private final AddressDetailActivity activity;

	BackClickListener(AddressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
