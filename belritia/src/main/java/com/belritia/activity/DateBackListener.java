package com.belritia.activity;

import android.view.View;

/**
 * Hides the date and time picker without taking its value.
 */
class DateBackListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	DateBackListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The time field is left untouched, so the earlier choice stays.
		activity.dateSelectView.setVisibility(View.GONE);
	}
}
