package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen for choosing pictures and a description; OrderDetailActivity.onRestart sends
 * what was chosen there.
 */
class UploadImageClickListener implements View.OnClickListener {

	private final OrderDetailActivity activity;

	UploadImageClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Started with no extras and without asking for a result, so the choice comes back through
		// onRestart, not onActivityResult.
		activity.startActivity(new Intent(activity, CreatePsetActivity.class));
	}
}
