/*
 * Starts the registration screen from the login screen; the login screen is not finished, so it
 * stays beneath it.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the registration screen.
 */
class LoginRegisterClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RegActivity.class));
	}
}
