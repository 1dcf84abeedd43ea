/*
 * Starts the coupon chance screen with MyView's context on any tap; the tapped view is not read.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the coupon chance to pass on.
 */
class MyGaiyiClickListener implements View.OnClickListener {

	private final MyView host;

	MyGaiyiClickListener(MyView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.CouponChanceActivity.class));
	}
}
