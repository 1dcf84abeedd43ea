package com.belritia.activity;

import android.view.View;

/**
 * First tab: the user's coupons. The selected tab's button is the disabled one.
 */
class CouponInServiceClickListener implements View.OnClickListener {

	private final CouponActivity activity;

	CouponInServiceClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Also run by CouponExchangeDoneListener through performClick, which calls this listener
		// even while the button is disabled.
		activity.inProgressButton.setEnabled(false);
		activity.doneButton.setEnabled(true);
		activity.couponView.setVisibility(View.VISIBLE);
		activity.exchangeView.setVisibility(View.GONE);
	}
}
