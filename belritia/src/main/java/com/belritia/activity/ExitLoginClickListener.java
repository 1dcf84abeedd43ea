/*
 * Starts the login screen and finishes the logged-out screen.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Logs in again from the logged-out screen.
 */
class ExitLoginClickListener implements View.OnClickListener {

	private final ExitActivity activity;

	ExitLoginClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// Finishing here keeps the logged-out screen out of the back stack behind the login
		// screen.
		activity.finish();
	}
}
