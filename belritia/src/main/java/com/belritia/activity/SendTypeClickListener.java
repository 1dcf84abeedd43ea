package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the send-type list; its choice comes back through SendTypeActivity.selectedSendType.
 */
class SendTypeClickListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	SendTypeClickListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No request code is used; the choice is read from the static field after the list screen
		// finishes.
		activity.startActivity(new Intent(activity, SendTypeActivity.class));
	}
}
