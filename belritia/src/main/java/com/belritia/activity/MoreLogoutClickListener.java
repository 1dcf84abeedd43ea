package com.belritia.activity;

import android.content.Intent;
import android.view.View;

import com.belritia.UserKeeper;
import com.belritia.http.MengmengHttpClient;

/**
 * Logs out: forgets the session cookie and the stored user, then shows the logged-out screen.
 */
class MoreLogoutClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreLogoutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The session is cleared before the next screen starts, so that screen never sees the old
		// user.
		MengmengHttpClient.clearCookie();
		UserKeeper.clean();
		activity.startActivity(new Intent(activity, ExitActivity.class));
		// finish closes this screen, so Back does not lead back to the logged-in menu.
		activity.finish();
	}
}
