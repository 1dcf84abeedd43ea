package com.belritia.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back button and arrow of WebActivity: closes the page.
 */
public class WebClickListener implements View.OnClickListener {

	private Activity activity;

	public WebClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes whichever Activity was passed in, so the listener is not tied to WebActivity.
		activity.finish();
	}
}
