/*
 * BelritiaApplication.checkLogin decides whether to go on; when it returns false, nothing is
 * opened. The order type is a static field, set before the form is started.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

import com.belritia.BelritiaApplication;
import com.belritia.vo.OrderType;

/**
 * Books an alteration: opens the order form for the alteration service.
 */
class ReserveClickListener implements View.OnClickListener {

	private final TailorActivity activity;

	ReserveClickListener(TailorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (BelritiaApplication.checkLogin(activity)) {
			BelritiaApplication.currentOrderType = OrderType.GAIYI;
			activity.startActivity(new Intent(activity, AddOrderActivity.class));
		}
	}
}
