package com.belritia.activity;

import android.view.View;

/**
 * Second tab: exchanging a coupon code and sharing. The selected tab's button is the disabled one.
 */
class CouponFinishedClickListener implements View.OnClickListener {

	private final CouponActivity activity;

	CouponFinishedClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// All four states are set on each call, so the result never depends on which tab was shown
		// before.
		activity.inProgressButton.setEnabled(true);
		activity.doneButton.setEnabled(false);
		activity.couponView.setVisibility(View.GONE);
		activity.exchangeView.setVisibility(View.VISIBLE);
	}
}
