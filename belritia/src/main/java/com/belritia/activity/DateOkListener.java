package com.belritia.activity;

import android.view.View;

/**
 * Takes the picked day and time slot into the form and hides the picker.
 */
class DateOkListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	DateOkListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The picker's current time is taken first. Hiding the picker only changes its visibility.
		activity.timeView.setTime(activity.dateSelectView.getTime());
		activity.dateSelectView.setVisibility(View.GONE);
	}
}
