/*
 * Starts the coupon screen with MyView's context on any tap; there is no login check before it.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user's coupons.
 */
class MyCouponClickListener implements View.OnClickListener {

	private final MyView host;

	MyCouponClickListener(MyView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.CouponActivity.class));
	}
}
