package com.belritia.activity;

import android.view.View;

/**
 * Shows the date and time picker over the form.
 */
class TimeClickListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	TimeClickListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This listener only shows the picker and never hides it again.
		activity.dateSelectView.setVisibility(View.VISIBLE);
	}
}
