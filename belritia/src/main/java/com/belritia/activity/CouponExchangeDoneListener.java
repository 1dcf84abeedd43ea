package com.belritia.activity;

import com.belritia.view.DuihuanView;

/**
 * After a coupon code was exchanged, goes to the coupon list and loads it again.
 */
class CouponExchangeDoneListener implements DuihuanView.TaskOkListener {

	private final CouponActivity activity;

	CouponExchangeDoneListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskOk() {
		// performClick runs the first tab's listener, switching the views as if the user had
		// tapped it.
		activity.inProgressButton.performClick();
		activity.couponView.loadCoupons();
	}
}
