/*
 * Starts the password reset screen from the login screen, leaving the login screen in place to
 * return to.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the password-reset screen.
 */
class LoginResetClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginResetClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ResetPassActivity.class));
	}
}
